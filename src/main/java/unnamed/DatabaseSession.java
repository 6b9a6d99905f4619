/*
 * Declares the contract for a database-backed session that also receives model, record and event
 * notifications through the three interfaces it extends. Its methods cover raw SQL execution,
 * saving single or batched records and entries, lookups by id or code, field and column updates,
 * and removal by position or id.
 */
package unnamed;

import java.sql.Connection;
import java.util.List;

public interface DatabaseSession extends ModelListener, RecordListener, EventSubscriber {
   Connection getConnection();

   void execute(String statement, String sql);

   int executeCount(String statement, String sql);

   String readString(String statement, int column);

   int executeQuery(String statement, String sql);

   int updateRow(String tableName, int id, String columnName, String value);

   int updateColumn(String tableName, String columnName, int value);

   int updateRowById(String tableName, int id, int value);

   void saveRecord(Document2 record, boolean update);

   /**
    * Only saveEntry declares a checked Exception, so callers must handle failures from it, while
    * the other save methods declare none.
    */
   void saveEntry(ElementSink entry, boolean update) throws Exception;

   void saveRecords(List<Document2> records);

   void saveEntries(List<ElementSink> entries, String typeName);

   void saveEntryFields(ElementSink sink, List<String> fieldList);

   void saveEntriesFor(List<ElementSink> entries, Context2 document);

   void flush();

   boolean exists(String code);

   Object findObject(int id);

   String findName(int id);

   boolean hasEntry(ImageWriter entryWriter);

   void setEntryName(ImageWriter entryWriter, String entryName);

   void setEntryNames(ImageWriter entryWriter, List<String> entryNames);

   void setRecordField(Document2 document, String fieldName, boolean fieldValue);

   void setRecordFields(Document2 document, List<String> fields, boolean value);

   boolean isEntryLoaded(ImageWriter entryWriter);

   boolean linkEntry(ImageWriter entryWriter, BaseDocument document);

   void removeAt(int position);

   void removeById(int id);

   List<ImageWriter> listEntries(FileLocator fileLocator);
}
