/*
 * Builds a Swing panel that edits one placement: its name, the chosen editable item, its type (a
 * route), a duration with a time unit, a view-space position with deltas from an offset, optional
 * group members and a material. The constructor reads the owner's transform into offset, then
 * initComponents builds the top and detail rows and populateFromItem copies the placement's values
 * into them. The combos are backed by name-keyed maps, and transformsByKey holds each item's
 * transform state by id; combo listeners keep selectedItem and selectedType in step with what is
 * shown. applyTo parses the fields back, converts view coordinates to model coordinates and writes
 * everything to a placement, while the listener callbacks reload combos, materials or positions
 * when the model or tree changes.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import geom.Matrix4;
import geom.Point3;
import geom.Point32;
import geom.Quaternion;
import geom.Transform;
import net.miginfocom.swing.MigLayout;

/**
 * Registered on three listener channels, but only a few callbacks do work: selection changes, four
 * model events that reload combos, node changes that move the offset, and data modifications that
 * reload the materials.
 */
public class ItemEditorPanel extends JPanel implements SceneModelListener, TreeChangeListener, ModelListener {

	protected EditorContext context = null;
	protected MainFrame3 sceneContext = null;
	protected Project3 view = null;
	protected AppContext2 shapeSource = null;
	/**
	 * Owner of the edited placement, cast to Entry; its transform supplies the offset, and applyTo
	 * passes it to view.updateEntry.
	 */
	protected Entry owner = null;
	protected Placement item = null;
	/**
	 * Created only when the placement already has group items; buildGroupRow adds its button under
	 * the same condition, so the button and the dialog exist together.
	 */
	private ServerListDialog groupPanelSource = null;

	/**
	 * Filled from each item's name; with duplicate names the later put wins, so only one of those
	 * items can be reached through the combo.
	 */
	private HashMap<String, Editable> itemsByName = new HashMap<String, Editable>();
	private HashMap<String, Task> materialsByName = new HashMap<String, Task>();
	/**
	 * Transform state of each item, captured when the item combo is built or refreshed; the reset
	 * button, updateTransforms and applyTo all use these captured states.
	 */
	private HashMap<Long, Context2> transformsByKey = new HashMap<Long, Context2>();
	private HashMap<String, Route> typesByName = new HashMap<String, Route>();

	private JTextField xField;
	private JTextField yField;
	private JTextField zField;

	private ArrayList<Editable> itemList = null;
	private Editable selectedItem;
	private Route selectedType = null;

	private JComboBox itemCombo;
	private JComboBox typeCombo;
	JComboBox materialCombo = null;
	private JComboBox unitCombo;

	private JTextField nameField;
	private JTextField distanceField;

	/**
	 * View-space position of the owner's translation; the delta labels show positions relative to
	 * it, and applyTo subtracts it before converting back to model space.
	 */
	private Point3 offset = new Point3();
	private JLabel xLabel;
	private JLabel yLabel;
	private JLabel zLabel;

	/**
	 * currentPosition is the absolute view-space position shown in the fields; positionDelta is
	 * what the labels show.
	 */
	private Point3 currentPosition = new Point3();
	private Point3 positionDelta = new Point3();

	private JCheckBox groupCheck;
	private JPanel topPanel;

	JPanel detailPanel;

	private JCheckBox showGroupsCheck;

	/**
	 * Text table used for labels, layout constraints, event property keys and help text, filled
	 * once by the static block below.
	 */
	private static final String[] strings;

	static {
		// Decode the interface strings, stored as two blocks of length-prefixed encoded entries
		String[] decoded = new String[83];
		// Slots that no entry reaches hold an empty string rather than null, so concatenations and
		// labels never see null.
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int length = "".length();
		// Length of the first entry; each later length is read from the character that follows the
		// previous entry.
		char partLength = '\u001b';
		// Starts at -1 so the pos++ at the top of the loop lands on index 0 for the first entry
		// and steps past the length character on every later pass.
		int pos = -1;
		int key = 74;
		boolean lastBlock = false;
		while (length > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				// The mask cycles through seven values by the character's index within its entry,
				// restarting at index 0 for every entry; for example index 8 uses the case 1 mask,
				// and each character is XORed with key ^ mask.
				switch (i % 7) {
				case 0:
					mask = 51;
					break;
				case 1:
					mask = 34;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 21;
					break;
				case 4:
					mask = 118;
					break;
				case 5:
					mask = 32;
					break;
				default:
					mask = 71;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			// Entries go into the table in reading order, and count keeps running across both
			// blocks, so second-block entries follow the first.
			decoded[count++] = new String(chars).intern();
			// Moves pos to just past the entry; if more data remains, the character there becomes
			// the next entry's length.
			if ((pos += partLength) < length) {
				partLength = data.charAt(pos);
				continue;
			}
			// The second block is the last one, so reaching its end stops the loop.
			if (lastBlock) {
				break;
			}
			// Switches to the second block, which has its own first length and its own key.
			lastBlock = true;
			data = "";
			length = "".length();
			partLength = '\u0014';
			pos = -1;
			key = 24;
		}
		strings = decoded;
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Starts the launcher on the Swing event thread.
		EventQueue.invokeLater(new PanelLauncher());
	}

	public Placement getItem() {
		return item;
	}

	public HashMap<String, Editable> getItemsByName() {
		return itemsByName;
	}

	public HashMap<String, Route> getTypesByName() {
		return typesByName;
	}

	/**
	 * Returns early, leaving the panel empty with null fields, when the context, the item, the
	 * main frame or the project is missing; the other methods assume the full setup has run.
	 */
	public ItemEditorPanel(EditorContext context, Placement item) {

		this.context = context;
		if (this.context == null) {
			return;
		}

		this.sceneContext = context.getMainFrame();

		this.view = context.getProject();

		this.shapeSource = context.getAppContext();
		this.item = item;
		this.owner = this.item != null ? (Entry) this.item.getOwner() : null;

		if (this.item == null) {
			return;
		}

		if (this.sceneContext == null || this.view == null) {
			return;
		}

		this.setBounds(100, 100, 450, 300);
		this.setLayout(new MigLayout("", strings[67], strings[49]));

		this.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strings[80],
				TitledBorder.CENTER, TitledBorder.TOP, null, null));

