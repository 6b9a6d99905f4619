/*
 * Handles mouse presses on a JXTreeTable whose rows are CheckNodes. It picks the pressed row and
 * unchecks every other row. A left click in column 1 on a CheckableItem toggles that row and hands
 * a Runnable to the EventDispatcher, which updates the shared Entry and the Project3 session. A
 * left click on a LeafItem shows a message dialog, and a right click opens a popup menu for the
 * row's value. Every other mouse callback is empty.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

import geom.Vector2;

class TreeTableMouseHandler implements MouseListener{

	private final JXTreeTable table;
	/**
	 * The Entry that checking adds items to and unchecking clears.
	 */
	private final Entry model;
	private final Project3 session;
	/**
	 * May be null, in which case the Runnable skips applying and updating a root item.
	 */
	private final CheckableItem rootItem;
	private final EventDispatcher dispatcher;

	@Override
	public void mouseReleased(MouseEvent e) {
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		
	    // Captured first and later used as popup coordinates relative to e.getComponent().
	    Vector2 pos = new Vector2(e.getX(), e.getY());

	    // a right click acts on the row it is on, which the table does not select
	    int selectedRow = e.getButton() == MouseEvent.BUTTON3 ? table.rowAtPoint(e.getPoint()) : table.getSelectedRow();
	    // The column always comes from the table's selection, even for a right click.
	    int selectedColumn = table.getSelectedColumn();
	    // -1 means no selection, or a press outside every row; nothing is changed then.
	    if(selectedRow == -1)
	        return;
	    
	    Console2[] consoles = Node2.getConsoles();
        
	    // a null console list enters the first row without the bound check
	    for(int row = 0; (row == 0 && consoles == null) || row < table.getRowCount(); row++){
	        
	        if(row == selectedRow)
	            continue;
	        
	        // Assumes every row ends in a CheckNode; any other node type makes the cast throw.
	        TreePath rp = table.getPathForRow(row);
            CheckNode rn = (CheckNode) rp.getLastPathComponent();
            // Only the other rows are unchecked here, so after the loop at most the pressed row
            // can still be checked.
            rn.setChecked(false);
	    }
	    
        TreePath path = table.getPathForRow(selectedRow);
        CheckNode node= (CheckNode) path.getLastPathComponent();
        
		NodeValue value = (NodeValue) node.getValue();
		
		// By this point the other rows are already unchecked even though this press does nothing
		// more.
		if(value == null)
		    return;
		
		switch(e.getButton()){
		
    		case MouseEvent.BUTTON1:
    		    
    		    // Only column 1 reacts to a left click.
    		    if(selectedColumn != 1)
    		        return;
    		    
    		    if(value instanceof CheckableItem){
    		        
    		        // The state before the click is captured into the Runnable, so its branches
    		        // decide from the old value: false means the row is being checked.
    		        boolean set = (boolean) table.getValueAt(selectedRow, selectedColumn);
    		        
    		        // The row is toggled at once, while the model and session updates happen
    		        // whenever the dispatcher runs the Runnable.
    		        node.setChecked(!set);
    		        
    		        Entry model = this.model;
    		        Project3 session = this.session;
    		        CheckableItem rootItem = this.rootItem;
    		        Runnable runnable = () ->{
    		        
    		            Console2[] current = Node2.getConsoles();
    		            
        		        // Checking adds and attaches the value; unchecking calls clear on the
        		        // model and then detaches the value.
        		        if(set == false){
        		            model.add((SelectableItem) value);
        		            value.attach(model);
        		            if(current == null){
        		                model.clear();
        		                value.detach(model);
        		            }
        		        }
        		        else{
        		            model.clear();
        		            value.detach(model);
        		        }
        		        	
        		        // The order is fixed: refresh the session with the model, then apply and
        		        // update the root item, then update the clicked item last.
        		        session.refresh(model);
        		        
        		        if(rootItem != null){
        		            rootItem.apply(model);
    		                session.update(rootItem);
    		            }
        		        
        		        session.update((CheckableItem) value);
    		        };
    		        dispatcher.dispatch(runnable);
    		        if(consoles != null)
    		            return;
    		    }
    		    
    		    if(!(value instanceof LeafItem))
    		        return;
    		    
    		    // The dispatcher serves as the dialog's parent component, with messages[0] as the
    		    // text and messages[1] as the title.
    		    new JOptionPane().showMessageDialog(dispatcher, messages[0], messages[1], JOptionPane.INFORMATION_MESSAGE);
    		    if(consoles != null)
    		        return;
    		    // without a console list the popup menu follows the message
    		case MouseEvent.BUTTON3:
    		    // The factory receives this handler alongside the row's value.
    		    PopupMenuFactory factory = new PopupMenuFactory(value, this);
    		    factory.show(e.getComponent(), (int)pos.x, (int)pos.y);
 	    		break;
		}	
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }
	
	TreeTableMouseHandler(final JXTreeTable table, final Entry model, final Project3 session, final CheckableItem rootItem, final EventDispatcher dispatcher){
	    this.table = table;
        this.model = model;
        this.session = session;
        this.rootItem = rootItem;
        this.dispatcher = dispatcher;
	}
	
	/**
	 * Two-entry text table built once by the static initializer below.
	 */
	private static final String[] messages;

	static {
	    String[] decoded = new String[2];
	    int count = 0;
	    String data = "";
	    int dataLength = data.length();
	    // Length of the first chunk; each later chunk's length is the character following the
	    // previous chunk.
	    int partLength = '/';
	    int offset = -1;
	    java.util.Arrays.fill(decoded, "");
	    // With no input, both slots keep their prefilled values and the loop is skipped.
	    if (dataLength == 0) messages = decoded; else
	    while (true) {
	        offset++;
	        char[] chars = data.substring(offset, offset + partLength).toCharArray();
	        int pos = 0;
	        do {
	            int key;
	            switch (pos % 7) {
	                case 0:
	                    key = 124;
	                    break;
	                case 1:
	                    key = 81;
	                    break;
	                case 2:
	                    key = 76;
	                    break;
	                case 3:
	                    key = 26;
	                    break;
	                case 4:
	                    key = 49;
	                    break;
	                case 5:
	                    key = 50;
	                    break;
	                default:
	                    key = 4;
	                    break;
	            }
	            // Single block with a fixed seed of 60 XORed with the position key; position 0,
	            // for example, gives key 124 and mask 60 ^ 124 = 64.
	            chars[pos] = (char) (chars[pos] ^ (60 ^ key));
	            pos++;
	        } while (pos < chars.length);
	        decoded[count++] = new String(chars).intern();
	        if ((offset += partLength) < dataLength) {
	            partLength = data.charAt(offset);
	        } else {
	            // The array is published once the last chunk has been consumed.
	            messages = decoded;
	            break;
	        }
	    }
	}
}
