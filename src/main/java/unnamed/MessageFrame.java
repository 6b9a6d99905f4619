/*
 * Shows a message in a window: a read-only, transparent text pane at the top, an empty text area
 * in the middle and a button at the bottom whose listener is handed this frame. The pane's content
 * type, the button label and the text placed around each message are read from a string table that
 * the class initializer builds before any instance exists. The constructor creates the pane, so
 * setMessage may only be called on a constructed frame.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class MessageFrame extends JFrame {

	private JPanel contentPanel;
	private JTextPane textPane;
	/**
	 * Fixed-position table of seven entries, assigned once at the end of the static initializer;
	 * the constructor and setMessage read slots 0, 2, 4 and 5.
	 */
	private static final String[] texts;
	// Decodes the string table.
	static {
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '\t';
		int position = -1;
		// Prefilling means any slot no segment reaches holds an empty string rather than null.
		java.util.Arrays.fill(decoded, "");
		outer : while (dataLength > 0) {
			int key = 19;
			position++;
			// Each segment is preceded by one char giving its length; position sits on that char,
			// is stepped past it, and the segment is cut from there.
			String segment = data.substring(position, position + segmentLength);
			int mode = -1;
			for (;;) {
				char[] chars = segment.toCharArray();
				int index = 0;
				// With a one-char segment, checkEnd starts false, so that char is transformed
				// before the end test can store it.
				boolean checkEnd = chars.length > 1;
				for (;;) {
					if (checkEnd && chars.length <= index) {
						String value = new String(chars).intern();
						// count must stay below the table size of 7, or this store throws.
						decoded[count++] = value;
						if (mode == 0) {
							if ((position += segmentLength) >= dataLength) {
								break outer;
							}
							segmentLength = data.charAt(position);
						} else {
							if ((position += segmentLength) < dataLength) {
								segmentLength = data.charAt(position);
								continue outer;
							}
							// When the first source runs out, decoding switches once to a second
							// source with key 22 and mode 0; in mode 0, running out ends the outer
							// loop.
							data = "";
							dataLength = "".length();
							segmentLength = '\016';
							position = -1;
						}
						key = 22;
						position++;
						segment = data.substring(position, position + segmentLength);
						mode = 0;
						break;
					}
					int mask;
					// Masks repeat every seven chars; for example, index 8 uses slot 8 % 7 = 1,
					// and each char is XORed with key ^ mask.
					switch (index % 7) {
					case 0:
						mask = 56;
						break;
					case 1:
						mask = 31;
						break;
					case 2:
						mask = 26;
						break;
					case 3:
						mask = 31;
						break;
					case 4:
						mask = 75;
						break;
					case 5:
						mask = 116;
						break;
					default:
						mask = 102;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
					checkEnd = true;
				}
			}
		}
		texts = decoded;
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new MessageFrameLauncher());
	}

	public MessageFrame() {
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPanel);
		textPane = new JTextPane();
		textPane.setContentType(texts[0]);
		textPane.setEditable(false);
		textPane.setOpaque(false);
		contentPanel.add(textPane, BorderLayout.NORTH);
		JTextArea textArea = new JTextArea();
		contentPanel.add(textArea, BorderLayout.CENTER);
		JButton okButton = new JButton(texts[4]);
		okButton.addActionListener(new MessageFrameOkListener(this));
		
		contentPanel.add(okButton, BorderLayout.SOUTH);
	}
	public void setMessage(String msg) {
		textPane.setMaximumSize(new Dimension(100, 50));
		textPane.setText(texts[2]
				+ msg 
				+ texts[5]);
	}
}
