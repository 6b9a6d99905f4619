package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

public class TextViewerDialog extends JDialog implements KeyHandler
{
	
	private static final String tag;
	
	static {
		final String[] str = new String[28];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '$';
		int position = -1;
		int xorKey = 82;
		boolean lastPart = false;
		// Decodes the packed string table.
		java.util.Arrays.fill(str, "");
		while (packedLength > 0)
		{
			position++;
			final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0: mask = 123; break;
					case 1: mask = 115; break;
					case 2: mask = 80; break;
					case 3: mask = 82; break;
					case 4: mask = 42; break;
					case 5: mask = 76; break;
					default: mask = 64; break;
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
			if (lastPart)
				break;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0006';
			position = -1;
			xorKey = 1;
			lastPart = true;
		}
		strings = str;
		tag = str[5];
	}
	
	private static final long serialVersionUID = 1L;
	
	private JScrollPane scrollPane;
	private JTextArea   textArea;
	
	private ActionListener escapeAction = e -> {
		dispose();
	};
	
	/** Creates the dialog showing the given text. */
	public TextViewerDialog(Window parent, String title, String filename, String text)
	{
		super(parent, ModalityType.MODELESS);
		setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
		if (Checks.isEmpty(title)) title = strings[24];
		setTitle(title);
		this.rootPane.registerKeyboardAction(this.escapeAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				ConnectDialog.class.getResource(strings[19])));
		
		getContentPane().setLayout(new MigLayout(strings[3],
				strings[16], strings[25]));
		
		final JPanel panel = new JPanel();
		getContentPane().add(panel, strings[21]);
		panel.setLayout(new MigLayout("", strings[20], strings[23]));
		
		final JLabel labelFile = new JLabel(strings[10]);
		labelFile.setFont(new Font(strings[26], Font.BOLD, 12));
		labelFile.setText(new StringBuilder(strings[6]).append(filename).toString());
		panel.add(labelFile, strings[13]);

		this.scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, strings[4]);
		this.textArea = new JTextArea();
		
		this.textArea.setLineWrap(true);
		this.textArea.setEditable(false);
		
		this.textArea.setText(text);
		this.scrollPane.setViewportView(textArea);
		
		addButtons(text);
		
		scrollToTop();
		
		setMinimumSize(new Dimension(800, 600));
		setPreferredSize(new Dimension(100, 800));
		setLocationRelativeTo(parent);
		
		if (Console2.active() != null)
		{
			Guard.setCurrent(new Console2[2]);
		}
	}
	
	private void addButtons(String text)
	{
		Console2[] GC = Guard.current();

		final JPanel panel = new JPanel();
		getContentPane().add(panel, strings[14]);
		panel.setLayout(new MigLayout(strings[17], strings[22], strings[12]));
		
		final JButton btnCopy = new JButton(Messages.get(strings[1], new Object[0]));
		panel.add(btnCopy, strings[11]);
		btnCopy.setToolTipText(strings[8]);
		btnCopy.addActionListener(e -> {
			try {
				StringSelection stringSelection = new StringSelection (text);
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
			}
			catch (Exception ex) {
				Log.logger.error(strings[18]);
			}
		});
		
		final JButton btnOpen   = new JButton(Messages.get(strings[0], new Object[0]));
		panel.add(btnOpen, strings[15]);

		final JButton btnOpenFolder  = new JButton(Messages.get(strings[9], new Object[0]));
		panel.add(btnOpenFolder, strings[2]);
		
		File[] recent = Log.recentFiles(Log.logDirectory, 1);
		if (recent.length == 0)
		{
			btnOpen.setEnabled(false);
			btnOpenFolder.setEnabled(false);
		}
		if (recent.length != 0 || GC == null)
		{
			btnOpen.addActionListener(e -> {
				ClassRef.open(recent[0]);
			});
			btnOpenFolder.addActionListener(e -> {
				ClassRef.open(recent[0].getParentFile());
			});
		}
		
		final JButton btnClose = new JButton(Messages.get(strings[27], new Object[0]));
		panel.add(btnClose, strings[7]);
		btnClose.addActionListener(e -> {
			setVisible(false);
		});
	}
	
	/** Scrolls to the top of the text. */
	public void scrollToTop()
	{
		this.textArea.setCaretPosition(0);
	}
	
	@Override
	public void dispose()
	{
		AppContext3 context = AppContext3.getCurrent();
		if (context != null)
			context.unregister(this);
		super.dispose();
	}
	
	@Override
	public void setVisible(boolean b)
	{
		AppContext3 context = AppContext3.getCurrent();
		if (context != null)
			context.register(this);
		super.setVisible(b);
	};
	
	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		return isActive();
	}
	
	private static final String[] strings;
	
}
