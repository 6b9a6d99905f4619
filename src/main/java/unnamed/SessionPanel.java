package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class SessionPanel extends EntryListFrame implements KeyHandler, MouseListener
{
	HashMap<String, Placement> itemsByName = new HashMap();
	private HashMap<String, Session3> optionsByName = new HashMap();
	Filter primaryFilter;
	Filter secondaryFilter;
	private ArrayList<Editable> selectedItems;
	JComboBox itemCombo;
	JComboBox nameCombo;
	private JTextField filterField;
	private JComboBox typeCombo;
	private JComboBox statusCombo;
	JTextField nameField2;
	private String[] itemNames;
	JComboBox sourceCombo;
	JComboBox targetCombo;
	HashMap<String, Item> sourcesByName;
	HashMap<String, Item> targetsByName;
	JComboBox leftCombo;
	JComboBox rightCombo;
	CheckRowFields fromFilter;
	CheckRowFields toFilter;
	CheckRowFields dateFilter;
	CheckRowFields typeFilter;
	CheckRowFields statusFilter;
	CheckRowFields ownerFilter;
	JButton detailsButton;
	JComboBox scopeCombo;
	Filter leftSelection;
	Filter rightSelection;
	private EntryListFrame detailPanel;
	JTextField searchField;
	JCheckBox selectAllBox;
	JButton removeButton;
	JButton moveButton;
	JLabel warningLabel;
	JLabel statusLabel;
	JCheckBox enableBox;
	JRadioButton secondRadio;
	JPanel topPanel;
	private JCheckBox extendedBox;
	JPanel extendedPanel;
	EntryListFrame extendedDialog;
	JCheckBox includeBox;
	private static final String[] labels;

	public static void main(final String[] array) {
		EventQueue.invokeLater(new SessionPanelLauncher());
	}

	@Override
        public HashMap<String, Placement> getSchedulesByName() {
		return this.itemsByName;
	}

	public HashMap<String, Session3> getOptionsByName() {
		return this.optionsByName;
	}

	@Override
        public ArrayList<Entry> getEntries() {
		return this.dataset.getEntries();
	}

	public SessionPanel(final String s, final MainFrame3 app, final Placement entry) {
		super(s, app, entry);
		this.primaryFilter = null;
		this.secondaryFilter = null;
		this.nameCombo = null;
		this.detailsButton = null;
		this.scopeCombo = null;
		this.leftSelection = null;
		this.rightSelection = null;
		this.detailPanel = null;
		this.searchField = null;
		this.secondRadio = null;
		this.sourcesByName = new HashMap();
		this.targetsByName = new HashMap();
		final JPanel namePanel = this.namePanel;
		final EtchedBorder etchedBorder = new EtchedBorder(1, Color.DARK_GRAY, null);
		final String[] labels = SessionPanel.labels;
		namePanel.setBorder(new TitledBorder(etchedBorder, labels[70], 2, 2, null, null));
		this.formPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), labels[16], 2, 2, null, null));
		this.initialize();
	}

	private void openDialog() {
		this.showDialog(true, true, true, true, true, true);
	}

	final void showDialog(final boolean b, final boolean b2, final boolean b3, final boolean b4, final boolean b5, final boolean b6) {
		final String[] labels = SessionPanel.labels;
		final EntryListFrame dialog = new SessionDialog(this, labels[58], this.app, this.plan, b, b2, b3, b4, b5, b6);
		dialog.formPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), labels[56], 2, 2, null, null));
		dialog.centerPanel.remove(dialog.tablePanel);
		dialog.initialize();
		dialog.setVisible(true);
	}

	@Override
        protected void buildOptionsPanel() {
		(this.topPanel = new JPanel()).setLayout(new MigLayout("", labels[9], labels[20]));
		this.formPanel.add(this.topPanel, labels[26]);
		this.extendedBox = new JCheckBox(labels[49]);
		this.formPanel.add(this.extendedBox, labels[54]);
		this.extendedPanel = new ExtendedOptionsPanel(this);
		this.extendedBox.addActionListener(new ExtendedBoxListener(this));
		this.extendedPanel.setLayout(new MigLayout("", labels[9], labels[20]));
		this.populateCombos();
		this.buildExtendedControls(true);
		this.addExportButton();
	}

	private void addExportButton() {
		final String[] labels = SessionPanel.labels;
		final JButton button = new JButton(labels[52]);
		button.addActionListener(new ExportButtonListener(this));
		this.formPanel.add(button, labels[40]);
	}

	private void populateCombos() {
		final String[] stringsSource = EntryListFrame.getGuard();
		this.selectedItems = null;
		if (this.dataset != null) {
			this.selectedItems = this.dataset.getItems();
		}
		this.itemNames = null;
		if (this.entry.getItems().size() > 0) {
			this.itemNames = new String[this.entry.getItems().size() - 1];
		}
		int n = 0;
		final Iterator iterator = this.entry.getItems().iterator();
		// with a non-null strings source the first element is taken without a hasNext check
		boolean checkNext = stringsSource == null;
		while (true) {
			if (checkNext && !iterator.hasNext()) {
				break;
			}
			final Placement item3 = (Placement) iterator.next();
			if (item3 != this.plan) {
				item3.getTarget();
				this.itemNames[n] = item3.getDisplayName();
				this.itemsByName.put(item3.getDisplayName(), item3);
				++n;
			}
			checkNext = true;
		}
		createNameCombo: {
			if (this.itemNames != null && this.itemNames.length > 0) {
				this.nameCombo = new JComboBox(this.itemNames);
				if (stringsSource == null) {
					break createNameCombo;
				}
			}
			this.nameCombo = new JComboBox();
		}
		final String[] labels = SessionPanel.labels;
		final JLabel label = new JLabel(labels[18]);
		this.topPanel.add(label, labels[37]);
		(this.nameField2 = new JTextField()).setText("");
		this.nameField2.setColumns(10);
		this.topPanel.add(this.nameField2, labels[2]);
		final JLabel label2 = new JLabel(labels[32]);
		this.topPanel.add(label2, labels[61]);
		createItemCombo: {
			if (this.itemNames != null && this.itemNames.length > 0) {
				this.itemCombo = new JComboBox(this.itemNames);
				if (stringsSource == null) {
					break createItemCombo;
				}
			}
			this.itemCombo = new JComboBox();
		}
		this.itemCombo.addActionListener(new ItemComboListener(this));
		this.topPanel.add(this.itemCombo, labels[65]);
		final JPanel panel = new JPanel();
		final String[] labels2 = SessionPanel.labels;
		panel.setLayout(new MigLayout("", labels2[21], labels2[66]));
		final JLabel label3 = new JLabel(labels2[63]);
		this.topPanel.add(label3, labels2[31]);
		this.includeBox = new JCheckBox(labels2[24], true);
		this.topPanel.add(this.includeBox, labels2[46]);
		this.includeBox.addActionListener(new IncludeBoxListener(this, panel));
		final JButton button = new JButton(labels2[34]);
		button.addActionListener(new PanelButtonListener(this));
		panel.add(button, labels2[28]);
		final JButton button2 = new JButton(labels2[5]);
		button2.addActionListener(new PanelSecondButtonListener(this));
		panel.add(button2, labels2[67]);
	}

	private void buildExtendedControls(final boolean b) {
		final String[] stringsSource = EntryListFrame.getGuard();
		final String[] labels = SessionPanel.labels;
		this.enableBox = new JCheckBox(labels[13]);
		if (!Feature.MY4D_EXTENDED.isEnabled()) {
			return;
		}
		JLabel label = new JLabel(labels[72]);
		label.setEnabled(b);
		this.extendedPanel.add(label, labels[6]);
		final JButton button = new JButton(labels[60]);
		button.addActionListener(event -> this.openDialog());
		button.setEnabled(b);
		this.extendedPanel.add(button, labels[28]);
		final JRadioButton radioButton = new JRadioButton(labels[0]);
		radioButton.setMnemonic(66);
		radioButton.setActionCommand(labels[7]);
		radioButton.setSelected(true);
		radioButton.addActionListener(new FirstRadioListener(this));
		radioButton.setEnabled(b);
		this.extendedPanel.add(radioButton, labels[62]);
		this.secondRadio = new JRadioButton(labels[53]);
		this.secondRadio.setMnemonic(67);
		this.secondRadio.setActionCommand(labels[30]);
		this.secondRadio.addActionListener(new SecondRadioListener(this));
		this.secondRadio.setEnabled(b);
		this.extendedPanel.add(this.secondRadio, labels[33]);
		final ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(radioButton);
		buttonGroup.add(this.secondRadio);
		final String[] array = { labels[17] };
		createScopeCombo: {
			if (array != null && array.length > 0) {
				this.scopeCombo = new JComboBox(array);
				if (stringsSource == null) {
					break createScopeCombo;
				}
			}
			this.scopeCombo = new JComboBox();
		}
		this.scopeCombo.setEnabled(false);
		this.scopeCombo.addActionListener(new ScopeComboListener(this));
		this.extendedPanel.add(this.scopeCombo, labels[3]);
		this.extendedDialog = new ExtendedSessionDialog(this, labels[68], this.app, this.plan);
		this.extendedDialog.formPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), labels[57], 2, 2, null, null));
		this.extendedDialog.centerPanel.remove(this.extendedDialog.tablePanel);
		this.extendedDialog.initialize();
		this.extendedDialog.setVisible(false);
		this.detailsButton = new JButton(labels[47]);
		this.detailsButton.setEnabled(false);
		this.detailsButton.addActionListener(new DetailsButtonListener(this));
		this.extendedPanel.add(this.detailsButton, labels[59]);
		this.enableBox = new JCheckBox(labels[69]);
		this.enableBox.addActionListener(new EnableBoxListener(this));
		this.enableBox.setEnabled(b);
		this.extendedPanel.add(this.enableBox, labels[38]);
		(this.warningLabel = new JLabel(labels[29])).setVisible(false);
		this.warningLabel.setEnabled(false);
		this.warningLabel.setEnabled(b);
		this.extendedPanel.add(this.warningLabel, labels[14]);
		final Editable sceneObject = this.plan.getTarget();
		final ElementSink selection = TimeFormat.resolveTarget(sceneObject);
		final List sources = (selection != null) ? selection.getItems() : null;
		String[] sourceNames = null;
		if (sources != null) {
			sourceNames = new String[sources.size()];
			int n = 0;
			boolean checkBound = stringsSource == null;
			while (true) {
				if (checkBound && n >= sources.size()) {
					break;
				}
				final Item item = (Item) sources.get(n);
				sourceNames[n] = item.getName();
				this.sourcesByName.put(item.getName(), item);
				++n;
				checkBound = true;
			}
		}
		createSourceCombo: {
			if (sourceNames != null && sourceNames.length > 0) {
				this.sourceCombo = new JComboBox(sourceNames);
				if (stringsSource == null) {
					break createSourceCombo;
				}
			}
			this.sourceCombo = new JComboBox();
		}
		this.sourceCombo.setVisible(false);
		this.sourceCombo.setEnabled(false);
		this.sourceCombo.setEnabled(b);
		this.extendedPanel.add(this.sourceCombo, labels[15]);
		this.removeButton = new JButton(labels[42]);
		this.removeButton.addActionListener(new RemoveButtonListener(this));
		this.removeButton.setVisible(false);
		this.removeButton.setEnabled(false);
		this.removeButton.setEnabled(b);
		this.extendedPanel.add(this.removeButton, labels[19]);
		(this.statusLabel = new JLabel(labels[51])).setVisible(false);
		this.statusLabel.setEnabled(false);
		this.statusLabel.setEnabled(b);
		this.extendedPanel.add(this.statusLabel, labels[55]);
		final Placement item3 = this.itemsByName.get((String) this.itemCombo.getSelectedItem());
		Editable selectedObject = null;
		if (item3 != null) {
			selectedObject = item3.getTarget();
		}
		ElementSink target = null;
		if (selectedObject != null) {
			target = TimeFormat.resolveTarget(selectedObject);
		}
		final List targets = (target != null) ? target.getItems() : null;
		String[] targetNames = null;
		if (targets != null) {
			targetNames = new String[targets.size()];
			int n = 0;
			boolean checkBound = stringsSource == null;
			while (true) {
				if (checkBound && n >= targets.size()) {
					break;
				}
				final Item item = (Item) targets.get(n);
				targetNames[n] = item.getName();
				this.targetsByName.put(item.getName(), item);
				++n;
				checkBound = true;
			}
		}
		createTargetCombo: {
			if (targetNames != null && targetNames.length > 0) {
				this.targetCombo = new JComboBox(targetNames);
				if (stringsSource == null) {
					break createTargetCombo;
				}
			}
			this.targetCombo = new JComboBox();
		}
		this.targetCombo.setVisible(false);
		this.targetCombo.setEnabled(false);
		this.targetCombo.setEnabled(b);
		this.extendedPanel.add(this.targetCombo, labels[8]);
		(this.moveButton = new JButton(labels[36])).setVisible(false);
		this.moveButton.setEnabled(false);
		this.moveButton.addActionListener(new MoveButtonListener(this));
		this.moveButton.setEnabled(b);
		this.extendedPanel.add(this.moveButton, labels[50]);
	}

	@Override
        protected Object[] getColumnNames() {
		return new Object[] { labels[41], labels[27], labels[71], labels[12], labels[10], labels[1], labels[45], labels[73], labels[48] };
	}

	@Override
        protected void loadRows() {
		final String[] stringsSource = EntryListFrame.getGuard();
		if (this.plan.getRecords().size() > 0) {
			final Iterator iterator = this.plan.getRecords().iterator();
			boolean checkNext = stringsSource == null;
			while (true) {
				if (checkNext && !iterator.hasNext()) {
					return;
				}
				final Session3 component2 = (Session3) iterator.next();
				final Object[] array = new Object[9];
				array[0] = component2.getTitle();
				array[1] = component2.getDescription();
				array[2] = ((component2.getOwner() != null) ? component2.getOwner().getDisplayName() : "");
				final String[] labels = SessionPanel.labels;
				array[3] = labels[4];
				array[4] = labels[11];
				array[5] = labels[11];
				array[6] = TimeFormat.resolveTarget(component2.getTarget());
				array[7] = CryptoUtil.formatDate(new Date(component2.getStartTime()), labels[64]);
				array[8] = CryptoUtil.formatDate(new Date(component2.getEndTime()), labels[43]);
				this.tableModel.addRow(array);
				checkNext = true;
			}
		}
	}

	@Override
        protected void addTableListeners() {
		this.table.addMouseListener(new TableMouseListener(this));
	}

	@Override
        protected void buildButtons() {
		final String[] labels = SessionPanel.labels;
		final JButton button = new JButton(labels[44]);
		button.addActionListener(new PrimaryButtonListener(this));
		this.buttonPanel.setLayout(new MigLayout("", labels[39], labels[23]));
		this.buttonPanel.add(button, labels[22]);
		final JButton button2 = new JButton(labels[25]);
		button2.addActionListener(new SecondaryButtonListener(this));
		this.buttonPanel.add(button2, labels[35]);
	}

	static {
		final String[] array = new String[74];
		java.util.Arrays.fill(array, "");
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0006';
		int position = -1;
		int key = 65;
		boolean secondPart = false;
		// each chunk is followed by the length of the next one; two packed strings with different keys
		while (packedLength > 0) {
			position++;
			final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0: {
						mask = 77;
						break;
					}
					case 1: {
						mask = 126;
						break;
					}
					case 2: {
						mask = 27;
						break;
					}
					case 3: {
						mask = 83;
						break;
					}
					case 4: {
						mask = 52;
						break;
					}
					case 5: {
						mask = 55;
						break;
					}
					default: {
						mask = 97;
						break;
					}
				}
				chars[index] = (char)(chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			array[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\f';
			position = -1;
			key = 78;
			secondPart = true;
		}
		labels = array;
	}
}
