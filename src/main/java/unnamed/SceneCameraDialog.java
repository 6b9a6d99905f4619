/*
 * Edits a scene Entry in a dialog: the constructor takes the given entry or builds a fresh one
 * named after the scene count, and init() then runs the builder methods. Those builders fill the
 * item table, the name and position fields, the mode radios and an item editor. The Add button
 * turns the editor's state into a Placement that is only shown and held as pending until onConfirm
 * writes the fields into the entry, attaches the pending items and adds or updates the entry in
 * the context. Typing in a position field updates the shared position point and sends it to every
 * registered TreeChangeListener, the item editor among them. All labels and layout constraints are
 * read from the static string table filled when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

import geom.Point3;
import geom.Point32;
import geom.Transform;
import net.miginfocom.swing.MigLayout;

public class SceneCameraDialog extends BaseDialog {
    /**
     * Label and layout table read by index throughout the dialog; it is filled once by the static
     * initializer.
     */
    private static final String[] strings;
    JTable table;
    ItemEditorPanel itemEditor = null;
    DefaultTableModel tableModel;
    Entry scene;
    /**
     * Placements created with the Add button; they reach the scene only in onConfirm, so
     * cancelling drops them.
     */
    private ArrayList<Placement> pendingItems = new ArrayList<>();
    private JTextField xDisplay = new JTextField();
    private JTextField yDisplay = new JTextField();
    private JTextField zDisplay = new JTextField();
    private final EventListenerList listeners
            = new EventListenerList();
    private JTextField zField = new JTextField();
    private JTextField yField = new JTextField();
    private JTextField xField = new JTextField();
    private JTextField nameField = new JTextField();
    /**
     * Position in view coordinates, shared by the three field listeners and sent as-is (the same
     * object) in every change event, so listeners see later edits too.
     */
    private Point3 position = new Point3();
    /**
     * Stays null until buildPositionFields runs, so getSelectedButton and applyFields need that
     * builder to have run first.
     */
    private ButtonGroup cameraGroup = null;
    private JRadioButton cameraRadio;
    private JPanel innerPanel;
    JPanel positionPanel;

    public ArrayList<Entry> getScenes() {
        return context.getEntries();
    }


    /**
     * Walks the group's buttons and returns the first selected one, or null when none is selected.
     */
    public JRadioButton getSelectedButton() {
        for (Enumeration<AbstractButton> buttons = cameraGroup.getElements(); buttons.hasMoreElements();) {
            AbstractButton button = buttons.nextElement();

            if (button.isSelected()) {
                return (JRadioButton) button;
            }
        }

        return null;
    }


    /**
     * EventListenerList.add allows duplicates, so the identity scan stops the same listener from
     * being registered twice and notified twice per change.
     */
    public void addEditListener(TreeChangeListener listener) {
        TreeChangeListener[] listeners_array = listeners.getListeners(TreeChangeListener.class);

        for (int i = 0; i < listeners_array.length; i++) {
            if (listeners_array[i] == listener) {
                return;
            }
        }

        listeners.add(TreeChangeListener.class, listener);
    }


    /**
     * Removes one registration; a listener that was never added leaves the list unchanged.
     */
    public void removeEditListener(TreeChangeListener listener) {
        listeners.remove(TreeChangeListener.class, listener);
    }


    public TreeChangeListener[] getEditListeners() {
        return listeners.getListeners(TreeChangeListener.class);
    }


    public SceneCameraDialog(String title, MainFrame3 parent, Entry sourceScene) {
        super(title, parent, (byte) 6);
        scene = sourceScene;
        // A null source means a new scene: it gets identity transforms and a name one past the
        // current scene count, e.g. 3 existing scenes give the name "4" (or "1" when the list is
        // null).
        if (scene == null) {
            Transform entryTransform = new Transform();
            entryTransform.setIdentity();
            scene = new Entry(context, Integer.toString(((getScenes() != null) ? getScenes().size() : 0 ) + 1), "", 0, entryTransform);
            Transform sceneTransform = new Transform();
            sceneTransform.setIdentity();
            scene.setTransform(sceneTransform );
        }

        // init() runs only after scene is set, because the builders read its name, transform, mode
        // and items.
        init();
    }

    @Override
    protected void buildContent() {
        smoothBox = new ContentBody(this, (byte) 7);

        // The footer is built after the content, so it is laid out below the body.
        contentPanel.add(smoothBox, strings[27]);


        buildFooter();
    }

    @Override
    protected void onConfirm() {
        confirmButton.setName(strings[32]);
        // An entry with no saved and no pending items needs an explicit Yes; answering No keeps
        // the dialog open and changes nothing.
        if ((scene.getItems().size() == 0) && (pendingItems.size() == 0)) {
            if (JOptionPane.showConfirmDialog(this, strings[67], strings[5], JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                return;
            }
        }

        // Fields are applied before the pending items are attached, so the item transforms
        // refreshed in applyFields are those of items already on the scene.
        applyFields();
        scene.addItems(pendingItems);

        // A scene not yet in the context is added (only when the scene list exists); one already
        // present is updated in place.
        if (!context.getEntries().contains(scene)) {
            if( getScenes() != null ) {
                context.addEntry(scene);
            }
        } else {
            context.updateEntry(scene);
        }

        setVisible(false);
    }

    @Override
    protected void onCancel() {
        // OK_OPTION has the same value as YES_OPTION, so answering Yes hides the dialog and No
        // leaves it open.
        if (JOptionPane.showConfirmDialog(this, strings[33], strings[61], JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION) {
            setVisible(false);
        }
    }


    private void applyFields() {
        // The name is written first; if a coordinate field is not a number, parseFloat throws here
        // and the transform, items and mode stay as they were.
        scene.setName(nameField.getText());
        float x = Float.parseFloat(xField.getText());
        float y = Float.parseFloat(yField.getText());
        float z = Float.parseFloat(zField.getText());
        // Field values are in view coordinates and are converted to model coordinates before they
        // go into the transform.
        Point3 worldPosition = Workspace.getInstance().getProject().toModelCoordinates(x, y, z, true);
        Point32 extendedPosition = new Point32(worldPosition);

        // Only the translation column (m03, m13, m23) of an identity matrix is set, so any
        // rotation or scale the scene had before is replaced.
        Transform transform = new Transform();
        transform.setIdentity();
        transform.m03 = extendedPosition.x;
        transform.m13 = extendedPosition.y;
        transform.m23 = extendedPosition.z;


        scene.setTransform(transform);


        // Each existing item recomputes its transform and refreshes against the new scene
        // transform; the cast assumes every item is a Placement.
        for (Iterator<Node2> it = scene.getItems().iterator(); it.hasNext();) {
            Placement item = (Placement) it.next();
            item.updateTransform();
            item.refresh();
        }


        // The camera radio selects camera mode; any other selection, including none, gives scene
        // mode.
        if (getSelectedButton() == cameraRadio) {
            scene.setMode(SequencerMode.Sequenceur_Camera);
        } else {
            scene.setMode(SequencerMode.Sequenceur_Scene);
        }
    }


    public void buildListPanel(JPanel tab, JPanel panel) {
        tab.add(panel, strings[54]);
        panel.setLayout(new MigLayout("", strings[13], strings[22]));
        panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strings[48], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        JScrollPane scrollPane = new JScrollPane();
        panel.add(scrollPane, strings[66]);

        Object[] columnNames = {strings[10], strings[51], strings[35], strings[60], strings[31], strings[56], strings[50], strings[34]};
        // Column order here must match the row order built in addRowFor.
        tableModel = new ItemTableModel(this, null, columnNames);

        if (scene.getItems().size() > 0) {
            for (Iterator<Node2> it = scene.getItems().iterator(); it.hasNext();) {
                Node2 ent = it.next();
                // A placement whose row cannot be built is printed and skipped, so the table can
                // hold fewer rows than the scene has items.
                try {
                    addRowFor((Placement) ent);

                } catch (Throwable e1) {
                    System.out.println(e1.toString());
                }

            }

        }

        table = new ItemTable(this, tableModel);
        scrollPane.setViewportView(table);
        table.addMouseListener(new TableMouseHandler(this));
    }


    public void buildSettingsPanel(JPanel panel) {
        panel.setLayout(new MigLayout("", strings[21], strings[16]));
        panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strings[7], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        innerPanel = new JPanel();
        innerPanel.setLayout(new MigLayout("", strings[13], strings[22]));
        panel.add(innerPanel, strings[57]);

        JCheckBox toggleBox = new JCheckBox(strings[3]);
        panel.add(toggleBox, strings[43]);
        toggleBox.addActionListener(new PanelToggleListener(this, panel));

        // The position panel is created here and filled by buildPositionFields, which also sets up
        // the mode radios.
        positionPanel = new PositionPanel(this);
        positionPanel.setLayout(new MigLayout("", strings[13], strings[22]));

        buildNamePanel(innerPanel);
        buildPositionFields(positionPanel, true);
    }


    private void buildNamePanel(JPanel panel) {
        JLabel lblName = new JLabel(strings[36]);
        panel.add(lblName, strings[38]);

        nameField = new JTextField();
        nameField.setText(scene.getName());
        panel.add(nameField, strings[47]);
        nameField.setColumns(10);
    }


    private void buildPositionFields(JPanel posPanel, boolean enabled) {
        JLabel lblPosition = new JLabel(strings[24]);
        lblPosition.setEnabled(enabled);
        posPanel.add(lblPosition, strings[0]);

        // The stored translation is in model coordinates and is converted back to view coordinates
        // for display; a null transform leaves the default Point3.
        Transform placementTransform = scene.getTransform();
        Point3 displayPosition = new Point3();
        Project2 project = Workspace.getInstance().getProject();
        if (placementTransform != null) {
            displayPosition = project.toViewCoordinates(placementTransform.getM03(), placementTransform.getM13(), placementTransform.getM23(), true);
        }
        // A fresh copy keeps later field edits from changing the converted point.
        position = new Point3(displayPosition.x, displayPosition.y, displayPosition.z);


        xField.setEnabled(enabled);
        posPanel.add(xField, strings[8]);
        xField.setColumns(10);
        xField.setText(position.x + "");


        // Runs on every document change; text that is not a number at that moment, such as an
        // empty field or a lone "-", makes parseFloat throw inside the listener and no event is
        // fired.
        ChangeListener updatePosition = event -> {
            position.x = Float.parseFloat(xField.getText());
            xDisplay.setText(TimeFormat.truncate(position.x) + "");
            fireChanged();
        };

        Colors.addDocumentListener(xField, updatePosition);


        yField.setEnabled(enabled);
        posPanel.add(yField, strings[18]);
        yField.setColumns(10);
        yField.setText(position.y + "");

        updatePosition = event -> {
            position.y = Float.parseFloat(yField.getText());
            yDisplay.setText(TimeFormat.truncate(position.y) + "");
            fireChanged();
        };

        Colors.addDocumentListener(yField, updatePosition);


        zField.setEnabled(enabled);
        posPanel.add(zField, strings[20]);
        zField.setColumns(10);
        zField.setText(position.z + "");

        updatePosition = event -> {
            position.z = Float.parseFloat(zField.getText());
            zDisplay.setText(TimeFormat.truncate(position.z) + "");
            fireChanged();
        };

        Colors.addDocumentListener(zField, updatePosition);


        JLabel lblMode = new JLabel(strings[6]);
        lblMode.setEnabled(enabled);
        posPanel.add(lblMode, strings[1]);


        JRadioButton defaultRadio = new JRadioButton(strings[58]);

        cameraRadio = new JRadioButton(strings[37]);

        // The initial radio mirrors the scene's stored mode, the same mapping applyFields uses in
        // reverse.
        if (scene.getMode() == SequencerMode.Sequenceur_Camera) {
            cameraRadio.setSelected(true);
        } else {
            defaultRadio.setSelected(true);
        }


        // Grouping the radios makes them mutually exclusive, which getSelectedButton relies on.
        cameraGroup = new ButtonGroup();
        cameraGroup.add(defaultRadio);
        cameraGroup.add(cameraRadio);

        defaultRadio.setEnabled(enabled);
        cameraRadio.setEnabled(enabled);
        posPanel.add(defaultRadio, strings[70]);
        posPanel.add(cameraRadio, strings[26]);
    }


    public void buildCameraPanel(JPanel tab, JPanel panel) {
        // The passed panel is replaced by a new one that is added to the tab.
        panel = new JPanel();
        panel.setLayout(new MigLayout("", strings[13], strings[22]));
        tab.add(panel, strings[1]);
        itemEditor = new ItemEditorPanel(this, new Placement(scene, context));
        // The editor is registered both for position events from this dialog and as a model
        // listener, so it follows field edits.
        addEditListener(itemEditor);
        addModelListener(itemEditor);
        annotations.register(itemEditor);
        panel.add(itemEditor, strings[0]);

        buildAddButton(panel);
    }


    private void buildAddButton(JPanel panel) {
        JButton addButton = new JButton(strings[25]);
        addButton.addActionListener(event -> {
            // Each click builds a new Placement from the editor's current values, so repeated
            // clicks give separate items.
            Placement placement = new Placement(scene, context);
            itemEditor.applyTo(placement);


            // The id is one past the current row count, e.g. 2 rows give id "3"; rows cover both
            // loaded items and pending ones.
            int entryNumber = tableModel.getRowCount() + 1;
            placement.setId(entryNumber + "");


            addRowFor(placement);

            pendingItems.add(placement);
        });
        panel.add(addButton, strings[45]);
    }

    /**
     * Builds one table row from a placement; the hint and seconds cells become empty text when
     * those values are null.
     */
    private void addRowFor(Placement placement) {


        String idName = placement.getId();
        String label = placement.getLabel();
        String type = placement.getTarget().getTypeName();
        String timeView = placement.getTime().format();
        // Seconds are shown truncated through TimeFormat, next to the formatted time in the
        // previous column.
        String seconds = ((placement.getTime() != null) ? TimeFormat.truncate(placement.getTime().getSeconds()) + "" : "");
        String camera = placement.getCamera();
        String preview = placement.getPreview();
        String hint = (placement.getHint() != null) ? placement.getHint() : "";


        Object[] rowData = {idName, label, type, timeView, seconds, camera, preview, hint};
        tableModel.addRow(rowData);
    }


    @Override
    public String getHelpText() {
        // The help text joins fixed table entries in order; the optional text is wrapped between
        // two extra entries, and entry 65 is repeated as a separator between sections.
        String text = strings[69];

        String result = strings[62];
        result += strings[15];
        if (text != null) {
            result += strings[4] + text + strings[63];
        }
        result += strings[41];
        result += strings[28];
        result += strings[14];
        result += strings[17];
        result += strings[29];
        result += strings[68];
        result += strings[64];
        result += strings[65];
        result += strings[55];
        result += strings[52];
        result += strings[11];
        result += strings[65];
        result += strings[53];
        result += strings[59];
        result += strings[42];
        result += strings[65];
        result += strings[30];
        result += strings[9];
        result += strings[65];
        result += strings[19];
        result += strings[40];
        result += strings[65];
        result += strings[46];
        result += strings[12];
        return result;

    }


    /**
     * Sends the current position to each edit listener in registration order, using a snapshot of
     * the array so listeners that register or unregister during delivery do not disturb the loop.
     */
    private void fireChanged() {
        ChangeEvent2 event = new ChangeEvent2();
        event.put(strings[39], position);
        TreeChangeListener[] listener_array_buff = getEditListeners();

        for (int i = 0; i < listener_array_buff.length; ++i) {
            listener_array_buff[i].nodeChanged(event);
        }
    }

    private void fireStateChanged() {
        // With no selection, or an empty one, nothing is sent.
        if (getSelection() == null || getSelection().length <= 0) {
            return;
        }

        ChangeEvent2 event = new ChangeEvent2();
        event.put(strings[23], position);
        TreeChangeListener[] listener_array_buff = getEditListeners();

        for (int i = 0; i < listener_array_buff.length; ++i) {
            listener_array_buff[i].nodeChanged(event);
        }
    }

    public static void setKeys(int[] keys) {
        SceneCameraDialog.keys = keys;
    }
    private static int[] keys;
    public static int[] getKeys() { return keys; }

    // Decodes the string table: two data blocks, each split into length-prefixed chunks.
    static {
        // Entries not written by the decoding loop stay as the empty string, so lookups by index
        // never return null.
        String[] decoded = new String[71];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        setKeys(new int[5]);
        String data = "";
        int dataLength = "".length();
        int chunkLength = 14;
        int offset = -1;
        int key = 20;
        boolean secondBlock = false;
        // Each pass XORs one chunk, stores it as the next table entry and reads the next chunk's
        // length from the character right after the chunk; when the first block runs out, the loop
        // switches to the second block with a new key and chunk length.
        while (dataLength > 0) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 90;
                        break;
                    case 1:
                        mask = 96;
                        break;
                    case 2:
                        mask = 79;
                        break;
                    case 3:
                        mask = 33;
                        break;
                    case 4:
                        mask = 18;
                        break;
                    case 5:
                        mask = 81;
                        break;
                    default:
                        mask = 116;
                        break;
                }
                // Each character is XORed with the block key combined with one of seven masks
                // chosen by the index modulo 7.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // An offset still inside the data means another chunk follows; otherwise the block is
            // finished.
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // The second block ends the loop; after the first block, the data, key and chunk
            // length are reset for the second.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = 4;
            offset = -1;
            key = 124;
            secondBlock = true;
        }
        strings = decoded;
    }


}
