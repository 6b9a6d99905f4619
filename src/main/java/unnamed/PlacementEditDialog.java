/*
 * Builds a Swing dialog for editing a placement: its position, its offset, six per-axis value rows
 * and an optional route preset. The constructor captures the edited entity and its transform
 * state, builds the panels, and fills the fields from the placement's combined
 * project-and-placement transform. The Revert and Locate buttons apply a transform to the entity
 * at once, against the state captured at construction. The OK button parses the fields and writes
 * the name, transform, offset, route and axis values back to the placement. Labels and layout
 * constraints come from a static string table built when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geom.Matrix4;
import geom.Point3;
import geom.Transform;
import net.miginfocom.swing.MigLayout;

public class PlacementEditDialog extends EntryListFrame {
	/*
	 * Defines the GUI for editing the Properties of a Location Placement.
	 */
	Editable entity = null;
    /**
     * The entity's transform state captured in the constructor, passed as the reference to every
     * applyTransform call from Revert and Locate.
     */
    Context2 entityReference = null;
    private JPanel headerPanel;
    private Placement placement = null;
    /**
     * Routes keyed by their name, filled by createPresetControls and used by the combo, checkbox
     * and load listeners to turn the selected name back into a Route; routes sharing a name keep
     * only the last one listed.
     */
    private HashMap<String, Route> optionsByName =
            new HashMap<String, Route>();
    /**
     * The project matrix multiplied by the entity or placement transform; its m03, m13 and m23
     * entries hold the translation shown in the position fields.
     */
    private Transform transform = null;
    /**
     * Rows one to six hold the x, y and z values and the x, y and z rotations, in that order, for
     * both loading and saving.
     */
    private CheckRowFields valueRow1 = null;
    private CheckRowFields valueRow2 = null;
    private CheckRowFields valueRow3 = null;
    private CheckRowFields valueRow4 = null;
    private CheckRowFields valueRow5 = null;
    private CheckRowFields valueRow6 = null;
    private PresetControls presetControls;
    private Filter positionInputs;
	private Filter offsetInputs;
    private ArrayList<Placement> placements;
    /**
     * Filled once by the static block below; the constructor and the build methods look up labels
     * and layout constraints by index.
     */
    private static final String[] stringTable;
    static {
        String[] buf = new String[48];
        java.util.Arrays.fill(buf, "");
        int index = 0;
        String source = "";
        int chunkLength = '\u0015';
        int key = 122;
        int pos = -1;
        // The loop runs through one source string at a time: it decodes a chunk of chunkLength
        // characters, stores it, then reads the next chunk's length from the character after it,
        // and switches to the second source and key once the first is used up.
        while (source.length() > 0) {
            // Each entry is the XOR-encoded text, followed by the length
            // character of the next entry.
            pos++;
            char[] arr = source.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask cycles through seven values by position in the chunk, and each
                // character is XORed with the current key XORed with that mask.
                switch(i % 7) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 93;
                        break;
                    case 3:
                        mask = 15;
                        break;
                    case 4:
                        mask = 64;
                        break;
                    case 5:
                        mask = 110;
                        break;
                    default:
                        mask = 90;
                        break;
                }
                arr[i] = (char) (arr[i] ^ (key ^ mask));
                i++;
            } while (i < arr.length);
            buf[index++] = new String(arr).intern();
            pos += chunkLength;
            if (pos < source.length()) {
                chunkLength = source.charAt(pos);
                continue;
            }
            // The second key marks the last block, so the loop stops instead of loading a further
            // source.
            if (key == 116) {
                break;
            }
            // The second block of entries uses its own key.
            source = "";
            chunkLength = '\r';
            key = 116;
            pos = -1;
        }
        stringTable = buf;
    }

	/**
	 * Get the available routes by name.
	 */
    public HashMap<String, Route> getOptionsByName() {
        return optionsByName;
    }

    /**
	 * This is the constructor for the window.
	 * 
	 * @param frame     The parent frame.
	 * @param placement The placement being edited.
	 */
	public PlacementEditDialog(MainFrame3 frame, Placement placement) {
		super(stringTable[29], frame, null);
        // The placement must be stored before any build method runs, since the OK listener and the
        // route setup read it.
        PlacementEditDialog.this.placement = placement;
        // With a null placement the constructor returns before any field or border is set, leaving
        // the dialog with only what the superclass built.
        if (this.placement != null) {
            this.namePanel.setBorder(new TitledBorder(
                    new EtchedBorder(
                            EtchedBorder.LOWERED,
                            Color.DARK_GRAY,
                            null), stringTable[0],
                    TitledBorder.CENTER,
                    TitledBorder.TOP, null, null));
            formPanel.setBorder(new TitledBorder(
                    new EtchedBorder(
                            EtchedBorder.LOWERED,
                            Color.DARK_GRAY,
                            null), stringTable[36],
                    TitledBorder.CENTER,
                    TitledBorder.TOP, null, null));
            tablePanel.setBorder(new TitledBorder(
                    new EtchedBorder(
                            EtchedBorder.LOWERED,
                            Color.DARK_GRAY,
                            null), stringTable[26],
                    TitledBorder.CENTER,
                    TitledBorder.TOP, null, null));
        } else {
            return;
        }
		// A placement without an editable entity also stops construction here, before the
		// placements list, reference state and controls are set up.
		this.entity = this.placement.getEditable();
		if(this.entity == null){
		    return;
        }
        this.placements = PlacementEditDialog.this.dataset.
                getPlacements();
        // Captured before any button can move the entity, so that Revert and Locate always work
        // against the original state.
        this.entityReference = this.entity.getTransformState();
		this.initialize();
		Transform tr = this.placement.getTransform();
		this.placement.refreshState();
		Project2 proj = App.getInstance().getProject();
		// The project matrix is applied first and the placement transform multiplied onto it,
		// giving the position in project space.
		if (tr != null) {
            Log.logger.error(stringTable[28]);
			Matrix4 mat = Project2.matrixOf(proj,true);
			this.transform = new Transform(mat);
			this.transform.mul(tr);
		}
		// The position fields stay empty when the placement has no transform.
		this.positionInputs.xField.setText(tr != null ?
				"" + TimeFormat.truncate(this.transform.m03) : "");
		this.positionInputs.yField.setText(tr != null ?
				"" + TimeFormat.truncate(this.transform.m13) : "");
		this.positionInputs.zField.setText(tr != null ?
				"" + TimeFormat.truncate(this.transform.m23) : "");
		// The offset fields show an absolute position, the translation plus the resolved offset:
		// for translation x 2 and offset x 3 the field shows 5, and the delta label shows the
		// prefix, the sign text for a non-negative value, and 3.
		Point3 off = proj.resolve(this.placement.getOffset(),true);
		this.offsetInputs.xField.setText("" +
				TimeFormat.truncate(this.transform.m03 + off.x));
		this.offsetInputs.yField.setText("" +
				TimeFormat.truncate(this.transform.m13 + off.y));
		this.offsetInputs.zField.setText("" +
				TimeFormat.truncate(this.transform.m23 + off.z));
		this.offsetInputs.xDelta.setText(stringTable[15] +
				(off.x >= 0 ? stringTable[14] : "") +
				TimeFormat.truncate(off.x) + "");
		this.offsetInputs.yDelta.setText(stringTable[11] +
				(off.y >= 0 ? stringTable[31] : "") +
				TimeFormat.truncate(off.y) + "");
		this.offsetInputs.zDelta.setText(stringTable[2] +
				(off.z >= 0 ? stringTable[31] : "") +
				TimeFormat.truncate(off.z) + "");
		AxisValue x = this.placement.getAxisValues().x;
        AxisValue y = this.placement.getAxisValues().y;
        AxisValue z = this.placement.getAxisValues().z;
        AxisValue rx = this.placement.getAxisValues().xRotation;
        AxisValue ry = this.placement.getAxisValues().yRotation;
        AxisValue rz = this.placement.getAxisValues().zRotation;
        TimeFormat.loadRow(x, this.valueRow1);
		TimeFormat.loadRow(y, this.valueRow2);
		TimeFormat.loadRow(z, this.valueRow3);
		TimeFormat.loadRow(rx, this.valueRow4);
		TimeFormat.loadRow(ry, this.valueRow5);
		TimeFormat.loadRow(rz, this.valueRow6);
		// A stored route switches the preset controls on and selects its name, which also fires
		// the combo listener that sets presetControls.route.
		if (this.placement.getRoute() != null) {
			this.presetControls.enabledCheck.setSelected(true);
            this.presetControls.route = this.placement.
					getRoute();
            this.presetControls.presetCombo.
					setSelectedItem(this.placement.getRoute().getName());
            this.presetControls.enabledCheck.setEnabled(true);
            this.presetControls.presetCombo.setEnabled(true);
            this.presetControls.loadButton.setEnabled(true);
		}
	}

	/**
	 * Populates the namePanel with labels, buttons and the position rows.
	 */
	@Override
	protected void buildNamePanel() {
        JLabel instructions = new JLabel(stringTable[27]);
        this.namePanel.add(instructions, stringTable[9]);
        // Shows the name of the entity being edited; it is read when the panel is built and is not
        // refreshed afterwards.
        JLabel nameLabel = new JLabel(this.entity.getName());
		this.namePanel.add(nameLabel, stringTable[4]);
        JButton revertButton = new JButton(stringTable[5]);
        // Revert applies an identity matrix against the captured reference state, then refreshes
        // the selection so it reflects the new transform.
        revertButton.addActionListener(e -> {
            Matrix4 mat = new Matrix4();
			mat.setIdentity();
            PlacementEditDialog.this.entity.applyTransform(mat,
                    PlacementEditDialog.this.entityReference,
					true,
					true,
					true,
					true);
			// An ElementSink is deselected and then reselected with the active selection entry;
			// the listener returns here so the Document2 branch is never reached for it.
			if (PlacementEditDialog.this.entity instanceof ElementSink) {
				PlacementEditDialog.this.dataset.getSelection().
						deselect((Feature)PlacementEditDialog.this.entity);
				if (PlacementEditDialog.this.dataset.getSelection()
						.getActive() != null) {
					PlacementEditDialog.this.dataset.getSelection().select(
							(ElementSink) PlacementEditDialog.this.entity,
							PlacementEditDialog.this.dataset.getSelection().
									getActive(),
							null
					);
				}
				return;
			}
			if (PlacementEditDialog.this.entity instanceof Document2) {
				if (PlacementEditDialog.this.dataset.getSelection()
						.getActive() != null) {
					PlacementEditDialog.this.dataset.getSelection().select(
							(Document2) PlacementEditDialog.this.entity,
							PlacementEditDialog.this.dataset.getSelection().
									getActive()
					);
				}
			}
		});
		this.namePanel.add(revertButton, stringTable[35]);


        Transform tr = this.entity.getTransform();
        Project2 proj = App.getInstance().getProject();
        // One counter is passed to both rows so that the numbering of the offset row continues
        // from the position row.
        AtomicInteger fieldNum = new AtomicInteger(1);
		if (tr != null) {
            Log.logger.error(stringTable[22]);
			Matrix4 mat = Project2.matrixOf(proj,true);
			this.transform = new Transform(mat);
			this.transform.mul(tr);
		}
        this.positionInputs = TimeFormat.addRow(this.namePanel,
					stringTable[37], "",
                this.transform, fieldNum, false);
        this.positionInputs.build();
        this.positionInputs.setEnabled(true);
        this.positionInputs.setVisible(true);
        JButton locate = new JButton(stringTable[33]);
        // Locate parses the three position fields, so any text that is not a number throws a
        // NumberFormatException inside the listener and nothing is applied. The snapped point
        // becomes a translation-only transform that is applied to the entity at once.
        locate.addActionListener(e -> {
			Point3 pos = proj.snapTo(
                    Float.parseFloat(PlacementEditDialog.this.positionInputs.xField.getText()),
					Float.parseFloat(PlacementEditDialog.this.positionInputs.yField.getText()),
					Float.parseFloat(PlacementEditDialog.this.positionInputs.zField.getText()),
					true
			);
			Transform trans = new Transform();
			trans.setIdentity();
			trans.m03 = (float) pos.x;
			trans.m13 = (float) pos.y;
			trans.m23 = (float) pos.z;
            PlacementEditDialog.this.entity.applyTransform(new Matrix4(trans), PlacementEditDialog.this.entityReference, true, true, true, true);
            Context2 newContext = new Context2();
			// The selection refresh here matches the Revert button: reselect an ElementSink with
			// the active entry, or select a Document2 when there is an active entry.
			if (PlacementEditDialog.this.entity instanceof ElementSink) {
				PlacementEditDialog.this.dataset.getSelection().
						deselect((Feature) PlacementEditDialog.this.entity);
				if (PlacementEditDialog.this.dataset.getSelection()
						.getActive() != null) {
					PlacementEditDialog.this.dataset.getSelection().select(
							(ElementSink) PlacementEditDialog.this.entity,
							PlacementEditDialog.this.dataset.getSelection().
									getActive(),
							null
					);
				}
				return;
			}
			if (PlacementEditDialog.this.entity instanceof Document2) {
                newContext.put(stringTable[39],
                        PlacementEditDialog.this.entity);
				if (PlacementEditDialog.this.dataset.getSelection()
						.getActive() != null) {
					PlacementEditDialog.this.dataset.getSelection().
							select(
                            (Document2) PlacementEditDialog.this.entity,
									PlacementEditDialog.this.dataset.
											getSelection().getActive()
					);
				}
			}
		});
        this.namePanel.add(locate, stringTable[13]);
		if (tr != null) {
            Log.logger.error(stringTable[28]);
			Matrix4 mat = Project2.matrixOf(proj,true);
			this.transform = new Transform(mat);
			this.transform.mul(tr);
		}
		this.offsetInputs = TimeFormat.addRow(this.namePanel,
					stringTable[6],
				stringTable[16],
                this.transform, fieldNum, true);
        this.offsetInputs.build();
        this.offsetInputs.setEnabled(true);
        this.offsetInputs.setVisible(true);
        // Linking makes the offset row follow edits to the position row, so both should be built
        // before this call.
        this.positionInputs.link(this.offsetInputs);
	}


	/**
	 * Adds the labels and the six value rows to the formPanel.
	 */
	@Override
	protected void buildOptionsPanel() {
        JLabel instruction = new JLabel(stringTable[34]);
		this.formPanel.add(instruction, stringTable[45]);
        JLabel preTransformLabel = new JLabel(stringTable[40]);
		this.formPanel.add(preTransformLabel,
				stringTable[20]);
        JLabel nullTransformLabel = new JLabel(
                stringTable[21]);
		this.formPanel.add(nullTransformLabel, stringTable[12]);
        // Each value row is numbered one to six and starts with empty text; the constructor fills
        // the rows later through loadRow.
        this.valueRow1 = TimeFormat.addCheckRow(this.formPanel,
                stringTable[43],
                1, "", "", "",
                false, true);
		this.valueRow2 = TimeFormat.addCheckRow(this.formPanel,
				stringTable[46],
				2, "", "", "",
				false, true);
        this.valueRow3 = TimeFormat.addCheckRow(this.formPanel,
				stringTable[38],
				3, "", "", "",
				false, true);
		this.valueRow4 = TimeFormat.addCheckRow(this.formPanel,
				stringTable[42],
				4, "", "", "",
				false, true);
        this.valueRow5 = TimeFormat.addCheckRow(this.formPanel,
				stringTable[18],
				5, "", "", "",
				false, true);
        this.valueRow6 = TimeFormat.addCheckRow(this.formPanel,
				stringTable[7],
				6, "", "", "",
				false, true);
	}

	/**
	 * Creates the route preset controls.
	 */
	@Override
	protected void buildTable(){
	    // Built here so that the constructor can set the controls from the placement's stored
	    // route afterwards.
	    this.presetControls = this.createPresetControls();
	}

	/**
	 * Adds the confirm and cancel buttons and sets the buttonPanel layout.
	 */
	@Override
	protected void buildButtons(){
        JButton okButton = new JButton(stringTable[24]);
        // OK writes the fields back to the placement; any field that is not a number throws before
        // the transform is replaced, leaving the placement's name and entity updated but its
        // transform and offset unchanged.
        okButton.addActionListener(e -> {
            PlacementEditDialog.this.placement.setName(
                    PlacementEditDialog.this.entity.getName());
            PlacementEditDialog.this.placement.setEditable(
                    PlacementEditDialog.this.entity);
			float x = Float.parseFloat(PlacementEditDialog.this.positionInputs.xField.getText());
			float y = Float.parseFloat(PlacementEditDialog.this.positionInputs.yField.getText());
			float z = Float.parseFloat(PlacementEditDialog.this.positionInputs.zField.getText());
			float ox = Float.parseFloat(PlacementEditDialog.this.offsetInputs.xField.getText());
			float oy = Float.parseFloat(PlacementEditDialog.this.offsetInputs.yField.getText());
			float oz = Float.parseFloat(PlacementEditDialog.this.offsetInputs.zField.getText());
			Project2 proj = App.getInstance().getProject();
			Log.logger.error(PlacementEditDialog.stringTable[8]);
			proj.snapTo(x, y, z,true);
			// The stored transform holds only the translation typed in the position fields, with
			// an identity rotation.
			Transform transform = new Transform();
			transform.setIdentity();
			transform.m03 = x;
			transform.m13 = y;
			transform.m23 = z;
            PlacementEditDialog.this.placement.setTransform(transform);
			// The offset is stored relative to the position: an offset field of 5 with a position
			// of 2 saves an offset of 3, which reverses the sum shown by the constructor.
			Point3 off = new Point3(ox - x, oy - y, oz - z);
			PlacementEditDialog.this.placement.setOffset(off);
			// With the checkbox cleared the placement keeps whatever route it already had; a
			// selected box with no matching name stores a null route.
			if (PlacementEditDialog.this.presetControls
					.enabledCheck.isSelected()) {
                PlacementEditDialog.this.placement.setRoute(PlacementEditDialog
                        .this.presetControls.route);
            }
            AxisValue xval = PlacementEditDialog.this.placement.getAxisValues().x;
            AxisValue yval = PlacementEditDialog.this.placement.getAxisValues().y;
            AxisValue zval = PlacementEditDialog.this.placement.getAxisValues().z;
            AxisValue xrot = PlacementEditDialog.this.placement.getAxisValues().xRotation;
            AxisValue yrot = PlacementEditDialog.this.placement.getAxisValues().yRotation;
            AxisValue zrot = PlacementEditDialog.this.placement.getAxisValues().zRotation;
            TimeFormat.saveRow(PlacementEditDialog.this.valueRow1, xval);
			TimeFormat.saveRow(PlacementEditDialog.this.valueRow2, yval);
			TimeFormat.saveRow(PlacementEditDialog.this.valueRow3, zval);
			TimeFormat.saveRow(PlacementEditDialog.this.valueRow4, xrot);
			TimeFormat.saveRow(PlacementEditDialog.this.valueRow5, yrot);
			TimeFormat.saveRow(PlacementEditDialog.this.valueRow6, zrot);
			// The placement is appended to the dataset's placement list only when the dataset does
			// not find the entity, so editing an entity it already finds adds no second entry.
			if (PlacementEditDialog.this.dataset.find(
                    PlacementEditDialog.this.entity) == null) {
                PlacementEditDialog.this.placements.add(
                        PlacementEditDialog.this.placement);
            }
            PlacementEditDialog.this.setVisible(false);
		});

        this.buttonPanel.setLayout(new MigLayout("",
                stringTable[41],
                stringTable[25]));
		this.buttonPanel.add(okButton, stringTable[44]);
        JButton cancelButton = new JButton(stringTable[17]);
        // Cancel only hides the dialog after a yes answer; transforms already applied by Revert or
        // Locate stay on the entity, and nothing is written to the placement.
        cancelButton.addActionListener(e -> {
            if (JOptionPane.showConfirmDialog(
					PlacementEditDialog.this,
					PlacementEditDialog.stringTable[30],
					PlacementEditDialog.stringTable[10],
					JOptionPane.YES_NO_OPTION) ==
					JOptionPane.YES_OPTION) {
                PlacementEditDialog.this.setVisible(false);
			}
		});
		this.buttonPanel.add(cancelButton, stringTable[3]);
	}
    
    /**
     * Builds the checkbox, combo and load button for choosing a route from the dataset's types,
     * filling optionsByName along the way. A null dataset or type list gives an empty combo.
     */
    private PresetControls createPresetControls() {
		final PresetControls out = new PresetControls();
        ArrayList<Route> list = null;
		if (PlacementEditDialog.this.dataset != null) {
            list = PlacementEditDialog.this.dataset.getTypes();
        }
        String[] names = null;
		if (list != null) {
            names = new String[list.size()];
            for(int n = 0;n < list.size();n++) {
                Route route = list.get(n);
				names[n] = route.getName();
				this.optionsByName.put(route.getName(),route);
			}
		}
        if (names != null && names.length > 0) {
            out.presetCombo = new JComboBox<String>(names);
		} else {
            out.presetCombo = new JComboBox<String>();
		}
        // The combo and load button start disabled and are enabled only by the checkbox, or by the
        // constructor when the placement already has a route.
        out.presetCombo.setEnabled(false);
        out.presetCombo.addActionListener(e -> {
            String name = (String) out.presetCombo.getSelectedItem();
            out.route = PlacementEditDialog.this.
					optionsByName.get(name);
        });
        out.loadButton = new JButton(stringTable[1]);
		out.loadButton.setEnabled(false);
		out.enabledCheck = new JCheckBox(stringTable[32],false);
		// Toggling the checkbox also reads the current combo selection into route, so enabling it
		// without touching the combo still picks up the shown route.
		out.enabledCheck.addActionListener(e -> {
			JCheckBox box = (JCheckBox) e.getSource();
			out.presetCombo.setEnabled(box.isSelected());
					out.loadButton.setEnabled(box.isSelected());
                    String name = (String) out.presetCombo.getSelectedItem();
					out.route = PlacementEditDialog.this.
							optionsByName.get(name);
                });
		this.tablePanel.add(out.enabledCheck,
				stringTable[19]);
        this.tablePanel.add(out.presetCombo,
				stringTable[47]);
        // Load opens a route window for the selected name only when that name maps to a route.
        out.loadButton.addActionListener(e -> {
            String routeName = (String) out.presetCombo.getSelectedItem();
            Route route = PlacementEditDialog.this.optionsByName
					.get(routeName);
            if (route != null) {
                new RouteFrame(PlacementEditDialog.this.dataset, route).setVisible(true);
            }
        });
        this.tablePanel.add(out.loadButton, stringTable[23]);
		return out;
    }
	
}
