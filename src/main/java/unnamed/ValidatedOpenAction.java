/*
 * Swing action that opens a SceneCameraDialog only when the controller has at least one scene and
 * at least one document. Otherwise it shows an information box saying which of the two is missing.
 * The four texts it uses come from the label table built in the static block.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class ValidatedOpenAction extends AbstractAction {

    /**
     * Entry 0 goes to the dialog; entries 2 and 1 are appended for missing scenes and documents;
     * entry 3 is the message box title.
     */
    private static final String[] labels;

    static {
        // Decodes the label table: two packed blocks of length-prefixed parts, each XOR-masked with its own key
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int partLength = 17;
        int offset = -1;
        int key = 27;
        boolean lastBlock = false;
        java.util.Arrays.fill(decoded, "");
        // Each pass takes one part, XORs every character with key ^ mask, cycling through seven
        // masks by index, and stores it interned in the next slot.
        while (packedLength > 0) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 60;
                        break;
                    case 2:
                        mask = 83;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    case 4:
                        mask = 123;
                        break;
                    case 5:
                        mask = 108;
                        break;
                    default:
                        mask = 32;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += partLength;
            // The character after a part holds the next part's length; offset++ at the top of the
            // next pass steps over it.
            if (offset < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            // After the first block the loop switches once to the second, with length 81 and key
            // 126, and stops when that block is used up.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = 81;
            offset = -1;
            key = 126;
            lastBlock = true;
        }
        labels = decoded;
    }

    final MainFrame3 owner;

    ValidatedOpenAction(MainFrame3 arg2, String arg3) {
        super(arg3);
        this.owner = arg2;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Both counts must be non-zero; one empty list is enough to take the message path.
        if(this.owner.controller.getScenes().size() != 0 && this.owner.controller.getDocuments().size() != 0) {
            SceneCameraDialog v1 = new SceneCameraDialog(ValidatedOpenAction.labels[0], this.owner, null);
            // The dialog is registered with the controller before it is shown.
            this.owner.controller.addDialog(v1);
            v1.setVisible(true);
            // Packing after setVisible resizes the visible dialog to its preferred size.
            v1.pack();
            this.owner.repaint();
            return;
        }

        new JOptionPane();
        String v0 = "";
        // When both are missing, the scenes text comes first and the documents text follows.
        if(this.owner.controller.getScenes().size() == 0) {
            v0 = v0 + ValidatedOpenAction.labels[2];
        }

        if(this.owner.controller.getDocuments().size() == 0) {
            v0 = v0 + ValidatedOpenAction.labels[1];
        }

        // Message type 1 is JOptionPane.INFORMATION_MESSAGE; the box is centred on the owner
        // frame.
        JOptionPane.showMessageDialog(this.owner, v0, ValidatedOpenAction.labels[3], 1);
    }
}
