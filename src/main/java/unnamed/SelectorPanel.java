/*
 * A Swing selector panel with a header label, a vertically scrolling list panel and a toolbar
 * holding a combo box and an add button. Callers reach the list panel, combo box, button and
 * scroll pane through getters and fill them themselves. resizeTo fixes the panel to a given size
 * and caps the list's width to the viewport's. The static current field holds one selection string
 * shared across all instances and read by MessagePanel.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class SelectorPanel extends JPanel {

	/**
	 * Built once by the static block and read by index for layout constraints, the header text and
	 * the button's message key.
	 */
	private static final String[] labels;
	
	static{
		// decodes the encrypted string table, stored as two sections of length-prefixed chunks
		String[] decoded = new String[11];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		int[] masks = { 13, 67, 117, 82, 125, 87, 3 };
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\r';
		int key = 3;
		boolean lastSection = false;
		int cursor = -1;
		// Same chunk scheme as in MessagePanel: length char, then chars XORed with key ^
		// masks[index % 7].
		while (dataLength > 0) {
			cursor++;
			char[] chars = data.substring(cursor, cursor + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((cursor += chunkLength) < dataLength) {
				chunkLength = data.charAt(cursor);
				continue;
			}
			if (lastSection) {
				break;
			}
			// second section, decoded with its own key
			data = "";
			dataLength = data.length();
			chunkLength = '\b';
			cursor = -1;
			key = 124;
			lastSection = true;
		}
		labels = decoded;
	}
	
	
	private JButton addButton;
	private JComboBox comboBox;
	private JPanel listPanel;
	private JPanel headerPanel;
	private JPanel toolbarPanel;
	private JScrollPane scrollPane;
	/**
	 * Static, so one value is shared by all instances and by MessagePanel; null means no
	 * selection.
	 */
	private static String current = null;

	public SelectorPanel() {
		
		setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		setLayout(new MigLayout("", labels[1], labels[7]));

		headerPanel = new JPanel();
		headerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(headerPanel, labels[8]);

		scrollPane = new JScrollPane();
		// With no horizontal scrollbar, wide rows cannot scroll sideways; resizeTo limits the list
		// width instead.
		scrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		add(scrollPane, labels[3]);

		listPanel = new JPanel();
		scrollPane.setViewportView(listPanel);
		// Y_AXIS stacks added rows top to bottom.
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));

		toolbarPanel = new JPanel();
		add(toolbarPanel, labels[0]);
		toolbarPanel.setLayout(new MigLayout("", labels[5], labels[2]));

		comboBox = new JComboBox<String>();
		toolbarPanel.add(comboBox, labels[4]);

		addButton = new JButton(Messages.get(labels[6], new Object[0]));
		toolbarPanel.add(addButton, labels[9]);
		
		JLabel headerLabel = new JLabel(labels[10]);
		headerPanel.add(headerLabel);
		
	}

	/**
	 * Sets preferred and maximum size to mainSize, lets the scroll pane be as wide as mainSize
	 * with unlimited height, then revalidates and returns this panel.
	 */
	public Component resizeTo(Dimension mainSize) {
	    this.setPreferredSize(mainSize);
	    this.setMaximumSize(mainSize);
		
		this.scrollPane.setMaximumSize(new Dimension((int) mainSize.getWidth(), Integer.MAX_VALUE));
		// The viewport width is read before this call's revalidate, so it reflects the previous
		// layout, or 0 if none has run.
		this.listPanel.setMaximumSize((new Dimension ( scrollPane.getViewport().getWidth() , Integer.MAX_VALUE)));
		
		this.listPanel.getPreferredSize();
		this.getPreferredSize();
		this.revalidate();
		this.repaint();
		return this;
	}
	

	public JButton getAddButton() {
		return this.addButton;
	}

	public JComboBox<String> getComboBox() {
		return comboBox;
	}

	public JPanel getListPanel() {
		return this.listPanel;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	/**
	 * Accepts any value, null included, and affects every reader of the shared selection.
	 */
	public static void setCurrent(String string) {
		SelectorPanel.current = string;
	}
	
	public static String getCurrent() {
		return current;
	}
}
