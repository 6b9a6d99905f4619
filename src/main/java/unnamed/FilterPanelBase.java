/*
 * Provides a base for Swing panels that follow one current filter and redraw through the
 * subclass's refresh() when a callback concerns that same filter instance. setFilter unwraps a
 * wrapped Document2, ignores a repeat of the identical instance and otherwise sets the changed
 * flag. The active flag makes every event callback return without refreshing. The adapter map and
 * the debug flag are static, so all panels share them. Text comes from a string table filled once
 * in the static initializer.
 */
package unnamed;

import annotations.Nullable2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Base class for filter panels attached to a host component.
 */
public abstract class FilterPanelBase extends JPanel 
    implements ActionListener {
    
    /**
     * Lookup table of encoded strings used by the panel.
     */
    private static final String[] stringTable;

    static {
        // Filling every slot first means a slot that decodeStrings never writes holds a string
        // rather than null.
        String[] table= new String[2];
        java.util.Arrays.fill(table, "");
        // debugMode has no initializer, so the value set here is not overwritten later in static
        // initialization order.
        setDebugMode(false);
        decodeStrings("", 28, 22, table, 0);
        stringTable= table;
    }

    /**
     * This field is declared after the static block, so stringTable is already assigned when it is
     * read.
     */
    protected static final String sectionKey= stringTable[1];
    protected BindingFactory filter;
    
    /**
     * Set by setFilter and forceRefresh; nothing in this class clears it, so subclasses must reset
     * it.
     */
    protected boolean changed= false;
	/**
	 * Indicates currently active condition state.
	 * 
	 * @see #isActive()
	 */
    private boolean active;
    protected AppContext2 host= null;
    
    /**
     * This map is static and keyed by filter class, so registering the same class again from any
     * panel replaces the earlier adapter.
     */
    protected static Map<Class<? extends BindingFactory>,
        FilterAdapter> adapters= new HashMap<>();
    
    /**
     * Decodes length-prefixed chunks of given data into the
     * string table, starting at given table position.
     * 
     * @return Next free position in the table.
     */
    private static int decodeStrings(String data, int firstLength,
        int key, String[] table, int count) {
        int length= firstLength;
        int position= -1;
        while (position + 1 < data.length()) {
            position++;
            // Chunks are length-prefixed: with firstLength 3, characters 0 to 2 form the first
            // chunk, the character at 3 gives the next length, and the next chunk starts at 4.
            char[] chars= data.substring(position, position + length)
                .toCharArray();
            int index= 0;
            do {
                int mask;
                // The mask repeats every 7 characters, and each character is XORed with key^mask,
                // so running the routine again restores the input.
                switch (index % 7) {
                case 0:
                    mask= 46;
                    break;
                case 1:
                    mask= 27;
                    break;
                case 2:
                    mask= 97;
                    break;
                case 3:
                    mask= 21;
                    break;
                case 4:
                    mask= 66;
                    break;
                case 5:
                    mask= 36;
                    break;
                default:
                    mask= 45;
                    break;
                }
                chars[index]= (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++]= new String(chars).intern();
            position+= length;
            // The returned count is the next free slot, which lets a second call append after the
            // first.
            if (position >= data.length())
                return count;
            length= data.charAt(position);
        }
        return count;
    }

    /**
     * While true, onFilterChanged, onSelectionChanged and onItemChanged all return without
     * refreshing.
     */
    public synchronized void setActive(boolean active) {
        this.active= active;
    }
    
    public boolean isActive() {
        return active;
    }
    
    /**
     * A null filter is always stored and marks the panel changed; a non-null one is unwrapped
     * first, then compared by identity with the previous filter.
     */
    public void setFilter(@Nullable2 BindingFactory filter) {
        if (filter != null) {
            BindingFactory previous= this.filter;
            filter= unwrapFilter(filter);
            if (previous != null && previous == filter)
                return;
        }
        this.filter= filter;
        changed= true;
    }
    
    /**
     * Only a FilterWrapper around a Document2 is altered: its LIST_ASSEMBLY value is set to null
     * and the inner document is returned; any other filter comes back as passed.
     */
    private BindingFactory unwrapFilter(BindingFactory filter) {
        BindingFactory cached= filter;
        if ((Object) cached instanceof FilterWrapper) {
            FilterWrapper wrapper= (FilterWrapper)(Object)cached;
            BindingFactory wrapped= wrapper.getWrapped();
            if ((Object) wrapped instanceof Document2) {
                Document2 filterRef= (Document2)(Object)wrapped;
                filterRef.setValue(FilterTypes.
                    LIST_ASSEMBLY, (Object) null);
                filter= (BindingFactory)(Object)filterRef;
            }
        }
        return filter;
    }
    
    public boolean replaceFilter(BindingFactory oldfilter,
        BindingFactory newfilter){
        // Identity comparison; on a match, setFilter applies unwrapping and the changed flag,
        // otherwise state is untouched.
        if (filter == oldfilter) {
            setFilter(newfilter);
            return true;
        }
        return false;
    }
    
    protected void registerAdapter(Class<? extends
        BindingFactory> type, FilterAdapter adapter) {
        adapters.put(type, adapter);
    }
    
    public AppContext2 getHost(){
        return host;
    }
    
    public FilterPanelBase(AppContext2 host){
        boolean debug= isDebugMode();
        this.host= host;

        if (Console2.getWriter() != null)
        setDebugMode(!debug);
    }

    /**
     * Static helper: a 300 by 100 vertical box holding one bordered grid section with a centered
     * red localized label at cell 0,0.
     */
    public static JPanel createTitledPanel() {
        boolean debugMode= isDebugMode();
        
        JPanel panel= new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.setOpaque(true);
        panel.setPreferredSize(new Dimension(300, 100));
        
        JPanel sectionPanel= new JPanel(new GridBagLayout());
        sectionPanel.setOpaque(true);
        panel.add(sectionPanel);

        Border border= BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(""),
            BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
        sectionPanel.setBorder(border);
        
        JLabel label= new JLabel(Messages.
            localize(stringTable[0]), JLabel.CENTER);
        label.setForeground(Color.red);
        sectionPanel.add(label, Colors.
            createConstraints(0,0));
        
        if (debugMode)
            Console2.print("");
        
        return panel;
    }
    
    public abstract void refresh();
    
    @Override
	public void actionPerformed(ActionEvent e) {
	// do nothing
	}
    
    public void onFilterChanged(BindingFactory newFilter) {
        // Refreshes only when inactive and the notified filter is the very instance this panel
        // holds.
        if (isActive() || newFilter != filter)
            return;
        
        refresh();
    }
    
    public void onSelectionChanged(ChangeEvent2 e) {
        // Null events, cleared selections and events for another filter are ignored.
        if (isActive() || e == null ||
            e.isCleared() || e.getFilter() != filter)
            return;
        
        refresh();
    }
    
    public void onItemChanged(ItemEvent2 e) {
        // The item itself must be non-null before its filter is compared.
        if (isActive() || e == null || e.getItem() == null ||
            e.getItem().getFilter() != filter)
            return;
        
        refresh();
    }
    
    public void forceRefresh() {
        // Setting changed before refresh lets the refresh implementation treat the call as a real
        // change.
        changed= true;
        refresh();
    }
    
    public static void setDebugMode(boolean debugMode) {
        FilterPanelBase.debugMode= debugMode;
    }
    
    public static boolean isDebugMode() {
        return debugMode;
    }
    
    public static boolean isReleaseMode() {
        return !isDebugMode();
    }
    
    /**
     * Debug mode flag of the UI component.
     */
    private static boolean debugMode;

}
