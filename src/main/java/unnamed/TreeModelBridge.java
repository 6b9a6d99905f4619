/*
 * Mirrors a project's entry list as a TreeNode tree and relays project events to registered
 * TreeChangeListeners. The constructor and onRebuild call rebuild, which replaces the whole tree.
 * Each project callback reads the project and related values from its Context2 under keys taken
 * from the messages table. It copies them into a new ChangeEvent2 and calls the matching listener
 * method on every registered listener. onRebuild, onAddEntry and onMoveEntry change the tree
 * before notifying, and the callbacks from onSave through onClose do nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

public class TreeModelBridge implements ProjectListener {

    /**
     * Created once per bridge and only handed out through getStore; nothing else in this class
     * reads or writes it.
     */
    private Metadata store = new Metadata();

    public Metadata getStore(){
        return this.store;
    }
    
    /**
     * Listeners are kept under the TreeChangeListener.class key; getListeners returns a fresh
     * array each call, so a dispatch loop keeps iterating its own snapshot even if listeners are
     * added or removed meanwhile.
     */
    private final EventListenerList listeners = new EventListenerList();
    /**
     * Replaced by every rebuild; since the constructor calls rebuild, handlers that use root see a
     * non-null tree once construction finishes.
     */
    protected TreeNode root = null;
    protected AppContext2 model;

    public AppContext2 getModel() {
    	return this.model;
    }
    protected Project3 controller = null;

    public Project3 getController() {
    	return this.controller;
    }

    /**
     * The controller and application model are stored before rebuild runs, so the TreeNodes it
     * creates (which are given this bridge) are built on a fully assigned bridge.
     */
    public TreeModelBridge(Project3 controller, AppContext2 app_model, ArrayList<Entry> project_model) {
        
        this.controller = controller;
        this.model = app_model;
        rebuild(project_model);

    }

    /**
     * Registration is by identity: the scan compares with ==, so an equal but distinct listener
     * object is still added, while adding the same instance twice leaves a single registration.
     */
    public void addListener(TreeChangeListener listener) {
        
        TreeChangeListener[] assigned = listeners.getListeners(TreeChangeListener.class);
        Console2[] cons = Node2.getConsoles();
        // a null console list checks the first listener without the bound check
        for (int i = 0; (i == 0 && cons == null) || i < assigned.length; i++) {
            if (assigned[i] == listener){
                return;
            }
        }
        this.listeners.add(TreeChangeListener.class, listener);
    }

    /**
     * Does nothing if the listener was never registered.
     */
    public void removeListener(TreeChangeListener listener) {
        this.listeners.remove(TreeChangeListener.class, listener);
    }

    public TreeChangeListener[] getListeners() {
        return this.listeners.getListeners(TreeChangeListener.class);
    }

    /**
     * The archive always starts with an ArchiveEntry built from null, and root then appends its
     * own content after it.
     */
    public TreeModel createArchive() {

        TreeModel arch = new TreeModel();

        arch.add(new ArchiveEntry(null));

        if (root != null)
            root.writeTo(arch);

        return arch;

    }

    /**
     * Throws away the previous tree and builds a two-level one: a root with no entry and one child
     * per list element in list order. A list of three entries gives a root with three children;
     * duplicates each get their own node, and a null or empty list leaves the root childless.
     */
    public void rebuild(ArrayList<Entry> project_model) {
        
        root = new TreeNode(this);
        
        Console2[] cons = Node2.getConsoles();
        
        root.setEntry(null);
        
        if (project_model != null) {
            Iterator<Entry> entries = project_model.iterator();
            // a null console list takes the first entry without asking hasNext
            for (boolean first = true; (first && cons == null) || entries.hasNext(); first = false) {
                Entry e = entries.next();
                TreeNode n = new TreeNode(this);
                n.setEntry(e);
                
                root.add(n);
            }
        }
            
    }

    /**
     * Unlike the other handlers, this reads the project from context key messages[3] and stores
     * the bridge under messages[6] instead of messages[1]. It announces treeChanged without
     * rebuilding the tree.
     */
    @Override
    public void onOpen(Context2 context) {

        Node2.getConsoles();
        
        String[] s = messages;
        
        Project3 project = (Project3) context.get(s[3]);
        
        // No event is built when nobody listens; the listener array is fetched again for the loop.
        if (getListeners() != null && getListeners().length > 0) {
            ChangeEvent2 event = new ChangeEvent2();
            event.put(s[6],this);
            event.put(s[8],project);
            for(TreeChangeListener target : getListeners())
                target.treeChanged(event);
        }

    }

    /**
     * The tree is rebuilt before treeChanged is sent, so listeners that query the bridge during
     * the callback already see the new entries. The new list is read from key messages[7], and a
     * missing list leaves an empty root.
     */
    @Override
    public void onRebuild(Context2 context) {
        
        Project3 project = (Project3) context.get(messages[8]);
        ArrayList<Entry> project_model = (ArrayList<Entry>) context.get(messages[7]);
        
        Node2.getConsoles();
        
        rebuild(project_model);
        
        if (getListeners() != null && getListeners().length > 0) {
            ChangeEvent2 event = new ChangeEvent2();
            event.put(messages[1], this);
            event.put(messages[8], project);
            for(TreeChangeListener target : getListeners())
                target.treeChanged(event);
        }

    }

    /**
     * Same as a refresh, except that the context value under messages[2] is forwarded in the event
     * under messages[0].
     */
    @Override
    public void onRename(Context2 context) {
        
        Node2.getConsoles();
        Project3 project = (Project3) context.get(messages[8]);
        
        
        if (getListeners() != null && getListeners().length > 0) {
            ChangeEvent2 event = new ChangeEvent2();
            event.put(messages[1], this);
            event.put(messages[8], project);
            event.put(messages[0], context.get(messages[2]));
            for(TreeChangeListener target : getListeners())
                target.treeChanged(event);
        }

    }

    /**
     * Forwards the context value under messages[5] in the event under messages[10]; the tree
     * itself is left unchanged.
     */
    @Override
    public void onDuplicate(Context2 context) {

        Node2.getConsoles();
        
        Project3 project = (Project3) context.get(messages[8]);
        
        if (getListeners() != null && getListeners().length > 0) {
            ChangeEvent2 event = new ChangeEvent2();
            event.put(messages[1], this);
            event.put(messages[8], project);
            event.put(messages[10], context.get(messages[5]));
            for(TreeChangeListener target : getListeners())
                target.treeChanged(event);
        }

    }

    /**
     * A missing entry (key messages[4]) ends the call before the tree or listeners are touched.
     * The event carries the context value under messages[11], not the entry that was inserted.
     */
    @Override
    public void onAddEntry(Context2 context) {
        
        Node2.getConsoles();
        
        String[] s = messages;
        
        Project3 project = (Project3) context.get(s[8]);
        
        Entry entry = (Entry) context.get(s[4]);
        
        if (entry == null)
            return;
        
        
        // Inserted into the tree before nodeInserted is sent, so listeners can already find the
        // new child.
        root.add(entry);
        
        if (getListeners() != null && getListeners().length > 0) {
        
            ChangeEvent2 event = new ChangeEvent2();
            event.put(s[1], this);
            event.put(s[8], project);
            event.put(s[11], context.get(s[11]));
            for(TreeChangeListener target : getListeners())
                target.nodeInserted(event);
        
        }
        
    }

    /**
     * Only announces nodeRemoved; the tree keeps the entry.
     */
    @Override
    public void onDeleteEntry(Context2 context) {
        
        Node2.getConsoles();
        
        String[] s = messages;
        
        Project3 project = (Project3) context.get(s[8]);
        
        if (getListeners() != null && getListeners().length > 0) {
        
            ChangeEvent2 event = new ChangeEvent2();
            event.put(s[1], this);
            event.put(s[8], project);
            event.put(s[11], context.get(s[11]));
            for(TreeChangeListener target : getListeners())
                target.nodeRemoved(event);
        
        }
        
    }

    /**
     * The entry is taken from messages[11] and forwarded under messages[9]; even a null entry is
     * announced, and the tree is not modified.
     */
    @Override
    public void onRemoveEntry(Context2 context) {
        
        String[] s = messages;
        
        Project3 project = (Project3) context.get(s[8]);
        
        Node2.getConsoles();
        
        Entry entry = (Entry) context.get(s[11]);
        
        if (getListeners() != null && getListeners().length > 0) {
            ChangeEvent2 event = new ChangeEvent2();
            event.put(s[1], this);
            event.put(s[8], project);
            event.put(s[9], entry);
            for(TreeChangeListener target : getListeners())
                target.nodeRemoved(event);
        }
        
    }
    
    

    /**
     * A null entry returns without any change or notification; otherwise nodeMoved follows the
     * removal, and nothing here puts the entry back into the tree.
     */
    @Override
    public void onMoveEntry(Context2 context) {
        
        Node2.getConsoles();
        
        String[] s = messages;
        
        Project3 project = (Project3) context.get(s[8]);
        
        Entry entry = (Entry) context.get(s[11]);
        
        if (entry == null)
            return;
        
        /**
         * Only remove entry from model
         */
        
        root.remove(entry);
        
        if (getListeners() != null && getListeners().length > 0) {
        
            ChangeEvent2 event = new ChangeEvent2();
            event.put(s[1], this);
            event.put(s[8], project);
            event.put(s[11], context.get(s[11]));
            for(TreeChangeListener target : getListeners())
                target.nodeMoved(event);
        
        }
        
    }

    /**
     * Announces selectionChanged with only the bridge and project; the tree is untouched.
     */
    @Override
    public void onSelect(Context2 context) {
        
        Node2.getConsoles();
        
        String[] s = messages;
        
        Project3 project = (Project3) context.get(s[8]);
        
        if (getListeners() != null && getListeners().length > 0) {
            ChangeEvent2 event = new ChangeEvent2();
            event.put(s[1], this);
            event.put(s[8], project);
            for(TreeChangeListener target : getListeners())
                target.selectionChanged(event);
        }
        
    }

    /**
     * The callbacks from here through onClose are accepted and ignored: no tree change and no
     * notification.
     */
    @Override
    public void onSave(Context2 context) {
        
    }

    @Override
    public void onSaveAs(Context2 context) {

        
    }

    @Override
    public void onExport(Context2 context) {

        
    }

    @Override
    public void onUndo(Context2 context) {

        
    }

    @Override
    public void onRedo(Context2 context) {

        
    }

    @Override
    public void onCut(Context2 context) {

        
    }

    @Override
    public void onCopy(Context2 context) {

        
    }

    @Override
    public void onPaste(Context2 context) {

        
    }

    @Override
    public void onSelectAll(Context2 context) {

        
    }

    @Override
    public void onFind(Context2 context) {

        
    }

    @Override
    public void onReplace(Context2 context) {

        
    }

    @Override
    public void onHelp(Context2 context) {

        
    }

    @Override
    public void onClose(Context2 context) {

        
    }

    /**
     * Announces treeChanged for the current tree without rebuilding it; the tree only changes
     * through onRebuild.
     */
    @Override
    public void onRefresh(Context2 context) {
        
        Node2.getConsoles();
        
        String[] s = messages;
        
        Project3 project = (Project3) context.get(s[8]);
        
        if (getListeners() != null && getListeners().length > 0) {
            ChangeEvent2 event = new ChangeEvent2();
            event.put(s[1], this);
            event.put(s[8], project);
            for(TreeChangeListener target : getListeners())
                target.treeChanged(event);
        }
    
    }
    
    /**
     * Key table shared by all handlers and addressed by position, so reordering its entries
     * changes the key every handler reads or writes. It is filled once by the static initializer
     * below.
     */
    private static final String[] messages;

    static {
        // Twelve slots cover indices 0 to 11 used by the handlers; prefilling them means slots no
        // chunk reaches hold a string rather than null.
        String[] decoded = new String[12];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the first chunk. offset starts at -1 and is incremented before each substring,
        // so the first chunk begins at index 0; each later chunk's length is the character stored
        // right after the previous chunk, which the next increment then steps over.
        int partLength = '\b';
        int seed = 126;
        boolean secondPart = false;
        int offset = -1;
        java.util.Arrays.fill(decoded, "");
        // When there is no input, the prefilled array is published as it is and the loop is
        // skipped.
        if (dataLength == 0) messages = decoded; else
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do {
                int key;
                // The key repeats with period 7 over chunk positions, and each character is XORed
                // with seed ^ key. For example, position 8 gives 8 % 7 = 1, key 79, and with seed
                // 126 the mask is 126 ^ 79 = 49.
                switch (pos % 7) {
                    case 0:
                        key = 82;
                        break;
                    case 1:
                        key = 79;
                        break;
                    case 2:
                        key = 63;
                        break;
                    case 3:
                        key = 95;
                        break;
                    case 4:
                        key = 52;
                        break;
                    case 5:
                        key = 27;
                        break;
                    default:
                        key = 3;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ key));
                pos++;
            } while (pos < chars.length);
            // Interning returns the JVM's canonical instance, so equal keys share one object.
            decoded[count++] = new String(chars).intern();
            // More data follows, so the character at offset gives the next chunk's length.
            if ((offset += partLength) < dataLength) {
                partLength = data.charAt(offset);
            } else if (!secondPart) {
                // the remaining strings come from a second block with its own seed
                data = "";
                // Switching data, chunk length, offset and seed starts the second block exactly as
                // the first one began, continuing to fill decoded at the current count.
                dataLength = data.length();
                partLength = '\n';
                offset = -1;
                seed = 10;
                secondPart = true;
            } else {
                // Reached only after the second block, so messages is assigned exactly once on
                // either exit path, as its static final declaration requires.
                messages = decoded;
                break;
            }
        }
    }
}
