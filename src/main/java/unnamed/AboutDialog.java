/*
 * Builds a Swing window that lists the non-ignored findings of the controller's last report,
 * grouped by category, beneath a message line and a label naming the output file. The constructor
 * lays out three stacked areas in a MigLayout panel and fills the scrollable result list through
 * addFindings and addCategoryEntry. It then sizes the frame against the screen. Every caption
 * comes from the static strings table, which the static initializer fills before any instance is
 * built. The OK button hides the frame rather than disposing it, so show can bring the same window
 * back.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.util.Strings;

public class AboutDialog implements Supplier<JFrame> {

	final JFrame frame;
	private JLabel messageLabel;
	private JLabel fileLabel;

	private JPanel contentPanel;

	public AboutDialog(Component parent, MainController controller) {
		frame = new JFrame(strings[9]+controller.getName()+strings[8]);
		// The shared counter is read here and written back, raised by one, only when a console
		// writer exists at the end of construction.
		int count=MainWindow2.getCount();
		contentPanel = new JPanel();
		frame.setContentPane(contentPanel);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new MigLayout("", strings[10], strings[5]));

		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		{
			final JPanel panel = new JPanel();
			panel.setLayout(new MigLayout("", strings[16], strings[6]));
			contentPanel.add(panel, strings[14]);
			{
				messageLabel = new JLabel(strings[2]);
				panel.add(messageLabel, strings[18]);
			}
			{
				// Only the last path element is shown in the label, while the tooltip set below
				// carries the full path.
				Path fileName = controller.getOutputPath().getFileName();
				fileLabel = new JLabel(strings[7]+fileName+strings[12]+
						strings[11]);
				fileLabel.setToolTipText(controller.getOutputPath().toString());
				panel.add(fileLabel,strings[1]);
				fileLabel.addMouseListener(new FileMouseListener(this, controller));
			}
		}
		{
			final JPanel resultPanel = new JPanel();
			JScrollPane scrollPane = new JScrollPane(resultPanel);
			scrollPane.setViewportBorder(new LineBorder(new Color(0, 0, 0)));
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			{
				JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
				// Multiplies the scroll step by ten so the wheel moves through the findings list
				// faster.
				verticalScrollBar.setUnitIncrement(verticalScrollBar.getUnitIncrement()*10);
			}
			resultPanel.setLayout(new BoxLayout(resultPanel, BoxLayout.Y_AXIS));
			setMessage(strings[17]+controller.getName());
			addFindings(controller.getLastSection(), resultPanel);
			// Glue after the entries pushes them to the top when they are shorter than the
			// viewport.
			resultPanel.add(Box.createVerticalGlue());
			contentPanel.add(scrollPane, strings[3]);
			{
				JLabel headerLabel = new JLabel(strings[4]);
				headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
				scrollPane.setColumnHeaderView(headerLabel);
			}
		}
		{
			JPanel buttonPane = new JPanel();
			contentPanel.add(buttonPane, strings[15]);
			buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
			buttonPane.add(Box.createHorizontalGlue());
			{
				JButton okButton = new JButton(Messages.get(strings[0]));
				// Hides rather than disposes, so show can display this same frame again.
				okButton.addActionListener(event ->  frame.setVisible(false));
				buttonPane.add(okButton);
			}
		}
		frame.pack();
		frame.setLocationRelativeTo(parent);
		// Applied after pack and positioning, so the final size is a third of the screen width and
		// two thirds of its height, e.g. 640 by 720 on a 1920 by 1080 screen.
		frame.setSize(new Dimension(size.width / 3, 2 * size.height / 3));
		if(Console2.getWriter()!=null){
			count++;
			MainWindow2.setCount(count);}
	}

	/**
	 * Makes the frame visible, then raises and focuses it, including when the OK button hid it
	 * earlier.
	 */
	public void show() {
		frame.setVisible(true);
		frame.toFront();
		frame.repaint();
		frame.requestFocus();
	}

	/**
	 * Walks every category in enum order and adds an entry only for those with at least one
	 * finding not marked ignored. A null report logs an error once and adds nothing.
	 */
	private void addFindings(Report result, JPanel resultPanel) {
		for (Category category : Category.values()) {
			if (result == null) {
				Log.logger.error(strings[13]);
				break;
			}
			List<Finding> findings = result.getFindings(category);
			int count = 0;
			List<Finding> matched = new ArrayList<>();
			for (Finding finding : findings) {
				if (!finding.isIgnored()) {
					count++;
					matched.add(finding);
				}
			}
			if (count != 0) {
				addCategoryEntry(resultPanel, category, count, matched);
			}
		}
	}

	private void addCategoryEntry(JPanel resultPanel, Category category, int count, List<Finding> matched) {
		CategoryPanel categoryPanel = new CategoryPanel(category);
		StringBuilder text = new StringBuilder();
		List<Integer> lines = new ArrayList<>();
		text.append(CategoryPanel.formatCount(count));
		String groupName = "";
		for (Finding finding : matched) {
			// a new group starts: flush the lines collected for the previous one
			if (!Strings.isEmpty(groupName) && !groupName.equals(finding.getGroup())) {
				if (Strings.isNotEmpty(groupName)) {
					text.append(CategoryPanel.formatGroup(groupName));
					text.append(CategoryPanel.formatLines(lines));
				}
				lines.clear();
			}
			lines.add(finding.getLine());
			groupName = finding.getGroup();
		}
		text.append(CategoryPanel.formatGroup(groupName));
		text.append(CategoryPanel.formatLines(lines));
		categoryPanel.setText(text.toString());
		resultPanel.add(categoryPanel);
	}

	public void setMessage(String message) {
		setMessages(new String[] { message });
	}

	public String getMessage() {
		return messageLabel.getText();
	}

	/**
	 * Appends a newline after each message, including the last, and replaces the label text.
	 */
	public void setMessages(String[] messages) {
		StringBuilder text = new StringBuilder("");
		int count=MainWindow2.getCount();
		for (String message : messages) {
			text.append(message + "\n");
		}
		messageLabel.setText(text.toString());
		messageLabel.repaint();
	}

	@Override
	public JFrame get() {
		return frame;
	}

    /**
     * Caption table indexed by the constructor and filled once by the static initializer.
     */
    private static final String[] strings;

    // Decodes the length-prefixed, XOR-masked string table in two passes.
    static {
        // Prefilled with empty strings so that any slot left undecoded is empty rather than null.
        String[] decoded = new String[19];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Each chunk's length is the character just before it. The first length is given here, and
        // later ones are read at position after each chunk.
        char chunkLength = '$';
        int position = -1;
        int key = 100;
        boolean secondPass = false;
        java.util.Arrays.fill(decoded, "");
        while (!packed.isEmpty()) {
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            decoded[count++] = decode(chunk, key);
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPass) {
                break;
            }
            // The second pass switches to a new packed text, first length and key. The count keeps
            // running, so its strings follow the first pass's strings in the table.
            secondPass = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = ')';
            position = -1;
            key = 117;
        }
        strings = decoded;
    }

    /**
     * XORs each character with the key combined with one of seven masks chosen by index mod 7. For
     * example, index 9 uses mask 97, and with key 100 the XOR factor is 5. The result is interned.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 54;
                    break;
                case 1:
                    mask = 31;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 66;
                    break;
                case 4:
                    mask = 49;
                    break;
                case 5:
                    mask = 104;
                    break;
                default:
                    mask = 77;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
