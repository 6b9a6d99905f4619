/*
 * Runs a modal Swing options dialog whose check boxes, spinners, text field and rotation radio
 * buttons edit one SettingsData object. The constructor builds two titled MigLayout panels and an
 * OK/Cancel row, then calls loadSettings, which copies the current settings into the controls and
 * keeps a snapshot. OK runs saveSettings, which reads the controls back into the settings and
 * hides the dialog; Cancel and Escape run hideDialog, which puts the snapshot back. The group
 * check box's handler writes into the live settings as soon as it is clicked. Labels, tooltips and
 * layout constraints come from a string table that a static initializer fills once.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Because the dialog is application-modal, a caller's setVisible(true) blocks until OK, Cancel or
 * Escape hides it, and the caller can then read getSettings.
 */
public class OptionsDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by the Escape key binding, so Escape acts exactly like the Cancel button.
	 */
	ActionListener closeListener = arg0 -> hideDialog();

	private final JPanel mainPanel = new JPanel();
	/**
	 * The working options; the group handler and saveSettings write into it, and hideDialog may
	 * swap it for the snapshot.
	 */
	private SettingsData settings;
	/** The options as the dialog was last shown with them; Cancel goes back to them. */
	private SettingsData shownSettings;

	/**
	 * Returns the live reference, not a copy, so after a Cancel it is the snapshot object taken by
	 * loadSettings.
	 */
	public SettingsData getSettings() {
		return settings;
	}

	private JCheckBox primaryCheck;
	private JCheckBox secondaryCheck;
	private JCheckBox thirdCheck;
	private JPanel firstGroupPanel;
	private JPanel secondGroupPanel;
	private JSpinner blockSizeSpinner;
	private JCheckBox optionJCheck;
	private JCheckBox optionKCheck;
	private JCheckBox optionLCheck;
	private JCheckBox optionMCheck;
	private JCheckBox optionNCheck;
	private JSpinner spinnerO;
	private JCheckBox disabledCheck;
	private JSpinner disabledSpinner;
	private JCheckBox optionRCheck;
	private JCheckBox enableGroupCheck;
	private JCheckBox dependentToggle;
	private JCheckBox optionUCheck;
	private JCheckBox optionVCheck;
	private JCheckBox optionWCheck;
	private JCheckBox optionXCheck;
	private JTextField textField;
	private JLabel titleLabel;
	private JCheckBox dependentCheck;
	private JCheckBox optionBCheck;
	private JPanel orientationPanel;
	private JRadioButton radioNegQuarter;
	private JRadioButton radioDefault;
	private JLabel orientationLabel;
	private JRadioButton radioPosQuarter;
	private JRadioButton radioHalfTurn;
	private final ButtonGroup rotationGroup = new ButtonGroup();
	private JCheckBox extraCheck;
	private JSpinner extraSpinner;
	private JCheckBox disabledExtraCheck;
	private JSpinner disabledExtraSpinner;
	private JLabel valueLabel;
	private JSpinner valueSpinner;
	private JCheckBox helpCheck;
	private JLabel sizeLabel;
	private JSpinner sizeSpinner;
	private JCheckBox sideCheck;
	private JCheckBox disabledSideCheck;
	private JSpinner extraValueSpinner;

	/**
	 * Builds every control before calling loadSettings, because loadSettings dereferences those
	 * fields and would throw on any that were still null.
	 */
	public OptionsDialog(Window parentWindow) {
		super(parentWindow, Dialog.ModalityType.APPLICATION_MODAL);
		this.settings = new SettingsData();

		this.addComponentListener(new DialogComponentListener(this));

		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child control has focus.
		KeyStroke key = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0);
		this.rootPane.registerKeyboardAction(this.closeListener, key, JComponent.WHEN_IN_FOCUSED_WINDOW);

		this.setBounds(100, 100, 642, 779);
		getContentPane().setLayout(new BorderLayout());
		this.mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(this.mainPanel, BorderLayout.CENTER);
		// Every label, tooltip and constraint below is read by index from decodedStrings, so the
		// static initializer must fill those slots before any dialog is built.
		this.mainPanel.setLayout(new MigLayout(decodedStrings[83], decodedStrings[28], decodedStrings[10]));

		this.firstGroupPanel = new JPanel();
		this.firstGroupPanel.setBorder(new TitledBorder(UIManager.getBorder(decodedStrings[6]), decodedStrings[35], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		this.mainPanel.add(this.firstGroupPanel, decodedStrings[98]);
		this.firstGroupPanel.setLayout(new MigLayout("", decodedStrings[87], decodedStrings[85]));

		this.enableGroupCheck = new JCheckBox(decodedStrings[40]);
		this.enableGroupCheck.setToolTipText(decodedStrings[7]);

		// Ticking the group option disables the grouped controls and writes straight into
		// settings, without waiting for OK; hideDialog relies on this listener to undo it.
		this.enableGroupCheck.addActionListener(arg0 -> {
			String groupMarker = Strings2.value();
			boolean isSelected = OptionsDialog.this.enableGroupCheck.isSelected();
			OptionsDialog.this.settings.enableGroup = isSelected;
			// Each grouped control is enabled exactly when the group option is not ticked, so the
			// states stay the opposite of isSelected.
			OptionsDialog.this.primaryCheck.setEnabled(!isSelected);
			OptionsDialog.this.secondaryCheck.setEnabled(!isSelected);
			OptionsDialog.this.thirdCheck.setEnabled(!isSelected);
			OptionsDialog.this.optionKCheck.setEnabled(!isSelected);
			OptionsDialog.this.optionLCheck.setEnabled(!isSelected);
			OptionsDialog.this.optionMCheck.setEnabled(!isSelected);
			OptionsDialog.this.optionNCheck.setEnabled(!isSelected);
			OptionsDialog.this.dependentToggle.setEnabled(!isSelected);
			OptionsDialog.this.optionWCheck.setEnabled(!isSelected);
			OptionsDialog.this.optionXCheck.setEnabled(!isSelected);

			// While the group is on, the grouped flags are forced to false here, and saveSettings
			// forces the same flags to false again.
			if (isSelected) {

				OptionsDialog.this.settings.primary = false;
				OptionsDialog.this.settings.secondary = false;
				OptionsDialog.this.settings.optionX = false;
				OptionsDialog.this.settings.third = false;
				OptionsDialog.this.settings.optionK = false;
				OptionsDialog.this.settings.optionL = false;
				OptionsDialog.this.settings.optionU = false;
				OptionsDialog.this.settings.optionM = false;
				OptionsDialog.this.settings.dependentToggle = false;
				OptionsDialog.this.settings.optionW = false;

				// When the marker is null, the handler stops here and the cleared flags stand;
				// otherwise it goes on to copy the current boxes, overwriting them.
				if (groupMarker == null) {
					return;
				}
			}

			// Reached when the group is off, or on with a non-null marker; it copies the current
			// tick of each box into settings.
			OptionsDialog.this.settings.primary = OptionsDialog.this.primaryCheck.isSelected();
			OptionsDialog.this.settings.secondary = OptionsDialog.this.secondaryCheck.isSelected();
			OptionsDialog.this.settings.optionX = OptionsDialog.this.optionXCheck.isSelected();
			OptionsDialog.this.settings.third = OptionsDialog.this.thirdCheck.isSelected();

			OptionsDialog.this.settings.optionW = OptionsDialog.this.optionWCheck.isSelected();
			OptionsDialog.this.settings.optionK = OptionsDialog.this.optionKCheck.isSelected();
			OptionsDialog.this.settings.optionL = OptionsDialog.this.optionLCheck.isSelected();
			OptionsDialog.this.settings.optionU = OptionsDialog.this.optionUCheck.isSelected();
			OptionsDialog.this.settings.optionM = OptionsDialog.this.optionMCheck.isSelected();
			OptionsDialog.this.settings.dependentToggle = OptionsDialog.this.dependentToggle.isSelected();
			OptionsDialog.this.settings.optionV = OptionsDialog.this.optionVCheck.isSelected();

			OptionsDialog.this.settings.optionB = OptionsDialog.this.optionBCheck.isSelected();

			OptionsDialog.this.settings.helpOption = OptionsDialog.this.helpCheck.isSelected();
			OptionsDialog.this.settings.sideOption = OptionsDialog.this.sideCheck.isSelected();

		});

		this.firstGroupPanel.add(this.enableGroupCheck, decodedStrings[126]);

		this.optionBCheck = new JCheckBox(decodedStrings[52]);
		this.optionBCheck.setToolTipText(decodedStrings[129]);
		this.firstGroupPanel.add(this.optionBCheck, decodedStrings[76]);

		this.optionKCheck = new JCheckBox(decodedStrings[26]);
		this.firstGroupPanel.add(this.optionKCheck, decodedStrings[46]);

		this.primaryCheck = new JCheckBox(decodedStrings[105]);
		this.primaryCheck.setForeground(new Color(25, 25, 112));
		this.primaryCheck.setToolTipText(decodedStrings[133]);
		this.firstGroupPanel.add(this.primaryCheck, decodedStrings[81]);

		this.secondaryCheck = new JCheckBox(decodedStrings[101]);
		this.firstGroupPanel.add(this.secondaryCheck, decodedStrings[62]);
		// The initial ticks set in this constructor last only until loadSettings overwrites them
		// from settings at the end of the constructor.
		this.secondaryCheck.setSelected(true);

		this.helpCheck = new JCheckBox(decodedStrings[107]);
		String marker = Strings2.value();
		// Four table entries are joined and passed to buildHelpText, which inserts them into the
		// middle of the tooltip text.
		String string = decodedStrings[16] + decodedStrings[97] + decodedStrings[65] + decodedStrings[82];
		this.helpCheck.setToolTipText(buildHelpText(string));
		this.helpCheck.setSelected(false);
		this.firstGroupPanel.add(this.helpCheck, decodedStrings[29]);

		this.sideCheck = new JCheckBox(decodedStrings[69]);
		this.sideCheck.setToolTipText(decodedStrings[84]);
		this.sideCheck.setSelected(false);
		this.firstGroupPanel.add(this.sideCheck, decodedStrings[88]);

		this.orientationPanel = new JPanel();
		this.orientationPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		this.firstGroupPanel.add(this.orientationPanel, decodedStrings[72]);
		this.orientationPanel.setLayout(new MigLayout("", decodedStrings[53], decodedStrings[43]));

		this.optionXCheck = new JCheckBox(decodedStrings[54]);
		this.orientationPanel.add(this.optionXCheck, decodedStrings[42]);
		this.optionXCheck.setSelected(true);

		this.textField = new JTextField();
		this.orientationPanel.add(this.textField, decodedStrings[102]);
		this.textField.setHorizontalAlignment(SwingConstants.CENTER);
		this.textField.setText(decodedStrings[56]);
		this.textField.setColumns(10);

		this.orientationLabel = new JLabel(decodedStrings[21]);
		this.orientationPanel.add(this.orientationLabel, decodedStrings[92]);

		this.radioNegQuarter = new JRadioButton(decodedStrings[47]);
		this.rotationGroup.add(this.radioNegQuarter);
		this.orientationPanel.add(this.radioNegQuarter, decodedStrings[13]);

		this.radioDefault = new JRadioButton(decodedStrings[112]);
		this.rotationGroup.add(this.radioDefault);
		this.radioDefault.setSelected(true);
		this.orientationPanel.add(this.radioDefault, decodedStrings[18]);

		this.radioPosQuarter = new JRadioButton(decodedStrings[73]);
		this.rotationGroup.add(this.radioPosQuarter);
		this.orientationPanel.add(this.radioPosQuarter, decodedStrings[70]);

		this.radioHalfTurn = new JRadioButton(decodedStrings[57]);
		this.rotationGroup.add(this.radioHalfTurn);
		this.orientationPanel.add(this.radioHalfTurn, decodedStrings[23]);

		this.thirdCheck = new JCheckBox(decodedStrings[99]);
		this.thirdCheck.setSelected(true);
		this.firstGroupPanel.add(this.thirdCheck, decodedStrings[63]);

		this.optionWCheck = new JCheckBox(decodedStrings[95]);
		this.optionWCheck.setForeground(Color.BLACK);
		this.firstGroupPanel.add(this.optionWCheck, decodedStrings[27]);

		this.optionLCheck = new JCheckBox(decodedStrings[89]);
		this.optionLCheck.setToolTipText(decodedStrings[127]);

		this.optionLCheck.setSelected(true);
		this.firstGroupPanel.add(this.optionLCheck, decodedStrings[8]);

		this.optionUCheck = new JCheckBox(decodedStrings[3]);
		this.optionUCheck.setForeground(Color.BLACK);
		this.optionUCheck.setToolTipText(decodedStrings[31]);
		this.firstGroupPanel.add(this.optionUCheck, decodedStrings[120]);

		this.optionMCheck = new JCheckBox(decodedStrings[58]);
		this.optionMCheck.setToolTipText(decodedStrings[113]);
		this.firstGroupPanel.add(this.optionMCheck, decodedStrings[34]);

		// The marker from Strings2.value() is carried to the end of the constructor, where a
		// non-null value makes it log.
		String string2 = marker;

		this.disabledExtraCheck = new JCheckBox(decodedStrings[80]);
		this.disabledExtraCheck.setEnabled(false);
		this.disabledExtraCheck.setToolTipText(decodedStrings[104]);
		this.firstGroupPanel.add(this.disabledExtraCheck, decodedStrings[122]);

		this.disabledSideCheck = new JCheckBox(decodedStrings[78]);
		this.disabledSideCheck.setToolTipText(decodedStrings[19]);
		this.disabledSideCheck.setEnabled(false);
		this.firstGroupPanel.add(this.disabledSideCheck, decodedStrings[115]);

		this.optionNCheck = new JCheckBox(decodedStrings[91]);
		this.optionNCheck.setToolTipText(decodedStrings[19]);
		this.firstGroupPanel.add(this.optionNCheck, decodedStrings[137]);

		this.spinnerO = new JSpinner();
		// Values run from 512 to 4096 in steps of 512 and start at 512; an Integer model, so
		// saveSettings can cast getValue to Integer.
		this.spinnerO.setModel(new SpinnerNumberModel(512, 512, 4096, 512));
		this.spinnerO.setToolTipText(decodedStrings[93]);
		this.firstGroupPanel.add(this.spinnerO, decodedStrings[116]);

		this.dependentToggle = new JCheckBox(decodedStrings[64]);
		this.dependentToggle.setForeground(new Color(25, 25, 112));

		// setSelected fires no ActionListener, so dependentCheck's enabled state follows the
		// toggle only after a user click or doClick.
		this.dependentToggle.addActionListener(ae -> OptionsDialog.this.dependentCheck.setEnabled(OptionsDialog.this.dependentToggle.isSelected()));

		this.dependentToggle.setToolTipText(decodedStrings[123]);
		this.dependentToggle.setSelected(true);
		this.firstGroupPanel.add(this.dependentToggle, decodedStrings[60]);

		this.dependentCheck = new JCheckBox(decodedStrings[41]);
		// It starts disabled even though the toggle below it starts ticked, because that
		// programmatic tick never runs the listener above.
		this.dependentCheck.setEnabled(false);
		this.dependentCheck.setSelected(false);
		this.firstGroupPanel.add(this.dependentCheck, decodedStrings[11]);

		this.optionVCheck = new JCheckBox(decodedStrings[96]);
		this.optionVCheck.setForeground(new Color(25, 25, 112));
		this.firstGroupPanel.add(this.optionVCheck, decodedStrings[17]);

		this.titleLabel = new JLabel(decodedStrings[106]);
		this.titleLabel.setForeground(new Color(25, 25, 112));
		this.firstGroupPanel.add(this.titleLabel, decodedStrings[14]);

		this.extraCheck = new JCheckBox(decodedStrings[111]);
		this.extraCheck.setToolTipText(decodedStrings[67]);
		this.firstGroupPanel.add(this.extraCheck, decodedStrings[61]);

		this.extraSpinner = new JSpinner();
		// A minimum of 0, no maximum (null) and a step of 1, starting at 74; saveSettings stores
		// this spinner as extraValue.
		this.extraSpinner.setModel(new SpinnerNumberModel(new Integer(74), new Integer(0), null, new Integer(1)));
		this.extraSpinner.setToolTipText(decodedStrings[36]);
		this.firstGroupPanel.add(this.extraSpinner, decodedStrings[5]);

		this.disabledExtraSpinner = new JSpinner();
		this.disabledExtraSpinner.setEnabled(false);
		// A lower bound of 2048 and no upper bound, stepping by 1024 from 8192; the spinner is
		// disabled and saveSettings never reads it.
		this.disabledExtraSpinner.setModel(new SpinnerNumberModel(new Integer(8192), new Integer(2048), null, new Integer(1024)));
		this.disabledExtraSpinner.setToolTipText(decodedStrings[36]);
		this.firstGroupPanel.add(this.disabledExtraSpinner, decodedStrings[12]);

		this.valueLabel = new JLabel(decodedStrings[134]);
		this.firstGroupPanel.add(this.valueLabel, decodedStrings[2]);

		this.valueSpinner = new JSpinner();
		// Clamped to 0–255 and starting at 255, so settings.value stays within one unsigned byte's
		// range.
		this.valueSpinner.setModel(new SpinnerNumberModel(255, 0, 255, 1));
		this.valueSpinner.setToolTipText(decodedStrings[36]);
		this.firstGroupPanel.add(this.valueSpinner, decodedStrings[131]);

		// With no model set, JSpinner uses its default unbounded integer SpinnerNumberModel
		// starting at 0.
		this.extraValueSpinner = new JSpinner();
		this.extraValueSpinner.setToolTipText(decodedStrings[36]);
		this.firstGroupPanel.add(this.extraValueSpinner, decodedStrings[90]);

		this.secondGroupPanel = new JPanel();
		this.secondGroupPanel.setBorder(new TitledBorder(UIManager.getBorder(decodedStrings[128]), decodedStrings[117], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		this.mainPanel.add(this.secondGroupPanel, decodedStrings[103]);

		this.secondGroupPanel.setLayout(new MigLayout("", decodedStrings[75], decodedStrings[94]));

		this.optionRCheck = new JCheckBox(decodedStrings[118]);
		this.optionRCheck.setSelected(true);
		this.secondGroupPanel.add(this.optionRCheck, decodedStrings[66]);
		this.optionJCheck = new JCheckBox(decodedStrings[55]);
		this.optionJCheck.setSelected(true);
		this.secondGroupPanel.add(this.optionJCheck, decodedStrings[130]);

		this.blockSizeSpinner = new JSpinner();
		this.blockSizeSpinner.setToolTipText(decodedStrings[59]);
		// Values run from 1024 to 20480 in steps of 1024, starting at 4096; e.g. two clicks up
		// from 4096 give 6144.
		this.blockSizeSpinner.setModel(new SpinnerNumberModel(4096, 1024, 20480, 1024));
		this.secondGroupPanel.add(this.blockSizeSpinner, decodedStrings[109]);

		this.disabledCheck = new JCheckBox(decodedStrings[135]);
		this.disabledCheck.setEnabled(false);
		this.disabledCheck.setSelected(true);
		this.secondGroupPanel.add(this.disabledCheck, decodedStrings[32]);

		this.disabledSpinner = new JSpinner();
		this.disabledSpinner.setEnabled(false);
		this.disabledSpinner.setModel(new SpinnerNumberModel(1024, 512, 4096, 512));
		this.disabledSpinner.setToolTipText(decodedStrings[36]);
		this.secondGroupPanel.add(this.disabledSpinner, decodedStrings[9]);

		this.sizeLabel = new JLabel(decodedStrings[30]);
		this.secondGroupPanel.add(this.sizeLabel, decodedStrings[132]);

		this.sizeSpinner = new JSpinner();
		// Values run from 4096 to 16384 in steps of 512, starting at 8192.
		this.sizeSpinner.setModel(new SpinnerNumberModel(8192, 4096, 16384, 512));
		this.sizeSpinner.setToolTipText(decodedStrings[49]);
		this.secondGroupPanel.add(this.sizeSpinner, decodedStrings[136]);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		JButton okButton = new JButton(decodedStrings[33]);
		okButton.addActionListener(arg0 -> saveSettings());

		okButton.setActionCommand(decodedStrings[50]);
		buttonPane.add(okButton);
		// As the root pane's default button, OK is also pressed by Enter, so Enter saves the same
		// way a click does.
		getRootPane().setDefaultButton(okButton);

		JButton cancelButton = new JButton(decodedStrings[20]);
		// Cancel shares hideDialog with the Escape binding.
		cancelButton.addActionListener(arg0 -> hideDialog());

		cancelButton.setActionCommand(decodedStrings[86]);
		buttonPane.add(cancelButton);

		// Runs last, so the controls show the stored settings instead of the default ticks set
		// above, and shownSettings exists before any Cancel.
		loadSettings();

		// A non-null marker from the Strings2.value() call above leads to one empty Debug.log
		// call.
		String string3 = string2;

		if (string3 != null)
			Debug.log("");

	}

	/**
	 * Final and package-visible so it can be called from the constructor and again before each
	 * showing; it snapshots settings first so that a later Cancel returns to this state.
	 */
	final void loadSettings() {
		// setup the dialogs controls
		this.shownSettings = this.settings.copy();
		// setSelected and setValue fire no ActionListener, so the enabled states kept by the
		// handlers are not recomputed here.
		this.primaryCheck.setSelected(this.settings.primary);
		this.secondaryCheck.setSelected(this.settings.secondary);
		this.optionXCheck.setSelected(this.settings.optionX);
		this.textField.setText(this.settings.text);
		this.thirdCheck.setSelected(this.settings.third);
		this.optionWCheck.setSelected(this.settings.optionW);
		this.optionKCheck.setSelected(this.settings.optionK);
		this.optionLCheck.setSelected(this.settings.optionL);
		this.optionUCheck.setSelected(this.settings.optionU);
		this.optionMCheck.setSelected(this.settings.optionM);
		this.spinnerO.setValue(this.settings.optionO);
		this.sizeSpinner.setValue(this.settings.size);
		this.helpCheck.setSelected(this.settings.helpOption);
		this.sideCheck.setSelected(this.settings.sideOption);
		this.dependentToggle.setSelected(this.settings.dependentToggle);
		this.extraCheck.setSelected(this.settings.extra);
		this.valueSpinner.setValue(this.settings.value);
		this.optionRCheck.setSelected(this.settings.optionR);
		this.optionJCheck.setSelected(this.settings.optionJ);
		this.blockSizeSpinner.setValue(this.settings.blockSize);
		this.optionBCheck.setSelected(this.settings.optionB);

	}

	/**
	 * Each grouped flag is stored as true only when the group option is off and its box is ticked,
	 * so an enabled group always saves them as false.
	 */
	private void saveSettings() {
		// set the defaults based on the dialogs controls

		this.settings.primary = !this.settings.enableGroup && this.primaryCheck.isSelected();
		// For example, with enableGroup false and the box ticked, this gives true; with
		// enableGroup true it gives false whatever the box shows.
		this.settings.secondary = !this.settings.enableGroup && this.secondaryCheck.isSelected();
		this.settings.optionX = !this.settings.enableGroup && this.optionXCheck.isSelected();
		this.settings.text = this.textField.getText();
		this.settings.third = !this.settings.enableGroup && this.thirdCheck.isSelected();

		this.settings.optionW = !this.settings.enableGroup && this.optionWCheck.isSelected();
		this.settings.optionK = !this.settings.enableGroup && this.optionKCheck.isSelected();
		this.settings.optionL = !this.settings.enableGroup && this.optionLCheck.isSelected();
		this.settings.optionU = !this.settings.enableGroup && this.optionUCheck.isSelected();
		this.settings.optionM = !this.settings.enableGroup && this.optionMCheck.isSelected();

		this.settings.helpOption = this.helpCheck.isSelected();
		this.settings.sideOption = this.sideCheck.isSelected();
		this.settings.optionN = this.optionNCheck.isSelected();

		// The cast holds because each of these spinners has an Integer SpinnerNumberModel; a
		// spinner given a different model would fail here with a ClassCastException.
		this.settings.optionO = ((Integer) this.spinnerO.getValue()).intValue();
		this.settings.size = ((Integer) this.sizeSpinner.getValue()).intValue();
		this.settings.dependentToggle = !this.settings.enableGroup && this.dependentToggle.isSelected();
		this.settings.dependent = this.dependentCheck.isSelected();

		this.settings.extra = this.extraCheck.isSelected();
		this.settings.extraValue = ((Integer) this.extraSpinner.getValue()).intValue();

		this.settings.value = ((Integer) this.valueSpinner.getValue()).intValue();
		this.settings.optionV = this.optionVCheck.isSelected();

		this.settings.optionR = this.optionRCheck.isSelected();
		this.settings.optionJ = this.optionJCheck.isSelected();
		this.settings.blockSize = ((Integer) this.blockSizeSpinner.getValue()).intValue();

		this.settings.optionB = this.optionBCheck.isSelected();

		// Rotation defaults to 0, which covers radioDefault; the ButtonGroup lets at most one of
		// the three tests below pass.
		this.settings.rotation = 0;

		// The radio buttons map to −π/2, +π/2 and π radians; for example, choosing radioPosQuarter
		// stores about 1.5708.
		if (this.radioNegQuarter.isSelected())
			this.settings.rotation = (-Math.PI / 2.0D);
		if (this.radioPosQuarter.isSelected())
			this.settings.rotation = (Math.PI / 2.0D);
		if (this.radioHalfTurn.isSelected()) {
			this.settings.rotation = Math.PI;
		}

		// Hiding a modal dialog returns control to the code that called setVisible(true).
		setVisible(false);
	}

	/**
	 * Also bound to Escape.
	 */
	private void hideDialog() {
		// cancelled: the group option's tick and the options go back to how the dialog was shown
		if (this.enableGroupCheck.isSelected() != this.shownSettings.enableGroup)
			this.enableGroupCheck.doClick(0);
		// Runs after the doClick above, because that listener writes into the old settings object,
		// which is then dropped in favour of the snapshot.
		this.settings = this.shownSettings;
		setVisible(false);
	}

	/**
	 * Concatenates a fixed run of table entries and places the caller's text between two of them,
	 * near the end.
	 */
	private static String buildHelpText(String extra) {
		String out = "";
		out = out + decodedStrings[39];
		out = out + decodedStrings[108];
		out = out + decodedStrings[100];
		out = out + decodedStrings[125];
		out = out + decodedStrings[124];
		out = out + decodedStrings[79];
		out = out + decodedStrings[48];
		out = out + decodedStrings[45];
		out = out + decodedStrings[0];
		out = out + decodedStrings[110];
		out = out + decodedStrings[37];
		out = out + decodedStrings[22];
		out = out + decodedStrings[119];
		out = out + decodedStrings[114];
		out = out + decodedStrings[44];
		out = out + decodedStrings[51];
		out = out + decodedStrings[71];
		out = out + decodedStrings[25];
		out = out + decodedStrings[74];
		out = out + decodedStrings[68];
		out = out + decodedStrings[38];
		// The caller's text goes between entries 4 and 77; a null argument would appear as the
		// text "null".
		out = out + decodedStrings[4] + extra + decodedStrings[77];
		out = out + decodedStrings[24];
		out = out + decodedStrings[1];
		return out;
	}

	/**
	 * Filled once by the static initializer below, and indexed directly throughout the class;
	 * indexes must stay below 138.
	 */
	private static final String[] decodedStrings;

	// Decodes the string table: each chunk's characters are XORed with a key and a seven-value cycle
	static {
		// The table has 138 slots, and each starts as "" so that any slot not decoded still
		// returns a string instead of null.
		String[] strings = new String[138];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// Each chunk is preceded in the data by one char holding its length; this first length is
		// given as a literal, and position starts at −1 so that the increment in the loop lands on
		// 0.
		char chunkLength = '[';
		int position = -1;
		// With no data to read, the table is published as filled by Arrays.fill and no decoding
		// runs.
		if (dataLength == 0) decodedStrings = strings; else
		outer:
		while (true) {
			// The first pass uses key 111; the second stage switches to key 14.
			int key = 111;
			position++;
			// Takes chunkLength chars beginning just after the length char; a length running past
			// the end of the data would throw StringIndexOutOfBoundsException.
			String chunk = data.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					// The mask cycles over seven values by position; for example, index 8 gives 8
					// % 7 = 1 and so mask 48.
					switch (index % 7) {
					case 0:
						mask = 125;
						break;
					case 1:
						mask = 48;
						break;
					case 2:
						mask = 55;
						break;
					case 3:
						mask = 113;
						break;
					case 4:
						mask = 29;
						break;
					case 5:
						mask = 40;
						break;
					default:
						mask = 97;
						break;
					}
					// The XOR factor is key ^ mask; for example, with key 111 at index 0 the
					// factor is 111 ^ 125 = 18.
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				// intern() makes equal decoded strings share a single instance.
				String decoded = new String(chars).intern();
				// Stage −1 handles the first data run and stage 0 the second; they differ only in
				// what happens once their run is used up.
				switch (stage) {
				case 0:
					strings[count++] = decoded;
					// Skips past the chunk, then reads the next length char there if any data
					// remains.
					if ((position += chunkLength) < dataLength) {
						chunkLength = data.charAt(position);
						break;
					}
					// The end of the second run completes the table and leaves both loops.
					decodedStrings = strings;
					break outer;
				default:
					// In the first run, each chunk is stored and the outer loop reads the next one
					// with key 111 again.
					strings[count++] = decoded;
					if ((position += chunkLength) < dataLength) {
						chunkLength = data.charAt(position);
						continue outer;
					}
					// Once the first run is used up, the state is reset for a second run with a
					// new chunk length and position −1.
					data = "";
					dataLength = "".length();
					chunkLength = '\b';
					position = -1;
					break;
				}
				// A second key applies to chunks in stage 0, which loop here without going back to
				// the outer loop.
				key = 14;
				position++;
				chunk = data.substring(position, position + chunkLength);
				stage = 0;
			}
		}
	}

}
