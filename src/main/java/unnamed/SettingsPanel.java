/*
 * Builds a settings bar of three toggle buttons, each paired with a read-only text field, plus an
 * action button that opens a dialog and a combo box of component types. The toggles mirror three
 * flags on Session.current(): handleToggle writes a clicked toggle's state into the session, and
 * refreshToggles reads all three back. In read-only host mode both clear the toggles and disable
 * them, and a selected toggle's field is shown bold with a red, green or blue border. The static
 * mode, set to 0 by the static initializer, changes branching in handleToggle, setFieldHighlight
 * and selectDefault for every instance at once.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final Color colorRed;
	private static final Color colorGreen;
	private static final Color colorBlue;
	private static final Color colorGray;
	private static final Border matteBorder;
	private static final Border emptyBorder;
	private static final Font plainFont;
	private static final Font boldFont;
	private AppContext3 host;
	private ViewState state;
	private JToggleButton firstToggle;
	private JToggleButton secondToggle;
	private JToggleButton thirdToggle;
	/**
	 * Package-private, unlike the other widgets, so classes in the same package can reach the
	 * combo directly.
	 */
	JComboBox<ComponentType> comboBox;
	private JButton actionButton;
	private JPanel buttonPanel;
	private JTextField firstField;
	private JTextField secondField;
	private JTextField thirdField;
	private JPanel togglePanel;
	/**
	 * Holds the open dialog only during showDialog; reloadCombo refreshes it only while this is
	 * non-null.
	 */
	private MessageDialog dialog;
	/**
	 * Static, so a setMode call changes behaviour for every SettingsPanel and for CaptionPanel,
	 * which also reads it.
	 */
	private static int mode;
	private static final String[] labels;

	public ViewState getState () {
		return state;
	}

	public void setState (ViewState state_) {
		state = state_;
	}

	public JToggleButton getFirstToggle () {
		return firstToggle;
	}

	public JToggleButton getSecondToggle () {
		return secondToggle;
	}

	public JToggleButton getThirdToggle () {
		return thirdToggle;
	}

	public void setHost (AppContext3 host_) {
		host = host_;
	}

	public JTextField getFirstField () {
		return firstField;
	}

	public JTextField getSecondField () {
		return secondField;
	}

	public JTextField getThirdField () {
		return thirdField;
	}

	/**
	 * JToggleButton.setSelected fires no ActionEvent, so handleToggle does not run here and the
	 * session flag and field highlight are left unchanged; a disabled toggle is not flipped at
	 * all.
	 */
	public void toggleFirst () {
		if (!firstToggle.isEnabled()) {
			return;
		}
		firstToggle.setSelected(!firstToggle.isSelected());
	}

	public void toggleSecond () {
		if (!secondToggle.isEnabled()) {
			return;
		}
		secondToggle.setSelected(!secondToggle.isSelected());
	}

	public void toggleThird () {
		if (!thirdToggle.isEnabled()) {
			return;
		}
		thirdToggle.setSelected(!thirdToggle.isSelected());
	}

	public void setFirstText (String string) {
		firstToggle.setText(string);
	}

	public void setSecondText (String string) {
		secondToggle.setText(string);
	}

	public void setThirdText (String string) {
		thirdToggle.setText(string);
	}

	public SettingsPanel (AppContext3 host_) {

		host = null;
		String[] strings;

		// Set before the try block, so the view state is stored even if building the widgets
		// fails.
		setState(Context.getViewState());
		host = host_;

		// Any exception while building widgets is logged and swallowed, leaving every widget field
		// assigned after the failing step null.
		try {

			strings = labels;
			setLayout(new MigLayout(strings[5], strings[28], strings[32]));
			setPreferredSize(new Dimension(465, 48));
			togglePanel = new JPanel();
			togglePanel.setLayout(
				new MigLayout(strings[22], strings[18], strings[30])
			);
			// One shared string is passed to all three toggle factories.
			String string = strings[19];

			List images = ButtonFactory.loadImages(strings[10], strings[25]);

			firstToggle = ButtonFactory.createToggle(
				Messages.DEFAULT, images, string, null, null,
				new Messages(strings[31], ""), 20);
			firstToggle.addActionListener(this::handleToggle);
			togglePanel.add(firstToggle, strings[8]);
			images = ButtonFactory.loadImages(strings[0], strings[16]);
			secondToggle = ButtonFactory.createToggle(Messages.DEFAULT, images, string, null, null,
				new Messages(strings[33], ""), 20);
			secondToggle.addActionListener(this::handleToggle);
			togglePanel.add(secondToggle, strings[21]);
			images = ButtonFactory.loadImages(strings[3], strings[17]);
			thirdToggle = ButtonFactory.createToggle(Messages.DEFAULT, images, string, null, null,
				new Messages(strings[33], ""), 20);
			thirdToggle.addActionListener(this::handleToggle);
			togglePanel.add(thirdToggle, strings[7]);
			buttonPanel = new JPanel();
			add(buttonPanel, strings[14]);
			buttonPanel.setLayout(
				new MigLayout("", strings[2], strings[20]));
			// The same icon path is reused for the normal, selected and rollover icons, which
			// differ only by their second argument.
			string = strings[4];

			actionButton = new JButton();
			actionButton.addActionListener(this::showDialog);
			actionButton.setIcon(IconLoader.loadIcon(string, strings[11], 20));
			actionButton.setSelectedIcon(IconLoader.loadIcon(string, strings[12], 20));
			actionButton.setRolloverIcon(IconLoader.loadIcon(string, strings[15], 20));
			buttonPanel.add(actionButton, strings[29]);
			comboBox = new JComboBox<>();
			comboBox.setEditable(false);
			buttonPanel.add(comboBox, strings[13]);
			comboBox.setRenderer(new ItemRenderer2());
			string = strings[1];
			firstField = new JTextField(string);
			styleField(firstField);
			togglePanel.add(firstField, strings[23]);
			secondField = new JTextField(string);
			styleField(secondField);
			togglePanel.add(secondField, strings[9]);
			thirdField = new JTextField(string);
			styleField(thirdField);
			togglePanel.add(thirdField, strings[6]);
			// The fields are display-only; their look is changed solely through styleField and
			// setFieldHighlight.
			firstField.setEditable(false);
			secondField.setEditable(false);
			thirdField.setEditable(false);
			add(togglePanel, strings[24]);

		} catch (Exception ex) {

			Log.logger.error(ex);
		}
	}

	/**
	 * Opens a MessageDialog on the host's frame and keeps it in dialog while display runs, then
	 * drops the reference so reloadCombo stops refreshing it.
	 */
	private void showDialog (ActionEvent evt) {
		CommandFrame frame;

		frame = host.getFrame();
		dialog = new MessageDialog(frame,
			Localizer.format(labels[34], new Object[] { }), true);
		dialog.display();
		dialog = null;
	}

	/**
	 * Gives a field the unselected look: plain font, right-aligned text and a 1-pixel gray border,
	 * the same border setFieldHighlight restores.
	 */
	private void styleField (JTextField field) {
		field.setFont(plainFont);
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		field.setMargin(new Insets(20, 0, 0, 30));
		field.setBorder(new CompoundBorder(emptyBorder, matteBorder));
	}

	/**
	 * Does nothing without a host. In read-only mode it clears and disables the toggles but leaves
	 * the session flags as they are, unlike handleToggle, which also clears them.
	 */
	public void refreshToggles () {

		if (host == null) {
			return;
		}

		Session session;

		session = Session.current();

		if (host.isReadOnlyMode()) {
			firstToggle.setSelected(false);
			secondToggle.setSelected(false);
			thirdToggle.setSelected(false);
			firstToggle.setEnabled(false);
			secondToggle.setEnabled(false);
			thirdToggle.setEnabled(false);
			return;
		}

		firstToggle.setSelected(session.isFirstActive());
		secondToggle.setSelected(session.isSecondActive());
		thirdToggle.setSelected(session.isThirdActive());
		setFieldHighlight(firstField, firstToggle.isSelected(), colorRed);
		setFieldHighlight(secondField, secondToggle.isSelected(), colorGreen);
		setFieldHighlight(thirdField, thirdToggle.isSelected(), colorBlue);

		// A toggle is disabled while both other toggles are selected
		firstToggle.setEnabled(
			!(secondToggle.isSelected() && thirdToggle.isSelected()));
		secondToggle.setEnabled(
			!(firstToggle.isSelected() && thirdToggle.isSelected()));
		thirdToggle.setEnabled(
			!(firstToggle.isSelected() && secondToggle.isSelected()));
	}

	private void handleToggle (ActionEvent evt) {

		JToggleButton source;
		Session session;
		int int1;

		int1 = getMode();
		// The cast comes before the host check, so every source must be a JToggleButton, as the
		// three registered toggles are.
		source = (JToggleButton) evt.getSource();

		if (host == null) {
			return;
		}

		session = Session.current();

		if (host.isReadOnlyMode()) {
			firstToggle.setSelected(false);
			secondToggle.setSelected(false);
			thirdToggle.setSelected(false);
			firstToggle.setEnabled(false);
			secondToggle.setEnabled(false);
			thirdToggle.setEnabled(false);
			session.setFirstActive(false);
			session.setSecondActive(false);
			session.setThirdActive(false);
			return;
		}

		// Only the other two toggles' enabled state is recomputed, by the same rule as
		// refreshToggles. In a non-zero mode control falls through to the later checks, which
		// cannot match because the source is a single toggle.
		if (source == firstToggle) {
			thirdToggle
				.setEnabled(!(firstToggle.isSelected() && secondToggle.isSelected()));
			secondToggle
				.setEnabled(!(firstToggle.isSelected() && thirdToggle.isSelected()));
			session.setFirstActive(firstToggle.isSelected());
			setFieldHighlight(firstField, firstToggle.isSelected(), colorRed);
			if(int1 == 0) {
				return;
			}
		}
		
		if (source == secondToggle) {
			thirdToggle
				.setEnabled(!(secondToggle.isSelected() && firstToggle.isSelected()));
			firstToggle
				.setEnabled(!(secondToggle.isSelected() && thirdToggle.isSelected()));
			session.setSecondActive(secondToggle.isSelected());
			setFieldHighlight(secondField, secondToggle.isSelected(), colorGreen);
			if(int1 == 0) {
				return;
			}
		}

		if (source == thirdToggle) {
			firstToggle
				.setEnabled(!(thirdToggle.isSelected() && secondToggle.isSelected()));
			secondToggle
				.setEnabled(!(thirdToggle.isSelected() && firstToggle.isSelected()));
			session.setThirdActive(thirdToggle.isSelected());
			setFieldHighlight(thirdField, thirdToggle.isSelected(), colorBlue);
		}
	}

	/**
	 * In mode 0 a selected field gets the bold font and a 2-pixel border in the given colour and
	 * the method returns. In any other mode, and whenever selected is false, it ends with the
	 * plain font and 1-pixel gray border, so a selected field then looks the same as an unselected
	 * one.
	 */
	private void setFieldHighlight (
		JTextField field, boolean selected, Color color
	) {

		int int1;

		int1 = getMode();

		if (selected) {
			field.setFont(boldFont);
			field.setBorder(
				new CompoundBorder(emptyBorder,
					BorderFactory.createMatteBorder(2, 2, 2, 2, color)));
			if(int1 == 0) {
				return;
			}
		}

		field.setFont(plainFont);
		field.setBorder(new CompoundBorder(emptyBorder, matteBorder));
	}

	/**
	 * Each call adds another SelectionListener, so calling it twice makes selections notify twice.
	 * setSelectedIndex(0) throws IllegalArgumentException if App returns no component types.
	 */
	public void setupCombo (ComponentHost host) {

		ComponentType[] ctypes;

		comboBox.addActionListener(new SelectionListener(this));
		ctypes = App.getComponentTypes(true);
		comboBox.setModel(new DefaultComboBoxModel<>(ctypes));
		comboBox.setSelectedIndex(0);
	}

	/**
	 * Reloads the component type combo
	 */

	public void reloadCombo () {

		ComponentType[] ctypes;

		ctypes = App.getComponentTypes(true);
		// A DefaultComboBoxModel built from an array starts on its first item, which selectDefault
		// then moves to the default type.
		comboBox.setModel(new DefaultComboBoxModel<>(ctypes));

		if (dialog != null) {
			dialog.refresh();
		}

		selectDefault();
	}

	/**
	 * Selects the current default component type
	 */

	public void selectDefault () {

		ComponentType ctype;

		ctype = App.getInstance().getDefaultComponentType();

		// modeOffset returns 37 in mode 0 and 0 otherwise, so int1 == 0 means a non-zero mode.
		int int1 = modeOffset();
		int index = comboBox.getSelectedIndex();

		// Without a mode offset the first item is checked before the bounds
		for (int i = 0; (int1 == 0 && i == 0) || (i < comboBox.getItemCount()); i++) {
			if (ctype.isSameAs(comboBox.getItemAt(i))) {
				// index is read once before the loop and is not updated by setSelectedIndex.
				// Example: matches at 1 and 3 with index 0 end on 1 in mode 0 (int1 37 breaks at
				// the first match) and on 3 in any other mode, where every later match is selected
				// in turn.
				if (index == i) {
					break;
				}

				comboBox.setSelectedIndex(i);

				if(int1 != 0) {
					break;
				}
			}
		}
	}

	/**
	 * The static initializer sets this to 0 before any instance exists; later calls affect every
	 * instance.
	 */
	public static void setMode (int mode_) {
		mode = mode_;
	}

	public static int getMode () {
		return mode;
	}

	public static int modeOffset () {

		if (getMode() == 0) {
			return 37;
		}

		return 0;
	}

	static {

		String[] table;
		String string;
		int n;
		int i;
		char c;
		int j;
		int seed;
		boolean lastPart;

		table = new String[ 35 ];
		i = 0;
		string = "";
		n = string.length();
		c = 15;
		j = -1;
		setMode(0);
		seed = 66;
		lastPart = false;

		// Decodes the packed string table, two parts read chunk by chunk
		java.util.Arrays.fill(table, "");
		// Reads chunks the same way as CaptionPanel's table: each chunk's length comes from the
		// character after the previous chunk, and each character is XORed with seed XOR one of
		// seven position-based masks, then a second part with its own seed and first length
		// follows.
		for(; n > 0;) {
			j++;
			char[] chars = string.substring(j, j + c).toCharArray();
			int x = 0;

			do {
				int mask;
				switch (x % 7) {
					case 0:
						mask = 38;
						break;
					case 1:
						mask = 106;
						break;
					case 2:
						mask = 91;
						break;
					case 3:
						mask = 56;
						break;
					case 4:
						mask = 107;
						break;
					case 5:
						mask = 121;
						break;
					default:
						mask = 67;
						break;
				}
				chars[ x ] = (char) (chars[ x ] ^ (seed ^ mask));
				x++;
			} while (x < chars.length);

			table[ i++ ] = new String(chars).intern();
			j += c;

			if (j < n) {
				c = string.charAt(j);
				continue;
			}

			if (lastPart) {
				break;
			}

			string = "";
			n = string.length();
			c = 29;
			j = -1;
			seed = 115;
			lastPart = true;
		}

		labels = table;
		// Red, green and blue mark the first, second and third selected fields, and gray is the
		// normal 1-pixel border.
		colorRed = Color.RED;
		colorGreen = Color.GREEN;
		colorBlue = Color.BLUE;
		colorGray = Color.GRAY;
		matteBorder =
			BorderFactory.createMatteBorder(1, 1, 1, 1, colorGray);
		emptyBorder = new EmptyBorder(0, 0, 0, 0);
		// Both fonts are 11 point and take their family names from fixed slots 26 and 27 of
		// labels, so labels must be filled before this point.
		plainFont =
			new Font(labels[ 26 ], Font.PLAIN, 11);
		boldFont = new Font(labels[ 27 ], Font.BOLD, 11);
	}
}
