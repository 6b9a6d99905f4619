/*
 * Builds a Swing panel with three titled sections: OpenCL device selection, patch tool buttons and
 * collision settings. The constructor fetches the ClContext, Workspace and CollisionModel
 * singletons, then builds the sections in a fixed order. The device section fills the shared
 * devices list, and the two later sections read that list to disable themselves when it is empty.
 * Every layout constraint and most texts or message keys come from the labels array, which the
 * static initializer fills when the class loads, before any constructor runs.
 */
package unnamed;

import app.opencl.ClContext;
import com.jogamp.opencl.CLDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/*
 *  Panel with the OpenCL device selection, the patch tools and the
 *  collision settings.
 */
public class DevicePanel extends JPanel
{
    private static final long serialVersionUID = 1L;
    ClContext context;
    Workspace patchManager;
    CollisionModel collisionModel;
    /**
     * Filled only by buildDeviceSelector and read later by the other builders and the combo box
     * listener; transient keeps it out of serialization.
     */
    private transient List<CLDevice> devices;

    public DevicePanel()
    {
        // The three MigLayout arguments are the layout, column and row constraints, all taken from
        // labels.
        setLayout(new MigLayout(labels[33],
                                labels[19],
                                labels[41]));

        patchManager = Workspace.getInstance();
        context = ClContext.getInstance();
        collisionModel = CollisionModel.getInstance();

        // The device selector must be built first: the tools and collision builders call
        // devices.isEmpty() and would fail on a null list.
        buildDeviceSelector();
        buildToolsSection();
        buildCollisionSection();
    }

    private void buildDeviceSelector()
    {
        // A null result and a non-null result lead to different loop bounds here and different
        // listener behaviour below.
        int[] flags = SettingsDialog2.getOverrideFlags();
        // Stays -1 when the current device is not in the list, and setSelectedIndex(-1) then
        // leaves the combo box with no selection.
        int  indexOfSelectedDevice = -1;
        
        // With no OpenCL context available the list is empty, so every section ends up disabled.
        devices = context.isAvailable()
            ? context.getDevices()
            : new ArrayList<CLDevice>();

        Vector<String> deviceNames = new Vector<>();

        // With override flags set, the first entry is read before the size check
        for (int i = 0; (flags != null && i == 0) || i < devices.size(); ++i) {
            // Names are appended in list order, so a combo index maps directly back to devices;
            // the match uses reference identity with the context's current device.
            deviceNames.add(devices.get(i).getName());
            if (devices.get(i) == context.getDevice())
                indexOfSelectedDevice = i;
        }
        
        JPanel panel;
        add(panel = new JPanel(), labels[45]);

        panel.setBorder(
           new TitledBorder(null, labels[38], TitledBorder.LEADING, TitledBorder.TOP, null, null));
        panel.setLayout(new MigLayout("",
                                      labels[15],
                                      labels[35]));
        
        panel.add(new JLabel(Messages.get(labels[40] , new Object[0]) + ""), labels[25]);
        JComboBox box;
        panel.add(box = new JComboBox<>(deviceNames), labels[8]);
        box.setSelectedIndex(indexOfSelectedDevice);
        
        // The override flags are read again on each selection, so they can differ from the ones
        // used to build the list.
        box.addActionListener(l -> 
        {            
            int[] flags2 = SettingsDialog2.getOverrideFlags();
            
            if (!context.isAvailable())
                return;

            int index = box.getSelectedIndex();

            // The bounds check skips the -1 index that a cleared selection reports.
            if (index >= 0 && index < devices.size()) {                
                AppContext3 ac = AppContext3.getInstance();
                
                // On success the renderer is reset, and the handler returns only when no override
                // flags are set; a failed selection, or success with flags set, falls through to
                // the warning dialog.
                if (context.selectDevice(devices.get(index))) {
                    ac.getViewport().getRenderer().reset();
                    if (flags2 == null)
                        return;
                }
                JFrame frame = ac.getMainFrame();
                JOptionPane.showMessageDialog
                    (frame, labels[30], labels[37],
                     JOptionPane.WARNING_MESSAGE);
            }
        });

        // Disables the label and combo box together by walking the panel's children.
        if (devices.isEmpty())
            Colors.setEnabledRecursive(panel, false);
        
    }

