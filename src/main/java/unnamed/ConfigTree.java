/*
 * Keeps a tree of TreeNode2 nodes built from a flat list of TreeEntry records, plus a registry of
 * TreeListener callbacks. setEntries stores the list, replaces the root and links each entry's
 * node under its parent. The entry lookups scan that stored list. entries is null until setEntries
 * has run, so the lookups need it to be called first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

public class ConfigTree {

    private StateStore settings = new StateStore();
    private String name;
    private TreeNode2 root;
    /**
     * Null until setEntries assigns it; findEntry and lookupEntry iterate it directly.
     */
    private ArrayList<TreeEntry> entries = null;
    private Object owner;
    private final EventListenerList listeners = new EventListenerList();

    public StateStore getSettings() {
        return settings;
    }

    public String getName() {
        return name;
    }
    
    public TreeNode2 getRoot() {
        return this.root;
    }
    
    public Object getOwner() {
        return owner;
    }
    
    /**
     * Compares by identity, so registering the same instance twice leaves a single registration
     * and a single callback per event.
     */
    public void addListener(final TreeListener l) {
        for (final TreeListener listener : this.listeners.getListeners(TreeListener.class)) {
            if (listener == l) {
                return;
            }
        }
        this.listeners.add(TreeListener.class, l);
    }
    
    public void removeListener(final TreeListener l) {
        this.listeners.remove(TreeListener.class, l);
    }
    
    public TreeListener[] getListeners() {
        return this.listeners.getListeners(TreeListener.class);
    }

    public ConfigTree(final Object owner) {
        this.owner = owner;
        this.root = new TreeNode2(this);
    }

    /**
     * The root is tested on its own first, because the search delegated to root.find starts from
     * the root.
     */
    public TreeNode2 findNode (final String name) {
        if (this.root.matches(name)) {
            return this.root;
        }
        return this.root.find(name);
    }

    public TreeModel buildModel() {
        return this.root.toModel(true);
    }

    public TreeEntry findEntry(final String name) {
        for (final TreeEntry entry : this.entries) {
            if (entry.name.equals(name)) {
                return entry;
            }
        }
        return null;
    }

    public TreeEntry lookupEntry(final String name) {
        for (final TreeEntry entry : this.entries) {
            if (entry.name.equals(name)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Every call discards the previous tree and builds a new root, even when the list is the same.
     */
    public void setEntries(final ArrayList<TreeEntry> entries) {
        this.entries = entries;
        this.root = new TreeNode2(this);
        final List<TreeNode2> list = new ArrayList<TreeNode2>();
        for (final TreeEntry entry : this.entries) {
            final TreeNode2 node = new TreeNode2(this);
            node.setName(entry.name);
            node.setValue(entry.value);
            list.add(node);
        }
        // Nodes with no parent key go directly under the root. Any other node is added under every
        // node whose key equals its parent key. It stays unattached if none matches. The nested
        // scan costs n squared comparisons for n entries.
        for (final TreeNode2 n : list) {
            if (n.getParentKey() == null) {
                this.root.addChild(n);
            }
            else {
                for (final TreeNode2 nn : list) {
                    if (n.getParentKey().equals(nn.getKey())) {
                        nn.addChild(n);
                    }
                }
            }
        }
    }
    
}
