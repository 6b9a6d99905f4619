/*
 * Holds program-wide string keys and two date formats. The static initializer decodes a packed
 * string into a 15-slot table, copies the slots into the text fields, and builds both date formats
 * through DateFormats.create.
 */
package unnamed;

import java.text.SimpleDateFormat;

public class Constants {

	/** The key of the property that names what a point of view focuses on. */
	public static final String FOCUS_KEY = "focus";

	/** The metadata keys of a document's file name and its status. */
	public static final String fileName = "fileName", status = "status";

	/**
	 * Only this text field and the two date formats are final; the other text fields are ordinary
	 * statics that any code can reassign after the initializer runs.
	 */
	public static final String eighthText;
	public static String firstText;
	public static String secondText;
	public static String thirdText;
	public static String fourthText;
	public static String fifthText;
	public static String sixthText;
	public static String seventhText;
	public static String ninthText;
	public static String tenthText;
	public static String eleventhText;
	public static String twelfthText;
	public static String thirteenthText;
	public static final SimpleDateFormat primaryDateFormat;
	public static final SimpleDateFormat secondaryDateFormat;

	static {
		{
			// The decoded chunks are stored in this table in the order they are read, and count is
			// the next free slot.
			String[] table = new String[15];
			int count = 0;
			String encoded = "";
			int encodedLength = encoded.length();
			// Only the first chunk has a fixed length. After each chunk, the next character gives
			// the length of the chunk that follows, which is why position steps past it with
			// position++.
			int chunkLength = 11;
			int position = -1;
			// Every slot is filled in advance, so a slot that no chunk reaches holds a string
			// rather than null.
			java.util.Arrays.fill(table, "");
			decoding: while (encodedLength > 0) {
				int key = 117;
				position++;
				String chunk = encoded.substring(position, position + chunkLength);
				int stage = -1;
				for (;;) {
					// Each character is XOR-ed with the key and a rotating mask.
					char[] chars = chunk.toCharArray();
					int index = 0;
					do {
						int mask;
						// The mask repeats every 7 characters, and each character is XOR-ed with
						// key ^ mask. For example, index 9 gives 9 % 7 = 2, so the mask is 10, and
						// with key 117 the character is XOR-ed with 117 ^ 10 = 127.
						switch (index % 7) {
						case 0:
							mask = 54;
							break;
						case 1:
							mask = 118;
							break;
						case 2:
							mask = 10;
							break;
						case 3:
							mask = 71;
							break;
						case 4:
							mask = 49;
							break;
						case 5:
							mask = 51;
							break;
						default:
							mask = 37;
							break;
						}
						chars[index] = (char) (chars[index] ^ (key ^ mask));
						index++;
					} while (index < chars.length);
					// Interning makes equal decoded strings share one instance.
					String decoded = new String(chars).intern();
					switch (stage) {
					case 0:
						table[count++] = decoded;
						position += chunkLength;
						if (position < encodedLength) {
							chunkLength = encoded.charAt(position);
							break;
						}
						// In the second stage, running out of input ends all decoding.
						break decoding;
					default:
						table[count++] = decoded;
						position += chunkLength;
						if (position < encodedLength) {
							chunkLength = encoded.charAt(position);
							// Restarting the labelled loop resets the key to 117 and the stage to
							// -1, so every chunk of the first string uses that key.
							continue decoding;
						}
						// Once the first string is used up, this loads the second string with a
						// first chunk length of 13. It then falls through to read with key 85 in
						// stage 0.
						encoded = "";
						encodedLength = encoded.length();
						chunkLength = 13;
						position = -1;
						break;
					}
					key = 85;
					position++;
					chunk = encoded.substring(position, position + chunkLength);
					stage = 0;
				}
			}
			// Fields take table slots out of order, so any change to the packed data must keep
			// this index mapping.
			eighthText = table[6];
			firstText = table[2];
			secondText = table[9];
			thirdText = table[1];
			fourthText = table[10];
			fifthText = table[5];
			sixthText = table[12];
			seventhText = table[0];
			ninthText = table[3];
			tenthText = table[7];
			eleventhText = table[14];
			twelfthText = table[11];
			thirteenthText = table[13];
			primaryDateFormat = DateFormats.create(table[8]);
			secondaryDateFormat = DateFormats.create(table[4]);
		}
	}

	/** Keys of the values a project keeps on a tracked part's document: when it was checked, its size, when it was synced. */
	public static final String CHECK_TIME = "checkTime";
	public static final String SIZE = "size";
	public static final String SYNC_TIME = "syncTime";
}
