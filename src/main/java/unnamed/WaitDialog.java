/*
 * Shows an undecorated, fixed-size dialog with a label above an indeterminate progress bar,
 * centered on its parent frame. The constructor builds the components and layout and packs them,
 * then positions the dialog. Title and label text come from the static strings table, which is
 * filled once when the class loads.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class WaitDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	private JLabel messageLabel;
	private JProgressBar progressBar;
	
	public WaitDialog(Frame parent, boolean modal) {
		super(parent, modal);
		this.buildLayout();
		// Runs after buildLayout has packed the dialog, so centering over the parent uses the
		// final size.
		this.setLocationRelativeTo(parent);
	}
	
	private void buildLayout() {
		this.progressBar = new JProgressBar();
		this.messageLabel = new JLabel();
		
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(strings[0]);
		setResizable(false);
		// Must come before pack, because decorations cannot change once the dialog is displayable.
		setUndecorated(true);
		// This later setting replaces DISPOSE_ON_CLOSE above, so a close request from the window
		// system leaves the dialog open; the code that shows it must hide or dispose it.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		
		progressBar.setIndeterminate(true);
		
		messageLabel.setText(strings[1]);
		
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The progress bar is fixed at 352 pixels wide and pushed right by a stretchable gap; the
		// label starts 155 pixels from the left edge.
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, 352, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
				.addGroup(layout.createSequentialGroup()
						.addGap(155, 155, 155)
						.addComponent(messageLabel)
						.addContainerGap()));
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addGap(19, 19, 19)
						.addComponent(messageLabel)
						.addGap(18, 18, 18)
						.addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));
		pack();
	}
	private static final String[] strings;
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\n';
		int position = -1;
		int key = 126;
		java.util.Arrays.fill(decoded, "");
		// Reads length-prefixed chunks: the character just before each chunk gives its length, and
		// decoding stops once the position passes the packed length.
		while (packedLength > 0) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// each character is XORed with the key and a position-dependent mask
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 78;
						break;
					case 1:
						mask = 97;
						break;
					case 2:
						mask = 44;
						break;
					case 3:
						mask = 12;
						break;
					case 4:
						mask = 52;
						break;
					case 5:
						mask = 33;
						break;
					default:
						mask = 27;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
