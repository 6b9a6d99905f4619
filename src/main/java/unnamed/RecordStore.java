/*
 * Maps document records onto one database table whose column list is built once at class load from
 * a string table filled by decode. setupSchema creates the table and its indexes, and the
 * remaining methods insert, update, delete, query, clear and export rows through SqlExecutor,
 * always passing the same columnNames array. The static block must finish before any method runs,
 * because every SQL call reads STRINGS and columnNames. loadRows turns query results back into
 * Document2 objects, and fieldValue renders a single record attribute as text.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordStore {

  /**
   * Column order shared by every create, insert, update, select, read and export call; its first
   * entry also serves as the primary key and the update key.
   */
  private static String[] columnNames;

  private static final String[] STRINGS;

  static {
    // Capacity for both decode calls together; the second call continues at the slot the first one
    // returns.
    String[] table = new String[52];
    int count = decode(table, 0, "", 8, 99);
    decode(table, count, "", 14, 70);
    STRINGS = table;

    // Built only after STRINGS is assigned, since each entry is looked up in it.
    columnNames =
        new String[] {
          STRINGS[23],
          STRINGS[42],
          STRINGS[25],
          STRINGS[35],
          STRINGS[3],
          STRINGS[35],
          STRINGS[20],
          STRINGS[31],
          STRINGS[21],
          STRINGS[15],
          STRINGS[38],
          STRINGS[5],
          STRINGS[33],
          STRINGS[4],
          STRINGS[46],
          STRINGS[19],
          STRINGS[24],
          STRINGS[51],
          STRINGS[50],
          STRINGS[40],
          STRINGS[16],
          STRINGS[26],
          STRINGS[10],
          STRINGS[18],
          STRINGS[39],
          STRINGS[51],
        };
  }

  /**
   * Reads length-prefixed, XOR-masked chunks from {@code blob} into {@code table}, starting at
   * {@code count}, and returns the next free slot.
   */
  private static int decode(String[] table, int count, String blob, int firstLength, int key) {
    // The first chunk's length comes from the caller; each later length is the char that follows
    // the previous chunk. Every chunk needs at least one char, because the do-while writes
    // chars[0] before testing the length.
    int length = firstLength;
    int offset = 0;
    // An empty blob overwrites every slot of the table, including ones filled by an earlier call,
    // and leaves count unchanged.
    if (blob.isEmpty()) {
      java.util.Arrays.fill(table, "");
      return count;
    }
    while (true) {
      char[] chars = blob.substring(offset, offset + length).toCharArray();
      int k = 0;
      do {
        // Each char is XORed with the key combined with a position mask that repeats every seven
        // chars, so position 9 uses the same mask as position 2.
        chars[k] = (char) (chars[k] ^ (key ^ mask(k)));
        k++;
      } while (k < chars.length);

      table[count++] = new String(chars).intern();

      offset += length;
      if (offset >= blob.length()) {
        return count;
      }
      // Reads the next chunk's length, then skips past that length char so the next substring
      // starts at the chunk data.
      length = blob.charAt(offset);
      offset++;
    }
  }

  /**
   * Gives the per-position mask for decode, cycling through seven fixed values by position modulo
   * 7.
   */
  private static int mask(int position) {
    switch (position % 7) {
      case 0:
        return 54;
      case 1:
        return 43;
      case 2:
        return 47;
      case 3:
        return 14;
      case 4:
        return 68;
      case 5:
        return 58;
      default:
        return 77;
    }
  }

  public static boolean setupSchema(Session2 session, String originalSchemaTableName) {
    // Creates the table first, because the eight index calls that follow refer to it; the key
    // array holds the first entry of columnNames.
    SqlExecutor.createTable(
        session,
        originalSchemaTableName,
        STRINGS[41],
        STRINGS[27],
        columnNames,
        new String[] {STRINGS[23]});
    SqlExecutor.createIndex(
        session, originalSchemaTableName, STRINGS[41], STRINGS[27], columnNames, STRINGS[38]);
    SqlExecutor.createIndex(
        session, originalSchemaTableName, STRINGS[41], STRINGS[27], columnNames, STRINGS[33]);
    SqlExecutor.createIndex(
        session, originalSchemaTableName, STRINGS[41], STRINGS[27], columnNames, STRINGS[46]);
    SqlExecutor.createIndex(
        session, originalSchemaTableName, STRINGS[41], STRINGS[27], columnNames, STRINGS[24]);
    SqlExecutor.createIndex(
        session, originalSchemaTableName, STRINGS[41], STRINGS[27], columnNames, STRINGS[50]);
    SqlExecutor.createIndex(
        session, originalSchemaTableName, STRINGS[41], STRINGS[27], columnNames, STRINGS[16]);
    SqlExecutor.createIndex(
        session, originalSchemaTableName, STRINGS[41], STRINGS[27], columnNames, STRINGS[10]);

    // Only this last index call decides the return value; the results of the earlier calls are
    // dropped.
    return SqlExecutor.createIndex(
        session, originalSchemaTableName, STRINGS[41], STRINGS[27], columnNames, STRINGS[39]);
  }

  public static void clearTable(Session2 session, String tableName) {
    SqlExecutor.clear(session, tableName, STRINGS[41], STRINGS[27], columnNames, STRINGS[23]);
  }

  public static boolean insertRow(Session2 session, String tableName, Context2 ctx) {
    return SqlExecutor.insert(session, tableName, STRINGS[27], columnNames, ctx);
  }

  public static boolean insertRecord(Session2 session, String tableName, Document2 record) {
    // A null record is rejected without touching the database.
    if (record == null) {
      return false;
    }

    return SqlExecutor.insert(session, tableName, STRINGS[27], columnNames, record.toContext());
  }

  public static int deleteById(
      Session2 session, String tableName, int recordId, ChangeCheck changeCheck) {
    // Wraps the single id in a list so the selection check and logging run exactly as they do for
    // a batch.
    List<Integer> list = Checks.asList(new Integer[] {recordId});
    return deleteByIds(session, tableName, list, changeCheck);
  }

  public static int deleteByIds(
      Session2 session, String tableName, List<Integer> ids, ChangeCheck changeCheck) {
    int numRows = 0;
    // Stays at -1 when nothing is selected, so no id in the loop matches it.
    int checkIdx = -1; // no selected record

    if (changeCheck.getDocument(false) != null) {
      checkIdx = (int) (long) changeCheck.getDocument(false).getId();
    }

    String sql = STRINGS[29];
    boolean firstOne = true;

    // Appends the ids to the statement prefix in list order, putting the separator before every id
    // except the first.
    for (Integer id : ids) {
      if (firstOne) {
        firstOne = false;
        sql = sql + id;
      } else {
        sql = sql + "" + id;
      }

      // deleting the selected record clears the selection
      if (id.intValue() == checkIdx) {
        // The selection is cleared while the statement is still being built, before the delete
        // runs.
        changeCheck.setDocument((Document2) null, true);
      }
    }

    sql = sql + "";

    try {
      numRows =
          session.getStatement(tableName, StatementMode.SIMPLE).executeUpdate(sql);

    } catch (Exception ex) {
      Log.logger.fatal(STRINGS[14] + ex.getMessage() + STRINGS[28] + sql);
    }

    // Logs the number of ids requested, which can differ from the number of rows actually deleted.
    Log.logger.debug(STRINGS[30] + ids.size() + STRINGS[7]);

    return numRows;
  }

  public static boolean updateRow(Session2 session, String tableName, Context2 ctx) {
    String[] cols = columnNames;
    // Matches rows on the same column that setupSchema uses as the primary key.
    String where = STRINGS[23];

    return SqlExecutor.update(session, tableName, STRINGS[27], cols, where, ctx);
  }

  public static boolean updateRecord(Session2 session, String tableName, Document2 record) {
    if (record == null) {
      return false;
    }

    assert record.getId() != 1L;

    if (record.getId() == 1L) {}

    if (record.getId() == 1L) {
      assert Boolean.TRUE;
    }

    // Converts the record into a column context and delegates to updateRow.
    return updateRow(session, tableName, record.toContext());
  }

  public static ResultSet queryById(
      Session2 session, String tableName, int recordId, boolean closeOnEnd) {
    ResultSet resultSet = null;

    String[] cols = columnNames;
    String where = STRINGS[25];
    String keyColumn = STRINGS[23];

    // Filters on a single INT parameter; the result can be null, and loadRows checks for that.
    // closeOnEnd is passed on unchanged.
    resultSet =
        SqlExecutor.select(
            session,
            tableName,
            STRINGS[41],
            STRINGS[27],
            cols,
            where,
            Integer.valueOf(recordId),
            ColumnType.INT,
            closeOnEnd,
            keyColumn);

    return resultSet;
  }

  /**
   * Returns null when the query yields no ResultSet, and otherwise a list, possibly empty, with
   * one context per row.
   */
  public static List<Context2> loadRows(Session2 session, String tableName, int id) {
    List<Context2> list = null;

    AppContext4.current();

    Document2 record = null;
    boolean firstMessage = true;

    ResultSet resultSet = queryById(session, tableName, id, true);

    if (resultSet != null) {
      list = new ArrayList<Context2>();

      try {
        while (resultSet.next()) {
          Context2 tmpCtx = toRow(resultSet);

          record = Document2.fromContext(tmpCtx);

          if (record.isFlagged()) {
            Document2 flaggedRecord = record;
          }

          // Each entry holds the rebuilt record plus one int column copied from the raw row.
          Context2 ctx2 = new Context2();
          ctx2.put(STRINGS[11], record);
          ctx2.put(STRINGS[32], ((Integer) tmpCtx.get(STRINGS[38])).intValue());

          list.add(ctx2);
        }

      } catch (Exception ex) {
        Log.logger.fatal(STRINGS[36] + ex.getMessage());
      }

      try {
        // Closed once the rows are read, whether or not reading failed.
        resultSet.close();
      } catch (Exception ex) {
        Log.logger.fatal(STRINGS[44] + ex.getMessage());
      }
    }

    return list;
  }

  public static Context2 toRow(ResultSet resultSet) {
    return SqlExecutor.readRow(resultSet, columnNames);
  }

  /**
   * Returns null when no project owns the record or when name matches none of the known fields.
   */
  public static String fieldValue(Document2 record, String name) {
    String value = null;

    Project2 currentProject = Projects.findProject(record);

    if (currentProject == null) {
      Log.logger.error(STRINGS[43] + record.getName() + STRINGS[48]);

      return null;
    }

    if (name.equals(STRINGS[9])) {
      // A record without a parent reports "0" as its parent id.
      if (record.getParent() != null) value = String.valueOf(record.getParent().getId());
      else value = String.valueOf(0L);
    } else if (name.equals(STRINGS[0])) {
      value = String.valueOf(record.getSize());
    } else if (name.equals(STRINGS[6])) {
      value = String.valueOf(record.getIndex());
    } else if (name.equals(STRINGS[34])) {
      value = String.valueOf(record.isFlagged() ? 1 : 0);
    } else if (name.equals(STRINGS[22])) {
      Timestamp tsCreated = null;

      // Falls back to the modified time when no creation time is set.
      if (record.getCreated() == null) tsCreated = new Timestamp(record.getModified().getTime());
      else tsCreated = new Timestamp(record.getCreated().getTime());

      value = tsCreated.toString();
    } else if (name.equals(STRINGS[1])) {
      Timestamp tsModified = new Timestamp(record.getModified().getTime());
      value = tsModified.toString();
    } else if (name.equals(STRINGS[37])) {
      value = record.getName();
      if (value == null) value = "";
    } else if (name.equals(STRINGS[13])) {
      value = record.getDescription();
      if (value == null) value = "";
    } else if (name.equals(STRINGS[45])) {
      value = record.getComment();
      if (value == null) value = "";
    } else if (name.equals(STRINGS[8])) {
      value = record.getSource().getLabel();
    } else if (name.equals(STRINGS[49])) {
      value = String.valueOf(record.getId());
    } else if (name.equals(STRINGS[12])) {
      // Renders the colour as space-separated components, for example "255 0 128".
      value =
          record.getColor().getRed()
              + " "
              + record.getColor().getGreen()
              + " "
              + record.getColor().getBlue();
    } else if (name.equals(STRINGS[17])) {
      Resolution res = currentProject.getResolution();
      value = String.valueOf(res.getValue());
    }

    return value;
  }

  public static boolean batchUpdate(
      Session2 session, String tableName, List<Document2> recordList, Context2 valuesContext) {
    boolean ok = false;

    // A null or empty list returns false without issuing any SQL.
    if (recordList != null && recordList.size() != 0) {
      String[] colNames = new String[valuesContext.size()];
      String[] colValues = new String[valuesContext.size()];

      int colCount = 0;

      // Builds parallel name and value arrays in iteration order; String.valueOf turns null values
      // into the text "null".
      for (Map.Entry<String, Object> entry : valuesContext.entries()) {
        String key = entry.getKey();
        String value = String.valueOf(entry.getValue());

        colNames[colCount] = key;
        colValues[colCount] = value;

        colCount++;
      }

      String[] ids = new String[recordList.size()];

      int recCount = 0;

      // Record ids are passed as strings and matched against the key column.
      for (Document2 rec : recordList) {
        ids[recCount] = String.valueOf(rec.getId());

        recCount++;
      }

      String[] cols2 = columnNames;
      String where = STRINGS[23];

      ok =
          SqlExecutor.updateAll(
              session, tableName, STRINGS[41], STRINGS[27], cols2, colNames, colValues, where, ids);
    }
    return ok;
  }

  public static boolean updateWithValues(
      Session2 session, String tableName, Document2 record, Context2 valuesContext) {
    // Wraps one record in a list; record must not be null, because batchUpdate calls getId on
    // every element.
    List<Document2> list = new ArrayList<>();
    list.add(record);
    return batchUpdate(session, tableName, list, valuesContext);
  }

  public static boolean exportToWorkbook(
      Session2 session, String tableName, XSSFWorkbook xssfWorkbook) {
    // Passes a different pair of table settings from the other operations, with the same column
    // order.
    return SqlExecutor.export(
        session, tableName, STRINGS[47], STRINGS[2], columnNames, xssfWorkbook);
  }
}