		if (!this.item.getGroupItems().isEmpty()) {
			groupPanelSource = new ServerListDialog(strings[41], view, this.item);
		}

		// If the owner has no transform, offset stays at its initial zero point.
		Transform originalTransform = owner.getTransform();

		Project2 project = App.getInstance().getProject();
		// m03, m13 and m23 are the translation column of the transform; only the position is
		// converted, not the rotation.
		if (originalTransform != null) {
			offset = project.toViewCoordinates(originalTransform.m03, originalTransform.m13,
					originalTransform.m23, true);
		}

		// The order matters: populateFromItem writes into the combos and fields that
		// initComponents creates.
		initComponents();
		populateFromItem();
	}

	/**
	 * Fill in the user interface with the supplied item's data.
	 */
	private void populateFromItem() {

		if (item != null) {
			if (item.getEditable() != null) {
				itemCombo.setSelectedItem(item.getEditable().getName());
			}

			if (item.getEditable() != null) {
				// selectedItem is taken straight from the placement, even when its name is not one
				// of the combo entries.
				this.selectedItem = item.getEditable();
			}

			if (item.getRoute() != null) {
				typeCombo.setSelectedItem(item.getRoute().getName());
			}

			Route route = item.getRoute();

			if (route != null) {
				this.selectedType = route;
			}

			// adjust the appearance of the time duration
			long duration = item.getDuration();
			// Shows the duration in the largest unit that fits; for example, if that unit holds
			// 1000 base units and the duration is 2500, the field shows 2.5.
			TimeUnit2 appropriateUnit = TimeFormat.largestUnit(duration);
			double value = (double) duration / (double) TimeUnit2.toBaseUnits(1, appropriateUnit);

			distanceField.setText("" + value);
			unitCombo.setSelectedItem(appropriateUnit);

			Transform transform = item.getTransform();
			Transform deltaTransform = item.getRelativeTransform();
			Project2 project = App.getInstance().getProject();
			// Without a transform, currentPosition keeps its previous value and the fields are
			// left blank below.
			if (transform != null) {
				currentPosition = project.toViewCoordinates(transform.getM03(), transform.getM13(), transform.getM23(),
						true);
			}

			Point3 displacement = new Point3();
			// Without a relative transform the delta is zero, so the labels show zero offsets.
			if (deltaTransform != null) {
				displacement = project.toViewCoordinates(deltaTransform.getM03(), deltaTransform.getM13(),
						deltaTransform.getM23(), true);
			}
			positionDelta = displacement;

			xField.setText((transform != null ? "" + TimeFormat.truncate(currentPosition.x) : ""));
			yField.setText((transform != null ? "" + TimeFormat.truncate(currentPosition.y) : ""));
			zField.setText((transform != null ? "" + TimeFormat.truncate(currentPosition.z) : ""));

			// The extra prefix string is added only for a zero or positive delta; a negative value
			// already carries its minus sign from the number itself.
			xLabel.setText(strings[36]
					+ (positionDelta.x >= 0.0 ? strings[10] : "")
					+ TimeFormat.truncate(positionDelta.x) + "");

			yLabel.setText(strings[37]
					+ (positionDelta.y >= 0.0 ? strings[66] : "")
					+ TimeFormat.truncate(positionDelta.y) + "");

			zLabel.setText(strings[72]
					+ (positionDelta.z >= 0.0 ? strings[66] : "")
					+ TimeFormat.truncate(positionDelta.z) + "");

			// Selected by name, so this only works when the name is one of the entries loaded for
			// the selected item.
			if (item.getMaterial() != null) {
				materialCombo.setSelectedItem(item.getMaterial().getName());
			}

		}
	}

	/**
	 * Build the GUI
	 */
	protected void initComponents() {
		// topPanel holds the name, item and type rows; detailPanel holds the duration, group,
		// position and material rows.
		topPanel = new JPanel();
		topPanel.setLayout(new MigLayout("", strings[40], strings[51]));
		add(topPanel, strings[56]);

		showGroupsCheck = new JCheckBox(strings[30]);
		add(showGroupsCheck, strings[69]);

		showGroupsCheck.addActionListener(new DetailsToggleListener(this));

		detailPanel = new DetailPanel(this);
		detailPanel.setLayout(new MigLayout("", strings[67], strings[12]));

		// buildFields must run first: buildItemCombo sets selectedItem, which the material row and
		// the coordinate fields read.
		buildFields();
		buildRows(true);

		validate();
		// Asks for a repaint within 50 ms after validate has laid out the new components.
		repaint(50);
	}

	private void addNameField() {
		final JLabel lblName = new JLabel(strings[4]);
		topPanel.add(lblName, strings[57]);

		nameField = new JTextField();
		// Initial name only; choosing another item in the item combo replaces it with that item's
		// name.
		nameField.setText(item != null ? item.getName() : "");
		nameField.setColumns(10);
		topPanel.add(nameField, strings[17]);
	}

	/**
	 * Create the form fields
	 */
	private void buildFields() {
		addNameField();

		buildItemRow();

		buildTypeRow();

	}

	private void buildRows(boolean fieldsEnabled) {
		buildDistanceRow(fieldsEnabled);

		buildGroupRow(fieldsEnabled);

		buildPositionRow(fieldsEnabled);

		addMaterialRow(fieldsEnabled);
	}

	private void addMaterialRow(boolean fieldsEnabled) {
		JLabel lblMaterial = new JLabel(strings[79]);
		lblMaterial.setEnabled(fieldsEnabled);
		detailPanel.add(lblMaterial, strings[19]);

		buildMaterialRow(fieldsEnabled);

		JButton btnDesignMaterial = new JButton(strings[45]);
		btnDesignMaterial.setEnabled(true);
		// Reads the item from the combo's current name rather than from selectedItem, resolves the
		// element that holds its materials, and opens the material editor for it.
		btnDesignMaterial.addActionListener(event -> {
			String itemName = (String) itemCombo.getSelectedItem();
			Editable item = itemsByName.get(itemName);

			ElementSink element = null;

			element = TimeFormat.resolveTarget(item);

			view.getShapeSource().openMaterialEditor(element, context);
		});

		// This call, not the earlier setEnabled(true), sets the button's final state.
		btnDesignMaterial.setEnabled(fieldsEnabled);
		detailPanel.add(btnDesignMaterial, strings[65]);
	}

	private void buildDistanceRow(boolean fieldsEnabled) {
		JLabel lblDistance = new JLabel(strings[44]);
		lblDistance.setEnabled(fieldsEnabled);
		detailPanel.add(lblDistance, strings[48]);

		distanceField = new JTextField();
		distanceField.setEnabled(fieldsEnabled);
		detailPanel.add(distanceField, strings[75]);
		distanceField.setColumns(10);
		distanceField.setText("");

		// The combo holds the enum constants themselves, so populateFromItem can select a
		// TimeUnit2 and applyTo can cast the selection back to one.
		unitCombo = new JComboBox(TimeUnit2.values());
		unitCombo.setEnabled(fieldsEnabled);
		detailPanel.add(unitCombo, strings[39]);
	}

	/**
	 * Create the type combo and the buttons
	 */
	private void buildTypeRow() {

		JLabel typeLabel = new JLabel(strings[26]);
		topPanel.add(typeLabel, strings[11]);

		buildTypeCombo();

		JButton editTypeBtn = new JButton(strings[5]);
		// Reads selectedType at click time, so the frame opens on whatever type the combo
		// currently shows.
		editTypeBtn.addActionListener(event -> {
			new RouteFrame(view, selectedType).setVisible(true);
		});

		topPanel.add(editTypeBtn, strings[76]);

	}

	/**
	 * Build the group panel controls.
	 */
	private void buildGroupRow(boolean fieldsEnabled) {
		// Without group items, neither the check box nor the button is created, and groupCheck
		// stays null; applyTo checks for that.
		if (item.getGroupItems().size() == 0) {
			return;
		}

		groupCheck = new JCheckBox(strings[16]);

		JButton editGroupsBtn = new JButton(strings[60]);
		editGroupsBtn.setEnabled(false);

		/* Set menu enabled if group placements exist */
		if (!item.getGroupItems().isEmpty()) {
			editGroupsBtn.setEnabled(true);
			groupCheck.setSelected(true);
		}

		/* Enable and disable the menu button */
		groupCheck.addActionListener(event -> {
			editGroupsBtn.setEnabled(((JCheckBox) event.getSource()).isSelected());
		});

		groupCheck.setEnabled(fieldsEnabled);
		detailPanel.add(groupCheck, strings[1]);

		/* Show the menu dialog interface */
		editGroupsBtn.addActionListener(event -> {
			groupPanelSource.setVisible(true);
			groupPanelSource.pack();
		});
		detailPanel.add(editGroupsBtn, strings[42]);
	}

	/**
	 * Create the position controls section
	 */
	private void buildPositionRow(boolean fieldsEnabled) {
		final JLabel positionLabel = new JLabel(strings[3]);
		positionLabel.setEnabled(fieldsEnabled);
		detailPanel.add(positionLabel, strings[20]);
		buildCoordinateFields(fieldsEnabled);

		final JButton snapToGridBtn = new JButton(strings[61]);
		// Moves the selected item to the position in the fields, converted to model space; unlike
		// applyTo, the offset is not subtracted here.
		snapToGridBtn.addActionListener(e -> {
			Project2 project = App.getInstance().getProject();
			Point3 point = project.toModelCoordinates(currentPosition.x, currentPosition.y,
					currentPosition.z, true);
			Transform modelTransform = new Transform();

			modelTransform.setIdentity();
			modelTransform.m03 = (float) point.x;
			modelTransform.m13 = (float) point.y;
			modelTransform.m23 = (float) point.z;

			// Resolves the item's current transform from its live transform state, so its rotation
			// can be kept.
			Context2 lastTransform = selectedItem.getTransformState();
			Transform currentTransform = TimeFormat
					.resolveSelection(lastTransform, selectedItem);

			// keep the item's existing rotation
			Quaternion oldRotation = new Quaternion();
			currentTransform.getRotationScale(oldRotation);
			modelTransform.setRotation(oldRotation);

			final boolean affectChildren = false;
			final boolean affectChangeState = true;
			final boolean affectExposedSelection = true;

			// Applied without affecting children, and only to the selected item.
			selectedItem.applyTransform(new Matrix4(modelTransform), lastTransform,
					affectChildren, affectChangeState, affectExposedSelection, true);

			// An ElementSink is refreshed and then rebuilt; a Document2 is only rebuilt; both
			// rebuilds are skipped when there is no active model.
			if (selectedItem instanceof ElementSink) {
				view.getShapeSource().refresh((Feature) selectedItem);

				if (shapeSource.getActiveModel() == null)
					return;

				shapeSource.rebuildShape((ElementSink) selectedItem, shapeSource.getActiveModel(), null);
			} else if (selectedItem instanceof Document2) {
				if (shapeSource.getActiveModel() == null)
					return;

				shapeSource.rebuildShape((Document2) selectedItem, shapeSource.getActiveModel());
			}
		});

		snapToGridBtn.setEnabled(fieldsEnabled);
		detailPanel.add(snapToGridBtn, strings[81]);
	}

	private void buildItemRow() {
		JLabel itemLabel = new JLabel(strings[78]);
		topPanel.add(itemLabel, strings[28]);

		buildItemCombo();

		JButton snapToGridBtn = new JButton(strings[50]);
		// Resets the selected item to an identity matrix against the transform state captured when
		// the combo was built, this time also affecting children.
		snapToGridBtn.addActionListener(event -> {
			Context2 lastTransform = transformsByKey.get(selectedItem.getId());
			Matrix4 baseMatrix = new Matrix4();

			baseMatrix.setIdentity();
			final boolean affectChildren = true;
			final boolean affectChangeState = true;
			final boolean affectExposedSelection = true;

			selectedItem.applyTransform(baseMatrix, lastTransform, affectChildren, affectChangeState,
					affectExposedSelection, true);

			// Same refresh and rebuild as the position button, but through the view's shape source
			// instead of the shapeSource field.
			if (selectedItem instanceof ElementSink) {
				view.getShapeSource().refresh((Feature) selectedItem);

				if (view.getShapeSource().getActiveModel() == null)
					return;

				view.getShapeSource().rebuildShape((ElementSink) selectedItem,
						view.getShapeSource().getActiveModel(), null);
			} else if (selectedItem instanceof Document2) {
				if (view.getShapeSource().getActiveModel() == null)
					return;

				view.getShapeSource().rebuildShape((Document2) selectedItem, view.getShapeSource().getActiveModel());
			}
		});

		topPanel.add(snapToGridBtn, strings[71]);
	}

	/**
	 * Save the item data on the GUI to the item/model.
	 */
	public void saveItem() {
		applyTo(item);
	}

	/**
	 * Generate changes on the supplied object that matches the GUI data
	 */
	public void applyTo(Placement change) {
		// Double.parseDouble and Float.parseFloat throw NumberFormatException on empty or
		// non-numeric text, so the method stops before changing the placement.
		double value = Double.parseDouble(distanceField.getText());

		TimeUnit2 selectedUnit = (TimeUnit2) unitCombo.getSelectedItem();
		// The cast drops any fraction of a base unit; for example, 2.5 in a unit of 1000 base
		// units gives 2500.
		long duration = (long) TimeUnit2.toBaseUnits(value, selectedUnit);

		float relX = Float.parseFloat(xField.getText());
		float relY = Float.parseFloat(yField.getText());
		float relZ = Float.parseFloat(zField.getText());

		Project2 project = App.getInstance().getProject();
		// The fields hold absolute view positions, so the offset is subtracted to get a position
		// relative to the owner before converting to model space.
		Point3 point = project.toModelCoordinates(relX - offset.x, relY - offset.y, relZ
				- offset.z, true);

		Transform modelTransform = new Transform();
		// The new transform carries only a translation; any rotation on the placement is replaced
		// by identity.
		modelTransform.setIdentity();
		modelTransform.m03 = (float) point.x;
		modelTransform.m13 = (float) point.y;
		modelTransform.m23 = (float) point.z;

		String materialName = (String) materialCombo.getSelectedItem();
		Task material = materialsByName.get(materialName);

		change.setName(nameField.getText());
		change.setEditable(selectedItem);
		change.setRoute(this.selectedType);
		change.setDuration(duration);
		change.setTransform(modelTransform);

		// With no material found for the selected name, the model position falls back to the zero
		// point.
		Point32 modelPos = new Point32();

		if (material != null)
			modelPos = new Point32(material.getPosition());

		change.setModelPosition(new Point3(modelPos.x, modelPos.y, modelPos.z));
		change.setMaterial(material);
		// Uses the transform state captured when the combo was built, not the item's live state.
		change.setTransformState(transformsByKey.get(selectedItem.getId()));
		change.setReference(selectedItem.resolveReference(item.getReferenceKey()));

		// Syncs group membership with the dialog in two passes: members that are no longer
		// selected leave the group and are removed, then newly selected placements are added and
		// joined, and finally the group is updated.
		if (groupCheck != null && groupCheck.isSelected()) {
			ArrayList<Placement> changes = groupPanelSource.getSelectedPlacements();

			for (Node2 existingGroupItem : change.getGroupItems()) {
				if (!changes.contains(existingGroupItem)) {
					existingGroupItem.leaveGroup(change);
					change.removeGroupItem(existingGroupItem);
				}
			}

			for (Placement newGroupItem : changes) {
				if (!change.getGroupItems().contains(newGroupItem)) {
					change.addGroupItem((Node2) newGroupItem);
					newGroupItem.joinGroup(change);
				}
			}
			change.updateGroup();
		}

		// Tells the project that the owning entry changed, so views of it can update.
		if (change != null)
			view.updateEntry((Entry) change.getOwner());
	}

	private void buildMaterialRow(boolean fieldsEnabled) {
		ElementSink element = null;
		List<Task> materials = null;
		// Materials come from the element that the initially selected item resolves to; with no
		// element or no list, the combo starts empty.
		element = TimeFormat.resolveTarget(selectedItem);

		if (element != null) {
			materials = element.getMaterials();
		}

		String[] materialNames = null;

		if (materials != null) {

			materialNames = new String[materials.size()];

			for (int i = 0; i < materials.size(); i++) {
				Task material = materials.get(i);

				materialNames[i] = material.getName();
				// Names fill the combo in list order, and the map lets applyTo turn the selected
				// name back into its material.
				materialsByName.put(material.getName(), material);
			}

		}

		if (materialNames != null && materialNames.length > 0) {
			materialCombo = new JComboBox(materialNames);
		} else {
			materialCombo = new JComboBox();
		}

		materialCombo.setEnabled(fieldsEnabled);
		detailPanel.add(materialCombo, strings[6]);
	}

	private void buildCoordinateFields(boolean fieldsEnabled) {
		// Build coordinate controls
		xField = new JTextField();
		xField.setEnabled(fieldsEnabled);
		detailPanel.add(xField, strings[21]);
		xField.setColumns(10);
		// Set before the listener is attached below, so this initial text does not run the
		// listener.
		xField.setText((selectedItem != null ? "" + TimeFormat.truncate(currentPosition.x) : ""));
		// On each edit, a valid number updates currentPosition and the delta from the offset; for
		// example, with offset.x at 10, typing 12.5 gives a delta of 2.5.
		ChangeListener xFieldListener = event -> {
			try {
				currentPosition.x = Float.parseFloat(xField.getText());
			} catch (NumberFormatException e) {
				return; // no number yet (cleared, or a sign typed first): the position stays as it was
			}
			positionDelta.x = currentPosition.x - offset.x;

			xLabel.setText(strings[0]
					+ (positionDelta.x >= 0.0 ? strings[66] : "")
					+ TimeFormat.truncate(positionDelta.x) + "");
		};

		// The listener uses xLabel, which is created on the next line, before any user edit can
		// run it.
		Colors.addDocumentListener(xField, xFieldListener);
		xLabel = new JLabel(strings[77]
				+ (positionDelta.x >= 0.0 ? strings[66] : "")
				+ TimeFormat.truncate(positionDelta.x) + "");

		xLabel.setEnabled(fieldsEnabled);
		detailPanel.add(xLabel, strings[59]);

		yField = new JTextField();
		yField.setEnabled(fieldsEnabled);
		detailPanel.add(yField, strings[46]);
		yField.setColumns(10);
		yField.setText((selectedItem != null ? "" + TimeFormat.truncate(currentPosition.y) : ""));
		ChangeListener yFieldListener = event -> {
			try {
				currentPosition.y = Float.parseFloat(yField.getText());
			} catch (NumberFormatException e) {
				return; // no number yet (cleared, or a sign typed first): the position stays as it was
			}
			positionDelta.y = currentPosition.y - offset.y;

			yLabel.setText(strings[53]
					+ (positionDelta.y >= 0.0 ? strings[66] : "")
					+ TimeFormat.truncate(positionDelta.y) + "");

		};

		Colors.addDocumentListener(yField, yFieldListener);
		yLabel = new JLabel(strings[18]
				+ (positionDelta.y >= 0.0 ? strings[66] : "")
				+ TimeFormat.truncate(positionDelta.y) + "");

		yLabel.setEnabled(fieldsEnabled);
		detailPanel.add(yLabel, strings[55]);

		zField = new JTextField();
		zField.setEnabled(fieldsEnabled);
		detailPanel.add(zField, strings[25]);
		zField.setColumns(10);
		zField.setText((selectedItem != null ? "" + TimeFormat.truncate(currentPosition.z) : ""));
		ChangeListener zFieldListener = event -> {
			try {
				currentPosition.z = Float.parseFloat(zField.getText());
			} catch (NumberFormatException e) {
				return; // no number yet (cleared, or a sign typed first): the position stays as it was
			}
			positionDelta.z = currentPosition.z - offset.z;

			zLabel.setText(strings[14]
					+ (positionDelta.z >= 0.0 ? strings[66] : "")
					+ TimeFormat.truncate(positionDelta.z) + "");

		};

		Colors.addDocumentListener(zField, zFieldListener);
		zLabel = new JLabel(strings[31]
				+ (positionDelta.z >= 0.0 ? strings[66] : "")
				+ TimeFormat.truncate(positionDelta.z) + "");

		zLabel.setEnabled(fieldsEnabled);
		detailPanel.add(zLabel, strings[34]);
	}

	/**
	 * Create the type select combo
	 */
	private void buildTypeCombo() {
		ArrayList<Route> types = view.getTypes();
		String[] allTypeNames = null;

		if (types != null) {
			allTypeNames = new String[types.size()];

			for (int j = 0; j < types.size(); j++) {
				Route type = types.get(j);

				allTypeNames[j] = type.getName();
				typesByName.put(type.getName(), type);
			}
		}
		if (allTypeNames != null && allTypeNames.length > 0) {
			typeCombo = new JComboBox(allTypeNames);
		} else {
			typeCombo = new JComboBox();
		}

		// A combo built from an array starts on its first entry, so selectedType begins as the
		// first type; an empty combo gives a null name and a null type.
		String type2 = (String) typeCombo.getSelectedItem();
		selectedType = typesByName.get(type2);

		// Keeps selectedType matched to the shown name; a name missing from the map gives null.
		typeCombo.addActionListener(event -> {
			String type = (String) typeCombo.getSelectedItem();

			selectedType = typesByName.get(type);
		});

		topPanel.add(typeCombo, strings[27]);
	}

	/**
	 * Create the item select combo
	 */
	private void buildItemCombo() {
		itemList = view.getItems();
		String[] itemNames = null;

		if (itemList != null) {
			itemNames = new String[itemList.size()];

			for (int j = 0; j < itemList.size(); j++) {
				Editable item = itemList.get(j);

				itemNames[j] = item.getName();
				itemsByName.put(item.getName(), item);
				// Transform states are keyed by item id, so items that share a name still keep
				// separate states here.
				transformsByKey.put(item.getId(), item.getTransformState());
			}
		}
		if (itemNames != null && itemNames.length > 0) {
			itemCombo = new JComboBox(itemNames);
		} else {
			itemCombo = new JComboBox();
		}

		topPanel.add(itemCombo, strings[8]);

		// selectedItem starts as the first listed item, or null when the project has none.
		String itemName = (String) itemCombo.getSelectedItem();
		selectedItem = itemsByName.get(itemName);

		// Switching items updates the name field, the position fields (unchanged when the new item
		// has no transform) and the material list.
		itemCombo.addActionListener(event -> {
			String newItemName = (String) itemCombo.getSelectedItem();
			selectedItem = itemsByName.get(newItemName);

			nameField.setText(selectedItem != null ? selectedItem.getName() : "");

			Transform elementTransform = selectedItem.getTransform();
			Project2 project = App.getInstance().getProject();
			if (elementTransform != null) {
				currentPosition = project.toViewCoordinates(elementTransform.getM03(), elementTransform.getM13(), elementTransform.getM23(), true);
			}

			xField.setText((selectedItem != null ? "" + TimeFormat.truncate(currentPosition.x) : ""));
			yField.setText((selectedItem != null ? "" + TimeFormat.truncate(currentPosition.y) : ""));
			zField.setText((selectedItem != null ? "" + TimeFormat.truncate(currentPosition.z) : ""));

			ElementSink element = null;
			List<Task> materials = null;
			element = TimeFormat.resolveTarget(selectedItem);

			if (element != null) {
				materials = element.getMaterials();
			}
			String[] materialNames = new String[0];
			// Cleared before refilling, so materials of the previously selected item no longer
			// resolve in applyTo.
			materialsByName.clear();

			if (materials != null) {

				materialNames = new String[materials.size()];

				for (int i = 0; i < materials.size(); i++) {
					Task material = materials.get(i);

					materialNames[i] = material.getName();
					materialsByName.put(material.getName(), material);
				}
			}

			// Replacing the model drops the old entries, and the combo's selection moves to the
			// new first material, if any.
			materialCombo.setModel(new DefaultComboBoxModel<String>(materialNames));
		});
	}

	/**
	 * Get the help information on this class.
	 */
	public String getHelpText() {

		// The help text is built from table entries joined in a fixed order; textVal is wrapped by
		// two extra entries only when it is non-null.
		String textVal = strings[82];

		String text = strings[74];

		text += strings[7];
		if (textVal != null) {
			text += strings[32];
			text += textVal;
			text += strings[22];

		}
		text += strings[68];

		text += strings[38];
		text += strings[52];

		text += strings[35];
		text += strings[73];

		text += strings[58];
		text += strings[29];

		// This entry is appended several times between groups of entries.
		text += strings[70];

		text += strings[24];
		text += strings[62];

		text += strings[15];
		text += strings[70];

		text += strings[13];
		text += strings[43];

		text += strings[54];
		text += strings[70];

		text += strings[64];
		text += strings[23];

		text += strings[70];

		text += strings[63];
		text += strings[9];

		return text;
	}

	/**
	 * Reset every listed item to an identity transform based on its stored
	 * transform state.
	 */
	public void updateTransforms() {
		// Resets every listed item to identity against the transform state captured for it,
		// affecting children too.
		for (int i = 0; i < itemList.size(); i++) {
			Editable item = itemList.get(i);

			Context2 lastTransform = transformsByKey.get(item.getId());
			Matrix4 baseMatrix = new Matrix4();

			baseMatrix.setIdentity();

			item.applyTransform(baseMatrix, lastTransform, true, true, true, true);
		}
	}

	/**
	 * Reload the item combo from the project, keeping the current selection.
	 */
	private void refreshItemCombo() {
		itemList = view.getItems();
		String[] itemNames = null;

		// Both maps are cleared first, so items removed from the project no longer resolve by name
		// or id.
		itemsByName.clear();
		transformsByKey.clear();

		if (itemList != null) {
			itemNames = new String[itemList.size()];

			for (int j = 0; j < itemList.size(); j++) {
				Editable item = itemList.get(j);

				itemNames[j] = item.getName();
				itemsByName.put(item.getName(), item);
				transformsByKey.put(item.getId(), item.getTransformState());
			}
		}

		// The selected name is read before the model is replaced and then selected again; if that
		// name is gone, the combo's selection is not restored.
		String selectedItemName = (String) itemCombo.getSelectedItem();
		itemCombo.setModel(new DefaultComboBoxModel<String>(itemNames));
		itemCombo.setSelectedItem(selectedItemName);
	}

	/**
	 * Reload the type combo from the project, keeping the current selection.
	 */
	private void refreshTypeCombo() {
		ArrayList<Route> types = view.getTypes();
		String[] allTypeNames = null;

		// Cleared first, so types removed from the project no longer resolve by name.
		typesByName.clear();
		if (types != null) {
			allTypeNames = new String[types.size()];

			for (int j = 0; j < types.size(); j++) {
				Route type = types.get(j);

				allTypeNames[j] = type.getName();
				typesByName.put(type.getName(), type);
			}
		}

		String selectedTypeName = (String) typeCombo.getSelectedItem();
		typeCombo.setModel(new DefaultComboBoxModel<String>(allTypeNames));
		typeCombo.setSelectedItem(selectedTypeName);
	}

	@Override
	public void onSelectionChanged(ModelEvent event) {
		Project3 contextRef = (Project3) event.getProperty(strings[2]);
		ElementSink element = (ElementSink) event.getProperty(strings[33]);

		// Reference comparison: the fields are reloaded only when the event's element is the
		// selected item itself.
		if (selectedItem == element) {
			// Uses the item's current transform, so the fields follow the live position of the
			// selected item.
			Transform elementTransform = selectedItem.getCurrentTransform();
			currentPosition = App
					.getInstance()
					.getProject()
					.toViewCoordinates(elementTransform.getM03(),
							elementTransform.getM13(), elementTransform.getM23(),
							true);

			xField.setText("" + TimeFormat.truncate(currentPosition.x));
			yField.setText("" + TimeFormat.truncate(currentPosition.y));
			zField.setText("" + TimeFormat.truncate(currentPosition.z));

		}
	}

	@Override
	public void onEventA(ModelEvent event) {
	}

	@Override
	public void onEventB(ModelEvent event) {
	}

	@Override
	public void onEventC(ModelEvent event) {
	}

	@Override
	public void onEventD(ModelEvent event) {
	}

	@Override
	public void onEventF(ModelEvent event) {
	}

	@Override
	public void onEventG(ModelEvent event) {
	}

	@Override
	public void onEventH(ModelEvent event) {
	}

	@Override
	public void onEventI(ModelEvent event) {
	}

	@Override
	public void onEventJ(ModelEvent event) {
	}

	@Override
	public void onEventK(ModelEvent event) {
	}

	@Override
	public void onEventL(ModelEvent event) {
	}

	@Override
	public void onEventM(ModelEvent event) {
		// Reloads the type combo from the project; onEventO does the same.
		refreshTypeCombo();
	}

	@Override
	public void onEventN(ModelEvent event) {
	}

	@Override
	public void onEventO(ModelEvent event) {
		refreshTypeCombo();
	}

	@Override
	public void onEventP(ModelEvent event) {
		// Reloads the item combo and its transform states from the project; onEventR does the
		// same.
		refreshItemCombo();
	}

	@Override
	public void onEventQ(ModelEvent event) {
	}

	@Override
	public void onEventR(ModelEvent event) {
		refreshItemCombo();
	}

	@Override
	public void onEventS(ModelEvent event) {
	}

	@Override
	public void onEventT(ModelEvent event) {
	}

	@Override
	public void onEventU(ModelEvent event) {
	}

	@Override
	public void onEventV(ModelEvent event) {
	}

	@Override
	public void onEventW(ModelEvent event) {
	}

	@Override
	public void nodeInserted(ChangeEvent2 e) {
	}

	@Override
	public void nodeRemoved(ChangeEvent2 e) {
	}

	@Override
	public void nodeMoved(ChangeEvent2 e) {
	}

	@Override
	public void treeChanged(ChangeEvent2 e) {
	}

	@Override
	public void selectionChanged(ChangeEvent2 e) {
	}

	@Override
	public void nodeChanged(ChangeEvent2 e) {
		// The event carries the new offset; the fields are rewritten as offset plus the unchanged
		// delta, so the item keeps its place relative to the owner; for example, a delta of 2.5
		// with the offset moved from 10 to 20 shows 22.5.
		offset = (Point3) e.getProperty(strings[47]);

		xField.setText("" + TimeFormat.truncate(offset.x + positionDelta.x));
		yField.setText("" + TimeFormat.truncate(offset.y + positionDelta.y));
		zField.setText("" + TimeFormat.truncate(offset.z + positionDelta.z));
	}

	@Override
	public void onModelChanged(ModelChangeEvent changeEvent) {
		// Only SPECIFIC_DATA_MODIFIED is handled; every other change type is ignored.
		switch (changeEvent.getType()) {

		case SPECIFIC_DATA_MODIFIED:
			ElementSink changed = changeEvent.getElement();
			ElementSink element = null;
			List<Task> materials = null;

			if (selectedItem instanceof ElementSink) {
				element = (ElementSink) selectedItem;
				// Materials are read only when the event names an element; otherwise the empty
				// list below clears the combo.
				materials = (changed != null ? element.getMaterials() : null);
			} else if (selectedItem instanceof Document2) {
				Document2 document = (Document2) selectedItem;

				// A Document2 is reached through its own element sink.
				element = document.getElementSink();
				materials = (changed != null ? element.getMaterials() : null);
			}

			String[] materialNames = new String[0];

			materialsByName.clear();

			if (materials != null) {

				materialNames = new String[materials.size()];

				for (int i = 0; i < materials.size(); i++) {
					Task materialRef = materials.get(i);

					materialNames[i] = materialRef.getName();
					materialsByName.put(materialRef.getName(), materialRef);
				}

			}

			// Replaces the material entries with the refreshed list, which may be empty.
			materialCombo.setModel(new DefaultComboBoxModel<String>(materialNames));
			break;
		}
	}
}
