package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class PasswordDialog extends JDialog
{
	private final JPanel contentPanel = new JPanel();
	JPasswordField passwordField;

	private Component owner;

	private int maxLength = 8;

	public static void main(String[] args)
	{
		try
		{

			PasswordDialog dialog = new PasswordDialog(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			String pwd = dialog.promptPassword();
			JOptionPane.showMessageDialog(null, new StringBuilder(strings[10]).append(pwd).toString(), strings[1], JOptionPane.INFORMATION_MESSAGE);
		}
		catch (Exception e)
		{
			Log.logger.debug(Log.stackTrace(e));
		}
	}

	private final char echoChar = '\u2022';

	ActionListener cancelAction = e -> {
		passwordField.setText("");
		closeDialog();
	};
	private static final long serialVersionUID = 1L;

	private static final String[] strings;

	static
	{
		// the string table is stored XOR-encoded in packed literals of length-prefixed chunks
		String[] decoded = new String[34];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0011';
		int key = 127;
		boolean lastPart = false;
		int pos = -1;
		java.util.Arrays.fill(decoded, "");
		while (packedLength > 0)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do
			{
				int mask;
				switch (i % 7)
				{
					case 0:
						mask = 46;
						break;
					case 1:
						mask = 103;
						break;
					case 2:
						mask = 26;
						break;
					case 3:
						mask = 43;
						break;
					case 4:
						mask = 46;
						break;
					case 5:
						mask = 37;
						break;
					default:
						mask = 44;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			}
			while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength)
			{
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart)
			{
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u000e';
			key = 55;
			lastPart = true;
			pos = -1;
		}
		strings = decoded;
	}

	public String getPassword()
	{
		return String.valueOf(passwordField.getPassword());
	}

	/**
	 * Create the dialog.
	 *
	 * @param owner the window the dialog is centered on
	 */
	public PasswordDialog(Window owner)
	{
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);
		this.setTitle(strings[29]);

		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.owner = owner;
		setType(Type.UTILITY);
		setResizable(false);

		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

		this.rootPane.registerKeyboardAction(cancelAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		this.addWindowListener(new WindowCloseHandler(this));

		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new MigLayout("", strings[26], strings[31]));

		{
			JLabel lblNewLabel = new JLabel("");
			lblNewLabel.setIcon(IconLoader.load(strings[27], strings[15], 24));
			contentPanel.add(lblNewLabel, strings[17]);
		}
		{
			JLabel lblNewLabel_1 = new JLabel(strings[24]);
			lblNewLabel_1.setFont(new Font(strings[19], Font.BOLD, 16));
			contentPanel.add(lblNewLabel_1, strings[11]);
		}
		{
			JButton button = new JButton("");
			button.addMouseListener(new ButtonHoverListener(this));
			contentPanel.add(button, strings[16]);
			button.setContentAreaFilled(false);
			button.setBorder(null);
			button.setIcon(IconLoader.load(strings[20], strings[30], 24));
			button.setPressedIcon(IconLoader.load(strings[20], strings[32], 24));
		}
		{
			JPanel panel = new JPanel();
			contentPanel.add(panel, strings[12]);
			panel.setLayout(new MigLayout(strings[33], strings[5], strings[8]));
			{
				passwordField = new JPasswordField();
				passwordField.setEchoChar(echoChar);
				passwordField.setText("");
				passwordField.addActionListener(e -> {closeDialog();});
				passwordField.setHorizontalAlignment(SwingConstants.CENTER);
				passwordField.setFont(new Font(strings[25], Font.BOLD, 40));
				passwordField.setText("");
				Colors.addDocumentListener(passwordField, e -> enforceMaxLength(e));

				panel.add(passwordField, strings[6]);
				passwordField.setColumns(10);
			}
		}
		{
			JPanel buttonPane = new JPanel();
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			buttonPane.setLayout(new MigLayout("", strings[0], strings[13]));
			{
				JButton cancelButton = new JButton(strings[22]);
				cancelButton.addActionListener(e -> {
					passwordField.setText("");
					closeDialog();
				});
				cancelButton.setActionCommand(strings[23]);
				cancelButton.setIcon(IconLoader.load(strings[20], strings[18], 16));
				buttonPane.add(cancelButton, strings[3]);
			}
			{
				JButton okButton = new JButton(strings[9]);
				okButton.addActionListener(e -> {closeDialog();});
				okButton.setFont(new Font(strings[7], Font.BOLD, 14));
				okButton.setActionCommand(strings[21]);
				okButton.setIcon(IconLoader.load(strings[20], strings[2], 16));
				buttonPane.add(okButton, strings[14]);
				getRootPane().setDefaultButton(okButton);
			}
		}

		passwordField.setText("");

		pack();

		if (Debug.current() != null)
		{
			ProjectContext2.setDebugState(new Debug[4]);
		}
	}

	private void enforceMaxLength(ChangeEvent e)
	{

		JTextField field = (JTextField) e.getSource();
		if (field != null)
		{
			String content = field.getText();

			if (content.length() > maxLength)
			{
				// User typed more chars than allowed
				field.setText(content.substring(0, maxLength));
			}
		}

	}

	public String promptPassword()
	{
		setLocationRelativeTo(owner);
		setVisible(true);
		return getPassword();
	}

	final void closeDialog()
	{
		setVisible(false);
		dispose();
	}
}
