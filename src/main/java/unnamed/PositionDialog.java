/*
 * A position and scale dialog: it builds a transform from the fields the user edits and applies it
 * to a scene object. In FREE mode it is a modeless utility window with an editable position,
 * preview, apply and OK actions. In every other mode it is application-modal, the position is
 * read-only, and derived unit scaling is forced. Panels are built in a fixed order and then
 * refreshState syncs their visibility and enabled flags. save turns the fields into a matrix
 * through collectState and applies it over currentState, while apply restores savedState with an
 * identity matrix; result records the outcome for getResult.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import unnamed.Locatable;
import geom.Matrix4;
import geom.Point3;
import geom.Vec3;
import net.miginfocom.swing.MigLayout;

public class PositionDialog extends JDialog implements KeyHandler {
	private static final long serialVersionUID = -2448291289378697311L;
	/**
	 * Set in the static block to the same table entry (80) used for the per-axis factor labels.
	 */
	private static final String factorLabelKey;
	private CoordinateEditor positionEditor;
	private JRadioButton customButton;
	private JTextField offsetXField;
	private JTextField offsetYField;
	private JTextField offsetZField;
	private JLabel offsetXLabel;
	private JLabel offsetYLabel;
	private JLabel offsetZLabel;
	private JTextField startXField;
	private JTextField startYField;
	private JTextField startZField;
	private JRadioButton uniformButton;
	private JRadioButton componentButton;
	private JRadioButton derivedButton;
	private JTextField factorXField;
	private JTextField factorYField;
	private JTextField factorZField;
	private JLabel factorXLabel;
	private JLabel factorYLabel;
	private JLabel factorZLabel;
	private JComboBox<ComponentType> sourceTypeCombo;
	private JComboBox<ComponentType> targetTypeCombo;
	private JComboBox<LengthUnit> sourceUnitCombo;
	private JComboBox<LengthUnit> targetUnitCombo;
	/**
	 * Starts at 2. save, markSaved and the OK-button handler set it to 0, and getResult returns
	 * it.
	 */
	private int result = 2;
	private JLabel sourceUnitLabel;
	private JLabel targetUnitLabel;
	/**
	 * May stay null. In that case currentState and savedState also stay null, and save, apply and
	 * the OK handler skip the transform.
	 */
	private SceneObject target;
	/**
	 * The base state that save and the OK handler pass to applyTransform; save recaptures it after
	 * each transform.
	 */
	private PropertyMap currentState;
	/**
	 * The state that apply rolls back to; markSaved moves it forward after a final save.
	 */
	private PropertyMap savedState;
	private Context context;
	private DialogMode mode;
	/**
	 * Escape runs confirm, which reverts to savedState and closes, rather than cancel.
	 */
	ActionListener escapeListener = event -> {
		confirm();
	};
	private JButton applyButton;
	private JButton okButton;
	
	public PositionDialog(Window window, SceneObject object, Context context, DialogMode modeP) {
		// Only FREE mode leaves other windows usable while this dialog is open.
		super(window, modeP == DialogMode.FREE ? ModalityType.MODELESS : ModalityType.APPLICATION_MODAL);
		this.mode = modeP;
		if (mode == DialogMode.FREE) {
			this.setType(Type.UTILITY);
		}
		this.context = context;
		if (object != null) {
			this.target = object;
			// Both states start from the object as it was when the dialog opened.
			this.currentState = target.captureState();
			this.savedState = target.captureState();
		}
		final KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(escapeListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		// The object's name and a separator are prefixed only when a target with a non-null name
		// exists; otherwise the title is just the localized text.
		this.setTitle(((target == null || target.getName() == null ? "" : target.getName() + stringTable[60]) + Localizer.format(stringTable[63], new Object[0])));
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new CloseListener(this));
		final JPanel content = new JPanel();
		getContentPane().setLayout(new BorderLayout());
		content.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(content, BorderLayout.CENTER);
		content.setLayout(new MigLayout("", stringTable[82], stringTable[27]));
		// Panels must be built in this order: buildFactorPanel may call refreshState, which reads
		// customButton and the offset labels, so the offset panel has to exist first.
		content.add(buildPositionPanel(), stringTable[83]);
		final JPanel offsetPanel = buildOffsetPanel();
		content.add(offsetPanel, stringTable[14]);
		final JPanel startPanel = buildStartPanel();
		content.add(startPanel, stringTable[46]);
		content.add(buildFactorPanel(), stringTable[47]);
		final JPanel typePanel = buildTypePanel();
		content.add(typePanel, stringTable[28]);
		final JPanel buttonPanel = buildButtonPanel();
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Runs after every panel exists, because it touches controls from both the offset and
		// factor panels.
		refreshState();
		pack();
	}
	
	private JPanel buildTypePanel() {
		JPanel panel = new JPanel();
		final JLabel titleLabel = new JLabel(stringTable[90]);
		titleLabel.setOpaque(true);
		panel.setBorder(new LabelBorder(titleLabel, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", stringTable[69], stringTable[31]));
		panel.add(new JLabel(Localizer.format(stringTable[8], new Object[0])), stringTable[18]);
		// The source type is fixed in export mode and the target type is fixed in import mode.
		boolean exportMode = mode == DialogMode.EXPORT;
		boolean importMode = mode == DialogMode.IMPORT;
		sourceTypeCombo = ImportFilesDialog.createEmptyItemCombo();
		sourceTypeCombo.setEnabled(!exportMode);
		panel.add(sourceTypeCombo, stringTable[64]);
		panel.add(new JLabel(Localizer.format(stringTable[43], new Object[0])), stringTable[67]);
		targetTypeCombo = ImportFilesDialog.createEmptyItemCombo();
		targetTypeCombo.setEnabled(!importMode);
		panel.add(targetTypeCombo, stringTable[30]);
		// Without a component type from the context, both combos are disabled and keep whatever
		// createEmptyItemCombo selected.
		final ComponentType currentType = context.getComponentType();
		if (currentType != null) {
			setSourceType(currentType);
			setTargetType(currentType);
		} else {
			sourceTypeCombo.setEnabled(false);
			targetTypeCombo.setEnabled(false);
		}
		return panel;
	}
	
	private JPanel buildButtonPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout("", stringTable[25], stringTable[57]));
		// This local button is separate from the okButton field; it runs confirm, and only FREE
		// mode uses the label at table entry 11.
		JButton okButton = new JButton(Localizer.format(mode == DialogMode.FREE ? stringTable[11] : stringTable[66], new Object[0]));
		if (mode != DialogMode.FREE) {
			okButton.setIcon(IconFactory.getIcon(stringTable[48], stringTable[23], 16));
		}
		okButton.addActionListener(event -> {
			confirm();
		});
		panel.add(okButton, stringTable[15]);
		applyButton = new JButton(Localizer.format(stringTable[40], new Object[0]));
		applyButton.setIcon(IconFactory.getIcon(stringTable[20], stringTable[54], 16));
		applyButton.addActionListener(event -> apply());
		// Apply and preview are visible only in FREE mode.
		applyButton.setVisible(mode == DialogMode.FREE);
		panel.add(applyButton, stringTable[81]);
		JButton previewButton = new JButton(Localizer.format(stringTable[61], new Object[0]));
		previewButton.setIcon(IconFactory.getIcon(stringTable[20], stringTable[5], 24));
		previewButton.addActionListener(event -> preview());
		panel.add(previewButton, stringTable[85]);
		previewButton.setVisible(mode == DialogMode.FREE);
		// The field button sets result to 0. In FREE mode with a target, it applies the default
		// matrix over currentState. It disposes the dialog even when the transform throws, and the
		// error message goes only to stderr.
		this.okButton = new JButton(Localizer.format(mode == DialogMode.FREE ? stringTable[36] : stringTable[75], new Object[0]));
		this.okButton.setIcon(IconFactory.getIcon(stringTable[20], stringTable[16], 16));
		this.okButton.addActionListener(event -> {
			try {
				this.result = 0;
				if (mode == DialogMode.FREE && target != null) {
					target.applyTransform(AngleCalculator.defaultMatrix(), currentState, true, false, true, false);
				}
			} catch (Exception exception) {
				Exception exception1 = passException(exception);
				System.err.println(exception1.getMessage());
			}
			this.dispose();
		});
		panel.add(this.okButton, stringTable[77]);
		// Enter activates the field button, not the local one that runs confirm.
		getRootPane().setDefaultButton(this.okButton);
		// This must come after both applyButton and the okButton field are assigned, because
		// setButtonsEnabled dereferences them. Both stay disabled until a preview succeeds.
		setButtonsEnabled(false);
		return panel;
	}
	
	private JPanel buildPositionPanel() {
		JPanel panel = new JPanel();
		final String positionKey = stringTable[44];
		JLabel titleLabel = new JLabel(Localizer.format(positionKey, new Object[0]));
		titleLabel.setOpaque(true);
		panel.setToolTipText(Localizer.format(positionKey + stringTable[50], new Object[0]));
		panel.setLayout(new MigLayout(stringTable[22], stringTable[34], stringTable[55]));
		// The coordinates can be edited only in FREE mode.
		EditState state = mode == DialogMode.FREE ? EditState.ENABLED : EditState.READ_ONLY;
		positionEditor = new CoordinateEditor(new Localizer(positionKey), true, Context3.POSITION3, state, null);
		loadPosition();
		panel.add(positionEditor, stringTable[33]);
		return panel;
	}
	
	/**
	 * Outside FREE mode the editor always shows a fresh Point3. In FREE mode it shows the target
	 * placement's origin, or a new Point3 if there is no target, converted by the context into
	 * display coordinates using the application settings.
	 */
	private void loadPosition() {
		if (mode != DialogMode.FREE) {
			positionEditor.setValue((Locatable) new Point3());
			return;
		}
		Point3 value = target == null ? new Point3() : target.getPlacement().getOrigin();
		Settings2 settings = AppContext2.getInstance().getSettings();
		value = context.toDisplayPosition(value.x, value.y, value.z, settings);
		positionEditor.setValue((Locatable) value);
	}
	
	private JPanel buildOffsetPanel() {
		final JPanel panel = new JPanel();
		final String offsetKey = stringTable[72];
		JLabel titleLabel = new JLabel(Localizer.format(offsetKey, new Object[0]));
		titleLabel.setOpaque(true);
		panel.setBorder(new LabelBorder(titleLabel, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", stringTable[53], stringTable[38]));
		JRadioButton presetButton = new JRadioButton(Localizer.format(stringTable[78], new Object[0]));
		presetButton.addActionListener(event -> {
			refreshState();
		});
		final ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(presetButton);
		// The ButtonGroup keeps one of the two offset choices selected; preset starts selected,
		// and custom can be chosen only in FREE mode.
		presetButton.setSelected(true);
		panel.add(presetButton, stringTable[32]);
		customButton = new JRadioButton(Localizer.format(stringTable[76], new Object[0]));
		customButton.addActionListener(event -> {
			refreshState();
		});
		customButton.setEnabled(mode == DialogMode.FREE);
		buttonGroup.add(customButton);
		customButton.setSelected(false);
		panel.add(customButton, stringTable[87]);
		offsetXLabel = new JLabel("");
		panel.add(offsetXLabel, stringTable[62]);
		offsetXField = new JTextField("");
		panel.add(offsetXField, stringTable[51]);
		offsetYLabel = new JLabel("");
		panel.add(offsetYLabel, stringTable[73]);
		offsetYField = new JTextField("");
		panel.add(offsetYField, stringTable[45]);
		offsetZLabel = new JLabel("");
		panel.add(offsetZLabel, stringTable[42]);
		offsetZField = new JTextField("");
		panel.add(offsetZField, stringTable[9]);
		return panel;
	}
	
	private JPanel buildStartPanel() {
		final JPanel panel = new JPanel();
		final String startKey = stringTable[12];
		JLabel titleLabel = new JLabel(Localizer.format(startKey, new Object[0]));
		titleLabel.setOpaque(true);
		panel.setBorder(new LabelBorder(titleLabel, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", stringTable[0], stringTable[10]));
		final JLabel positionLabel = new JLabel(Localizer.format(stringTable[39], new Object[0]));
		positionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(positionLabel, stringTable[49]);
		JLabel gridLabel = new JLabel(stringTable[71]);
		gridLabel.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(gridLabel, stringTable[19]);
		panel.add(new JLabel(""), stringTable[65]);
		startXField = new JTextField();
		startXField.setText("");
		panel.add(startXField, stringTable[2]);
		panel.add(new JLabel(""), stringTable[74]);
		startYField = new JTextField();
		startYField.setText("");
		panel.add(startYField, stringTable[6]);
		panel.add(new JLabel(""), stringTable[1]);
		startZField = new JTextField();
		startZField.setText("");
		panel.add(startZField, stringTable[84]);
		// In export mode every control in the start panel is disabled, the title too.
		if (mode == DialogMode.EXPORT) {
			titleLabel.setEnabled(false);
			Colors.setEnabledRecursive(panel, false);
		}
		return panel;
	}
	
	private JPanel buildFactorPanel() {
		final JPanel panel = new JPanel();
		final String unitsKey = stringTable[37];
		JLabel titleLabel = new JLabel(Localizer.format(unitsKey, new Object[0]));
		titleLabel.setOpaque(true);
		panel.setBorder(new LabelBorder(titleLabel, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", stringTable[68], stringTable[10]));
		final ButtonGroup buttonGroup = new ButtonGroup();
		uniformButton = new JRadioButton(Localizer.format(stringTable[24], new Object[0]));
		uniformButton.addActionListener(event -> {
			refreshState();
		});
		uniformButton.setSelected(true);
		panel.add(uniformButton, stringTable[17]);
		buttonGroup.add(uniformButton);
		componentButton = new JRadioButton(Localizer.format(stringTable[7], new Object[0]));
		componentButton.addActionListener(event -> {
			refreshState();
		});
		panel.add(componentButton, stringTable[89]);
		buttonGroup.add(componentButton);
		derivedButton = new JRadioButton(Localizer.format(stringTable[58], new Object[0]));
		derivedButton.addActionListener(event -> {
			refreshState();
		});
		panel.add(derivedButton, stringTable[89]);
		buttonGroup.add(derivedButton);
		// Each factor label starts from key 80 with an empty argument; refreshState later swaps
		// the X label between keys 29 and 80.
		factorXLabel = new JLabel(Localizer.format(stringTable[80], ""));
		panel.add(factorXLabel, stringTable[67]);
		factorXField = new JTextField(stringTable[79]);
		panel.add(factorXField, stringTable[56]);
		factorYLabel = new JLabel(Localizer.format(stringTable[80], ""));
		panel.add(factorYLabel, stringTable[70]);
		factorYField = new JTextField(stringTable[4]);
		panel.add(factorYField, stringTable[59]);
		factorZLabel = new JLabel(Localizer.format(stringTable[80], ""));
		panel.add(factorZLabel, stringTable[86]);
		factorZField = new JTextField(stringTable[4]);
		panel.add(factorZField, stringTable[91]);
		sourceUnitLabel = new JLabel(Localizer.format(stringTable[35], new Object[0]));
		panel.add(sourceUnitLabel, stringTable[3]);
		sourceUnitCombo = new JComboBox<>();
		// Both unit combos list every LengthUnit value and start on METRE.
		sourceUnitCombo.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
		sourceUnitCombo.setSelectedItem(LengthUnit.METRE);
		// Changing either unit recomputes the derived factor straight away, whatever mode is
		// selected.
		sourceUnitCombo.addActionListener(event -> {
			updateDerived();
		});
		panel.add(sourceUnitCombo, stringTable[52]);
		targetUnitLabel = new JLabel(Localizer.format(stringTable[41], new Object[0]));
		panel.add(targetUnitLabel, stringTable[13]);
		targetUnitCombo = new JComboBox<>();
		targetUnitCombo.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
		targetUnitCombo.setSelectedItem(LengthUnit.METRE);
		targetUnitCombo.addActionListener(event -> {
			updateDerived();
		});
		sourceUnitLabel.setEnabled(mode != DialogMode.EXPORT);
		sourceUnitCombo.setEnabled(mode != DialogMode.EXPORT);
		targetUnitLabel.setEnabled(mode != DialogMode.IMPORT);
		targetUnitCombo.setEnabled(mode != DialogMode.IMPORT);
		panel.add(targetUnitCombo, stringTable[26]);
		// Outside FREE mode, derived scaling is forced and the other two choices are locked.
		// setSelected fires no ActionListener, so refreshState is called explicitly.
		if (mode != DialogMode.FREE) {
			uniformButton.setEnabled(false);
			componentButton.setEnabled(false);
			derivedButton.setSelected(true);
			refreshState();
		}
		return panel;
	}
	
	/**
	 * Converts one source unit into the target unit and writes the number into the X factor field
	 * only. For example, if one source unit equals 1000 target units, the field shows "1000.0".
	 * Because derived mode is not component mode, readFactors then copies that X value to Y and Z.
	 */
	private void updateDerived() {
		Object selectedValue = sourceUnitCombo.getSelectedItem();
		LengthUnit sourceUnit = (LengthUnit) selectedValue;
		selectedValue = targetUnitCombo.getSelectedItem();
		LengthUnit targetUnit = (LengthUnit) selectedValue;
		UnitValue converted = new UnitValue<>(sourceUnit, 1.0d).convertTo(targetUnit);
		factorXField.setText(Double.toString(converted.doubleValue()));
	}
	
	/**
	 * Driven by the radio buttons. Derived mode disables the X field, since its value is computed,
	 * and shows the unit combos. Component mode shows the Y and Z fields. Uniform mode shows only
	 * X. The offset labels are set to empty text in either offset mode.
	 */
	private void refreshState() {
		String tips = customButton.isSelected() ? "" : "";
		offsetXLabel.setText(tips + "");
		offsetYLabel.setText(tips + "");
		offsetZLabel.setText(tips + "");
		boolean componentMode = componentButton.isSelected();
		boolean derivedMode = derivedButton.isSelected();
		factorXField.setEnabled(!derivedMode);
		factorXLabel.setEnabled(!derivedMode);
		factorYField.setVisible(componentMode);
		factorYLabel.setVisible(componentMode);
		factorZField.setVisible(componentMode);
		factorZLabel.setVisible(componentMode);
		sourceUnitLabel.setVisible(derivedMode);
		sourceUnitCombo.setVisible(derivedMode);
		targetUnitLabel.setVisible(derivedMode);
		targetUnitCombo.setVisible(derivedMode);
		// Keeps the X field consistent with the unit combos whenever derived mode is entered.
		if (derivedMode) {
			updateDerived();
		}
		// The X label uses key 80 in component mode and key 29 otherwise.
		if (!componentMode) {
			factorXLabel.setText(Localizer.format(stringTable[29], ""));
			return;
		}
		factorXLabel.setText(Localizer.format(stringTable[80], ""));
	}
	
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			ComponentHost.getInstance().register(this);
			setLocationRelativeTo(ComponentHost.getInstance().getMainWindow());
		} else {
			ComponentHost.getInstance().unregister(this);
		}
		super.setVisible(visible);
	}
	
	public int getResult() {
		return result;
	}
	
	/**
	 * A preview applies the fields through save but keeps savedState, so apply can still roll it
	 * back.
	 */
	protected void preview() {
		save(true);
	}
	
	/**
	 * Applies an identity matrix over savedState and makes that the current state, undoing
	 * previews. If the transform throws, setButtonsEnabled is skipped, so the buttons keep their
	 * state, and the message goes to stderr.
	 */
	protected void apply() {
		try {
			Matrix4 identityMatrix = new Matrix4();
			try {
				identityMatrix.setIdentity();
				if (target != null) {
					target.applyTransform(identityMatrix, savedState, true, false, true, true);
					currentState = savedState;
				}
			} catch (Exception exception) {
				throw passException(exception);
			}
			setButtonsEnabled(false);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}
	
	/**
	 * The okButton field is touched only in FREE mode; elsewhere it stays enabled. applyButton is
	 * always updated, even while hidden.
	 */
	private void setButtonsEnabled(boolean enabled) {
		applyButton.setEnabled(enabled);
		if (mode == DialogMode.FREE) {
			okButton.setEnabled(enabled);
		}
	}
	
	/**
	 * Reverts to the last saved state and then closes.
	 */
	protected void confirm() {
		apply();
		dispose();
	}
	
	/**
	 * Commits the fields as a final save and then closes.
	 */
	protected void cancel() {
		save(false);
		dispose();
	}
	
	/**
	 * result becomes 0 even when there is no target. After the transform, currentState is
	 * recaptured. A preview enables the buttons, while a final save disables them through
	 * markSaved and moves savedState forward. Any exception skips the remaining steps and is
	 * printed to stderr.
	 */
	private void save(boolean preview) {
		try {
			this.result = 0;
			if (target == null) {
				return;
			}
			Matrix4 value = collectState();
			try {
				target.applyTransform(value, currentState, true, false, true, preview);
				currentState = target.captureState();
				setButtonsEnabled(preview);
				if (!preview) {
					markSaved();
				}
			} catch (Exception exception) {
				throw passException(exception);
			}
			// With a custom offset the object's origin moves, so the position editor is reloaded
			// from the new placement.
			if (customButton.isSelected()) {
				loadPosition();
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}
	
	/**
	 * Makes the current state the rollback point for later apply calls.
	 */
	protected void markSaved() {
		this.savedState = currentState;
		this.result = 0;
		setButtonsEnabled(false);
	}
	
	/**
	 * Reads position, offset, start point and factors from the fields and passes the target type
	 * before the source type to PointUtil.buildTransform.
	 */
	protected Matrix4 collectState() {
		boolean customMode = customButton.isSelected();
		Point3 currentPosition = readPosition();
		Vec3 offsetVector = readOffset();
		Vec3 localPoint = readStart();
		Vec3 scaleFactors = readFactors();
		return PointUtil.buildTransform(customMode, currentPosition, offsetVector, localPoint, scaleFactors, context, getTargetType(), getSourceType());
	}
	
	protected Point3 readPosition() {
		return positionEditor.getValue();
	}
	
	public void setOffset(Vec3 value) {
		offsetXField.setText(Double.toString(value.x));
		offsetYField.setText(Double.toString(value.y));
		offsetZField.setText(Double.toString(value.z));
	}
	
	/**
	 * A field that LengthUnit.parse cannot read gives null, which counts as 0. For example, an
	 * empty X field and "2" in Y give (0, 2, 0) if parse reads "2" as 2.
	 */
	public Vec3 readOffset() {
		Vec3 result = new Vec3();
		Double xValue = LengthUnit.parse(offsetXField.getText());
		result.x = xValue == null ? 0.0d : xValue.doubleValue();
		Double yValue = LengthUnit.parse(offsetYField.getText());
		result.y = yValue == null ? 0.0d : yValue.doubleValue();
		Double zValue = LengthUnit.parse(offsetZField.getText());
		result.z = zValue == null ? 0.0d : zValue.doubleValue();
		return result;
	}
	
	public void setStart(Vec3 value) {
		startXField.setText(Double.toString(value.x));
		startYField.setText(Double.toString(value.y));
		startZField.setText(Double.toString(value.z));
	}
	
	/**
	 * Same parsing rule as readOffset: each unreadable field becomes 0.
	 */
	public Vec3 readStart() {
		Vec3 result = new Vec3();
		Double xValue = LengthUnit.parse(startXField.getText());
		result.x = xValue == null ? 0.0d : xValue.doubleValue();
		Double yValue = LengthUnit.parse(startYField.getText());
		result.y = yValue == null ? 0.0d : yValue.doubleValue();
		Double zValue = LengthUnit.parse(startZField.getText());
		result.z = zValue == null ? 0.0d : zValue.doubleValue();
		return result;
	}
	
	public ComponentType getSourceType() {
		Object selectedValue = sourceTypeCombo.getSelectedItem();
		return (ComponentType) selectedValue;
	}
	
	public ComponentType getTargetType() {
		Object selectedValue = targetTypeCombo.getSelectedItem();
		return (ComponentType) selectedValue;
	}
	
	public void setSourceType(ComponentType value) {
		sourceTypeCombo.setSelectedItem(value);
	}
	
	public void setTargetType(ComponentType value) {
		targetTypeCombo.setSelectedItem(value);
	}
	
	public LengthUnit getSourceUnit() {
		Object selectedValue = sourceUnitCombo.getSelectedItem();
		return (LengthUnit) selectedValue;
	}
	
	public LengthUnit getTargetUnit() {
		Object selectedValue = targetUnitCombo.getSelectedItem();
		return (LengthUnit) selectedValue;
	}
	
	public void setSourceUnit(LengthUnit value) {
		sourceUnitCombo.setSelectedItem(value);
	}
	
	public void setTargetUnit(LengthUnit value) {
		targetUnitCombo.setSelectedItem(value);
	}
	
	/**
	 * Unreadable factors default to 1.0. Unless component mode is selected, Y and Z copy X, so "2"
	 * in uniform mode gives (2, 2, 2) before conversion.
	 */
	private Vec3 readFactors() {
		Double baseValue = LengthUnit.parse(factorXField.getText());
		if (baseValue == null) {
			baseValue = 1.0d;
		}
		Double yValue = componentButton.isSelected() ? LengthUnit.parse(factorYField.getText()) : baseValue;
		if (yValue == null) {
			yValue = 1.0d;
		}
		Double zValue = componentButton.isSelected() ? LengthUnit.parse(factorZField.getText()) : baseValue;
		if (zValue == null) {
			zValue = 1.0d;
		}
		Settings2 settings = AppContext2.getInstance().getSettings();
		Vec3 scaleVector = new Vec3(baseValue.doubleValue(), yValue.doubleValue(), zValue.doubleValue());
		// The vector is converted using the settings and context. Absolute values are then taken,
		// so a factor of -2 ends up as 2 and no axis is mirrored.
		scaleVector = Project.convertScale(scaleVector, settings, context);
		scaleVector.x = Math.abs(scaleVector.x);
		scaleVector.y = Math.abs(scaleVector.y);
		scaleVector.z = Math.abs(scaleVector.z);
		return scaleVector;
	}
	
	@Override
	public boolean handleKeyEvent(KeyEvent keyEvent) {
		return isActive();
	}
	
	/**
	 * Returns its argument unchanged; the callers rethrow or print it.
	 */
	private static Exception passException(Exception exception) {
		return exception;
	}
	
	private static final String[] stringTable;
	// Decodes the obfuscated string table in two parts, each split into length-prefixed segments.
	static {
		// All 92 slots are pre-filled with empty strings, so any index not written by the loop
		// reads as "" rather than null.
		String[] strings = new String[92];
		int stringIndex = 0;
		String obfuscatedData = "";
		int dataLength = "".length();
		char segmentLength = '\u0017';
		int segmentStart = -1;
		int keySeed = 26;
		boolean secondPart = false;
		java.util.Arrays.fill(strings, "");
		while (dataLength > 0) {
			segmentStart++;
			String chunk = obfuscatedData.substring(segmentStart, segmentStart + segmentLength);
			char[] buffer = chunk.toCharArray();
			int position = 0;
			do {
				int mask;
				// The mask repeats every 7 characters, and each character is XORed with the part's
				// seed combined with that mask.
				switch (position % 7) {
					case 0:
						mask = 110;
						break;
					case 1:
						mask = 103;
						break;
					case 2:
						mask = 111;
						break;
					case 3:
						mask = 83;
						break;
					case 4:
						mask = 2;
						break;
					case 5:
						mask = 19;
						break;
					default:
						mask = 1;
						break;
				}
				buffer[position] = (char) (buffer[position] ^ (keySeed ^ mask));
				position++;
			} while (position < buffer.length);
			strings[stringIndex++] = new String(buffer).intern();
			// The character right after a segment gives the next segment's length. When the first
			// part runs out, the loop resets the data, length, start and seed for the second part
			// and stops after that part ends.
			if ((segmentStart += segmentLength) < dataLength) {
				segmentLength = obfuscatedData.charAt(segmentStart);
				continue;
			}
			if (secondPart) {
				break;
			}
			obfuscatedData = "";
			dataLength = "".length();
			segmentLength = '\u001c';
			segmentStart = -1;
			keySeed = 41;
			secondPart = true;
		}
		// The key for factorLabelKey can be read only once the table is assigned.
		stringTable = strings;
		factorLabelKey = stringTable[80];
	}

}
