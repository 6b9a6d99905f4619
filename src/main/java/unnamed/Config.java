/*
 * Copies selected entries from a Context2 into static fields and into a userConfig that is created
 * on demand, and the getters then read from it. Every key name is an entry of stringTable, which
 * the first static block fills. The second static block then sets the numeric defaults and an
 * empty loadedConfig. Until load stores something in userConfig, the getters return null, true or
 * DEFAULT_SIZE.
 */
package unnamed;

import java.util.ArrayList;

public class Config {
	public static final int OPTION_0 = 0;
	public static final int OPTION_1 = 1;
	public static final int OPTION_2 = 2;
	public static final int OPTION_3 = 3;
	public static final int OPTION_4 = 4;
	public static final int DEFAULT_SIZE = 18;
	public static float scale;

	public static double delay;

	public static double decay;

	public static double threshold;

	public static double ratio;

	public static boolean enabled;

	public static String[] names;

	public static Context2 userConfig;

	public static Context2 loadedConfig;

	/**
	 * Each block runs only when its key is present, so absent keys leave earlier values in place.
	 * userConfig is created the first time it is needed and is never reset, so repeated loads
	 * merge into it.
	 */
	public static void load(Context2 config) {
		loadedConfig = config;
		if (loadedConfig.hasKey(stringTable[20])) {
			if (userConfig == null) {
				userConfig = new Context2();
			}
			userConfig.setValue(stringTable[28], ((String) loadedConfig.getValue(stringTable[14])).split(""));

		}
		if (loadedConfig.hasKey(stringTable[10])) {
			if (userConfig == null) {
				userConfig = new Context2();
			}
			userConfig.parse((String) loadedConfig.getValue(stringTable[9]));

		}
		if (loadedConfig.hasKey(stringTable[6])) {
			if (userConfig == null) {
				userConfig = new Context2();
			}
			String regex = (String) loadedConfig.getValue(stringTable[29]);
			if (regex != null) {
				ArrayList selector = Parser.parseList(regex);
				userConfig.setValue(stringTable[27], selector);
			}
		}
		if (loadedConfig.hasKey(stringTable[15])) {
			if (userConfig == null) {
				userConfig = new Context2();
			}
			Context2 convert = Parser.parseContext((String) loadedConfig.getValue(stringTable[19]));
			userConfig.setValue(stringTable[11], (Object) convert);
		}
		if (loadedConfig.hasKey(stringTable[34])) {
			if (userConfig == null) {
				userConfig = new Context2();
			}
			userConfig.setValue(stringTable[12], (String) loadedConfig.getValue(stringTable[0]));
		}
		if (loadedConfig.hasKey(stringTable[4])) {
			names = ((String) loadedConfig.getValue(stringTable[18])).split("");
		}
		if (loadedConfig.hasKey(stringTable[16])) {

			// The cast unboxes the stored Object as a Double, so a missing or non-Double value
			// throws instead of keeping the default. The same holds for the next four settings.
			scale = (float) ((double) loadedConfig.getValue(stringTable[5]));
		}
		if (loadedConfig.hasKey(stringTable[25])) {
			delay = (double) loadedConfig.getValue(stringTable[17]);
		}
		if (loadedConfig.hasKey(stringTable[1])) {
			decay = (double) loadedConfig.getValue(stringTable[7]);
		}
		if (loadedConfig.hasKey(stringTable[26])) {
			threshold = (double) loadedConfig.getValue(stringTable[36]);
		}
		if (loadedConfig.hasKey(stringTable[8])) {
			ratio = (double) loadedConfig.getValue(stringTable[23]);
		}
		// Unlike the settings above, enabled is rewritten on every load, with true passed as the
		// fallback.
		enabled = loadedConfig.getBoolean(stringTable[31], true);
	}

	public static String[] getValues() {
		if (userConfig == null) {
			return null;
		} else {
			return (String[]) (userConfig.getValue(stringTable[30]));
		}
	}

	public static int getSize() {
		if (userConfig == null) {
			return DEFAULT_SIZE;
		}
		if (userConfig.hasKey(stringTable[2])) {
			// Integer.parseInt throws NumberFormatException unless the stored text is a whole
			// number: "18" gives 18, but "18.0" fails.
			return Integer.parseInt((String) userConfig.getValue(stringTable[24]));

		} else {
			return DEFAULT_SIZE;
		}
	}

	public static boolean isAllowed() {
		if (userConfig == null) {
			return true;
		}
		if (userConfig.hasKey(stringTable[21])) {
			// Only a present key whose value equals stringTable[22], ignoring case, returns false;
			// any other value returns true.
			if (((String) (userConfig.getValue(stringTable[35]))).equalsIgnoreCase(stringTable[22])) {
				return false;
			}
		}
		return true;
	}

	public static String getPrimaryValue() {
		if (userConfig == null) {
			return null;
		} else {
			return (String) (userConfig.getValue(stringTable[33]));
		}
	}

	public static String getSecondaryValue() {
		if (userConfig == null) {
			return null;
		} else {
			return (String) (userConfig.getValue(stringTable[13]));
		}
	}

	public static ArrayList<Context2> getContextList() {
		if (userConfig == null) {
			return null;
		} else {
			return (ArrayList<Context2>) (userConfig.getValue(stringTable[3]));
		}
	}

	public static Context2 getContext() {
		if (userConfig == null) {
			return null;
		} else {
			return (Context2) (userConfig.getValue(stringTable[32]));
		}
	}

	/**
	 * Filled once by the static block below and used for every key lookup in this class.
	 */
	private static final String[] stringTable;

	// Decodes the string table from its encoded segments
	static {
		String[] table = new String[37];
		int count = 0;
		String source = "";
		int length = source.length();
		int segmentLength = '\u001c';
		int key = 49;
		int position = 0;
		boolean lastPass = false;
		java.util.Arrays.fill(table, "");
		while (length > 0) {
			// Each pass takes segmentLength chars. After the first segment, each length is read
			// from the char that follows the previous segment.
			char[] chars = source.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 107;
					break;
				case 1:
					mask = 118;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 127;
					break;
				case 4:
					mask = 53;
					break;
				case 5:
					mask = 123;
					break;
				default:
					mask = 17;
					break;
				}
				// Each char is XORed with the key combined with a mask that cycles on the index
				// modulo 7.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < length) {
				segmentLength = source.charAt(position);
				position++;
			} else if (!lastPass) {
				source = "";
				length = source.length();
				segmentLength = '\b';
				key = 108;
				position = 0;
				lastPass = true;
			} else {
				break;
			}
		}
		stringTable = table;
	}

	static {
		// Static initializers run in source order, so these defaults are set after stringTable is
		// built. loadedConfig is non-null before load is first called.
		scale = .02f;
		delay = .01;
		decay = .1;
		threshold = .2;
		ratio = 0.5;
		enabled = true;
		loadedConfig = new Context2();
	}

}
