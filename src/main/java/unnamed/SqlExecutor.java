package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Builds and runs the SQL of a records table from its columns, given as (name, type) pairs. Names are quoted; a
 * column without a name is named by its position, a column without a type holds text. Values go in as parameters.
 */
public final class SqlExecutor {

	private SqlExecutor() {
	}

	private static String quote(String name) {
		return '"' + name.replace("\"", "\"\"") + '"';
	}

	private static void close(Statement statement) {
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
				Log.logger.error(e.getMessage());
			}
		}
	}

	/** The schema-qualified table. */
	private static String table(String schema, String table) {
		return schema == null || schema.isEmpty() ? quote(table) : quote(schema) + "." + quote(table);
	}

	/** The SQL name of column i. */
	private static String column(String[] columns, int i) {
		String name = columns[2 * i];
		return quote(name.isEmpty() ? "C" + (i + 1) : name);
	}

	/** The SQL name of the column of a name: the first column of it. */
	private static String column(String[] columns, String name) {
		for (int i = 0; i < columns.length / 2; i++) {
			if (columns[2 * i].equals(name)) {
				return column(columns, i);
			}
		}
		return quote(name);
	}

	private static String columnList(String[] columns) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < columns.length / 2; i++) {
			names.add(column(columns, i));
		}
		return String.join(", ", names);
	}

	private static boolean run(Session2 session, String label, String sql) {
		try (Statement statement = session.getConnection().createStatement()) {
			statement.execute(sql);
			return true;
		} catch (SQLException e) {
			Log.logger.error(label + e.getMessage() + " " + sql);
			return false;
		}
	}

	/** Creates the table (where missing) with its columns and primary key. */
	public static boolean createTable(Session2 session, String schema, String label, String table, String[] columns, String[] keys) {
		if (schema != null && !schema.isEmpty() && !run(session, label, "CREATE SCHEMA IF NOT EXISTS " + quote(schema))) {
			return false;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(schema, table)).append(" (");
		for (int i = 0; i < columns.length / 2; i++) {
			String type = columns[2 * i + 1];
			sql.append(i == 0 ? "" : ", ").append(column(columns, i)).append(' ').append(type.isEmpty() ? "VARCHAR" : type);
		}
		List<String> keyColumns = new ArrayList<>();
		for (String key : keys) {
			keyColumns.add(column(columns, key));
		}
		if (!keyColumns.isEmpty()) {
			sql.append(", PRIMARY KEY (").append(String.join(", ", keyColumns)).append(')');
		}
		return run(session, label, sql.append(')').toString());
	}

	/** Indexes the table on a column. */
	public static boolean createIndex(Session2 session, String schema, String label, String table, String[] columns, String name) {
		String column = column(columns, name);
		String index = quote(table + "_" + column.replace("\"", ""));
		return run(session, label, "CREATE INDEX IF NOT EXISTS " + index + " ON " + table(schema, table) + " (" + column + ")");
	}

	/** Deletes every row of the table. */
	public static boolean clear(Session2 session, String schema, String label, String table, String[] columns, String key) {
		return run(session, label, "DELETE FROM " + table(schema, table));
	}

	/** Inserts a row: each column takes the record's value of its name. */
	public static boolean insert(Session2 session, String schema, String table, String[] columns, Context2 record) {
		int count = columns.length / 2;
		String sql = "INSERT INTO " + table(schema, table) + " (" + columnList(columns) + ") VALUES (" + "?, ".repeat(count - 1) + "?)";
		try (PreparedStatement statement = session.getConnection().prepareStatement(sql)) {
			for (int i = 0; i < count; i++) {
				statement.setObject(i + 1, record.get(columns[2 * i]));
			}
			return statement.executeUpdate() == 1;
		} catch (SQLException e) {
			Log.logger.error(e.getMessage() + " " + sql);
			return false;
		}
	}

	/** Updates the row whose key column holds the record's key: every other column takes the record's value. */
	public static boolean update(Session2 session, String schema, String table, String[] columns, String key, Context2 record) {
		List<String> names = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		String keyColumn = column(columns, key);
		for (int i = 0; i < columns.length / 2; i++) {
			if (!column(columns, i).equals(keyColumn)) {
				names.add(column(columns, i) + " = ?");
				values.add(record.get(columns[2 * i]));
			}
		}
		values.add(record.get(key));
		String sql = "UPDATE " + table(schema, table) + " SET " + String.join(", ", names) + " WHERE " + keyColumn + " = ?";
		try (PreparedStatement statement = session.getConnection().prepareStatement(sql)) {
			for (int i = 0; i < values.size(); i++) {
				statement.setObject(i + 1, values.get(i));
			}
			return statement.executeUpdate() > 0;
		} catch (SQLException e) {
			Log.logger.error(e.getMessage() + " " + sql);
			return false;
		}
	}

	/** Sets the named columns to the values in the rows whose key is one of the ids. */
	public static boolean updateAll(Session2 session, String schema, String label, String table, String[] columns, String[] names, String[] values,
			String key, String[] ids) {
		List<String> sets = new ArrayList<>();
		for (String name : names) {
			sets.add(column(columns, name) + " = ?");
		}
		String sql = "UPDATE " + table(schema, table) + " SET " + String.join(", ", sets) + " WHERE " + column(columns, key) + " IN ("
				+ "?, ".repeat(ids.length - 1) + "?)";
		try (PreparedStatement statement = session.getConnection().prepareStatement(sql)) {
			int index = 1;
			for (String value : values) {
				statement.setString(index++, value);
			}
			for (String id : ids) {
				statement.setString(index++, id);
			}
			return statement.executeUpdate() > 0;
		} catch (SQLException e) {
			Log.logger.error(label + e.getMessage() + " " + sql);
			return false;
		}
	}

	/** The rows whose column of the name holds the value, ordered by the key column; null where the query fails. */
	public static ResultSet select(Session2 session, String schema, String label, String table, String[] columns, String where, Object value,
			ColumnType type, boolean closeOnEnd, String key) {
		String sql = "SELECT " + columnList(columns) + " FROM " + table(schema, table) + " WHERE " + column(columns, where) + " = ? ORDER BY "
				+ column(columns, key);
		PreparedStatement statement = null;
		try {
			statement = session.getConnection().prepareStatement(sql);
			if (type == ColumnType.INT) {
				statement.setInt(1, ((Number) value).intValue());
			} else {
				statement.setString(1, String.valueOf(value));
			}
			if (closeOnEnd) {
				statement.closeOnCompletion();
			}
			return statement.executeQuery();
		} catch (SQLException e) {
			close(statement);
			Log.logger.error(label + e.getMessage() + " " + sql);
			return null;
		}
	}

	/** Every row of the table, ordered by the key column where asked; null where the query fails. */
	public static ResultSet selectRecords(Session2 session, String schema, String label, String table, String[] columns, boolean order,
			String key) {
		String sql = "SELECT " + columnList(columns) + " FROM " + table(schema, table) + (order ? " ORDER BY " + column(columns, key) : "");
		Statement statement = null;
		try {
			statement = session.getConnection().createStatement();
			statement.closeOnCompletion();
			return statement.executeQuery(sql);
		} catch (SQLException e) {
			close(statement);
			Log.logger.error(label + e.getMessage() + " " + sql);
			return null;
		}
	}

	/** The current row as a record: each column's value under its name. */
	public static Context2 readRow(ResultSet result, String[] columns) {
		Context2 record = new Context2();
		try {
			ResultSetMetaData meta = result.getMetaData();
			for (int i = 0; i < Math.min(columns.length / 2, meta.getColumnCount()); i++) {
				record.put(columns[2 * i], result.getObject(i + 1));
			}
		} catch (SQLException e) {
			Log.logger.error(Log.describe(e));
		}
		return record;
	}

	/** Inserts the rows of the workbook's first sheet after its header row, a cell (as it is shown) to a column. */
	public static boolean importWorkbook(Session2 session, String schema, String label, String table, String[] columns, XSSFWorkbook workbook) {
		Sheet sheet = workbook.getSheetAt(0);
		int count = columns.length / 2;
		String sql = "INSERT INTO " + table(schema, table) + " (" + columnList(columns) + ") VALUES (" + "?, ".repeat(count - 1) + "?)";
		DataFormatter formatter = new DataFormatter();
		try (PreparedStatement statement = session.getConnection().prepareStatement(sql)) {
			for (Row row : sheet) {
				if (row.getRowNum() == sheet.getFirstRowNum()) {
					continue;
				}
				for (int i = 0; i < count; i++) {
					Cell cell = row.getCell(i);
					statement.setString(i + 1, cell == null ? null : formatter.formatCellValue(cell));
				}
				statement.executeUpdate();
			}
			return true;
		} catch (SQLException e) {
			Log.logger.error(label + e.getMessage() + " " + sql);
			return false;
		}
	}

	/** Writes the table to a new sheet of the workbook: a header row of the column names, then a row per record. */
	public static boolean export(Session2 session, String schema, String label, String table, String[] columns, XSSFWorkbook workbook) {
		ResultSet result = selectRecords(session, schema, label, table, columns, false, columns[0]);
		if (result == null) {
			return false;
		}
		Sheet sheet = workbook.createSheet();
		Row header = sheet.createRow(0);
		for (int i = 0; i < columns.length / 2; i++) {
			header.createCell(i).setCellValue(column(columns, i).replace("\"", ""));
		}
		try (ResultSet rows = result) {
			while (rows.next()) {
				Row row = sheet.createRow(sheet.getLastRowNum() + 1);
				for (int i = 0; i < columns.length / 2; i++) {
					Object value = rows.getObject(i + 1);
					row.createCell(i).setCellValue(value == null ? "" : value.toString());
				}
			}
			return true;
		} catch (SQLException e) {
			Log.logger.error(label + e.getMessage());
			return false;
		}
	}
}