    private void buildToolsSection()
    {
        JPanel p;
        add(p = new JPanel(), labels[3]);

        p.setBorder
            (new TitledBorder (null, Messages.get(labels[22], new Object[0]), 
                               TitledBorder.LEADING, 
                               TitledBorder.TOP, null, null));
        
        p.setLayout(new MigLayout("",
                                  labels[10],
                                  labels[41]));

        p.add(new JLabel(Messages.get(labels[43], new Object[0]) + ""), labels[34]);

        JButton btnCreatePatch;
        p.add(btnCreatePatch = 
              new JButton(Messages.get(labels[14], new Object[0]) + labels[27]),
              labels[12]);
        
        // Every tool button opens PatchSettingsDialog on this panel's window with its own
        // PatchMode; the first two pass true as the last argument, and the edit and compile
        // buttons pass false.
        btnCreatePatch.addActionListener
            (l -> PatchSettingsDialog.showDialog
             (SwingUtilities.getWindowAncestor(this),
              PatchMode.DEMO_PATCH, true));


        JButton btnUpdateTile;
        p.add(btnUpdateTile = 
              new JButton(Messages.get(labels[21], new Object[0]) + labels[2]),
              labels[11]);
        
        btnUpdateTile.addActionListener
            (l -> PatchSettingsDialog.showDialog
             (SwingUtilities.getWindowAncestor(this),
              PatchMode.DEMO_HQ_FLATTEN, true));

        // One check item controls the create, update and edit buttons together.
        CheckItem item = CheckItem.DEMOL_EDIT;
        boolean demoRecompile = item.isEnabled();
        btnCreatePatch.setEnabled(demoRecompile);
        btnUpdateTile.setEnabled(demoRecompile);

        JButton btnEdit;

        p.add(new JLabel(Messages.get(labels[47], new Object[0]) + ""), labels[26]);
        p.add(btnEdit = new JButton(Messages.get(labels[4], new Object[0]) + labels[2]),
                labels[28]);
        
        boolean enableEdit = demoRecompile;
        btnEdit.setEnabled(enableEdit);

        btnEdit.addActionListener
            (l -> PatchSettingsDialog.showDialog
             (SwingUtilities.getWindowAncestor(this),
              PatchMode.VIRTUAL, false));

        JButton btnCompile;
        JLabel label;
        p.add(label = new JLabel(Messages.get(labels[1], new Object[0]) + ""), labels[44]);
        p.add(btnCompile = new JButton(Messages.get(labels[23], new Object[0]) + labels[2]),
              labels[31]);
        
        btnCompile.addActionListener
            (l -> PatchSettingsDialog.showDialog
             (SwingUtilities.getWindowAncestor(this),
              PatchMode.AUGMENT, false));

        // The compile label and button start disabled and nothing here enables them, though the
        // listener is still attached.
        label.setEnabled(false);
        btnCompile.setEnabled(false);
        
        // When there are no devices, this overrides the enabled states set above for the whole
        // tools panel.
        if (devices.isEmpty())
            Colors.setEnabledRecursive(p, false);

    }

