/*
 * Supplies a yellow Swing tooltip plus static helpers that build an HTML summary of a
 * ProjectDocument and a stylesheet from a shared string table. The table is filled by the static
 * initializer when the class is initialised, so it is ready before buildHtml or buildStyleSheet
 * run. buildHtml appends fixed header entries, one formatRow per document field, one row per
 * config entry, then fixed closing entries.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolTip;

public class HtmlToolTip extends JToolTip {
	private static final long serialVersionUID = 1L;

	public HtmlToolTip(JComponent comp) {
		setComponent(comp);
		setBackground(Color.yellow);
	}

	/**
	 * Joins fixed table entries around cssClass, label and value in a set order, so each row
	 * carries its style class ahead of its label and value.
	 */
	private static String formatRow(String label, String value, String cssClass) {
		return new StringBuilder(strings[14]).append(cssClass).append(strings[26]).append(label).append(strings[47])
				.append(value).append(strings[37]).append(strings[57]).toString();
	}

	public static String buildHtml(ProjectDocument document) {
		StringBuilder builder = new StringBuilder();

		builder.append(strings[52]);
		builder.append(strings[44]);
		builder.append(strings[15]);
		builder.append(strings[45]);
		builder.append(strings[62]);
		builder.append(strings[9]);
		builder.append(strings[10]);
		builder.append(strings[1]);
		builder.append(strings[35]);
		builder.append(strings[58]);
		builder.append(strings[12]);
		builder.append(strings[34]);
		builder.append(strings[53]);
		builder.append(strings[23]);

		// Only these first four labels go through Localizer.translate; the name/version and
		// summary labels are used as stored.
		builder.append(formatRow(Localizer.translate(strings[17]),
				document.getOwner() + strings[55] + document.getTitle(), strings[59]));
		// String.valueOf turns a null path into the text "null" instead of throwing.
		builder.append(formatRow(Localizer.translate(strings[11]), String.valueOf(document.getPath()), strings[21]));
		builder.append(formatRow(Localizer.translate(strings[63]),
				document.getStartDate() + strings[40] + document.getEndDate(), strings[19]));
		builder.append(formatRow(Localizer.translate(strings[43]), String.valueOf(document.getCount()), strings[41]));
		builder.append(formatRow(strings[3], document.getName() + strings[50] + document.getVersion() + strings[4],
				strings[19]));
		builder.append(formatRow(strings[7], document.getSummary(true), strings[41]));

		// Each config entry adds a row whose label is a table prefix plus the key, then a
		// separator entry; row order follows the map's iteration order.
		document.getConfigMap().forEach((key, value) -> {
			builder.append(formatRow(strings[51] + key, value, strings[19]));
			builder.append(strings[38]);
		});

		builder.append(strings[56]);
		builder.append(strings[32]);
		builder.append(strings[61]);
		builder.append(strings[29]);
		builder.append(strings[33]);

		return builder.toString();
	}

	/**
	 * Appends stylesheet entries in a fixed order; the debug flag is read once, before any
	 * appending.
	 */
	public static String buildStyleSheet(String fontName) {
		String css = "";
		css += strings[18];
		boolean debug = AppContext2.debugMode;
		css += strings[24];
		css += strings[6];
		css += strings[48];
		css += strings[27];
		css += strings[16];
		css += strings[39];
		css += strings[28];
		css += strings[22];
		css += strings[20];
		css += strings[2];
		css += strings[0];
		css += strings[46];
		css += strings[60];
		css += strings[13];
		css += strings[36];
		css += strings[8];
		css += strings[49];
		css += strings[54];
		css += strings[31];
		css += strings[30];
		css += strings[42];
		css += strings[25];
		css += strings[5];
		if (debug)
			Console2.print("");
		return css;
	}

	private static final String strings[];

	// Decodes the obfuscated string table; each entry is length-prefixed and XOR-masked.
	static {
		String[] decoded = new String[64];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// The first entry's length is the char code of '+', 43; each later length is the char
		// right after the previous entry.
		int partLength = '+';
		int position = -1;
		int key = 15;
		boolean secondPart = false;
		while (dataLength > 0) {
			position++;
			String part = data.substring(position, position + partLength);
			char[] chars = part.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 105;
					break;
				case 1:
					mask = 109;
					break;
				case 2:
					mask = 99;
					break;
				case 3:
					mask = 31;
					break;
				case 4:
					mask = 23;
					break;
				case 5:
					mask = 125;
					break;
				default:
					mask = 111;
					break;
				}
				// The mask cycles with index % 7; at index 8 with key 15, case 1 gives 15 ^ 109 =
				// 98.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += partLength;
			if (position < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			// After the first segment ends, decoding restarts once on a second segment with key 67
			// and first length '1', 49.
			if (!secondPart) {
				secondPart = true;
				data = "";
				dataLength = "".length();
				partLength = '1';
				position = -1;
				key = 67;
				continue;
			}
			break;
		}
		// Slots never reached keep the value Arrays.fill gave them.
		strings = decoded;
	}
}
