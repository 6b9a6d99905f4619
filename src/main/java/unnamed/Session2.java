package unnamed;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A session on the program's record database: an embedded H2 database reached through JDBC, whose URL is the program
 * setting {@link #URL_KEY}, by default a file in the project folder. It keeps the records of its project's documents.
 */
public class Session2 implements DatabaseSession {

	/** The setting that holds the database URL. */
	public static final String URL_KEY = "records.url";

	/** The table the session keeps its records in (by the record store). */
	private static final String RECORDS = "RECORDS";

	private final Connection connection;

	private final Map<String, ResultSet> results = new HashMap<>();

	private final Map<Integer, Object> objects = new LinkedHashMap<>();

	private final Map<ImageWriter, List<String>> entries = new LinkedHashMap<>();

	private final Map<ImageWriter, BaseDocument> links = new HashMap<>();

	public Session2(String url) throws SQLException {
		connection = DriverManager.getConnection(url);
		RecordStore.setupSchema(this, RECORDS);
	}

	/** The session on the record database of the project folder (or of the URL the settings name). */
	public static Session2 open(Path projectFolder) throws SQLException {
		String url = Context.getInstance().getSetting(URL_KEY, "jdbc:h2:" + projectFolder.resolve("records").toAbsolutePath());
		return new Session2(url);
	}

	/** Opaque guard read by the record queries: their real path runs with none (null). */
	public static String[] getFlags() {
		return null;
	}

	/** A statement: a plain one (the text names the schema it works in, if any), or one prepared from the text. */
	public Statement getStatement(String text, StatementMode mode) {
		try {
			if (mode == StatementMode.UPDATE_DE) {
				return connection.prepareStatement(text);
			}
			if (text != null && !text.isEmpty()) {
				connection.setSchema(text);
			}
			return connection.createStatement();
		} catch (SQLException e) {
			Log.logger.error(e.getMessage());
			return null;
		}
	}

	@Override
	public Connection getConnection() {
		return connection;
	}

	/** Runs the SQL in the schema the statement text names. */
	@Override
	public void execute(String statement, String sql) {
		try (Statement run = getStatement(statement, StatementMode.SIMPLE)) {
			run.execute(sql);
		} catch (SQLException | NullPointerException e) {
			Log.logger.error(e.getMessage() + " " + sql);
		}
	}

	/** The number of rows the SQL changes. */
	@Override
	public int executeCount(String statement, String sql) {
		try (Statement run = getStatement(statement, StatementMode.SIMPLE)) {
			return run.executeUpdate(sql);
		} catch (SQLException | NullPointerException e) {
			Log.logger.error(e.getMessage() + " " + sql);
			return -1;
		}
	}

	/** Runs a query, keeps its result under the statement's name at its first row, and gives the number of rows. */
	@Override
	public int executeQuery(String statement, String sql) {
		Statement run = null;
		ResultSet result = null;
		try {
			run = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			result = run.executeQuery(sql);
			result.last();
			int rows = result.getRow();
			result.first();
			ResultSet old = results.put(statement, result);
			if (old != null) {
				old.getStatement().close();
			}
			return rows;
		} catch (SQLException e) {
			Log.logger.error(e.getMessage() + " " + sql);
			if (run != null && (result == null || results.get(statement) != result)) {
				try {
					run.close();
				} catch (SQLException ignored) {
				}
			}
			return -1;
		}
	}

	/** A column of the current row of the query kept under the statement's name; null where there is none. */
	@Override
	public String readString(String statement, int column) {
		ResultSet result = results.get(statement);
		try {
			return result == null || result.getRow() == 0 ? null : result.getString(column);
		} catch (SQLException e) {
			Log.logger.error(e.getMessage());
			return null;
		}
	}

	private int update(String sql, Object... values) {
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				statement.setObject(i + 1, values[i]);
			}
			return statement.executeUpdate();
		} catch (SQLException e) {
			Log.logger.error(e.getMessage() + " " + sql);
			return -1;
		}
	}

	private static String quote(String name) {
		return '"' + name.replace("\"", "\"\"") + '"';
	}

	/** The table's key column (the first of its primary key), quoted. */
	private String keyColumn(String tableName) throws SQLException {
		try (ResultSet keys = connection.getMetaData().getPrimaryKeys(null, connection.getSchema(), tableName)) {
			if (!keys.next()) {
				throw new SQLException("no primary key: " + tableName);
			}
			return quote(keys.getString("COLUMN_NAME"));
		}
	}

	/** Sets a column of the row with the id (in the table's key column). */
	@Override
	public int updateRow(String tableName, int id, String columnName, String value) {
		try {
			return update("UPDATE " + quote(tableName) + " SET " + quote(columnName) + " = ? WHERE " + keyColumn(tableName) + " = ?", value, id);
		} catch (SQLException e) {
			Log.logger.error(e.getMessage());
			return -1;
		}
	}

	/** Sets a column of every row. */
	@Override
	public int updateColumn(String tableName, String columnName, int value) {
		return update("UPDATE " + quote(tableName) + " SET " + quote(columnName) + " = ?", value);
	}

	/** Gives the row with the id another id. */
	@Override
	public int updateRowById(String tableName, int id, int value) {
		try {
			String key = keyColumn(tableName);
			return update("UPDATE " + quote(tableName) + " SET " + key + " = ? WHERE " + key + " = ?", value, id);
		} catch (SQLException e) {
			Log.logger.error(e.getMessage());
			return -1;
		}
	}

	@Override
	public void saveRecord(Document2 record, boolean update) {
		if (update) {
			RecordStore.updateRecord(this, RECORDS, record);
		} else {
			RecordStore.insertRecord(this, RECORDS, record);
		}
		objects.put(record.getId().intValue(), record);
	}

	/** Keeps an element under a new id, once (asked to update, it is kept again under its id). */
	@Override
	public void saveEntry(ElementSink entry, boolean update) throws Exception {
		Integer id = null;
		for (Map.Entry<Integer, Object> kept : objects.entrySet()) {
			if (kept.getValue() == entry) {
				id = kept.getKey();
			}
		}
		if (id == null || update) {
			if (id == null) {
				id = -(objects.size() + 1);
				while (objects.containsKey(id)) {
					id--;
				}
			}
			objects.put(id, entry);
		}
	}

	@Override
	public void saveRecords(List<Document2> records) {
		for (Document2 record : records) {
			saveRecord(record, objects.containsKey(record.getId().intValue()));
		}
	}

	/** Keeps the elements of the type. */
	@Override
	public void saveEntries(List<ElementSink> entries, String typeName) {
		for (ElementSink entry : entries) {
			try {
				saveEntry(entry, true);
			} catch (Exception e) {
				Log.logger.error(typeName + ": " + e.getMessage());
			}
		}
	}

	/** Keeps the element where it has all the fields. */
	@Override
	public void saveEntryFields(ElementSink sink, List<String> fieldList) {
		if (sink.getFieldNames().containsAll(fieldList)) {
			saveEntries(List.of(sink), null);
		}
	}

	@Override
	public void saveEntriesFor(List<ElementSink> entries, Context2 document) {
		saveEntries(entries, String.valueOf(document.get("document")));
	}

	/** Commits what was written (the connection commits each statement: nothing waits). */
	@Override
	public void flush() {
		try {
			if (!connection.getAutoCommit()) {
				connection.commit();
			}
		} catch (SQLException e) {
			Log.logger.error(e.getMessage());
		}
	}

	/** Whether an object is kept under the code's id. */
	@Override
	public boolean exists(String code) {
		try {
			return objects.containsKey(Integer.parseInt(code.trim()));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public Object findObject(int id) {
		return objects.get(id);
	}

	@Override
	public String findName(int id) {
		Object found = objects.get(id);
		return found instanceof Feature ? ((Feature) found).getName() : found instanceof ElementSink ? ((ElementSink) found).getName() : null;
	}

	@Override
	public boolean hasEntry(ImageWriter entryWriter) {
		return entries.containsKey(entryWriter);
	}

	@Override
	public void setEntryName(ImageWriter entryWriter, String entryName) {
		entries.computeIfAbsent(entryWriter, writer -> new ArrayList<>()).add(entryName);
	}

	@Override
	public void setEntryNames(ImageWriter entryWriter, List<String> entryNames) {
		entries.put(entryWriter, new ArrayList<>(entryNames));
	}

	/** Sets a flag column of the document's record. */
	@Override
	public void setRecordField(Document2 document, String fieldName, boolean fieldValue) {
		Context2 values = new Context2();
		values.put(fieldName, fieldValue ? 1 : 0);
		RecordStore.updateWithValues(this, RECORDS, document, values);
	}

	@Override
	public void setRecordFields(Document2 document, List<String> fields, boolean value) {
		for (String field : fields) {
			setRecordField(document, field, value);
		}
	}

	/** Whether the writer's entries are linked to a document. */
	@Override
	public boolean isEntryLoaded(ImageWriter entryWriter) {
		return links.containsKey(entryWriter);
	}

	@Override
	public boolean linkEntry(ImageWriter entryWriter, BaseDocument document) {
		if (!hasEntry(entryWriter)) {
			return false;
		}
		links.put(entryWriter, document);
		return true;
	}

	/** Drops the object kept at the position (in the order kept). */
	@Override
	public void removeAt(int position) {
		List<Integer> ids = new ArrayList<>(objects.keySet());
		if (position >= 0 && position < ids.size()) {
			removeById(ids.get(position));
		}
	}

	@Override
	public void removeById(int id) {
		if (objects.remove(id) instanceof Document2) {
			RecordStore.deleteById(this, RECORDS, id, new ChangeCheck(id, null, null));
		}
	}

	/** The writers with entries. */
	@Override
	public List<ImageWriter> listEntries(FileLocator fileLocator) {
		return new ArrayList<>(entries.keySet());
	}

	@Override
	public void onModelChanged(ModelChangeEvent event) {
		flush();
	}

	/** Closes the connection. */
	public void close() {
		try {
			connection.close();
		} catch (SQLException e) {
			Log.logger.error(e.getMessage());
		}
	}

	/** The record session is told of the program's events; its records stay as they are. */
	@Override
	public void onEvent(Object event) {
		Log.logger.debug("session event: {}", event);
	}
}