    private void buildCollisionSection()
    {
        JButton btnGenerate;

        // When collision is not enabled, no panel is added at all, so none of the buttons or
        // listeners below exist.
        if (!CheckItem.COLLISION.isEnabled())
            return; 

        JPanel p;
        add(p = new JPanel(), labels[42]);

        p.setBorder
            (new TitledBorder (null, Messages.get(labels[32], new Object[0]), 
                               TitledBorder.LEADING, TitledBorder.TOP, null, null));
        
        p.setLayout(new MigLayout("",
                                  labels[6],
                                  labels[5]));

        JCheckBox chbFloor 
            = new JCheckBox(Messages.get(labels[16], new Object[0]));
        // The floor checkbox is fixed as selected and cannot be changed by the user.
        chbFloor.setSelected(true);
        chbFloor.setEnabled(false);
                
        
        p.add(chbFloor, labels[46]);

        p.add(btnGenerate = 
              new JButton(Messages.get(labels[18], new Object[0]) + labels[20]),
              labels[0]);

        LengthField lb1;
        // Both length fields use the same numeric arguments 0, 150 and 30.
        p.add(lb1 = new LengthField
              (Messages.get(labels[13], new Object[0]) + labels[9],
               0, 150, 30), labels[25]);
        
        LengthField lb2;
        p.add(lb2 = new LengthField
              (Messages.get(labels[29], new Object[0]) + labels[39], 
               0, 150, 30), labels[17]);        

        JButton btnFloor = new JButton(Messages.get(labels[7], new Object[0]));
        // The apply button starts disabled; the field listeners enable it and its own handler
        // disables it again.
        btnFloor.setEnabled(false);
        JButton btnEnable = new JButton(Messages.get(labels[24], new Object[0]));
        p.add(btnEnable, labels[36]);

        p.add(btnFloor, labels[36]);        

        if (devices.isEmpty())
            Colors.setEnabledRecursive(p, false);

        // With no collision model the controls are shown but no listeners are attached, so the
        // buttons do nothing.
        if (collisionModel == null)
            return;

        btnEnable.addActionListener(e -> collisionModel.enableCollision());
        
        btnFloor.addActionListener(e ->
        {
            // The first field is taken as centimetres and the second as millimetres, each
            // converted to metres; a value of 30 gives 0.3 for the height and 0.03 for the
            // tolerance.
            int value = lb1.getValue();
            float height = new UnitConversion<>(LengthUnit.CENTIMETER, value)
                .convert(LengthUnit.METRE).floatValue();
            // The floor height is set before the tolerance, with false passed here and true in the
            // tolerance call.
            collisionModel.setFloorHeight(height, false);

            value = lb2.getValue();
            float f2 = new UnitConversion<>(LengthUnit.MILLIMETER, value)
                .convert(LengthUnit.METRE).floatValue();

            collisionModel.setTolerance(Float.valueOf(f2), null, true);
            // Stays disabled until either field changes again.
            btnFloor.setEnabled(false);
        });

        btnGenerate.addActionListener(l -> collisionModel.generate(true));

        lb1.addValueListener(e -> btnFloor.setEnabled(true));
        lb2.addValueListener(e -> btnFloor.setEnabled(true));
    }

    /**
     * Holds 48 entries that the builders use by index; it is assigned once, at the end of the
     * static initializer.
     */
    private final static String[] labels;
    
    static {
        // Pre-filling every slot with an empty string means entries that are never written are
        // empty, not null.
        String[] result = new String[48];
        int count = 0;
        java.util.Arrays.fill(result, "");

        // Two encoded blocks, each with its own key. The first entry of a
        // block is 8 chars long; every later one is preceded by a char
        // holding its length.
        String[] blocks = { "", "" };
        // Keys are parallel to blocks: the key at index n applies to the block at index n.
        int[] keys = { 46, 45 };

        for (int block = 0; block < blocks.length; block++) {
            String encoded = blocks[block];
            int key = keys[block];
            int pos = 0;
            // Only the first entry of a block has this fixed length; the length of each later
            // entry is read from the block itself.
            int charCount = 8;

            while (!encoded.isEmpty()) {
                char[] characters = encoded.substring(
                    pos, pos + charCount).toCharArray();

                int k = 0;
                do {
                    int mask;
                    // The mask depends on the character's position within the entry and cycles
                    // with period 7, so k values 0 and 7 share a mask; each character is XORed
                    // with both the block key and that mask.
                    switch (k % 7) {
                        case 0:
                            mask = 35;
                            break;
                        case 1:
                            mask = 16;
                            break;
                        case 2:
                            mask = 108;
                            break;
                        case 3:
                            mask = 104;
                            break;
                        case 4:
                            mask = 10;
                            break;
                        case 5:
                            mask = 5;
                            break;
                        default:
                            mask = 11;
                            break;
                    }
                    characters[k] ^= key ^ mask;
                    k++;
                } while (k < characters.length);

                // The count carries on across blocks, so the second block's entries follow the
                // first block's entries in the array.
                result[count++] = new String(characters).intern();

                pos += charCount;
                // Stops when the last entry ends exactly at the end of the block.
                if (pos >= encoded.length())
                    break;
                // The character after an entry gives the next entry's length, and pos moves past
                // it to the start of that entry.
                charCount = encoded.charAt(pos++);
            }
        }

        labels = result;
    }
}
