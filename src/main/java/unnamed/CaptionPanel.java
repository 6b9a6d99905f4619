/*
 * Builds a Swing panel whose MigLayout holds an inner body panel containing a CaptionView and a
 * hidden, disabled icon button. Layout constraints, the caption font name and the icon names are
 * all read by index from the static labels table, which the static initializer fills before any
 * constructor can run. setCaptionText forwards text to the CaptionView created here.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class CaptionPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private ProgressPanel summaryView;
	private AppContext3 host;
	private JPanel bodyPanel;
	private CaptionView caption;
	private static final String title;
	private static final int fontSize = 11;
	private static final String[] labels;

	public ProgressPanel getSummaryView () {
		return summaryView;
	}

	public CaptionView getCaption () {
		return caption;
	}

	public void setCaptionText (String string) {
		caption.setText(string);
	}

	public void setHost (AppContext3 host_) {
		host = host_;
	}

	public CaptionPanel (AppContext3 host_) {

		String[] strings;
		int int1;

		summaryView = null;
		host = host_;
		strings = labels;
		// Layout, column and row constraints come from fixed slots of labels (0, 12, 2), so
		// reordering that table changes this layout.
		setLayout(new MigLayout(strings[ 0 ], strings[ 12 ], strings[ 2 ]));

		int1 = SettingsPanel.getMode();
		bodyPanel = new JPanel();
		add(bodyPanel, strings[ 9 ]);
		bodyPanel.setLayout(new MigLayout(
			strings[ 10 ], strings[ 5 ], strings[ 4 ]));
		caption = new CaptionView("");
		caption.setCaptionFont(new Font(strings[ 6 ], Font.PLAIN, 11));
		bodyPanel.add(caption, strings[ 8 ]);

		// The button is disabled, hidden and given a listener that does nothing, so it occupies a
		// cell in bodyPanel without reacting to input.
		JButton button = new JButton("");
		button.setEnabled(false);
		button.setVisible(false);
		button.setSize(30, 50);
		button.setIcon(IconLoader.loadIcon(strings[ 7 ], strings[ 3 ], 12));
		bodyPanel.add(button, strings[ 11 ]);
		button.addActionListener((e) -> { });

		if(int1 != 0) {
			Debug.log("");
		}
	}

	static {

		String[] table;
		String string;
		int n;
		int i;
		char c;
		int j;
		int seed;
		boolean lastPart;

		table = new String[ 13 ];
		i = 0;
		string = "";
		n = string.length();
		c = 5;
		j = -1;
		seed = 78;
		lastPart = false;

		// Decodes the packed string table, two parts read chunk by chunk
		java.util.Arrays.fill(table, "");
		// Each chunk's length is taken from the character just after the previous chunk, starting
		// with c; every character is XORed with seed XOR one of seven masks chosen by its position
		// modulo 7, and once the first part is used up a second part with its own seed and first
		// length is read the same way.
		for(; n > 0;) {
			j++;
			char[] chars = string.substring(j, j + c).toCharArray();
			int x = 0;

			do {
				int mask;
				switch (x % 7) {
					case 0:
						mask = 117;
						break;
					case 1:
						mask = 105;
						break;
					case 2:
						mask = 20;
						break;
					case 3:
						mask = 21;
						break;
					case 4:
						mask = 22;
						break;
					case 5:
						mask = 55;
						break;
					default:
						mask = 75;
						break;
				}
				chars[ x ] = (char) (chars[ x ] ^ (seed ^ mask));
				x++;
			} while (x < chars.length);

			table[ i++ ] = new String(chars).intern();
			j += c;

			if (j < n) {
				c = string.charAt(j);
				continue;
			}

			if (lastPart) {
				break;
			}

			string = "";
			n = string.length();
			c = 14;
			j = -1;
			seed = 16;
			lastPart = true;
		}

		labels = table;
		title = labels[ 1 ];
	}
}
