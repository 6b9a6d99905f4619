package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class ModeSelectDialog extends JDialog {
	private static final long serialVersionUID = -1385175209613859822L;
	public Style defaultStyle;
	public Style fontStyle;
	public Style errorStyle;
	JRadioButton standardButton;
	JRadioButton advancedButton;
	private JPanel optionsPanel;
	private JPanel modePanel;
	private HeaderPanel headerPanel;
	private JButton okButton;
	public int result = 2;
	private final ButtonGroup modeGroup = new ButtonGroup();
	public String extra = "";
	private BuildType mode = BuildType.UNDEFINED;
	ActionListener escapeAction = (ActionEvent e) -> {
		cancel();
	};
	private JTextPane logPane;
	private JScrollPane logScroll;
	
	/**
	 * Create the dialog.
	 */
	public ModeSelectDialog(JDialog parent, BuildType mode) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		
		Console2[] consoles;
		KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(this.escapeAction, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(ModeSelectDialog.class.getResource(strings[21])));
		this.mode = mode;
		this.addWindowListener(new WindowCloseListener2(this, mode));
		this.setTitle(strings[33]);
		this.setSize(380, 407);
		getContentPane().setLayout(new MigLayout("", strings[13], strings[16]));
		{
			this.headerPanel = new HeaderPanel(false);
			getContentPane().add(this.headerPanel, strings[37]);
		}
		{
			this.modePanel = new JPanel();
			this.modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			getContentPane().add(this.modePanel, strings[4]);
			this.modePanel.setLayout(new MigLayout("", strings[5], strings[40]));
			{
				this.standardButton = new JRadioButton(strings[28]);
				this.standardButton.setFont(new Font(strings[19], Font.PLAIN, 12));
				this.standardButton.addActionListener((ActionEvent e) -> {
					this.refreshLog();
				});
				
				consoles = ProfileStore.getConsoles();
				
				this.modeGroup.add(this.standardButton);
				this.standardButton.setSelected(true);
				this.modePanel.add(this.standardButton, strings[25]);
			}
			{
				this.advancedButton = new JRadioButton(strings[38]);
				this.advancedButton.setFont(new Font(strings[22], Font.PLAIN, 12));
				this.advancedButton.addActionListener((ActionEvent e) -> {
					this.refreshLog();
				});
				this.modeGroup.add(this.advancedButton);
				this.modePanel.add(this.advancedButton, strings[31]);
			}
		}
		{
			this.optionsPanel = new JPanel();
			this.optionsPanel.setBorder(null);
			getContentPane().add(this.optionsPanel, strings[26]);
			this.optionsPanel.setLayout(new MigLayout(strings[10], strings[9], strings[11]));
			{
				JPanel buttonPane = new JPanel();
				this.optionsPanel.add(buttonPane, strings[7]);
				buttonPane.setLayout(new MigLayout(strings[0], strings[29], strings[8]));
				{
					JButton cancelButton = new JButton(strings[23]);
					cancelButton.setActionCommand(strings[39]);
					cancelButton.setIcon(IconLoader.load(strings[15], strings[27], 16));
					cancelButton.addActionListener((ActionEvent e) -> {
						this.cancel();
					});
					buttonPane.add(cancelButton, strings[36]);
				}
				{
					this.okButton = new JButton(strings[3]);
					this.okButton.setFont(new Font(strings[22], Font.BOLD, 11));
					this.okButton.setActionCommand(strings[20]);
					this.okButton.setIcon(IconLoader.load(strings[32], strings[2], 16));
					this.okButton.addActionListener((ActionEvent e) -> {
						this.confirm();
					});
					
					this.getRootPane().setDefaultButton(this.okButton);
					buttonPane.add(this.okButton, strings[18]);
					
				}
			}
			
		}
		{
			this.logScroll = new JScrollPane();
			getContentPane().add(this.logScroll, strings[1]);
			{
				this.logPane = new JTextPane();
				this.logScroll.setViewportView(this.logPane);
				this.logPane.setText(strings[24]);
			}
		}
		this.pack();
		this.setLocationRelativeTo(parent);
		this.defaultStyle = this.logPane.getStyle(strings[35]);
		this.fontStyle = this.logPane.addStyle(strings[14], this.defaultStyle);
		StyleConstants.setFontFamily(this.fontStyle, strings[41]);
		this.errorStyle = this.logPane.addStyle(strings[17], this.fontStyle);
		StyleConstants.setForeground(this.errorStyle, Color.RED);
		if (consoles != null) {
			Console2.print("");
		}
	}
	final void refreshLog() {
		Console2[] consoles = ProfileStore.getConsoles();
		Document doc = this.logPane.getDocument();
		try {
			doc.remove(0, doc.getLength());
		}
		catch (BadLocationException e) {
			Log.logger.debug(Log.getStackTrace(e));
		}
		this.appendText(strings[30]);
		this.appendText(strings[42]);
		for (CheckItem ci : CheckItem.values()) {
			if (ci.isIncluded()) {
				this.appendText(ci.getLabel() + "\n");
			}
		}
		this.appendText("\n");
		this.appendText(strings[12]);
		this.appendText(strings[34]);
		for (CheckItem ci : CheckItem.values()) {
			if (!ci.isIncluded()) {
				this.appendText(ci.getLabel() + "\n");
			}
		}
		this.okButton.setEnabled(true);
	}
	public void appendText(String text) {
		Rectangle caretPosView;
		try {
			Document doc = this.logPane.getDocument();
			this.logPane.setCaretPosition(doc.getLength());
			this.logPane.replaceSelection(text);
			caretPosView = this.logPane.modelToView(doc.getLength());
			if (caretPosView != null) {
				this.logPane.scrollRectToVisible(caretPosView);
			}
		}
		catch (BadLocationException e) {
			System.out.println(strings[6] + e);
		}
	}
	private void confirm() {
		this.result = JOptionPane.OK_OPTION;
		this.setVisible(false);
		this.extra = "";
		this.mode = (this.standardButton.isSelected()) ? BuildType.EDFSTANDARD : BuildType.EDFAVANCEE;
	}
	final void cancel() {
		this.result = JOptionPane.CANCEL_OPTION;
		this.setVisible(false);
	}
	public int getResult() {
		return this.result;
	}
	public BuildType getMode() {
		return this.mode;
	}
	private static final String[] strings;
	static {
		String[] decoded = new String[43];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0005';
		int position = -1;
		int key = 41;
		boolean secondPart = false;
		java.util.Arrays.fill(decoded, "");
		while (packedLength > 0) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// each character is XORed with the key and a position-dependent mask
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 72;
						break;
					case 1:
						mask = 95;
						break;
					case 2:
						mask = 96;
						break;
					case 3:
						mask = 62;
						break;
					case 4:
						mask = 82;
						break;
					case 5:
						mask = 122;
						break;
					default:
						mask = 34;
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
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = ""
					.length();
			chunkLength = '\r';
			position = -1;
			key = 84;
			secondPart = true;
		}
		strings = decoded;
	}
}
