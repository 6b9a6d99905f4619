/*
 * Lets the user pick one or more model files through a file chooser, shows their paths, and
 * collects a source unit, a component type, a position and several import options. The chosen
 * settings are turned into one ImportContext per file. That work is handed to a
 * CoordinateConverter while a modal progress dialog is shown. The path is show or display, then
 * showAt to run the chooser, then refreshFileList to fit the options to the files' importers, then
 * startImport on OK, then createItem for each path, and finally onImportFinished and
 * reportSummary. The last directory and filter are static, so they carry over from one dialog
 * instance to the next.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import geom.Matrix4;
import geom.Vec3;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class ImportFilesDialog extends AbstractFileChooserDialog implements KeyHandler {
	// Decodes the string table: two blocks with their own keys, each chunk
	// length taken from the character that follows the previous chunk.
	static {
		String[] decodedStrings = new String[77];
		int stringIndex = 0;
		String stringData = "";
		int stringLength = stringData.length();
		int chunkLength = 20;
		int stringIter = -1;
		int stringKey = 75;
		boolean lastBlock = false;
		java.util.Arrays.fill(decodedStrings, "");
		while (stringLength > 0) {
			stringIter++;
			char[] stringChars = stringData.substring(stringIter, stringIter + chunkLength).toCharArray();
			int charIndex = 0;
			do {
				int mask;
				switch (charIndex % 7) {
					case 0:
						mask = 30;
						break;

					case 1:
						mask = 127;
						break;

					case 2:
						mask = 69;
						break;

					case 3:
						mask = 56;
						break;

					case 4:
						mask = 39;
						break;

					case 5:
						mask = 72;
						break;

					default:
						mask = 42;
				}
				stringChars[charIndex] = (char) (stringChars[charIndex] ^ (stringKey ^ mask));
				charIndex++;
			} while (charIndex < stringChars.length);
			decodedStrings[stringIndex++] = new String(stringChars).intern();

			if ((stringIter += chunkLength) < stringLength) {
				chunkLength = stringData.charAt(stringIter);
				continue;
			}
			if (lastBlock) {
				break;
			}
			stringData = "";
			stringLength = stringData.length();
			chunkLength = 11;
			stringIter = -1;
			stringKey = 28;
			lastBlock = true;
		}
		strings = decodedStrings;
	}

	private static final boolean DEBUG_MODE = false;

	public static void show(CommandFrame parent, AppContext3 context, Context callback) {
		new ImportFilesDialog(parent, context, callback).display(true, true);
	}

	/**
	 * Reads from the strings table filled by the static block above; static initialisers run in
	 * textual order, so the block must stay before this field.
	 */
	public static final Settings2 DEFAULT_UNIT_ITEM = new Settings2(null, null, SettingKind.USER_DEFINED, ImportFilesDialog.strings[69], null);

	private static final long serialVersionUID = 1L;

	/**
	 * Gates whether the units checkbox can be enabled in buildOptionsPanel, and whether OBJ items
	 * get a subfolder override in addItemByType.
	 */
	private static boolean subfoldersSupported = true;

	@Nullable
	public ConfigStore progressDialog = null;

	@Nullable
	CoordinateConverter importWorker = null;

	private JButton okButton;

	private JButton cancelButton;

	private JTextField pathField;

	private JLabel infoLabel;

	private JCheckBox ignoreErrorsCheckBox;

	private JCheckBox unitsCheckBox;

	private JCheckBox repairCheckBox;

	@Nullable
	private JCheckBox defaultsCheckBox;

	private JComboBox<LengthUnit> unitComboBox;

	private JComboBox<ComponentType> itemComboBox;

	private JCheckBox fixedCheckBox;

	private Context callback;

	private AppContext3 context2;

	private JPanel unitsPanel = null;

	private JPanel optionsPanel = null;

	private static PreferenceStore preferences = null;

	/**
	 * Bound to Escape in the constructor, so Escape goes through the same dispose() as Cancel and
	 * removes the dialog from the context.
	 */
	ActionListener escapeListener = event -> dispose();

	private boolean hasInvalidFiles = false;

	private Vec3 offsetVector;

	private Vec3 scaleVector;

	/**
	 * Builds the layout once and registers the dialog with the context last; dispose() undoes that
	 * registration. The offset and scale both start as the zero vector until the position dialog
	 * returns values.
	 */
	public ImportFilesDialog(Window window, AppContext3 context, Context callback) {
		super(window, context);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(true);
		setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getBasedUrl(strings[62])));
		setTitle(Localizer.translate(strings[15]));

		this.callback = callback;
		this.context2 = context;

		this.offsetVector = new Vec3(0, 0, 0);
		this.scaleVector = new Vec3(0, 0, 0);
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		getContentPane().setLayout(new MigLayout(strings[45], strings[59], strings[30]));
		layoutComponents();
		this.context2.register(this);
	}

	/**
	 * Called from the constructor and again from showAt. The path, units and button builders
	 * return early once built, while the options panel is cleared and rebuilt, so its checkboxes
	 * return to their defaults on each pass.
	 */
	public void layoutComponents() {
		buildPathPanel();
		buildUnitsPanel();
		buildOptionsPanel();
		buildButtonPanel();
		pack();

	}

	/**
	 * A file that several import types accept adds all of them, and an empty selection gives an
	 * empty set.
	 */
	protected Set<ImportType> detectFileTypes() {
		Set<ImportType> foundTypes = new HashSet<>();
		for (File selectedFile : this.getSelectedFiles()) {
			for (ImportType importType : ImportType.values()) {
				if (importType.accepts(selectedFile)) {
					foundTypes.add(importType);
				}
			}
		}

		return foundTypes;
	}

	/**
	 * infoLabel is set only here, so a non-null value means the panel already exists.
	 */
	private void buildPathPanel() {
		if (infoLabel != null) {
			return;
		}
		JPanel panelPath = new JPanel();
		panelPath.setBorder(null);
		getContentPane().add(panelPath, strings[21]);
		panelPath.setLayout(new MigLayout("", strings[61], strings[75]));
		JLabel infoLabel = new JLabel();
		this.infoLabel = infoLabel;
		panelPath.add(this.infoLabel, strings[39]);
		// Text field containing paths
		this.pathField = new JTextField();
		pathField.addKeyListener(new PathFieldKeyListener(this));
		panelPath.add(this.pathField, strings[0]);
		this.pathField.setEditable(false);

		JButton btnOpen;
		btnOpen = new JButton();
		// Reopens the file chooser from inside the dialog, which lets the user change the
		// selection.
		btnOpen.addActionListener(event -> this.showAt(this, false));
		btnOpen.setIcon(IconLoader.load(strings[72], strings[57], 16));
		btnOpen.setMaximumSize(new Dimension(30, 30));
		btnOpen.setFocusPainted(false);
		panelPath.add(btnOpen, strings[22]);

		panelPath.revalidate();
	}

	private void buildUnitsPanel() {
		if (this.unitsPanel != null) {
			return;
		}
		this.unitsPanel = new JPanel();
		getContentPane().add(this.unitsPanel, strings[41]);
		this.unitsPanel.setLayout(new MigLayout("", strings[7], strings[58]));
		JLabel modelUnitLabel = new JLabel(Localizer.translate(strings[63]));
		this.unitsPanel.add(modelUnitLabel, strings[76]);
		this.unitComboBox = new JComboBox<>();
		unitComboBox.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
		unitComboBox.setSelectedItem(LengthUnit.METRE);
		this.unitsPanel.add(unitComboBox, strings[3]);
		// Target Model Coordinates
		JLabel modelCoordinatesLabel = new JLabel(Messages.format(strings[49]));
		this.unitsPanel.add(modelCoordinatesLabel, strings[16]);
		modelCoordinatesLabel.setToolTipText(Messages.format(strings[60]));
		this.updateItemCombo(null);
		this.unitsPanel.add(itemComboBox, strings[50]);
	}

	/**
	 * null leaves a fresh combo empty, as on the first call from buildUnitsPanel. true puts
	 * DEFAULT_UNIT_ITEM ahead of the app's component types and selects it. false lists only the
	 * app's types and selects the app's default type.
	 */
	private void updateItemCombo(Boolean enabled) {
		ComponentType[] merged = new ComponentType[]{DEFAULT_UNIT_ITEM};
		if (!Boolean.TRUE.equals(enabled)) {
			merged = new ComponentType[0];
		}

		if (itemComboBox == null) {
			itemComboBox = (enabled == null) ?
					new JComboBox<>() :
					createItemCombo(merged);
		} else {
			fillItemCombo(itemComboBox, merged);
		}
		itemComboBox.setSelectedItem((merged.length == 0 ? App.getInstance().getDefaultComponentType() : merged[0]));
	}

	/**
	 * Example: a set of {OBJ} with OBJ asked gives true, while {OBJ, RVM} gives false.
	 */
	protected boolean isOnlyType(ImportType importType) {
		Set<ImportType> types = this.detectFileTypes();
		return types.size() == 1 && types.contains(importType);
	}

	/**
	 * Seeds the position dialog with the current offset, scale and combo choices. On cancel it
	 * returns without touching them; otherwise the dialog's values replace all four, and
	 * createItem later reads them.
	 */
	private void openEditDialog() {
		final JFrame parentFrame = AppContext2.getInstance().getMainFrame();
		Context doc = Context.getInstance();
		final PositionDialog PositionDialog = new PositionDialog(parentFrame, null, doc, DialogMode.IMPORT);

		// Predefine the values from other input fields from the dialog as
		// defaults
		PositionDialog.setOffset(this.offsetVector);
		PositionDialog.setStart(this.scaleVector);
		PositionDialog.setSourceType((ComponentType)itemComboBox.getSelectedItem());
		PositionDialog.setSourceUnit((LengthUnit)unitComboBox.getSelectedItem());

		PositionDialog.setVisible(true);
		// Cancel leaves the earlier offset, scale and combo selections in force.
		if (PositionDialog.getResult() == JOptionPane.CANCEL_OPTION) {
			return;
		}
		this.offsetVector = PositionDialog.readOffset();
		this.scaleVector = PositionDialog.readStart();
		this.itemComboBox.setSelectedItem(PositionDialog.getSourceType());
		this.unitComboBox.setSelectedItem(PositionDialog.getSourceUnit());
	}

	public Vec3 getOffset() {
		return this.offsetVector;
	}

	public Vec3 getScale() {
		return this.scaleVector;
	}

	@SuppressWarnings("unchecked")
	public static JComboBox<ComponentType> createEmptyItemCombo() {
		return createItemCombo(new ComponentType[0]);
	}

	@SuppressWarnings("unchecked")
	public static JComboBox<ComponentType> createItemCombo(ComponentType[] items) {
		ComponentType[] values = items;
		JComboBox<ComponentType> itemCombo = new JComboBox();
		fillItemCombo(itemCombo, values);
		return itemCombo;
	}

	/**
	 * A null argument yields only the app's component types; otherwise the given items are joined
	 * with those types through Checks.concat.
	 */
	public static ComponentType[] mergeItems(ComponentType[] items) {
		ComponentType[] defaultValues;
		ComponentType[] arrayOfItemSetting;
		defaultValues = App.getComponentTypes(true);
		if (items == null)
			arrayOfItemSetting = defaultValues;
		else
			arrayOfItemSetting = Checks.concat(items, defaultValues);
		return arrayOfItemSetting;
	}

	public static void fillItemCombo(JComboBox<ComponentType> itemCombo, ComponentType[] items) {
		itemCombo.setRenderer(new ItemRenderer2());
		itemCombo.setModel(new DefaultComboBoxModel<>(mergeItems(items)));
	}

	/**
	 * Rebuilt on each layoutComponents call, so the checkboxes are new objects with these starting
	 * states each time and earlier selections are lost.
	 */
	private void buildOptionsPanel() {
		if (this.optionsPanel == null) {
			this.optionsPanel = new JPanel();
		} else {
			this.optionsPanel.removeAll();
		}
		getContentPane().add(this.optionsPanel, strings[71]);
		this.optionsPanel.setLayout(new MigLayout(strings[28], strings[68], ""));
		this.ignoreErrorsCheckBox = new JCheckBox(Localizer.translate(strings[31]));
		this.optionsPanel.add(ignoreErrorsCheckBox);
		this.fixedCheckBox = new JCheckBox(Localizer.translate(strings[23]));
		this.fixedCheckBox.setSelected(true);
		// Shown checked but locked, so the user cannot change this option.
		this.fixedCheckBox.setEnabled(false);
		this.optionsPanel.add(fixedCheckBox);
		this.unitsCheckBox = new JCheckBox(Localizer.translate(strings[37]));
		this.optionsPanel.add(this.unitsCheckBox);
		this.unitsCheckBox.setSelected(true);
		this.unitsCheckBox.setEnabled(subfoldersSupported);
		this.repairCheckBox = new JCheckBox(Localizer.translate(strings[25]));
		this.repairCheckBox.setSelected(true);
		this.optionsPanel.add(repairCheckBox);
		// The initial state comes from the plugin registry's defaults option, which startImport
		// writes back.
		this.defaultsCheckBox = new JCheckBox((Icon) null, PluginRegistry.getInstance().isDefaultsOption());
		defaultsCheckBox.setText(Messages.format(strings[47]));
		defaultsCheckBox.setToolTipText(Messages.format(strings[29]));
		this.optionsPanel.add(defaultsCheckBox);
	}

	/**
	 * cancelButton is null only until the first build, so it guards against adding a second button
	 * row.
	 */
	private void buildButtonPanel() {

		if (this.cancelButton != null) {
			return;
		}

		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		getContentPane().add(buttonPanel, strings[19]);

		buttonPanel.setLayout(new MigLayout("", strings[46], strings[5]));
		cancelButton = new JButton(Localizer.translate(strings[56]));
		cancelButton.setIcon(IconLoader.load(strings[54], strings[35], 12));
		buttonPanel.add(cancelButton, strings[26]);
		cancelButton.addActionListener(event -> dispose());
		cancelButton.setActionCommand(strings[11]);
		JButton positionButton = new JButton("Position...");
		positionButton.addActionListener(event -> openEditDialog());
		buttonPanel.add(positionButton);
		this.okButton = new JButton(Localizer.translate(strings[12]));
		this.okButton.setIcon(IconLoader.load(strings[51], strings[32], 16));
		buttonPanel.add(this.okButton, strings[17]);
		// OK starts the import directly; it is also the root pane's default button, so Enter
		// triggers it.
		this.okButton.addActionListener(event -> this.startImport());
		this.okButton.setActionCommand(strings[10]);
		getRootPane().setDefaultButton(this.okButton);
	}

	final void updateOkButton() {
		boolean enabled = false;
		String text;
		String pathText = pathField.getText().trim();
		String[] split = pathField.getText().trim().split("");
		text = pathText;
		if (split != null && split.length > 0) {
			text = split[0];
		}
		enabled = new File(text).exists();
		this.okButton.setEnabled(enabled);
	}

	/**
	 * reset clears the path text first. bringToFront runs the chooser and, if a selection is made,
	 * shows the dialog.
	 */
	public void display(boolean bringToFront, boolean reset) {
		if (reset) {
			this.pathField.setText("");
		}
		if (bringToFront) {
			showAt(getParent(), true);
		}
	}

	/**
	 * Resets the main frame's cursor and falls back to that frame when parent is null. A declined
	 * chooser (showDialog false) disposes the dialog instead of showing it.
	 */
	private void showAt(Component parent, boolean resetFilter) {
		Project2 project = AppContext4.getInstance().getProject();
		JFrame commandFrame = context2.getMainWindow().getFrame();
		commandFrame.setCursor(Cursor.getDefaultCursor());
		if (parent == null) {
			parent = commandFrame;
		}
		lastDirectory = AbstractFileChooserDialog.resolveFile(lastDirectory, this.callback, project);
		if (!showDialog()) {
			dispose();
			return;
		}

		// The options must be laid out before refreshFileList, because the refresh enables and
		// selects the new checkbox objects.
		this.layoutComponents();
		this.refreshFileList();
		this.setLocationRelativeTo(parent);
		setVisible(true);
	}

	/**
	 * The three checkboxes start disabled, then get importer-driven states. Only the last file
	 * with a matching Importer decides ignore-errors, the units panel's enabled state and the
	 * subfolder checkbox. The default-component-type flag stays false once any file reports false:
	 * files answering true, false, true end with false.
	 */
	public void refreshFileList() {
		boolean defaultSubfoldersOption = true;
		boolean defaultIgnoreErrorsOption = true;
		boolean defaultRepairOption = true;
		boolean isZipSelected = true;
		boolean defaultCaseSensitiveOption = true;
		unitsCheckBox.setEnabled(false);
		repairCheckBox.setEnabled(false);
		ignoreErrorsCheckBox.setEnabled(false);
		StringBuilder filesBuilder = new StringBuilder();
		Iterator<File> iter = getSelectedFiles().iterator();

		while (iter.hasNext()) {
			File f = iter.next();
			GlobFilter fileFilter = new GlobFilter(f);
			// Files with no Importer still get their paths listed but leave the option flags
			// unchanged.
			if (ImportFormats.GROUP.findImporter(fileFilter) instanceof Importer importerSettings) {

				defaultIgnoreErrorsOption = importerSettings.canIgnoreErrors();
				if (defaultCaseSensitiveOption) {
					defaultCaseSensitiveOption = importerSettings.usesDefaultComponentType(f);
				}
				defaultSubfoldersOption = importerSettings.usesUnits();
				isZipSelected = importerSettings.supportsSubfolders();
			}
			filesBuilder.append(f.getPath()).append(strings[53]);
		}

		ignoreErrorsCheckBox.setEnabled(defaultIgnoreErrorsOption);
		unitsCheckBox.setVisible(isZipSelected);
		unitsCheckBox.setEnabled(isZipSelected);
		repairCheckBox.setEnabled(defaultRepairOption);
		pathField.setText(filesBuilder.toString());
		// A true flag here places DEFAULT_UNIT_ITEM first in the item combo.
		this.updateItemCombo((defaultCaseSensitiveOption));
		int fileCount = this.getSelectedFiles().size();

		// Chooses singular or plural texts by file count: one file uses the first form, and zero
		// or several use the other.
		infoLabel.setText(Localizer.translate((fileCount == 1 ? strings[40] : strings[24])));
		okButton.setText(String.format(Localizer.translate((fileCount == 1 ? strings[43] : strings[2])), fileCount));
		// When any listed path is importable, repair is unchecked and locked; otherwise it is
		// checked and left editable.
		hasInvalidFiles = hasImportableFiles();
		if (hasInvalidFiles) {
			repairCheckBox.setSelected(false);
			repairCheckBox.setEnabled(false);
		} else {
			repairCheckBox.setSelected(true);
			repairCheckBox.setEnabled(true);
		}

		Colors.setEnabledRecursive(this.unitsPanel, defaultSubfoldersOption);
		if (this.defaultsCheckBox != null) {
			this.defaultsCheckBox.setSelected(PluginRegistry.getInstance().isDefaultsOption());
		}
		okButton.requestFocus();
		okButton.setEnabled(true);
	}

	/**
	 * Counts paths that pass both ReportWriter.isConvertible and PathUtils.isImportable. An
	 * IOException on one path is logged, and that path is not counted.
	 */
	private boolean hasImportableFiles() {
		String[] files = this.pathField.getText().trim().split("");

		int nImportFiles = 0;

		for (int b = 0; b < files.length; b++) {
			String file = files[b].trim();
			GlobFilter fileFilter = new GlobFilter(file);
			if (ReportWriter.isConvertible(fileFilter)) {
				try {
					if (PathUtils.isImportable(file))
						nImportFiles++;
				} catch (IOException e) {
					Log.LOGGER.error(strings[64] + file + strings[48] + e.getMessage());
				}
			}
		}

		return (nImportFiles > 0);
	}

	/**
	 * Passed to the CoordinateConverter as its completion callback. Hiding the modal progress
	 * dialog releases the caller blocked in startImport's setVisible(true).
	 */
	public void onImportFinished() {
		progressDialog.setVisible(false);
		Log.LOGGER.info(strings[66]);
		reportSummary();
	}

	/**
	 * Stores the defaults option globally, locks both buttons and reads the paths split on
	 * File.pathSeparator. It builds one converter item per path and then disposes the dialog. The
	 * worker is started before the modal progress dialog opens, because setVisible(true) on an
	 * application-modal dialog blocks until onImportFinished hides it.
	 */
	private void startImport() {

		PluginRegistry.getInstance().setDefaultsOption(defaultsCheckBox.isSelected());

		context2.addObserver(this);
		Thread.yield();

		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
		// Deferred to the event queue, so the label changes after the current event finishes.
		SwingUtilities.invokeLater(() -> okButton.setText(strings[1]));
		Thread.yield();

		String[] files = pathField.getText().trim().split(File.pathSeparator);

		Project2 project = App.getInstance().getProject();
		ChangeCheck trans = project.getChangeCheck();
		Document2 rtcGroup = trans.getGroup(ElementKind.ImportedFiles);
		Document2 tmpGroup = trans.getTemporaryGroup();

		importedItems = new ArrayList<>();

		int nFiles = files.length;
		progressDialog = new ConfigStore(this, Dialog.ModalityType.APPLICATION_MODAL, Messages.format(strings[70], nFiles), true, true, strings[44]);

		// Scales the percentage to a fraction: 50f becomes 0.5f. Updates are dropped while no
		// progress dialog exists.
		BiConsumer<Float, String> progressText = (i, text) -> {
			if (progressDialog == null) {
				return;
			}
			progressDialog.setProgress(i / 100);
			progressDialog.getLabel().setText(text);
		};
		// Start progress dialog
		importWorker = new CoordinateConverter(null, progressDialog, progressText, this::onImportFinished);
		ProgressLog progress = (ProgressLog) ViewController.createLog(strings[18], strings[4], 0f);
		importWorker.setLog(progress);

		List converters = this.importWorker.getConverters();

		// Example: repair enabled and checked gives false, so items go to the ImportedFiles group
		// and repair their meshes. Repair disabled or unchecked gives true, so the temporary group
		// is used and meshes are rebuilt.
		boolean rebuildMeshes = !repairCheckBox.isEnabled() || !repairCheckBox.isSelected();
		ModelSource modelType = (rebuildMeshes ? tmpGroup : rtcGroup).getModelSource();

		// Add the files to the model
		int counter = 0;
		for (int nFile = 0; nFile < files.length; nFile++) {
			String file = files[nFile].trim();
			counter++;
			// Every path becomes a converter entry, but only RVM items are also collected into
			// importedItems for the summary.
			converters.add(createItem(project, importedItems, rebuildMeshes, modelType, file));
		}

		dispose();
		// Returns before the worker starts, so no progress dialog appears when nothing was built.
		if (importedItems.isEmpty() && converters.isEmpty()) {
			Log.LOGGER.error(strings[36]);
			return;
		}

		if (!importWorker.getConverters().isEmpty()) {
			progress.setMessage(Messages.format(strings[74], importWorker.getConverters().size()));
			this.importWorker.execute();
			// Launch progress dialog
			this.progressDialog.setVisible(true);
		}
	}

	/**
	 * Configures a fresh ImportContext with fixed flags plus the subfolder checkbox. It runs
	 * type-specific setup and builds its transform. The position transform (offset, scale, unit
	 * vector) is combined with the importer's transform for the chosen component type and unit
	 * scale.
	 */
	public ImportContext createItem(Project2 project, List<ImportContext> importedItems, boolean rebuildMeshes, ModelSource modelType, String file) {
		String fileName = new File(file).getName();
		ImportContext item = new ImportContext(this.context2, new File(file));

		item.setRebuildMeshes(rebuildMeshes);
		item.setMerge(false);
		item.setOptions(false, false, false);
		item.setCenter(false);
		item.setShowProgress(true);
		item.setLogWarnings(true);
		item.setRepairMeshes(!rebuildMeshes);
		item.setAddToModel(true);
		item.setModelSource(modelType);
		item.setOverwrite(false);
		item.setAppend(false);
		item.setSubfolders(unitsCheckBox.isSelected());

		Importer type2 = (Importer) item.getImporter();

		// Needs importWorker set, which startImport does before calling this method.
		if (type2 != null)
			this.getImportLog().log((strings[8] + type2.getFormat().getName()));

		if (type2 instanceof ImportType) {
			addItemByType(importedItems, fileName, item, (ImportType)type2);
		}

		double unitScale = this.getSelectedUnitScale();
		Matrix4 m =  TransformFactory.create(type2,item.getFile().toPath(),
				(ComponentType) itemComboBox.getSelectedItem(),
				unitScale,
				project);
		m = Defaults.combine(new Matrix4[]{PointUtil.buildTransform(true, null, getOffset(), getScale(), new Vec3(1, 1, 1), null, null, null), m});

		// Adds Transforms.DEFAULT when the needsConversion result equals the ignore-errors
		// checkbox: both true or both false appends it, and a mismatch leaves m as is.
		if (ReportWriter.needsConversion(type2) == ignoreErrorsCheckBox.isSelected()) {
			m = Defaults.combine(new Matrix4[]{m, Transforms.DEFAULT});
		}
		item.setTransform(m);
		return item;
	}

	/**
	 * Null until startImport creates the worker.
	 */
	@Nullable
	public ProgressLog getImportLog() {
		return this.importWorker == null ? null : this.importWorker.getLog();
	}

	/**
	 * OBJ may get a subfolder override, MSZ gets its name-changed flag, and RVM gets a log viewer
	 * listener and joins the summary list. Other types get nothing extra.
	 */
	private void addItemByType(List<ImportContext> importedItems, String fileName, ImportContext item, ImportType type) {
		switch (type) {
			case OBJ: {
				if (this.unitsCheckBox.isSelected() && subfoldersSupported) {
					item.setSubfoldersOverride(Boolean.TRUE);
				}
				break;
			}
			case MSZ: {
				updateCaseSensitivity(item);
				break;
			}
			case RVM: {
				registerItemListener(fileName, item);
				importedItems.add(item);
				break;
			}
			default: {
				break;
			}
		}
	}

	/**
	 * Without a tracked item the lowercased name always equals the name when case is ignored, so
	 * the flag is false. With a tracked name, "Part.msz" against "part.msz" gives false, and
	 * against "Other.msz" gives true.
	 */
	private void updateCaseSensitivity(ImportContext item) {
		String fileName;
		String fileCompare;
		boolean nameChanged;
		fileName = item.getFile().getName();

		TrackedItem tracked = ItemFactory.find(item.getFile().toPath());
		fileCompare = (tracked != null) ? tracked.getName() : fileName.toLowerCase();
		nameChanged = !fileCompare.equalsIgnoreCase(fileName);
		item.setNameChanged(nameChanged);
	}

	/**
	 * The listener keeps fileName and item, so each RVM file opens its own log when its group is
	 * reported.
	 */
	private void registerItemListener(String fileName, ImportContext item) {
		Consumer<Document2> listener = group -> showImportLog(fileName, item, group);
		item.addListener(listener);
	}

	private void showImportLog(String fileName, ImportContext item, Document2 group) {
		// Held in a one-element array because the lambda can only capture effectively final
		// locals.
		final int[] nLines = {0};
		group.forEachChild(x -> {
			if (x instanceof ModelNode && x instanceof LineNode) {
				nLines[0]++;
			}
		});
		Log.LOGGER.debug(String.format(strings[33], nLines[0], fileName, nLines));
		String renderArguments = String.format(strings[9], strings[67], strings[73]);
		TextViewerDialog cli = new TextViewerDialog(this, strings[65], renderArguments, item.getLog().getText());
		cli.setVisible(true);
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the viewer on the screen using its current size.
		cli.setLocation(dimension.width / 2 - cli.getSize().width / 2, dimension.height / 2 - cli.getSize().height / 2);
	}

	/**
	 * Runs only when importedItems (the RVM files) is non-empty. It totals vertices and faces,
	 * appends each file's path and log to the stats text, and picks the error or success wording.
	 */
	private void reportSummary() {

		int nFiles = importedItems.size();
		if (nFiles > 0) {

			String stats = "";
			int nVertices = 0, nFaces = 0, nItemsWithErrors = 0;
			Iterator<ImportContext> iter = importedItems.iterator();
			while (iter.hasNext()) {
				ImportContext item = iter.next();
				nVertices += item.getVertexCount();
				nFaces += item.getFaceCount();
				StringBuilder append2 = new StringBuilder(String.valueOf(stats) + "\n").append(Localizer.translate(strings[42]))
						.append(item.getFile().getAbsolutePath()).append(strings[20]);
				stats = new StringBuilder(String.valueOf(append2)).append(item.getLog().getText()).append(strings[38]).toString();
				stats = new StringBuilder(String.valueOf(stats)).append(strings[34]).toString();
				List<?> errors = item.getLog().getEntries(ErrorKind.ERROR.getLevel());
				if (!Checks.isEmpty(errors)) {
					// Adds error entries, not items: two files with 3 and 0 errors give 3.
					nItemsWithErrors += errors.size();
				}
			}

			Messages response2;
			// A single file is named in the message, while several use a generic plural text.
			if (nFiles == 1) {
				String fileName = importedItems.get(0).getFile().getName();
				response2 = new Messages(strings[27], fileName);
			} else {
				response2 = new Messages(strings[14]);
			}
			final String format = (nItemsWithErrors > 0 ? strings[13]
					: strings[52]);
			Messages response1 = new Messages(format, nFiles, response2, nVertices, nFaces, nItemsWithErrors);
			Messages response3 = new Messages(strings[55]);
			this.context2.showReport(this, response3, response1, stats);
		}

	}

	/**
	 * Get the scale factor of the unit currently selected for import
	 * 
	 * @return the scale factor of the selected LengthUnit.
	 */
	private double getSelectedUnitScale() {
		return ((LengthUnit)unitComboBox.getSelectedItem()).getScale();
	}

	/**
	 * Undoes the constructor's register call and startImport's addObserver call before the Swing
	 * window is released. Escape, Cancel, a declined chooser and startImport all come through
	 * here.
	 */
	@Override
	public void dispose() {
		context2.removeObserver(this);
		context2.unregister(this);
		super.dispose();
	}

	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		return true;
	}

	/**
	 * Returns true as soon as any selected file matches. It returns false when none match or
	 * nothing is selected.
	 */
	protected boolean matchesAll(@NonNull FileFilter2 importer) {
		Iterator<File> it = getSelectedFiles().iterator();

		while (it.hasNext()) {
			File fileName = it.next();
			if (importer.matches(fileName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<ExtensionFilter> getFilters() {
		return ImportFormats.GROUP.getExtensionFilters(false, false);
	}

	@Override
	public DialogMode getStartDirectory() {
		// Asks the base chooser to allow picking several files.
		return DialogMode.OPEN_MULTIPLE;
	}

	@Override
	public File getInitialFile() {
		return lastDirectory;
	}

	/**
	 * Accepts every file and remembers it in the static lastDirectory, which showAt passes to
	 * resolveFile next time.
	 */
	@Override
	public boolean isAcceptedFile(File file) {
		lastDirectory = file;
		return true;
	}

	@Override
	public ExtensionFilter getSelectedFilter() {
		return lastFilter;
	}

	@Override
	protected boolean isAcceptedFilter(ExtensionFilter filter) {
		lastFilter = filter;
		return true;
	}

	@Override
	protected Messages createAccessory() {
		return new Messages(strings[6]);
	}

	@Nullable
	private static File lastDirectory = null;
	@Nullable
	private static ExtensionFilter lastFilter = null;

	/**
	 * Replaced with a new list on each startImport call and read by reportSummary after the worker
	 * finishes.
	 */
	private List<ImportContext> importedItems;

	private static final String[] strings;
}
