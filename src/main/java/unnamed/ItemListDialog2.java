package unnamed;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

public class ItemListDialog2 extends JDialog
{
	private static final long serialVersionUID = 1L;

	private List<String> itemIds;
	private static final String[] strings;

	static
	{
		// the string table is stored XOR-encoded in packed literals of length-prefixed chunks
		String[] decoded = new String[11];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0004';
		int key = 21;
		boolean lastPart = false;
		int pos = -1;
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
						mask = 73;
						break;
					case 1:
						mask = 98;
						break;
					case 2:
						mask = 85;
						break;
					case 3:
						mask = 106;
						break;
					case 4:
						mask = 104;
						break;
					case 5:
						mask = 49;
						break;
					default:
						mask = 107;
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
			chunkLength = '\u001c';
			key = 38;
			lastPart = true;
			pos = -1;
		}
		strings = decoded;
	}

	/**
	 * Create the dialog.
	 */
	public ItemListDialog2(JFrame owner, ProjectContext2 project, String... itemIds)
	{
		this(owner, project, Arrays.asList(itemIds));

	}

	public ItemListDialog2(JFrame owner, ProjectContext2 project, List<String> itemIds)
	{
		super(owner, ModalityType.APPLICATION_MODAL);
		this.itemIds = itemIds;
		buildContent(project);

		if (Debug.current() != null)
		{
			Flags.set(new int[4]);
		}
	}

	private void buildContent(ProjectContext2 project)
	{
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(strings[9]);
		getContentPane().setLayout(new MigLayout("", strings[3], strings[1]));
		setResizable(false);

		if (getParent() != null)
		{
			setBounds(getParent().getX(), getParent().getY(), 356, 356);
			setMaximumSize(new Dimension(getParent().getWidth() / 2, getParent().getHeight() / 2));
		}
		else
		{
			setBounds(100, 100, 356, 356);
			setMaximumSize(new Dimension(512, 512));
		}

		JScrollPane s = createScrollPane(project);

		getContentPane().add(s, strings[7]);
		{
			JButton button = new JButton(strings[4]);
			button.addActionListener(e -> {dispose();});

			getContentPane().add(button, strings[10]);
		}
		pack();
	}

	private JScrollPane createScrollPane(ProjectContext2 project)
	{
		JPanel panel = new JPanel();
		StringBuilder rb = new StringBuilder();
		rb.append(strings[8]);
		for (int r = 0; r < itemIds.size(); r++)
		{
			rb.append(strings[0]);
		}
		panel.setLayout(new MigLayout("", strings[6], rb.toString()));

		int r = 0;
		for (String itemID : itemIds)
		{
			PasswordRow rowPanel = new PasswordRow(project.getEntry(itemID));
			panel.add(rowPanel, String.format(strings[5], r++));
			panel.add(new JSeparator(), String.format(strings[2], r++));
		}

		JScrollPane scrollPane = new JScrollPane(panel);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		if (getParent() != null)
		{
			scrollPane.setMaximumSize(new Dimension(getParent().getWidth(), getParent().getHeight() / 2));
			return scrollPane;
		}
		scrollPane.setMaximumSize(new Dimension(356, 356));
		return scrollPane;
	}
}
