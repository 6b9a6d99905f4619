/*
 * Renders list cells as one centered text field inside a vertically laid out panel, and returns
 * that same panel for every cell. Only Document2 values update the field: their name becomes the
 * text, and when bordered is set, their border color draws a matte frame. Any other value gets the
 * panel back with whatever the previous render left in it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

class ListItemRenderer extends JPanel implements ListCellRenderer {

    private static final long serialVersionUID = 1L;
    private JTextField textField;
    private boolean bordered;
    final PanelOwner owner;

    public ListItemRenderer(PanelOwner skOwner, boolean bordered) {
        super();
        this.owner = skOwner;
        this.bordered = bordered;
        this.textField = new JTextField();
        this.textField.setHorizontalAlignment(SwingConstants.CENTER);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(this.textField);

    }

    @Override
    public Component getListCellRendererComponent(JList _list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {

        if (value instanceof Document2) {
            Document2 item = (Document2) value;
            if (item != null) {
                if (this.bordered) {
                    // A selected row gets 10-pixel left and right edges instead of 2. Top and
                    // bottom stay at 2, so selection widens the frame only sideways.
                    int b2 = isSelected ? 10 : 2;
                    int i = 2;
                    Color color = item.getBorderColor();
                    this.textField.setBorder(BorderFactory.createMatteBorder(i, b2, i, b2, color));
                }
                this.textField.setText(item.getName());
            }
        }

        return this;
    }
}
