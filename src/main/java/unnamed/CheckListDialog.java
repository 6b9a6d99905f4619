package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CheckListDialog {
	/** Preferred size */
	public static final Dimension preferredSize;
	/** Minimum size */
	public static final Dimension minimumSize;
	/** Panel containing the options and the option groups */
	private JPanel panel;
	/** Owner frame for modal focus */
	private JFrame owner;
	/** Window title */
	private String title;

	/** Lookup for strings */
	private static final String[] strings;
	
	static {
		// Setup the array
		String[] text = new String[8];
		int number = 0;
		// First encoded block
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0005';
		int position = -1;
		int key = 50;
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
					mask = 9;
					break;
				case 1:
					mask = 119;
					break;
				case 2:
					mask = 90;
					break;
				case 3:
					mask = 29;
					break;
				case 4:
					mask = 53;
					break;
				case 5:
					mask = 37;
					break;
				default:
					mask = 109;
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
			chunkLength = '*';
			position = -1;
			key = 116;
			lastBlock = true;
		}
		// Define the array
		strings = text;
		
		preferredSize = new Dimension(500, 600);
		minimumSize = new Dimension(400, 400);
	}

	/**
	 * Creates a new CheckListDialog
	 * 
	 * @param owner
	 *            Owner frame. Needed for focusing.
	 */
	public CheckListDialog(String what, boolean modal, String doThing,
			JFrame owner) {
		RegistryEntry[] entries = Registry.getEntries();
		this.owner = owner;
		this.title = what;

		// Create a panel to hold the checklist
		panel = new JPanel();

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// Create a label to go at the top
		JLabel head = new JLabel();
		if (doThing != null) {
			head.setText(strings[3]
					+ doThing
					+ strings[5]);
			if (entries == null)
				head.setText("");
		} else {
			head.setText("");
		}

		panel.add(head, strings[0]);

	}

	public Boolean[] showOptions(String[] names, Boolean[] defaults) {
		RegistryEntry[] entries = Registry.getEntries();
		Boolean[] p = new Boolean[names.length];
		if (names.length != defaults.length) {
			Log.logger.debug(strings[6]);
		}
		// Holds current panel for containing current control categories
		JPanel currentPanel = panel;
		// Without entries the first name is handled before the bounds check
		boolean skipCheck = entries == null;
		for (int i = 0; skipCheck || i < names.length; i++) {
			skipCheck = false;
			String name = names[i];
			// Group header: starts a new titled panel
			if (name.startsWith(strings[4])) {
				p[i] = false;

				// Cut out the mark to get the title
				String innertitle = name.substring(Math.min(name.indexOf("") + 1, name.length()));
				// Create the label
				JLabel menuLabel = new JLabel(innertitle);
				// Make the label opaque
				menuLabel.setOpaque(true);
				menuLabel.setFont(menuLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC));
				// Create panel for options
				JPanel optionPanel = new JPanel();
				optionPanel.setLayout(new BoxLayout(optionPanel,
						BoxLayout.Y_AXIS));
				optionPanel.setBorder(new LabelledBorder(menuLabel, optionPanel,
						BorderFactory.createEtchedBorder()));
				// Add the panel and make it the current panel
				panel.add(optionPanel);
				currentPanel = optionPanel;
				
				if (entries != null) {
					continue;
				}
			}

			// Create a checkbox
			final JCheckBoxMenuItem option = new JCheckBoxMenuItem(
					names[i]);
			final int index = i;
			// Make sure we're not going to go out of bounds
			if (i < defaults.length) {
				// Get and set the default
				p[i] = defaults[i];
				if (entries == null) {
					p[i] = false;
				}
			} else {
				p[i] = false;
			}
			option.setSelected(p[i]);
			// Add the action listener to make sure the result gets updated
			option.addActionListener(event -> p[index] = option.isSelected());
			// Add to current panel
			currentPanel.add(option);
		}

		if (JOptionPane.showConfirmDialog(owner, panel, title,
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
			return null;
		}
		return p;
	}

	// Testing
	public static void main(String[] args) {
		Log.setup(strings[1]);
		String[] names = { "", "", "" };
		Boolean[] defaults = { true, false, true };
		CheckListDialog des = new CheckListDialog(strings[7], true,
				strings[2], null);
		defaults = des.showOptions(names, defaults);
		System.out.println(Arrays.toString(defaults));
	}
}
