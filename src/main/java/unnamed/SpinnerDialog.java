package unnamed;

import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SpinnerDialog {
	/** Preferred size */
	public static final Dimension preferredSize;
	/** Minimum size */
	public static final Dimension minimumSize;

	/** Main panel */
	JPanel panel;

	/** Owner frame for modal focus */
	private JFrame owner;
	/** Window title */
	private String title;

	/** Label with header text */
	JLabel label;
	
	/** Lookup for strings */
	private static final String[] strings;
	
	static {
		// Setup the array
		String[] text = new String[13];
		int number = 0;
		// First encoded block
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '*';
		int position = -1;
		int key = 59;
		boolean lastBlock = false;
		java.util.Arrays.fill(text, "");
		while (encodedLength > 0) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// Every chunk gets at least its first character decoded
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 115;
					break;
				case 1:
					mask = 124;
					break;
				case 2:
					mask = 45;
					break;
				case 3:
					mask = 112;
					break;
				case 4:
					mask = 51;
					break;
				case 5:
					mask = 92;
					break;
				default:
					mask = 13;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			text[number++] = new String(chars).intern();
			// The character after a chunk holds the length of the next chunk
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// Switch to the second encoded block
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0004';
			position = -1;
			key = 105;
			lastBlock = true;
		}
		
		strings = text;
		
		preferredSize = new Dimension(500, 600);
		minimumSize = new Dimension(400, 400);
	}

	public SpinnerDialog(String what, boolean modal, String doThing,
			JFrame owner) {
		this.owner = owner;
		this.title = what;
		RegistryEntry[] entries = Registry.getEntries();
		label = new JLabel();
		label.setHorizontalAlignment(JLabel.CENTER);
		label.setAlignmentX(0.5F);
		panel = new DialogPanel(this);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		if (doThing != null) {
			label.setText(strings[2]
					+ doThing.replace("\n", strings[7])
					+ strings[8]);
			if (entries == null)
				label.setText("");
		} else {
			label.setText("");
		}
		panel.add(label, strings[6]);
	}
	
	public Integer[] showNumbers(String[] names, Integer[] defaults, Integer[] mins,
			Integer[] maxes) {
		RegistryEntry[] entries = Registry.getEntries();
		if (names == null) {
			Log.logger.error(strings[9]);
			return null;
		}
		Integer[] p = new Integer[names.length];
		if (defaults == null)
			defaults = new Integer[]{};
		if (names.length != defaults.length)
			Log.logger.debug(strings[0]);
		LengthField fields[] = new LengthField[names.length];
		// Without entries the first name is handled before the bounds check
		boolean skipCheck = entries == null;
		for (int i = 0; skipCheck || i < names.length; i++) {
			skipCheck = false;
			// Find min (0 if null)
			int min = 0;
			if (mins != null && i < mins.length)
				min = mins[i];
			// Find default (min if there is none)
			int value = min;
			if (defaults != null && i < defaults.length) {
				value = defaults[i];
			}
			// Find max (100 if null)
			int max = 100;
			if (maxes != null && i < maxes.length)
				max = maxes[i];
			// Create field
			LengthField field = new LengthField(names[i], min, max, value);
			// Set default
			p[i] = value;
			// Add to fields
			fields[i] = field;
			// Separate from old fields
			if (i > 0)
				panel.add(Box.createRigidArea(new Dimension(0, 5)));
			// Add to panel
			panel.add(field);
		}

		// Display until cancel or ok
		if (JOptionPane.showConfirmDialog(owner, panel, title,
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
			return null;
		}

		skipCheck = entries == null;
		for (int a = 0; skipCheck || a < fields.length; a++) {
			skipCheck = false;
			p[a] = fields[a].getValue();
		}
		return p;
	}

	// Test function
	public static void main(String[] args) {
		RegistryEntry[] entries = Registry.getEntries();
		Log.setup(strings[12]);

		// Set defaults
		Integer[] a = { 2, 25, 0 };
		// Show the dialog again until it is cancelled
		boolean skipCheck = entries == null;
		while (skipCheck || a != null) {
			skipCheck = false;
			a = new SpinnerDialog(
					strings[11], true, strings[1], null).showNumbers(new String[] {
					strings[10], strings[4], strings[5],
					strings[3], }, a, null, new Integer[] {
							200, 50 });
			System.out.println(Arrays.toString(a));
		}
	}
}
