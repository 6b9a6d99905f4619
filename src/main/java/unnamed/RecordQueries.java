/*
 * Maps one table of records to Context2 objects through SqlExecutor and raw JDBC statements. Table
 * and column names are decoded into lookupStrings once at class load, and every query method reads
 * them from there. Inserting, clearing, table creation and workbook import are delegated to
 * SqlExecutor, while updateRecord, findRecordById and mapRecord bind or read columns by position,
 * so the column order in the SQL text must agree with those positional reads and writes.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordQueries
{
	private static final String tableName;
	private static String[] columnNames;
	private static final String[] lookupStrings;

	static {
		String[] decoded = new String[20];
		int count = decode("", 13, 29, decoded, 0);
		decode("", 2, 65, decoded, count);
		lookupStrings = decoded;
		tableName = lookupStrings[6];
		// Six names in a fixed order; findRecordById selects only the even indices 0, 2 and 4.
		String[] columns = new String[6];
		columns[0] = lookupStrings[4];
		columns[1] = lookupStrings[5];
		columns[2] = lookupStrings[15];
		columns[3] = lookupStrings[9];
		columns[4] = lookupStrings[0];
		columns[5] = lookupStrings[1];
		columnNames = columns;
	}

	// Decodes the length-prefixed segments of an encoded string into out, starting at count.
	private static int decode(String data, int firstLength, int seed, String[] out, int count) {
		int position = 0;
		int length = firstLength;
		if(data.isEmpty()) {
			// On empty data the whole array is reset, not only from count onward, so entries
			// written by an earlier call are overwritten too.
			java.util.Arrays.fill(out, "");
			return count;
		}
		while(true) {
			char[] chars = data.substring(position, position + length).toCharArray();
			int index = 0;
			do {
				chars[index] = (char)(chars[index] ^ (seed ^ keyAt(index)));
				++index;
			} while(index < chars.length);

			out[count++] = (new String(chars)).intern();
			position += length;
			if(position >= data.length()) {
				return count;
			}

			length = data.charAt(position);
			++position;
		}
	}

	private static int keyAt(int index) {
		switch(index % 7) {
			case 0:
				return 16;
			case 1:
				return 63;
			case 2:
				return 103;
			case 3:
				return 108;
			case 4:
				return 51;
			case 5:
				return 102;
			default:
				return 106;
		}
	}

	public static void deleteRecord(Session2 session, String database) {
		String[] strings = lookupStrings;
		SqlExecutor.clear(session, database, strings[7], strings[6], columnNames, strings[14]);
	}

	public static boolean recordExists(Session2 session, String database) {
		String[] strings = lookupStrings;
		// Creates the table with strings[14] as key, then returns only the result of creating the
		// index on strings[19]; the result of createTable is not checked.
		SqlExecutor.createTable(session, database, strings[7], strings[6], columnNames, new String[]{strings[14]});
		return SqlExecutor.createIndex(session, database, strings[7], strings[6], columnNames, strings[19]);
	}

	public static boolean saveRecord(Session2 session, String database, Context2 context) {
		return SqlExecutor.insert(session, database, lookupStrings[6], columnNames, context);
	}

	public static List<Context2> findAllRecords(Session2 session, String database, boolean order) {
		String[] flags = Session2.getFlags();
		List<Context2> records = null;
		String[] strings = lookupStrings;
		ResultSet result = SqlExecutor.selectRecords(session, database, strings[7], strings[6], columnNames, order, strings[14]);
		// Returns null when the select yields no result set; otherwise a list, which may hold only
		// the rows read before an exception stopped the loop. The result set is closed in both the
		// success and the failure case.
		if(result != null) {
			records = new ArrayList<Context2>();

			try {
				boolean skipAdvance = flags != null;
				while(skipAdvance || result.next()) {
					skipAdvance = false;
					records.add(mapRecord(result));
				}
			} catch (Exception e) {
				Log.logger.fatal(new StringBuilder(lookupStrings[11]).append(e.getMessage()).toString());
			}

			try {
				result.close();
			} catch (Exception e) {
				Log.logger.fatal(new StringBuilder(lookupStrings[16]).append(e.getMessage()).toString());
			}
		}

		return records;
	}

	public static boolean updateRecord(Session2 session, String sql, ChangeCheck change) {
		PreparedStatement statement = (PreparedStatement)session.getStatement(sql, StatementMode.UPDATE_DE);
		if(statement == null) {
			return false;
		} else {
			try {
				// Parameters 1 and 4 both take the id, and a missing document is stored as key 0.
				statement.setInt(1, change.getId());
				statement.setString(2, change.getName());
				int documentKey = 0;
				Document2 document = change.getDocument(false);
				if(document != null) {
					documentKey = (int)document.getKey();
				}
				statement.setInt(3, documentKey);
				statement.setInt(4, change.getId());
				statement.executeUpdate();
				return true;
			} catch (Exception e) {
				Log.logger.fatal(new StringBuilder(lookupStrings[12]).append(e.getMessage()).toString());
				return false;
			}
		}
	}

	/**
	 * Reads columns 1 to 3 by position; if a read throws, the partly filled record is returned
	 * rather than null.
	 */
	public static Context2 mapRecord(ResultSet result) {
		if(result == null) {
			return null;
		} else {
			Context2 record = null;

			try {
				record = new Context2();
				String[] strings = lookupStrings;
				record.setValue(strings[14], Integer.valueOf(result.getInt(1)));
				record.setEntry((Object)strings[2], (Object)result.getString(2));
				record.setValue(strings[19], Integer.valueOf(result.getInt(3)));
			} catch (Exception e) {
				Log.logger.debug(Log.describe(e));
			}

			return record;
		}
	}

	public static boolean importWorkbook(Session2 session, String sql, XSSFWorkbook workbook) {
		String[] strings = lookupStrings;
		return SqlExecutor.importWorkbook(session, sql, strings[13], strings[18], columnNames, workbook);
	}

	public static Context2 findRecordById(Session2 session, String database, int id) {
		String[] flags = Session2.getFlags();
		ResultSet result = null;
		Statement statement = session.getStatement(database, StatementMode.SIMPLE);
		String sql = lookupStrings[3];
		int column = 0;

		boolean skipCheck = flags == null ? false : true;
		// With six column names the loop runs three times: column 0 appends columnNames[0], then
		// columns 1 and 2 each append the separator strings[8] followed by columnNames[2] and
		// columnNames[4].
		while(skipCheck || column < columnNames.length / 2) {
			skipCheck = false;
			if(column == 0) {
				sql = sql + columnNames[2 * column];
				if(flags != null) {
					sql = sql + lookupStrings[8] + columnNames[2 * column];
				}
			} else {
				sql = sql + lookupStrings[8] + columnNames[2 * column];
			}
			++column;
		}

		// The id is concatenated into the SQL text after strings[17] rather than bound as a
		// statement parameter.
		String query = new StringBuilder(String.valueOf(sql)).append(lookupStrings[17]).append(id).toString();

		try {
			result = statement.executeQuery(query);
		} catch (Exception e) {
			Log.logger.fatal(new StringBuilder(lookupStrings[10]).append(e.getMessage()).toString());
		}

		// A failed query leaves result null and returns null; a query with no rows returns an
		// empty Context2, and with several rows the last one mapped wins.
		if(result == null) {
			return null;
		}

		Context2 record = null;

		try {
			record = new Context2();
			boolean skipAdvance = flags != null;
			while(skipAdvance || result.next()) {
				skipAdvance = false;
				record = mapRecord(result);
			}
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}

		return record;
	}
}
