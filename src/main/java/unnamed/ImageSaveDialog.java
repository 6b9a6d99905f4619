/*
 * Shows a modal dialog for saving a given image, with a path panel for the destination and two
 * radio buttons choosing PNG or JPG. The OK button works out the target file, turning a directory
 * into a numbered file name that does not exist yet, and passes it to saveImage. saveImage writes
 * the image and, on success, records the path in the owning AnnotationDialog and closes it. Labels
 * and layout constraints come from a static string table built once when the class loads. While
 * shown, the dialog is registered with the AppContext3 tracker as a key handler, and it is removed
 * when hidden.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

@Deprecated
public class ImageSaveDialog extends JDialog implements KeyHandler
{
	
	protected static final String tag;
	static {
		final String[] str = new String[20];
		java.util.Arrays.fill(str, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '.';
		int position = -1;
		int xorKey = 59;
		boolean lastPart = false;
		// Decodes the packed string table.
		while (packedLength > 0)
		{
			// Each pass takes chunkLength characters starting after the current length character
			// and XORs each one with xorKey combined with a mask that repeats every seven
			// characters. The result is stored as the next table entry, and the character right
			// after the chunk gives the next chunk's length.
			position++;
			final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0: mask = 67; break;
					case 1: mask = 24; break;
					case 2: mask = 46; break;
					case 3: mask = 43; break;
					case 4: mask = 34; break;
					case 5: mask = 118; break;
					default: mask = 20; break;
				}
				chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
				index++;
			}
			while (index < chars.length);
			str[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength)
			{
				chunkLength = packed.charAt(position);
				continue;
			}
			// When the first packed string runs out, the loop starts again on a second packed
			// string with its own first length and key; lastPart ends the loop after that one.
			if (lastPart)
				break;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\r';
			position = -1;
			xorKey = 117;
			lastPart = true;
		}
		strings = str;
		tag = str[8];
	}
	
	private final JPanel         buttonPanel = new JPanel();
	/**
	 * Holds both format radio buttons; each button's action command is its format's text, which
	 * the OK handler maps back with ImageFormat.fromCommand.
	 */
	private final ButtonGroup    formatGroup = new ButtonGroup();
	private PathPanel previewPanel;
	
	private AnnotationDialog owner;
	
	ActionListener escapeAction = e -> {
		close();
	};
	private AppContext3 dialogTracker;
	
	/** Create the dialog. */
	public ImageSaveDialog(AnnotationDialog owner_, BufferedImage image, AppContext3 tracker) {
		super(owner_);
		int[] marker = AnnotationDialog.getMarker();
		dialogTracker = tracker;
		owner = owner_;
		setModal(true);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		
		// Escape hides the dialog from anywhere in the focused window, going through setVisible so
		// the key handler is removed as well.
		this.rootPane.registerKeyboardAction(this.escapeAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		setBounds(100, 100, 450, 247);
		getContentPane().setLayout(new BorderLayout());
		buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(buttonPanel, BorderLayout.CENTER);
		buttonPanel.setLayout(new MigLayout(
				"",
				strings[7],
				strings[11]));
		
		JPanel tmpPanel = new JPanel();
		previewPanel = new PathPanel(
				tmpPanel,
				null,
				null,
				strings[12],
				strings[14],
				strings[16],
				false,
				false,
				true);
		buttonPanel.add(previewPanel, strings[18]);
		JPanel format         = new JPanel();
		format.setBorder(new LineBorder(Color.LIGHT_GRAY));
		format.setLayout(new MigLayout(
				"",
				strings[9],
				strings[4]));
		buttonPanel.add(format, strings[3]);
		
		JLabel formatLabel = new JLabel(strings[0]);
		format.add(formatLabel, strings[5]);
		
		JRadioButton pngRadioButton = new JRadioButton(ImageFormat.PNG.toString());
		pngRadioButton.setActionCommand(ImageFormat.PNG.toString());
		formatGroup.add(pngRadioButton);
		// PNG starts selected, so getSelection has a button to return when OK is pressed.
		pngRadioButton.setSelected(true);
		format.add(pngRadioButton, strings[1]);
		
		JRadioButton jpgRadioButton = new JRadioButton(ImageFormat.JPG.toString());
		jpgRadioButton.setActionCommand(ImageFormat.JPG.toString());
		formatGroup.add(jpgRadioButton);
		format.add(jpgRadioButton, strings[19]);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		
		JButton cancelButton = new JButton(strings[6]);
		cancelButton.addActionListener(e -> {setVisible(false);});
		buttonPane.add(cancelButton);
		
		JButton okButton = new JButton(strings[17]);
		okButton.addActionListener(e -> {
			ImageFormat formatSelect = ImageFormat.fromCommand(formatGroup.getSelection().getActionCommand());
			Path toSave = previewPanel.getPath();
			
			File toUse = toSave.toFile();
			
			// A directory target gets a generated file name: the first try is the base name in
			// strings[2] plus the extension, then base1, base2 and so on until no such file
			// exists. For example, with the first two names taken, the third try, base2 plus the
			// extension, is used.
			if (toUse.isDirectory())
			{
				int index = 0;
				String append = index == 0 ? "" : "" + index;
				do
				{
					toUse = toSave.resolve(new StringBuilder(strings[2]).append(append).append(formatSelect.getExtension()).toString()).toFile();
					index++;
					append = "" + index;
				}
				while (toUse.exists());
			}
			
			saveImage(image, toUse, formatSelect);
		});
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		if (marker == null) {
			Console2.print("");
		}
	}
	
	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		return true;
	}
	
	/** Saves the image to the file. */
	public void saveImage(BufferedImage image, File file, ImageFormat format)
	{
		// On a failed write the error is logged and shown, and this dialog stays open so another
		// path or format can be tried. On success the path is stored in the owner, then the owner
		// and this dialog both close.
		if ( ImageFiles.write(image, file, format) == false)
		{
			Log.logger.error(strings[15]);
			JOptionPane.showMessageDialog(this, strings[15], getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		owner.setLastSavePath(file.toPath());
		owner.closeDialog();
		setVisible(false);
	}
	
	@Override
	public void setVisible(boolean b)
	{
		int[] cs = AnnotationDialog.getMarker();
		if (b)
		{
			// Centers the dialog over the owning dialog every time it is shown.
			setLocationRelativeTo(owner);
			
			// The tracker holds this dialog as a key handler only while it is visible; hiding
			// always removes it.
			dialogTracker.addKeyHandler(this);
			if (cs == null) {
				dialogTracker.removeKeyHandler(this);
			}
		}
		else
		{
			dialogTracker.removeKeyHandler(this);
		}
		super.setVisible(b);
	}
	
	private void close()
	{
		setVisible(false);
	}
	
	private static final String[] strings;
	
}
