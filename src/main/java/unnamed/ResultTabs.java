/*
 * Builds and manages the result tabs inside a caller-supplied container and reads per-query
 * settings out of Context2 maps. Tabs are added through addTab, which creates the tabbed pane on
 * first use and records the newest panel. collapseTabs later swaps a single-tab pane for that
 * panel, and getVisibleComponent reports whichever of the two is showing. The static helpers build
 * each key as a fixed prefix followed by the query name, and most fall back to a shared entry or a
 * default when the per-query key is absent. All prefixes come from a string table filled once
 * during class initialization.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class ResultTabs {

    /**
     * These key prefixes are assigned at the end of the static initializer, after stringTable is
     * filled.
     */
    public static final String columnNamesKey;
    public static final String valueKey;
    public static final String listKey;
    public static final String patternKey;
    public static final String defaultKey;
    protected static final String []defaultValues;

    public static final int defaultSize = 18;
    /**
     * Mutable and shared by all instances; it is set to a half-intensity green during class
     * initialization.
     */
    public static Color highlightColor;

    protected JPanel container;
    /**
     * Stays null until the first addTab, and collapseTabs sets it back to null.
     */
    protected JTabbedPane tabbedPane = null;
    private JPanel currentPanel = null;

    public ResultTabs(JPanel container) {
        this.container = container;
    }

    /**
     * @return the immediately visible component: the tabbed pane while it exists, otherwise
     * the panel of the last added tab.
     */
    public Component getVisibleComponent() {
        if (tabbedPane != null) {
            return tabbedPane;
        }
        return currentPanel;
    }

    /**
     * Wires the table to the query view, loads the source rows and enables sorting and horizontal
     * scrolling. It then places a filter panel above the table in a new panel and adds that panel
     * as a tab, which also makes it the current panel.
     */
    public JPanel createTablePanel(final QueryView q, final Context2 outputContext, final ResultTable table) {
        final String descr = q.getQueryName();

        q.attachTable(table);

        // The last statement is read before any tab is added, but the warning is issued only after
        // the tab exists, so the panel is still returned when it is null.
        final String sql = ResultTable.getLastStatement();
        table.setRows(q.getSource().getRows());
        table.setAutoCreateRowSorter(true);

        table.setHorizontalScrollEnabled(true);

        table.setHandler(null);

        String [] values = defaultValues;
        // Unlike the other getters, getString does not check for a null context, so outputContext
        // must be non-null here.
        final String usedValues = getString(outputContext, descr);
        if (usedValues != null) {
            values = usedValues.split("");
        }
        final FilterPanel filter = new FilterPanel(q.getSource(), values);
        // Registering the table as a listener sends each filter change straight to the table.
        filter.addFilterListener(table);

        final ComponentSpec tableLayout =
            new ComponentSpec(stringTable[8], stringTable[10], stringTable[1]);
        final JPanel pane = new JPanel(tableLayout.build());

        pane.add(filter, stringTable[9]);

        //The table must be on a JScrollPane, or it will not have a header row
        pane.add(new JScrollPane(table), stringTable[13]);

        addTab(pane, q.getTitle(), q.getIcon(), q.getToolTip());

        if (sql == null) {
            Diagnostics.warn("");
        }
        return pane;
    }

    /**
     * Add a tab to the tabbed pane. If the tabbed pane does not exist, create it and add it
     * to the container first. The added component becomes the current panel.
     * @param component
     * @param title
     */
    public void addTab(final JPanel component, final String title,
                         final Icon icon, final String tip) {
        // The tabbed pane is created lazily, so a view that only ever gets one tab can later be
        // collapsed to that bare panel.
        if (tabbedPane == null) {
            tabbedPane = new JTabbedPane();
            container.add(tabbedPane);
        }
        currentPanel = component;
        tabbedPane.addTab(title, icon, component, tip);
    }

    /**
     * Returns an empty BorderLayout panel that is already added as a tab without an icon; the
     * caller fills it afterwards.
     */
    public JPanel createTabPanel(final TabSource table) {

        final JPanel pane = new JPanel(new BorderLayout());
        addTab(pane, table.getTitle(), null, table.getToolTip());

        return pane;
    }

    /**
     * Collapse the tabs if there is at most one tab. The tabbed pane is removed from the
     * container and the current panel is added directly to the container instead.
     */
    public void collapseTabs() {
        final JPanel currentPanel = getCurrentPanel();
        if (currentPanel == null || tabbedPane == null) {
            return;
        }
        // Removing the tab detaches the panel from the tabbed pane before the panel is added
        // directly to the container. Clearing tabbedPane makes getVisibleComponent return the
        // panel, and the next addTab starts a fresh tabbed pane.
        if (tabbedPane.getTabCount() <= 1) {
            container.remove(tabbedPane);
            tabbedPane.removeTabAt(0);
            tabbedPane = null;
            container.add(getCurrentPanel());
        }
    }

    /**
     * Copies the entries stored for one query from the session context into the output context,
     * converting each one on the way. The columns string becomes an array, the list string goes
     * through Parser.parseList and the pattern string through Parser.parseContext. A null output
     * context is replaced by a new one, and that object is returned.
     */
    public static Context2 copySettings(final Context2 sessionContext,
                                        Context2 outputContext, final String queryName) {
        // A null or empty query name gives an empty suffix, so the keys then become the bare
        // prefixes.
        final String query = Checks.isEmpty(queryName) ? "" : "" + queryName;
        final String columnsKey = stringTable[22] + query;
        final String sqlKey = stringTable[2] + query;
        final String listTitleKey = stringTable[23] + query;
        final String patternKey = ResultTabs.patternKey + query;

        if (outputContext == null) {
            outputContext = new Context2();
        }

        // The value under each key is cast to String, so a value of any other type throws
        // ClassCastException.
        if (sessionContext.hasKey(columnsKey)) {
            final String[] columns = ((String) sessionContext.get(columnsKey)).split("");

            outputContext.setValue(columnsKey, columns);
        }

        if (sessionContext.hasKey(listTitleKey)) {
            final String sql = (String) sessionContext.get(listTitleKey);
            if (sql != null) {
                outputContext.setValue(listTitleKey, Parser.parseList(sql));
            }
        }

        if (sessionContext.hasKey(patternKey)) {
            final String cells = (String) sessionContext.get(patternKey);
            outputContext.setValue(patternKey, Parser.parseContext(cells));
        }

        //the stored value is the key under which the query suffix is kept
        if (sessionContext.hasKey(sqlKey)) {
            final String sqlQuery = (String) sessionContext.get(sqlKey);
            // The stored string is used as the key, and the query suffix is stored as its value.
            outputContext.setValue(sqlQuery, query);
        }
        return outputContext;
    }

    /**
     * For query "orders" this looks up columnNamesKey + "orders" first and falls back to the
     * shared entry only when that lookup returns null; a null context returns null.
     */
    public static String[] getStringArray(final Context2 context, String query) {
        if (context == null) {
            return null;
        }

        query = Checks.isEmpty(query) ? "" : "" + query;
        String[] value = (String[]) context.get(columnNamesKey + query);
        if (value == null) {
            value = (String[]) context.get(stringTable[19]);
        }
        return value;
    }

    @SuppressWarnings({"unchecked"})
    public static List<Context2> getDataList(final Context2 context, String query) {
        if (context == null) {
            return null;
        }

        query = Checks.isEmpty(query) ? "" : "" + query;
        List<Context2> value = (List<Context2>) context.get(listKey + query);
        if (value == null) {
            value = (List<Context2>) context.get(stringTable[14]);
        }
        return value;
    }

    public static Context2 getSettings(final Context2 context, String query) {
        if (context == null) {
            return null;
        }

        query = Checks.isEmpty(query) ? "" : "" + query;
        Context2 value= (Context2) context.get(stringTable[12] + query);
        if (value == null) {
            value = (Context2) context.get(stringTable[15]);
        }
        return value;
    }

    public static String getString(final Context2 context, String query) {
        query = Checks.isEmpty(query) ? "" : "" + query;
        return (String) context.get(stringTable[21] + query);
    }

    /**
     * Returns 18 when there is no context or no entry for the query; a stored value that is not a
     * number makes Integer.parseInt throw NumberFormatException.
     */
    public static int getRowHeight(final Context2 context, String query) {
        if (context == null) {
            return defaultSize;
        }

        query = Checks.isEmpty(query) ? "" : "" + query;

        final String key  = stringTable[3] + query;
        if (context.hasKey(key)) {
            return Integer.parseInt((String) context.get(key));
        } else {
            return defaultSize;
        }
    }

    /**
     * Return <code>false</code> when the flag stored for the query matches the marker value.
     * @param context
     * @param query
     * @return
     */
    public static boolean isEnabled(final Context2 context, String query) {
        // A missing context or a missing key counts as enabled, and the comparison with the marker
        // ignores case.
        if (context == null) {
            return true;
        }

        query = Checks.isEmpty(query) ? "" : "" + query;

        String key = stringTable[5] + query;
        if (!context.hasKey(key)) {
            return true;
        }

        return !( ((String) context.get(key)).equalsIgnoreCase(stringTable[6]) );
    }

    /**
     * Unlike the other getters, there is no shared fallback, so an absent per-query title yields
     * null.
     */
    public static String getTitle(final Context2 context, String query) {
        if (context == null) {
            return null;
        }

        query = Checks.isEmpty(query) ? "" : "" + query;

        String key = stringTable[4] + query;
        return (String) context.get(key);
    }

    public JPanel getCurrentPanel() {
        return currentPanel;
    }

    /**
     * Filled once in the static block below; every key constant and defaultValues are read from
     * it, so it must be assigned before them.
     */
    private static final String[] stringTable;
    static {
        String[] table = new String[25];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunk = 'S';
        int pos = -1;
        // Every slot starts as an empty string, so entries the loop does not reach are never null.
        java.util.Arrays.fill(table, "");
        main: while (length > 0) {
            int key = 4;
            // Each chunk's length comes from the character just after the previous chunk, and the
            // chunk's characters are XORed with a per-group key combined with a value that repeats
            // every seven positions.
            String part = encoded.substring(++pos, pos + chunk);
            int mode = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    chars[index] ^= key ^ (
                            (index % 7 == 0) ? 48 :
                            (index % 7 == 1) ? 35 :
                            (index % 7 == 2) ? 84 :
                            (index % 7 == 3) ? 1 :
                            (index % 7 == 4) ? 85 :
                            (index % 7 == 5) ? 16 :
                            91);
                    index++;
                } while (index < chars.length);
                table[count++] = new String(chars).intern();
                if ((pos += chunk) < length) {
                    chunk = encoded.charAt(pos);
                    if (mode != 0) {
                        continue main;
                    }
                } else if (mode == 0) {
                    break main;
                } else {
                    // first group done, continue with the second one
                    encoded = "";
                    length = encoded.length();
                    chunk = '\u0019';
                    pos = -1;
                }
                // The second group uses a different key, and setting mode to 0 makes the loop stop
                // when that group is used up instead of restarting.
                key = 110;
                part = encoded.substring(++pos, pos + chunk);
                mode = 0;
            }
        }
        stringTable = table;
        columnNamesKey = stringTable[7];
        listKey = stringTable[11];
        valueKey = stringTable[20];
        patternKey = stringTable[17];
        defaultKey = stringTable[16];
        highlightColor = new Color(0f, 0.5f, 0f);
        // Used by createTablePanel as the filter values when the context holds no string for the
        // query.
        defaultValues =
            new String[] {stringTable[18], stringTable[0], stringTable[24]};
    }
}
