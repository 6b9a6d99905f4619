/*
 * Shows a modal dialog that lists a Selection's items in a sortable table, lets the user add,
 * delete and edit rows, and writes the table back into the Selection only when Save is pressed.
 * The constructor builds the layout, copies the store's items into the ItemTable and registers the
 * dialog with AppContext3. dispose removes that registration, and both Cancel and Save end in
 * dispose. A selection listener calls updateButtons so the buttons follow the table selection, and
 * isConfirmed tells whether the last close came from save. Texts, fonts, icon names and layout
 * constraints all come from the STRINGS array built in the static block.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

/**
 * The dialog is registered with AppContext3 from construction until dispose, and onItemEvent
 * refreshes the table while it is registered.
 */
public class ItemListDialog extends JDialog implements ItemListener2, KeyHandler {

    private static final long serialVersionUID = 2627537664082565699L;
    private final JPanel contentPanel = new JPanel();
    private JPanel tablePanel;
    private JLabel headerLabel;
    private JButton addButton;
    private JButton deleteButton;
    private JLabel countLabel;
    private Item selectedItem;
    private Selection store;
    private ItemTable itemTable;
    /**
     * Bound to the Escape key on the root pane in the constructor, so Escape closes the dialog the
     * same way the Cancel button does.
     */
    ActionListener cancelAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    };
    private JButton saveButton;
    private JButton cancelButton;
    private JPanel buttonPanel;
    /**
     * Only save sets this to true, and cancel resets it, so after the dialog closes it shows
     * whether the table was written back.
     */
    private boolean confirmed = false;

    /**
     * The dialog is application-modal over the given window. Any exception during setup is caught
     * and logged with its message only, and the constructor still returns the dialog.
     */
    public ItemListDialog(@NonNull final Selection store, @Nullable2 final Window window) {
        super(window, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Messages.get(STRINGS[15]));
        try {

            this.store = store;

            KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            rootPane.registerKeyboardAction(cancelAction, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);

            setSize(666, 418);
            getContentPane().setLayout(new MigLayout(STRINGS[28], STRINGS[20], STRINGS[22]));
            contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
            getContentPane().add(contentPanel, STRINGS[10]);
            contentPanel.setLayout(new MigLayout(STRINGS[26], STRINGS[12], STRINGS[33]));

            headerLabel = new JLabel(Messages.get(STRINGS[1]));
            headerLabel.setFont(new Font(STRINGS[3], Font.BOLD, 12));
            contentPanel.add(headerLabel, STRINGS[4]);

            deleteButton = new JButton(Messages.get(STRINGS[31]));
            deleteButton.addActionListener((ev) -> {
                // The selected view row is converted to a model index because the table sorts its
                // rows. The row is removed only when its item's edit state is ENABLED, but the
                // count label is refreshed either way.
                int row = this.itemTable.getTable().convertRowIndexToModel(this.itemTable.getTable().getSelectedRow());
                final EditState editState = this.itemTable.getItemModel().getItem(row).getEditState();
                if (editState == EditState.ENABLED) {
                    itemTable.getTableModel().removeRow(row);
                }
                updateCount();
            });
            deleteButton.setIcon(IconLoader.load(STRINGS[14], STRINGS[7], 24));
            contentPanel.add(deleteButton, STRINGS[19]);

            addButton = new JButton(" " + Messages.get(STRINGS[0]));
            addButton.setIcon(IconLoader.load(STRINGS[25], STRINGS[18], 16));
            addButton.setRequestFocusEnabled(false); // a click leaves the focus as it is: its focus change, handled after the edit below began, ended that edit
            addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    itemTable.addItem(new Item());
                    updateCount();
                    validate(); // the new row and count laid out now: a later layout would resize the columns and so end the edit below
                    //Prepare for label editing
                    JXTable t = itemTable.getTable();
                    int lastRow = t.convertRowIndexToView(t.getModel().getRowCount() - 1); // the new row, wherever the sorted view shows it
                    int nameCol = t.convertColumnIndexToView(Columns.nameColumn.getIndex());
                    itemTable.getTable().setRowSelectionInterval(lastRow, lastRow);
                    focusCell(t, lastRow, nameCol);
                }
            });
            contentPanel.add(addButton, STRINGS[34]);

            tablePanel = new JPanel();
            tablePanel.setBounds(0, 115, 584, 326);
            contentPanel.add(tablePanel, STRINGS[8]);
            tablePanel.setLayout(new MigLayout(STRINGS[26], STRINGS[22], STRINGS[23]));

            JScrollPane scrollPane = new JScrollPane();
            tablePanel.add(scrollPane, STRINGS[6]);

            itemTable = new ItemTable();
            scrollPane.setViewportView(itemTable.getTable());

            countLabel = new JLabel(STRINGS[9]);
            contentPanel.add(countLabel, STRINGS[29]);

            itemTable.getTable().getSelectionModel().addListSelectionListener(createSelectionListener());

            itemTable.setReadOnlyColumn(Columns.idColumn.getIndex());
            itemTable.setReadOnlyColumn(Columns.editModeColumn.getIndex());
            TableColumnModel columnModel = itemTable.getTable().getColumnModel();
            columnModel.getColumn(Columns.activeColumn.getIndex()).setPreferredWidth(10);
            columnModel.getColumn(Columns.idColumn.getIndex()).setPreferredWidth(20);
            columnModel.getColumn(Columns.nameColumn.getIndex()).setPreferredWidth(100);
            columnModel.getColumn(Columns.XColumn.getIndex()).setPreferredWidth(70);
            columnModel.getColumn(Columns.YColumn.getIndex()).setPreferredWidth(70);
            columnModel.getColumn(Columns.ZColumn.getIndex()).setPreferredWidth(70);
            columnModel.getColumn(Columns.commentColumn.getIndex()).setPreferredWidth(200);
            itemTable.getTable().setAutoCreateRowSorter(true);

            setLocationRelativeTo(window);

            // Items are added in the store's order, and save relies on this: the first rows of the
            // table are matched to the store's items by position.
            for (Item itm : store.getItems()) {
                itemTable.addItem(itm);
            }

            itemTable.setEditMode(store.getEditMode());

            // Stays disabled until a finished selection change lets updateButtons decide.
            deleteButton.setEnabled(false);

            buttonPanel = new JPanel();
            contentPanel.add(buttonPanel, STRINGS[11]);
            buttonPanel.setLayout(new MigLayout(STRINGS[26], STRINGS[27], STRINGS[22]));

            cancelButton = new JButton(Messages.get(STRINGS[16]));
            cancelButton.addActionListener((ActionEvent e) -> cancel());
            cancelButton.setIcon(IconLoader.load(STRINGS[25], STRINGS[30], 16));
            buttonPanel.add(cancelButton, STRINGS[32]);

            saveButton = new JButton(Messages.get(STRINGS[17]));
            saveButton.addActionListener((ActionEvent e) -> save());
            saveButton.setIcon(IconLoader.load(STRINGS[25], STRINGS[24], 16));
            buttonPanel.add(saveButton, STRINGS[5]);

            // Paired with the unregister call in dispose, which also runs on a window close
            // because of DISPOSE_ON_CLOSE.
            AppContext3.getInstance().register(this);

        } catch (Exception ex) {
            Log.logger.error(STRINGS[21], ex.getMessage());
        }
    }

    private ListSelectionListener createSelectionListener() {
        return new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent ev) {
                // Events sent while a selection change is still in progress are skipped, so the
                // buttons are updated once for each finished change.
                if (!ev.getValueIsAdjusting()) {
                    updateButtons();
                }
            }
        };
    }

    // Starts editing the given cell and fills in a default name
    private void focusCell(JXTable t, int row, int col) {
        // The view row is used throughout, so the default name's number is the row's position on
        // screen plus one: the fourth visible row, index 3, gets the suffix 4. selectAll makes the
        // first key typed replace that default text.
        Rectangle r = t.getCellRect(row, col, true);
        t.scrollRectToVisible(new Rectangle(r));
        t.changeSelection(row, col, false, false);
        t.editCellAt(row, col);
        Component ec = t.getEditorComponent();
        if (ec instanceof JTextField) {
            ec.requestFocusInWindow();
            JTextField tf = (JTextField) ec;
            tf.setText(STRINGS[13] + (row + 1));
            tf.selectAll();
        }
    }

    protected void updateButtons() {
        int row = itemTable.getTable().getSelectedRow();
        // When nothing is selected, -1 is passed through unconverted, and the null check below
        // covers any case where no item comes back.
        selectedItem = itemTable.getItemModel().getItem(row < 0 ? row : itemTable.getTable().convertRowIndexToModel(row));

        // A row can be deleted only when both the store and the selected item are editable.
        boolean erase = selectedItem != null
                && store.isEditable() && selectedItem.isEditable();

        // Adding depends only on the store, not on the current selection.
        addButton.setEnabled(store.isEditable());
        deleteButton.setEnabled(erase);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void cancel() {
        confirmed = false;
        this.dispose();
    }

    /**
     * Walks the table's items in model order. Rows at positions the store already had update the
     * item there in place, if that item is editable. Later rows are appended as copies. Example: a
     * store with 3 items and a table with 5 rows updates positions 0 to 2 and appends copies of
     * rows 3 and 4. USER_DEFINED entries are counted over all rows.
     */
    public void save() {
        List<Item> entries = itemTable.getItems();
        // The store's count is read once, before the loop, so the items appended inside the loop
        // do not move the boundary between updating and appending.
        int readOnly = store.getItemCount();

        int index = 0;
        int counter = 0;
        for (Item entry : entries) {
            if (index < readOnly) {
                Item target = store.getItem(index);
                if (target.isEditable()) {
                    // Avoid updating read-only items
                    target.update(entry);
                }
            } else {
                store.addItem(entry.copy());
            }
            if (entry.getType() == ItemType.USER_DEFINED) {
                counter++;
            }
            index++;
        }

        store.setUserDefinedCount(counter);
        // Active flags are taken from the table as a whole after the items are in place, and the
        // modified flag is then cleared.
        store.setActiveFlags(itemTable.getActiveFlags(), true);
        store.setModified(false);

        confirmed = true;
        this.dispose();
    }

    @Override
    public void onItemEvent(ChangeEvent3 e) {
        itemTable.refresh();
    }

    /**
     * The count uses the table's view row count, so it follows the rows the sorted table shows.
     */
    private void updateCount() {
        String txt = STRINGS[2];
        txt += itemTable.getTable().getRowCount();
        countLabel.setText(txt);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent eo) {
        return true;
    }

    public static void main(String[] args) {
        // Starts the application on the Swing event thread.
        EventQueue.invokeLater(new AppStarter());
    }

    @Override
    public void dispose() {
        // The listener registration is removed before the window is released, and both cancel and
        // save pass through here.
        AppContext3.getInstance().unregister(this);
        super.dispose();
    }
    /**
     * Has 35 entries, each indexed directly by the code above, and is assigned exactly once by the
     * static block.
     */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[35];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '*';
        int offset = -1;
        boolean secondBlock = false;
        int key = 80;
        offset++;
        // When there is no data, the loop is skipped and the array filled by Arrays.fill is used
        // as it stands.
        if (dataLength == 0) STRINGS = decoded; else {
        // The first chunk's length comes from chunkLength, a char used as a number ('*' is 42).
        // Each later chunk is preceded in the data by one char that gives its length.
        String chunk = data.substring(offset, offset + chunkLength);
        while (true) {
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every 7 characters. For example, index 8 gives 8 % 7 = 1 and so
                // mask 34, and with key 80 the character is XORed with 80 ^ 34 = 114.
                switch (index % 7) {
                    case 0:
                        mask = 102;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 120;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 77;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                // XOR with the same value twice gives back the original character, so applying
                // this transform again restores the input.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // The length char is read at the current offset, and the offset++ below steps past it
            // to the chunk's first character.
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
            } else if (secondBlock) {
                STRINGS = decoded;
                break;
            } else {
                data = "";
                dataLength = ""
                        .length();
                chunkLength = '\u001e';
                offset = -1;
                secondBlock = true;
            }
            // The key is chosen by the block, not by the chunk, so every chunk in a block shares
            // it.
            key = secondBlock ? 17 : 80;
            offset++;
            chunk = data.substring(offset, offset + chunkLength);
        }
        }
    }
}
