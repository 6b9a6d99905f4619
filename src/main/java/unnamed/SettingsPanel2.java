/*
 * Wraps a single ProgressPanel, created with false, inside an inner panel that is placed in this
 * panel's MigLayout. The panel keeps a controller reference that setController can later replace,
 * and getContent hands the progress panel out to callers.
 */
package unnamed;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel2 extends javax.swing.JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Replaces the controller given to the constructor.
	 */
	public void setController(final AppContext3 controller)
	{
		this.controller = controller;
	}

	/**
	 * Returns the same ProgressPanel built in the constructor, so callers update the widget that
	 * is on screen.
	 */
	public ProgressPanel getContent()
	{
		return content;
	}

	private ProgressPanel content = null;
	private AppContext3 controller;

	public SettingsPanel2(final AppContext3 controller)
	{
		setBorder(null);
		this.controller = controller;
		setLayout(new MigLayout(SettingsPanel2.strings[0], SettingsPanel2.strings[3], SettingsPanel2.strings[6]));

		innerPanel = new JPanel();
		add(innerPanel, SettingsPanel2.strings[7]);
		// The outer and inner layouts take their constraints from the strings table.
		innerPanel.setLayout(new MigLayout(SettingsPanel2.strings[1], SettingsPanel2.strings[2], SettingsPanel2.strings[4]));

		content = new ProgressPanel(false);
		innerPanel.add(content, SettingsPanel2.strings[5]);
	}

	private javax.swing.JPanel innerPanel = null;

	/**
	 * Holds the eight MigLayout constraint strings used by the constructor, looked up by index.
	 */
	private static final String[] strings;

	// Decodes the layout constants from two length-prefixed, xor-masked blocks
	static
	{
		final String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 5;
		int position = -1;
		int seed = 61;
		boolean secondPart = false;
		java.util.Arrays.fill(decoded, "");
		while (dataLength > 0)
		{
			position++;
			final char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				final int key;
				switch (index % 7)
				{
				case 0:
					key = 29;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 77;
					break;
				case 4:
					key = 52;
					break;
				case 5:
					key = 29;
					break;
				default:
					key = 94;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength)
			{
				// As in the path panel, the character after each chunk gives the next chunk's
				// length, and the second block is processed once before the loop ends.
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart)
				break;
			data = "";
			dataLength = "".length();
			chunkLength = 11;
			position = -1;
			seed = 41;
			secondPart = true;
		}
		strings = decoded;
	}

}
