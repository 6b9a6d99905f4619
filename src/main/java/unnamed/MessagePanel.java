/*
 * A Swing message panel that shows a bold uppercase title in an etched inner panel, a
 * word-wrapping body, a primary button and an action button with a normal and a selected icon.
 * Setting the title or body runs refreshView, which repaints the body, asks the ViewController to
 * update, then repaints the panel. It shares the static SelectorPanel.current with other code: the
 * constructor may set it, while getPanelForMode, addItems and removeItems branch on whether it is
 * null. All layout constraints, texts, font name and resource paths come by index from the labels
 * table built in the static block.
 */
package unnamed;

import annotations.Nullable2;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class MessagePanel extends JPanel implements MessageView {

	private static final long serialVersionUID = -6785104035489165107L;
	/**
	 * Filled once by the static block; every index read later must be below the array length.
	 */
	private static final String[] labels;

	static {
		// decodes the encrypted string table, stored as two sections of length-prefixed chunks
		String[] decoded = new String[19];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		int[] masks = { 37, 98, 22, 95, 52, 38, 18 };
		String data = "";
		int dataLength = data.length();
		char chunkLength = 'F';
		int key = 27;
		boolean lastSection = false;
		int cursor = -1;
		// Each pass takes one chunk whose length is the char just before it, XORs each char with
		// key ^ masks[index % 7], interns the result and stores it in the next slot; at the end of
		// the first section it switches to the second section's start length and key and stops
		// after that one.
		while (dataLength > 0) {
			// Moves past the length char; starting at -1 makes the first chunk begin at 0.
			cursor++;
			char[] chars = data.substring(cursor, cursor + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// The cursor now sits on the next chunk's length char, if the section has more data.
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
			chunkLength = '\f';
			cursor = -1;
			key = 102;
			lastSection = true;
		}
		labels = decoded;
	}

	/**
	 * Shared by every instance and returned unchanged by getType.
	 */
	private static final MessageType type = MessageType.MESSAGEWITHACTION;
	/**
	 * Negative means nothing selected; getSelectedIndex reports any negative as -1.
	 */
	private int selectedIndex = -1;
	private JPanel innerPanel;
	private JLabel titleLabel;
	private ViewController controller;
	private JTextArea bodyArea;
	private JButton actionButton;
	private MessagePanel self;
	private JButton primaryButton;

	/**
	 * getItems hands out this same list, so callers' edits change the panel's items directly.
	 */
	private List<String> items = new ArrayList<>();
	{
		items.add(labels[2]);
		items.add(labels[1]);
	}

	
	public MessagePanel(ViewController controller) {
		setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		this.controller = controller;
		this.self = this;
		setLayout(new MigLayout("", labels[16], labels[3]));

		innerPanel = new JPanel();
		innerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		innerPanel.setOpaque(false);
		add(innerPanel, labels[4]);
		innerPanel.setLayout(new MigLayout(labels[14], labels[7], labels[13]));

		titleLabel = new JLabel(labels[17]);
		titleLabel.setFont(new Font(labels[11], Font.BOLD, 11));
		innerPanel.add(titleLabel, labels[8]);
		
		primaryButton = new JButton("");
		this.add(primaryButton, labels[10]);

		// The listener is built by the controller for this panel.
		primaryButton.addActionListener(controller.createListener(this));

		bodyArea = new JTextArea();
		
		// The panel is not laid out yet during construction, so its height is normally 0 here.
		bodyArea.setMinimumSize(new Dimension(150, (int) self.getSize().getHeight()));
		bodyArea.setWrapStyleWord(true);
		bodyArea.setLineWrap(true);
		bodyArea.setText(labels[15]);
		bodyArea.setOpaque(false);
		add(bodyArea, labels[6]);

		/* 
		 * Action Button
		 */
		actionButton = new JButton("");
		actionButton.addActionListener((e) -> {

		});
	     ImageIcon icon = new ImageIcon(MessagePanel.class.getResource(labels[0]));
	    actionButton.setIcon(icon);
	    actionButton.setSelectedIcon(new ImageIcon(MessagePanel.class.getResource(labels[5])));
		this.add(actionButton, labels[18]);
		
		// Setting a non-null selection makes later addItems, removeItems and HOVER mode take their
		// non-null paths.
		if(Console2.getInstance() != null){
			SelectorPanel.setCurrent("");
		}
	}

	@Override
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
	
	@Override
	@Nullable2
	public Detail getDetail() {
		return null;
	}

	
	@Override
	public int getSelectedIndex() {
		if(this.selectedIndex < 0){
			return -1;
		}
		return this.selectedIndex;
	}
	
	@Override
	public void setNotice(String title, String body) {
	}

	@Override
	public MessageType getType() {
		return type;
	}

	@Override
	public void setBody(String body) {
		this.bodyArea.setText(body);
		refreshView();
	}

	@Override
	public void setTitle(String title) {
		// A 30-char title becomes its first 24 chars, while one of exactly 25 is kept whole; a
		// null title throws at length().
		if (title.length() > 25) {
			title = title.substring(0, 24);
		}
		this.titleLabel.setText(title.toUpperCase());
		refreshView();
	}

	@Override
	public String getTitle() {
		return this.titleLabel.getText();
	}

	public void addActionListener(ActionListener l) {
		// The wrapper resets the event source to this panel, so listeners see the panel rather
		// than the button; each call adds one more wrapper.
		ActionListener listener = (e) -> {
			e.setSource(this);
			l.actionPerformed(e);
		};

		this.actionButton.addActionListener(listener);
	}
	
	@Override
	public JPanel getPanelForMode(ViewMode2 mode) {
		String current = SelectorPanel.getCurrent();
		switch (mode) {
		// HOVER always clears the button; with a selection it then also gets LIST's 16-pixel icon.
		case HOVER:
			getPrimaryButton().setText("");
			getPrimaryButton().setIcon(null);
			if (current == null) {
				break;
			}
			// with a current selection, hover continues with the list setup
		case LIST:
			getPrimaryButton().setText("");
			getPrimaryButton()
					.setIcon(IconLoader.load(labels[12], labels[9], 16));
			break;
		default:
			break;
		}
		this.getPreferredSize();
		return this.self;
	}

	@Override
	public void refreshView() {
		bodyArea.revalidate();
		bodyArea.repaint();
		this.controller.update();
		this.repaint();

	}

	@Override
	public AbstractButton getPrimaryButton() {
		return this.primaryButton;
	}

	public AbstractButton getActionButton() {
		return this.actionButton;
	}
	
	public void setActionTooltip(String tooltip){
		this.actionButton.setToolTipText(tooltip);
	}
	
	public void setActionText(String text){
		this.actionButton.setText(text);
	}
	
	public void setActionContent(String text, Icon icon){
		this.actionButton.setText(text);
		this.actionButton.setIcon(icon);
	}

	@Override
	public List<String> getItems() {
		return items;
	}

	@Override
	public void addItem(String item) {
		this.items.add(item);

	}

	@Override
	public void addItems(String[] items) {
		// with a current selection set, the first entry is taken before the length is checked
		boolean skipCheck = SelectorPanel.getCurrent() != null;
		for (int index = 0; skipCheck || index < items.length; index++) {
			skipCheck = false;
			this.items.add(items[index]);
		}

	}

	@Override
	public void removeItem(String item) {
		// List.remove drops only the first equal entry, so duplicates stay.
		this.items.remove(item);
	}

	@Override
	public void removeItems(String[] items) {
		// with a current selection set, the first entry is taken before the length is checked
		boolean skipCheck = SelectorPanel.getCurrent() != null;
		for (int index = 0; skipCheck || index < items.length; index++) {
			skipCheck = false;
			this.items.remove(items[index]);
		}
	}
	
	@Override
	public void doLayout() {
		super.doLayout();
		// Pins the size just computed as a fixed preferred size after every layout pass.
		this.setPreferredSize(this.getPreferredSize());
	}
	
	@Override
	public void dismiss() {
		this.controller.hide(this);
		
	}

}
