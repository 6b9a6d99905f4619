/*
 * Builds the main application window: a row of result tabs, each listing the project items one
 * predicate accepts, beside a split pane with a view panel, an item detail tree and a side panel
 * for the current item, all under a toolbar of actions. The constructor registers every result
 * pane, the side panel and the view with the shared application context, and dispose removes those
 * registrations again, so the two must stay in step. Loading runs through startLoad or
 * prepareEntries into loadGuList, which hands the items to a task built by TreeFactory; that
 * task's progress events arrive in onChange and are queued onto the Swing event thread. Export and
 * file import share the per-project directory cache and the item filters declared at the top.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * A class that creates and manages the various parts of the user interface.
 */
public class MainFrame extends JFrame implements OutcomeListener,KeyHandler {
    /**
     * Lookup table of text used throughout the class, filled once by the static initializer below;
     * every other member reads it by index, so the indexes must stay stable.
     */
    private static final String[] strings;

    // decodes the string table
    static {
        // 128 slots; Arrays.fill below sets each one to an empty string, so an index that no chunk
        // reaches yields an empty string rather than null.
        String[] table = new String[128];
        int count = 0;
        String source = "";
        int length = "".length();
        // Length of the first chunk; after each chunk, the next length is read from the character
        // that follows it in the source.
        char chunkLength = '\u001b';
        int position = -1;
        // Base key for the first source; the second source switches to 59.
        int key = 96;
        boolean secondPart = false;
        java.util.Arrays.fill(table, "");
        while (length > 0) {
            String chunk = source.substring(++position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by a character's position within its chunk,
                // so positions 0, 7, 14 and so on share the mask 45.
                switch (index % 7) {
                    case 0:
                        mask = 45;
                        break;
                    case 1:
                        mask = 114;
                        break;
                    case 2:
                        mask = 60;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    case 4:
                        mask = 99;
                        break;
                    case 5:
                        mask = 7;
                        break;
                    default:
                        mask = 48;
                        break;
                }
                // Each character is XORed with key^mask; for the first source at position 0, that
                // is 96^45 = 77.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // count advances once per chunk, so there must be no more than 128 chunks in all;
            // intern makes equal entries share one instance.
            table[count++] = new String(chars).intern();
            // Steps past the chunk; the character at the new position holds the next chunk length,
            // and the pre-increment at the top of the loop skips over it before the next substring
            // is taken.
            if ((position += chunkLength) < length) {
                chunkLength = source.charAt(position);
                continue;
            }
            // When the first source runs out, the state is reset for a second source with its own
            // key and first chunk length; secondPart makes the loop end once that source is also
            // exhausted.
            if (secondPart) {
                break;
            }
            source = "";
            length = "".length();
            chunkLength = '\f';
            position = -1;
            key = 59;
            secondPart = true;
        }
        // Published only after both sources have been processed.
        strings = table;
    }

	/**
	 * Reads the table, which is safe here because static initializers run in textual order and the
	 * block above comes first.
	 */
	public static final String defaultTitle=strings[80];
    /**
     * Value that the toolbar's getMode and getOffset results are compared against throughout the
     * class to choose between branches.
     */
    public static final int defaultMode=0;

    /**
     * Returns the most recently constructed frame, or null before any frame has been built.
     */
    public static MainFrame getInstance() {
        return instance;
    }
    private static MainFrame instance=null;
    // item filters for the result tabs and the export
    private static final Predicate<ModelItem> fileFilter = (p)->((strings[103].equals(p.getKind()) ||
            strings[40].equals(p.getKind())));
    /**
     * Matches on item name rather than kind.
     */
    private static final Predicate<ModelItem> gbFilter = (p) -> strings[34].equals(p.getName());
    private static final Predicate<ModelItem> typeFilter = (p) -> (strings[103].equals(p.getKind()));
    private static final Predicate<ModelItem> kindFilter = (p) -> (strings[67].equals(p.getKind()));
    private static final Predicate<ModelItem> statusFilter = (p) -> (strings[28].equals(p.getKind()));
    /**
     * Accepts items of one kind whose property differs from a given value; an item with no such
     * property also passes, because equals against null is false.
     */
    private static final Predicate<ModelItem> excludeFilter = (p)->(strings[89].equals(p.getKind()) &&
            !strings[123].equals(p.getProperty(strings[107])));
    /**
     * Same kind as excludeFilter, but requires the property to equal a given value.
     */
    private static final Predicate<ModelItem> matchFilter = (p)->(strings[89].equals(p.getKind()) &&
            strings[21].equals(p.getProperty(strings[107])));
    /**
     * Tests a different property key from the filters around it.
     */
    private static final Predicate<ModelItem> altMatchFilter = (p)->(strings[89].equals(p.getKind()) &&
            strings[118].equals(p.getProperty(strings[127])));
    private static final Predicate<ModelItem> negatedFilter = (p)->(strings[89].equals(p.getKind()) &&
            !strings[70].equals(p.getProperty(strings[107])));
    /**
     * Holds the ElementHighlightCommand built in the constructor; showWindow, applySelection and
     * lookAt drive it.
     */
    private SelectionEditor view;
    /**
     * Created on the first export and reused for every later one.
     */
    private ExportChecker exportChecker;
    /**
     * Null when the table entry for the extension is empty, so code using these filters must allow
     * for a missing filter.
     */
    static final FileFilter primaryFilter =strings[52].isEmpty() ? null : new FileNameExtensionFilter(strings[87], strings[52]);
    static final FileFilter secondaryFilter=strings[105].isEmpty() ? null : new FileNameExtensionFilter(strings[86],strings[105]);
    private static final String[] defaultColumns={strings[19],strings[41],strings[3],strings[49],strings[12],strings[117],
            strings[50],strings[66],strings[53]};// default items of each result tab's filter panel
    AppContext2 session=null;// application context shared by the panels
    ViewContext sidePanel=null;// side panel showing the selected item
    /**
     * Starting location passed to the constructor.
     */
    private Context2 initialState=null;
    /**
     * Load task currently running, if any; loadGuList stops it before building and starting a
     * replacement.
     */
    private TreeNodeData pending=null;
    /**
     * Collects load messages; loadGuList clears it at the start of each load and passes it to the
     * task.
     */
    Detail log=new Detail();
    private String subtitle="";
    ProgressPanel progress=new ProgressPanel(); // progress indicator in the toolbar
    ItemDetailPanel treeView=null;
    private Context2 settings=new Context2();
    boolean keyFilterEnabled = false;// when set, the navigation keys are consumed
    JRadioButton pinButton=null;// toggle button reflecting the always-on-top state
    long lastSyncTime;// time the last load was started
    /**
     * Export directory for each project; getExportDir fills it the first time, and each approved
     * file choice replaces it with the chosen file's parent folder.
     */
    private Map<Project2, Path> directoryCache = new HashMap<>();
    private final List<Runnable> tabReaders = new ArrayList<>();// read each result tab's rows again, from the project's items

    public AppContext2 getSession() {
        return session;
    }

    /**
     * Gives the same result as getCurrentGu: the item shown in the side panel, or null while there
     * is no side panel.
     */
    public ModelItem getActiveGu() {
        return sidePanel!=null? sidePanel.getCurrentItem():null;
    }

    public Context2 getSettings() {
        return settings;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Sets the static instance before any panel is built. Order matters: the result tabs are
     * created and added to SettingsLoader.resultPanes first, then the side panel, which
     * ItemDetailPanel needs, and then the view.
     */
    public MainFrame(AppContext2 session, Context2 initialLocation, String subtitle, Context2 settings) {
        super();
        ChangeCheck check= App.getContext().getChangeCheck();
        instance=this;
        this.settings=settings;
        this.setAlwaysOnTop(false);
        this.session=session;
        int mode=ToolBarPanel.getMode();
        this.subtitle=subtitle;
        this.initialState=initialLocation;
        this.addWindowFocusListener(new FocusHandler(this));
        URL ico= ResourceLocator.getBasedUrl(strings[10]);
        Image im= Toolkit.getDefaultToolkit().getImage(ico);
        this.setIconImage(im);// window icon

        // The lists below are parallel: index i gives tab i's filter, settings name, title and
        // tooltip, so they must keep the same order and count, five here.
        List<Predicate<ModelItem>> searchPredicates =new ArrayList<>();// filters of the result tabs
        searchPredicates.add(typeFilter);
        searchPredicates.add(kindFilter);
        searchPredicates.add(negatedFilter);
        searchPredicates.add(altMatchFilter);
        searchPredicates.add(statusFilter);

        List<String> configNames =new ArrayList<>();// names of the per-tab settings
        configNames.add(strings[111]);
        configNames.add(strings[61]);
        configNames.add(strings[58]);
        configNames.add(strings[4]);
        configNames.add(strings[102]);

        List<String> tabTitleList=new ArrayList<>();
        tabTitleList.add(Messages.get(strings[11]));
        tabTitleList.add(Messages.get(strings[83]));
        tabTitleList.add(Messages.get(strings[26]));
        tabTitleList.add(Messages.get(strings[122]));
        tabTitleList.add(Messages.get(strings[79]));

        List<String> tabTips= new ArrayList<>();
        tabTips.add(Messages.get(strings[98]));
        tabTips.add(Messages.get(strings[75]));
        tabTips.add(Messages.get(strings[35]));
        tabTips.add(Messages.get(strings[110]));
        tabTips.add(Messages.get(strings[8]));

        JTabbedPane tabs = new JTabbedPane();

        if (mode != defaultMode) {
            Diagnostics.trace("");
        }
        // Each pass builds one tab: a ResultDockable that listens to the session and the event
        // hub, a ResultTable configured from that tab's named settings, and a FilterPanel that
        // feeds the table.
        for(int i = 0; !(i>= searchPredicates.size()); i++){// one result tab per filter
            Predicate<ModelItem> predicate=searchPredicates.get(i);
            String context=configNames.get(i);
            ResultDockable pane=new ResultDockable(this.session,
                    this,
                    predicate);
            this.session.addListener(pane);
            EventHub.getInstance().register((EventSubscriber) pane);
            pane.setChangeCheck(check);
            DataModel tree=pane.getModel();
            String[] stringArrayByName = SettingsLoader.getStringArrayByName(context);
            boolean a = SettingsLoader.isFlagByName(context);
            int retryCountByName = SettingsLoader.getRetryCountByName(context);
            // Both the column filters and the sorts are parsed from the same settings array.
            Context2 positiveFilters = Parser.parseColumns(stringArrayByName);
            Context2 negatedFilters = Parser.parseSorts(stringArrayByName);
            ArrayList listByName = SettingsLoader.getListByName(context);
            Context2 configByName = SettingsLoader.getConfigByName(context);
            TreeModel added=new TreeModel(tree, stringArrayByName);
            added.addTreeModelListener(new TreeModelLogger());
            ResultTable resultTable=new ResultTable(pane,added, SettingsLoader.currentConfig,a,retryCountByName,positiveFilters,negatedFilters,listByName,configByName);
            pane.setTable(resultTable);
            // Captures this tab's table and pane so that showWindow can reload every tab's rows
            // from the current model each time the frame is shown.
            tabReaders.add(() -> resultTable.setRows(pane.getModel().getRows()));
            App.getInstance().register(resultTable);
            resultTable.setColumnModel(session.getColumnModel());
            resultTable.setAutoCreateRowSorter(true);
            // Uses defaultColumns unless the tab has a raw settings string of its own.
            String[] items=defaultColumns;
            String raw = SettingsLoader.getRawByName(context);
            if(!(raw ==null)){
                items=raw.split("");
            }
            FilterPanel filterPanel =new FilterPanel(this.session,items);
            filterPanel.addFilterListener(resultTable);
            JPanel panel0 =new JPanel(new BorderLayout());
            panel0.add(filterPanel,BorderLayout.NORTH);
            panel0.add(new JScrollPane(resultTable),BorderLayout.CENTER);
            // forEachGu walks this shared list during export, and dispose unregisters it, so every
            // tab has to be added here.
            SettingsLoader.resultPanes.add(pane);
            tabs.addTab(tabTitleList.get(i),null,panel0,tabTips.get(i));
    }
        	SettingsLoader.markCacheDirty();
            // The side panel listens to both model and context events; dispose removes the context
            // listeners added here.
            this.sidePanel =new ViewContext(this,session,true);
        	this.sidePanel.setMinimumSize(new Dimension(20,20));
        	this.session.addModelListener((ModelListener) this.sidePanel);
        	this.session.addListener(this.sidePanel.getCamera().getBindings().getListener());
        	this.session.addListener(this.sidePanel);
        	App.getInstance().register(this.sidePanel);
        	TreeFactory.attach(this.sidePanel);
            // Detail tree built on the side panel; it goes in the second tab of the upper pane.
            treeView=new ItemDetailPanel(null,this,this.sidePanel);
            // Central view, configured in full before being added to the upper tabbed pane; it
            // also becomes a model listener and a context listener.
            this.view =new ElementHighlightCommand(this,
                this.session, LayoutMode.MANUAL,true,
            null);
        	this.view.setLabel(strings[33]);
        	this.view.setAutoUpdate(false);
        	this.view.setScanType(PageSize.SCAN,false,true);
        	this.view.setScanType(PageSize.UHD, false, true);
        	this.view.setScanType(PageSize.SCANUHD, false, true);
            this.view.setBorderVisible(false);
            this.view.setToolbarVisible(false);
            this.view.setSelectable(true);
            this.view.setShowAll(false);
            this.view.setMinimumSize(new Dimension(20,20));
            this.view.setTooltip(strings[115]);
            this.view.setHint(strings[18]);
            this.view.setUseDefaults(true);
            this.session.addModelListener((ModelListener) this.view);
        	this.view.getBindings().setEventState(EventMode.ESON);
        	this.view.setProjection(Projection.ORTHOGRAPHIC);
        	this.view.getBindings().setEnabledState(false);
            this.session.addListener(this.view.getBindings().getListener());
            this.session.addListener(this.view);
            JTabbedPane pane=new JTabbedPane();
            pane.addTab(Messages.get(strings[0]),null,
                view,Messages.get(strings[68]));
            pane.addTab(Messages.get(strings[81]),null,
                	new JScrollPane(treeView),Messages.get(strings[20]));
            // Index 1 opens the upper pane on the detail tree rather than on the view.
            pane.setSelectedIndex(1);
            // Upper tabs sit above the side panel; the divider starts at 30% of the height, and
            // the top gets a quarter of any extra space.
            JSplitPane panes=new JSplitPane(JSplitPane.VERTICAL_SPLIT,pane,this.sidePanel);
            panes.setDividerLocation(0.3D);
            panes.setOneTouchExpandable(true);
            panes.setResizeWeight(0.25D);
            JPanel panel2 =new JPanel(new FlowLayout(FlowLayout.CENTER));
            JToolBar bar=createToolBar();
            JPanel panel3 =new JPanel(new BorderLayout(8,8));
            panel3.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
            panel3.add(panes,BorderLayout.CENTER);
            panel3.add(panel2,BorderLayout.SOUTH);
            // Orientation 1 is JSplitPane.HORIZONTAL_SPLIT: result tabs on the left and detail
            // panels on the right, with the divider at 60% of the width.
            JSplitPane panes2= new JSplitPane(1, tabs, panel3);
            panes2.setOneTouchExpandable(true);
            panes2.setDividerLocation(0.6D);
            panes2.setResizeWeight(0.25D);
            getContentPane().add(BorderLayout.NORTH,bar);
            getContentPane().add(BorderLayout.CENTER,panes2);
            setTitle(Messages.get(strings[29]));
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            // pack lays out the components first, then setSize replaces the packed size with a
            // fixed 1300 by 800 window, centred over the session's parent window.
            pack();
            setSize(1300, 800);
            setLocationRelativeTo(session.getParentWindow());
        }

    final ModelItem getCurrentGu() {
        return sidePanel !=null? sidePanel.getCurrentItem():null;
    }

    public void showWindow(boolean state){// shows or hides the frame and activates its panels
        BaseDocument doc= App.getContext();
        if (state) {
            view.setShown(true);
            view.setContext(doc);
            // Rows are read again only when showing, so each tab reflects items that changed while
            // the frame was hidden.
            tabReaders.forEach(Runnable::run);
        } else view.setShown(false);
        setVisible(state);
        if (sidePanel !=null) sidePanel.setActive(state);
    }

    private JToolBar createToolBar(){// creates the toolbar with the action buttons
        ChangeCheck check= App.getContext().getChangeCheck();
        JToolBar structure=new JToolBar(SwingConstants.HORIZONTAL);
        structure.setFloatable(false);
        Messages itemPinMsg =new Messages(strings[45]);
        PinAction pinAction =new PinAction(this,"");
        pinButton=ButtonFactory.createRadioButton(null,
            ButtonFactory.iconsOf(strings[99],strings[22]),
                strings[14],null,pinAction,itemPinMsg,32);
        // Starts from the frame's always-on-top flag, which the constructor cleared.
        pinButton.setSelected(this.isAlwaysOnTop());
        structure.add(pinButton);
        structure.addSeparator(new Dimension(32,32));
        Messages openMsg =new Messages(strings[88]);
        OpenAction openAction =new OpenAction(this,"",check);
        AbstractButton openButton=ButtonFactory.createButton(null,
            ButtonFactory.iconsOf(new String[]{strings[95]}),strings[14],null,openAction,openMsg,32);
        structure.add(openButton);
        structure.add(new JToolBar.Separator());
        Messages saveMsg =new Messages(strings[109]);
        SaveAction saveAction =new SaveAction(this,"");
        AbstractButton saveButton=ButtonFactory.createButton(null,
            ButtonFactory.iconsOf(new String[]{strings[104]}),strings[14],null,saveAction,saveMsg,32);
        structure.add(saveButton);
        structure.add(new JToolBar.Separator());
        Messages printMsg =new Messages(strings[78]);
        PrintAction printAction =new PrintAction(this,"");
        AbstractButton printButton=ButtonFactory.createButton(null,
            ButtonFactory.iconsOf(new String[]{strings[62]}),strings[14],null,printAction,printMsg,32);
        structure.add(printButton);
        structure.add(new JToolBar.Separator());
        Messages searchMsg =new Messages(strings[54]);
        SearchAction searchAction =new SearchAction(this,"");
        AbstractButton searchButton=ButtonFactory.createButton(null,
            ButtonFactory.iconsOf(new String[]{strings[64]}),strings[14],null,searchAction,searchMsg,32);
        structure.add(searchButton);
        structure.add(new JToolBar.Separator());
        Messages closeMsg =new Messages(strings[101]);
        CloseAction closeAction =new CloseAction(this,"");
        AbstractButton closeButton=ButtonFactory.createButton(null,
            ButtonFactory.iconsOf(new String[]{strings[90]}),strings[14],null,closeAction,closeMsg,32);
        structure.add(closeButton);
        structure.add(new JToolBar.Separator());
        // Empty label padded to at least 200 pixels wide, placed before the progress panel.
        JLabel label =new JLabel("");
        label.setBorder(new EmptyBorder(0,20,0,10));
        label.setMinimumSize(new Dimension(200,30));
        structure.add(label);
        structure.add(progress);
        // Stays hidden until refreshAll shows it while it runs.
        progress.setVisible(false);
        String title=Messages.get(strings[116]);
        // The binder takes importFiles as its callback for files, with a blue titled border on the
        // toolbar.
        new ComponentBinder(structure,Colors.createTitledBorder(Color.BLUE,title),true,this::importFiles);
        return structure;
    }

    final void exportSelection(){// exports the checked item groups
        int mode =ToolBarPanel.getMode();
        BaseDocument doc= App.getContext();
        if (exportChecker ==null) exportChecker =new ExportChecker(this);
        // Cancelling the checker dialog ends the export before any file dialog appears.
        if (exportChecker.check(this)== JOptionPane.CANCEL_OPTION) return;
        // Collects the checked groups in a fixed order; the export stops when none is checked.
        List<String> l=new ArrayList<>();
        if (exportChecker.isChecked(strings[103])) {
            l.add(strings[103]);
        }
        if (exportChecker.isChecked(strings[89])) {
            l.add(strings[89]);
        }
        if (exportChecker.isChecked(strings[125])) {
            l.add(strings[125]);
        }
        if (Checks.isEmpty(l)) return;
        // The default target is the project's name inside the project's export directory.
        Path expDir = getExportDir(doc);
        File file=expDir.resolve(doc.getName()).toFile();
        FileChooser fileChooser =new FileChooser(expDir.toFile());
        fileChooser.setDialogTitle(Messages.get(strings[37]));
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        String err="";

        // The labelled block lets a successful confirmed export break out and skip the per-group
        // save dialog below.
        export:
        {
            // Confirmed path: the checked groups are combined with or into one predicate, and
            // every matching item goes into a single export. For example, with only the detail
            // group checked in the default mode, the predicate is just gbFilter; in any other
            // mode, statusFilter is or'ed in as well.
            if (exportChecker.isConfirmed()) {
                Predicate<ModelItem> predicate=null;
                for (String p : l) {
                    if (p.equals(strings[103])) {
                        predicate=(predicate==null ? fileFilter : predicate.or(fileFilter));
                        if (mode == defaultMode) continue;
                        predicate=(predicate==null ? gbFilter : predicate.or(gbFilter));
                        predicate=(predicate==null ? statusFilter : predicate.or(statusFilter));
                    } else if (p.equals(strings[89])) {
                        predicate=(predicate==null ? gbFilter : predicate.or(gbFilter));
                        if (mode == defaultMode) continue;
                        predicate=(predicate==null ? statusFilter : predicate.or(statusFilter));
                    } else if (p.equals(strings[125])) {
                        predicate=(predicate==null ? statusFilter : predicate.or(statusFilter));
                    }
                }
                // Null only when none of the collected group names matched a branch.
                if (predicate==null) return;
                fileChooser.setDialogTitle(Messages.get(strings[25]));
                fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                // Cancelling the chooser ends the export; an approved file also replaces the
                // cached directory for this project.
                if (fileChooser.showSaveDialog(this)!=JFileChooser.APPROVE_OPTION) return;
                file=fileChooser.getSelectedFile();
                directoryCache.put(doc, file.toPath().getParent());
                // Takes all matching items, not only the selected ones, and keeps no count.
                List<ModelItem> gulist=filterGus(predicate,false,
                        null);
                if (Checks.isEmpty(gulist)){
                    JOptionPane.showMessageDialog(this, Messages.get(strings[1]));
                    return;
                }
                String expFileName=file.getAbsolutePath();
                Date date=new Date();
                // The second output name is built from the chosen path without its extension, the
                // current date in the table's pattern, and the extension.
                String currentDate=new SimpleDateFormat(strings[84]).format(date);
                String ext=FilenameUtils.getExtension(expFileName);
                String namePart=FilenameUtils.removeExtension(expFileName);
                String newName=namePart+""+currentDate+""+ext;
                // A name that PathConstants rejects stops the export with a message that shows the
                // name.
                if (!PathConstants.isValidPath(new File(newName))) {
                    JOptionPane.showMessageDialog(this, strings[23] + newName + strings[38]+strings[91]+strings[46]);
                    return;
                }
                // A null result means success; otherwise the error is shown to the user.
                err=Exporter.export(gulist,expFileName,newName);
                if (err==null) break export;
                JOptionPane.showMessageDialog(this,err);
                if (mode==defaultMode) break export;
            }
            // Per-group path: one save dialog, then one file for each checked group, each named
            // from the chosen path plus a group-specific part and the suffix.
            fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
            fileChooser.setSelectedFile(file);
            if (fileChooser.showSaveDialog(this)!=JFileChooser.APPROVE_OPTION) return;
            file=fileChooser.getSelectedFile();
            directoryCache.put(doc, file.toPath().getParent());
            String filePath=fileChooser.getSelectedFile().getAbsolutePath();
            final String suffix= strings[120];
            // Strips the suffix if the chosen name already ends with it, so the suffix is not
            // doubled when it is appended below.
            if (filePath.endsWith(suffix))
                filePath=filePath.substring(0,filePath.length()-suffix.length());
            for (int n=0;n<l.size();n++) {
                String basePath=filePath;
                String[] headers=null;
                String target= strings[114];
                Predicate<ModelItem> filter = null;
                String exportStr;
                String type=l.get(n);
                if (type.equals(strings[89])) {
                    exportStr = basePath + strings[56] + suffix;
                    headers= SettingsLoader.detailColumns;
                    filter = gbFilter;
                } else if (type.equals(strings[125])) {
                    exportStr = basePath + strings[51] + suffix;
                    headers= SettingsLoader.exportColumns;
                    filter = statusFilter;
                } else if (type.equals(strings[103])) {
                    exportStr = basePath + strings[9] + suffix;
                    headers= SettingsLoader.exportColumns;
                    filter = fileFilter;
                } else {
                    // A group name that matches no branch gets an empty name and is skipped.
                    exportStr = "";
                }
                // The first group that fails to export stops the loop with a message; later groups
                // are not attempted.
                if (!exportStr.equals("") && !Exporter.exportWithHeaders(filterGus(filter, false,
                                null), headers, exportStr, target)) {
                    JOptionPane.showMessageDialog(this, Messages.get(strings[96]));
                    return;
                }
            }
        }
        if (file!=null&&Checks.isSet(err)) {
            Log.logger.info(strings[72]+file);
            Path dir=file.toPath().getParent();
            if (JOptionPane.showConfirmDialog(this, Messages.get(strings[119])+dir+"\n"+
                    Messages.get(strings[27]),
                    strings[82],JOptionPane.YES_NO_OPTION)!=JOptionPane.OK_OPTION) return;
            ClassRef.deleteTree(dir);
            if (mode==defaultMode) return;
        }
        Log.logger.fatal(strings[73]);
    }

    /**
     * Collects the items from every result pane that the predicate accepts, and with selectionOnly
     * only those that are also selected. A null predicate yields an empty list, and a counter that
     * is passed in starts at zero.
     */
    private List<ModelItem> filterGus(Predicate<ModelItem> predicate, boolean selectionOnly, Counter counter){
        List<ModelItem> result=new ArrayList<ModelItem>();
        if (counter!=null) counter.setValue(0);
        forEachGu((p)->{
            int flag = ToolBarPanel.getOffset();
            if (predicate!=null){
                if (predicate.test(p)) {
                    if (!selectionOnly||p.isSelected()) {
                        result.add(p);
                        if (flag != defaultMode) return;
                    }
                    if (counter!=null) counter.increment();
                }
            }
        });
        return result;
    }

    private void forEachGu(Consumer<ModelItem> action){// applies the action to the items of every result pane
        int mp = ToolBarPanel.getMode();
        // The shared pane list is loosely typed, so each element is cast to ResultDockable.
        Iterator<?> iterator = SettingsLoader.resultPanes.iterator();
        while (iterator.hasNext()) {
            ResultDockable p = (ResultDockable) iterator.next();
            if (p==null&& mp == defaultMode) continue;
            p.forEach(action);
        }
    }

    private void importFiles(File[] files){// imports the dropped files of the accepted type
        int result=0;
        // An empty array returns before any dialog; otherwise the user confirms once for the whole
        // batch.
        if (!(files.length > 0)) return;
        if (JOptionPane.showConfirmDialog(instance, Messages.get(strings[77]),
                        Messages.get(strings[63]),
                        JOptionPane.YES_NO_OPTION)
                != JOptionPane.YES_OPTION) return;
        ChangeCheck check = App.getContext().getChangeCheck();
        for (File file : files) {
            final String path = file.getAbsolutePath();
            // The extension is lowercased before the comparison, so its case does not matter;
            // other files are skipped, and importDacFile then checks the extension again against
            // its own accepted values.
            if (FilenameUtils.getExtension(path).toLowerCase()
                    .equals(strings[69])) {
                importDacFile(check, file);
                result++;
            }
        }
    }

    /**
     * computeIfAbsent resolves a directory only on the first call for each project; later calls
     * return the cached path, which an export may already have replaced. If that directory no
     * longer exists, it is created again, and a failure is only logged while the path is still
     * returned.
     */
    private Path getExportDir(Project2 doc) {
        LocationService locationService = LocationService.getInstance();
        Path cachedDir = this.directoryCache.computeIfAbsent(doc,
                (key) -> resolveDir(doc, locationService));
        File root=cachedDir.toFile();
        if (!root.exists()&&!root.mkdirs()){
            String err=strings[47]+cachedDir+strings[92];
            Log.logger.warn(err);
        }
        return cachedDir;
    }
    /**
     * Asks the location service for the project's directory and creates it if missing; if creation
     * fails, it logs the error, warns the user and returns the service's fallback path instead.
     */
    private Path resolveDir(Project2 doc,LocationService locationService){
        File temp=locationService.locate(doc).toFile();
        if (!temp.exists()&&!temp.mkdirs()){
            String err=strings[124]+temp.getAbsolutePath();
            Log.logger.error(err);
            String msg=strings[43]+temp.getAbsolutePath();
            JOptionPane.showMessageDialog(getInstance(),msg,strings[44],JOptionPane.WARNING_MESSAGE);
            return locationService.fallback(doc,false);
        }
        return temp.toPath();
    }
    /**
     * Imports one file into the session: it opens a model source for the DacElements kind with
     * that kind's feature map, loads the file's scene into it, then shows the collected details in
     * a dialog and saves them as a log.
     */
    private void importDacFile(ChangeCheck check,File file){
        Log.logger.info(strings[42] + file.getName());
        Detail details = new Detail();
        String defnname = file.getName().trim();
        String ext = FilenameUtils.getExtension(defnname).toLowerCase();
        // A file whose lowercased extension matches neither accepted value returns after only the
        // log line.
        if (!ext.equals(strings[105]) && !ext.equals(strings[16])) {
            return;
        }

        ElementKind sc = ElementKind.DacElements;
        Context2 config = FeatureConfig.buildFeatureMap(sc);
        ModelSource library = check.open(sc.getLabel(), sc.getType(), 0L, config);
        SceneXmlLoader loader = new SceneXmlLoader(this.session, details);
        loader.loadScene(file.getAbsolutePath(), library, null);
        DetailsDialog dialog = new DetailsDialog(Messages.get(strings[24]), Messages.get(strings[71]), details.getSummary(), this);
        dialog.saveLog(strings[6]);
        dialog.setVisible(true);
    }

    /**
     * Edits the two limits in a spinner dialog, each bounded from 0 to 100; a null result means
     * the dialog was cancelled and leaves both limits unchanged.
     */
    void editSettings(){
        String[] labels={Messages.get(strings[39]),Messages.get(strings[121])};
        Integer[] values={SettingsLoader.firstLimit,SettingsLoader.secondLimit};
        Integer[] minVal={0,0};
        Integer[] maxVal={100,100};
        SpinnerDialog dlg=new SpinnerDialog(Messages.get(strings[65]),true,"",this);
        Integer[] result=dlg.showNumbers(labels,values,minVal,maxVal);
        if (result!=null){
            SettingsLoader.firstLimit=result[0];
            SettingsLoader.secondLimit=result[1];
        }
    }

    /**
     * Refreshes only items that are not yet loaded, while refreshIfChanged refreshes only dirty
     * ones; both ignore null.
     */
    public void refreshIfNeeded(ModelItem instance){
        if (instance==null) return;
        if (!instance.isLoaded()) refreshGu(instance);
    }
    public void refreshIfChanged(ModelItem instance){
        if (instance==null) return;
        if (instance.isDirty()) refreshGu(instance);
    }

    /**
     * Clears the item's cache, stamps it with the current time, marks it not loaded and updates
     * it. The side panel then refreshes only when it shows this same item, and the detail tree
     * always refreshes. With a null item, the first part is skipped, but the side panel still
     * refreshes if it shows no item.
     */
    public void refreshGu(ModelItem p){
        if (p!=null){
            p.refreshCache();
            p.setDate(new Date(),true);
            p.setLoaded(false);
            p.update();
        }
        if (sidePanel !=null&& sidePanel.getCurrentItem()==p)
            sidePanel.refresh();
        if (treeView!=null)
            treeView.refresh();
    }

    /**
     * items and states are parallel lists, with state i describing item i, so states needs at
     * least as many entries as items.
     */
    public void loadGuList(List<ModelItem> items, List<Context2> states){
        if (log!=null){
            log.clear();
            log.report(strings[32],
                        strings[85]
                                + new Date().toString());
        }
        int i=0;
        // Items whose state sets the load flag are loaded at once with their sub-context; every
        // item is then handed to the task below.
        for (ModelItem item : items) {
            Context2 state = states.get(i);
            Context2 text = (Context2) state.get(strings[112]);
            boolean toLoad = state.getBoolean(strings[57],false);
            if (toLoad) item.load(text,toLoad);
            i++;
        }
        // Any running task is stopped before the new one is built.
        if (pending!=null) pending.stop();
        pending = TreeFactory.build(items, states,subtitle, settings,log);
        // TreeFactory may return null, in which case nothing starts and the status text stays
        // unchanged; otherwise the owner is set before start is called.
        if (pending!=null){
            pending.setOwner(this);
            Messages messages = new Messages(
                    strings[100]);
            progress.setStatusText(messages.toString());
            pending.start();
        }

    }

    public void prepareEntries(List<ModelItem> instance, boolean state1, boolean state2){// collects the items to load with their load options
        int mode = ToolBarPanel.getMode();
        List<ModelItem> entries=new ArrayList<>();
        List<Context2> states=new ArrayList<>();
        for (ModelItem p : instance){
            boolean toInclude=true;
            boolean hidden=!p.isVisible();
            // state1 drops items that are not visible.
            if (state1){
                if (hidden) {
                    continue;
                }
            }
            // state2 keeps only items with a nonzero count, plus FrameFeature items when the mode
            // is the default.
            if (state2){
                toInclude=(p instanceof FrameFeature && mode==defaultMode)||
                        p.getCount()!=0;
            }
            if (toInclude){
                entries.add(p);
                // Each included item gets its own state: two flags cleared, and for items with
                // children two indexed flags set, named by a shared prefix plus 0 and 1.
                Context2 state =new Context2();
                state.put(strings[59],
                        false);
                state.put(strings[2],false);
                if (p.hasChildren()){
                    for (int index=0;index<2;index++) state.put(
                            strings[31]+index,
                            true);
                    if (mode!=defaultMode) state.put(strings[60], true);
                }
                else state.put(strings[60], true);
                // This flag is true only when the item's kind equals one particular table entry.
                state.put(strings[74],
                        p.getKind().equals(
                        strings[36]));
                states.add(state);
            }
        }
        loadGuList(entries,states);
    }

    /**
     * Records the start time, then loads every item with no visibility or count filtering.
     */
    public void startLoad(List<ModelItem> instance) {
        lastSyncTime=System.currentTimeMillis();
        prepareEntries(instance,false,false);
    }

    /**
     * Uses the same state1 and state2 inclusion rules as prepareEntries, but refreshes each
     * included dirty item in place and counts them; for example, three included items of which two
     * are dirty report a count of 2 in the closing message.
     */
    public void refreshAll(List<ModelItem> instance,boolean state1,boolean state2){
        int mode = ToolBarPanel.getMode();
        int result=0;
        // The progress panel stays visible and indeterminate until the loop ends.
        progress.setVisible(true);
        progress.setStatusText(strings[13]);
        progress.setIndeterminate(true);
        Log.logger.info(strings[7]);
        for (ModelItem p : instance){
            boolean toInclude=true;
            boolean hidden=!p.isVisible();
            if (state1){
                if (hidden) continue;
            }
            if (state2){
                toInclude=(p instanceof FrameFeature && mode==defaultMode)
                        || p.getCount()!=0;
            }
            if (toInclude) {
                if (p.isDirty()){
                    result++;
                    refreshGu(p);
                }
            }
        }
        // treeView is refreshed unconditionally, so this call relies on the constructor having
        // created it.
        treeView.refresh();
        Log.logger.info(strings[94]);
        progress.setVisible(false);
        progress.setStatusText("");
        JOptionPane.showMessageDialog(this,
                new Messages(strings[106],result),
                Messages.get(strings[55]),JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Handles progress events from the load task; the casts expect each key to be present with
     * that type. Type 3 queues a refresh and a clear, and outside the default mode it returns
     * after writing back the fraction, without queueing the progress tasks. Progress is queued as
     * a percentage: a fraction of 0.425 becomes (int) 42.5 = 42.
     */
    @Override
    public void onChange(Outcome2 event) {
        Context2 data=event.getSource();
        int mode = ToolBarPanel.getOffset();
        TreeNodeData item=(TreeNodeData) data.get(strings[17]);
        int count=(Integer) data.get(strings[76]);
        int type=(Integer) data.get(strings[126]);
        int done=(Integer) data.get(strings[48]);
        double fraction=(Double) data.get(strings[113]);
        if (progress !=null){
            if (type==3){
                // Queued with invokeLater so the Swing components are touched only on the event
                // thread, in the order the tasks were queued.
                SwingUtilities.invokeLater(new RefreshTask(this));
                SwingUtilities.invokeLater(new ClearTask(this));
                if (mode!=defaultMode) {
                    data.put(strings[93], fraction);
                    return;
                }
            }
            SwingUtilities.invokeLater(new ResetTask(this));
            SwingUtilities.invokeLater(new ProgressTask(this,(int) (100*fraction)));
        }
        data.put(strings[93], fraction);
    }

    /** The closed window's panels and result tabs follow the context's and the bus's events no more. */
    @Override
    public void dispose() {
        // Undoes the constructor's context registrations for the side panel, the view and their
        // bindings.
        session.removeListener(sidePanel);
        session.removeListener(sidePanel.getCamera().getBindings().getListener());
        session.removeListener(view);
        session.removeListener(view.getBindings().getListener());
        for (Object pane : SettingsLoader.resultPanes) {
            session.removeListener((ResultDockable) pane);
            EventHub.getInstance().unregister((ResultDockable) pane);
        }
        // Clearing the shared list keeps forEachGu in a later frame from walking this frame's
        // panes.
        SettingsLoader.resultPanes.clear();
        super.dispose();
    }

    /**
     * Hiding the frame removes it from the current application context before Swing hides it.
     */
    @Override
    public void setVisible(boolean b){
        int m = ToolBarPanel.getOffset();
        if (b) {
            AppContext2.current().addWindow(this);
            if (m == defaultMode) {
                AppContext2.current().removeWindow(this);
            }
        } else AppContext2.current().removeWindow(this);
        super.setVisible(b);
    }

    /**
     * Returns true for Home, End and the four arrow keys while keyFilterEnabled is set; every
     * other key, and every key when the flag is clear, returns false.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent e) {
        if (keyFilterEnabled) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_HOME:
                    return true;
                case KeyEvent.VK_END:
                    return true;
                case KeyEvent.VK_LEFT:
                    return true;
                case KeyEvent.VK_RIGHT:
                    return true;
                case KeyEvent.VK_UP:
                    return true;
                case KeyEvent.VK_DOWN:
                    return true;
            }
            return false;
        }
        return false;
    }


    /**
     * Builds a selection holding the current item, or nothing, and applies it to the view and then
     * the side panel. The document is the item's own context, or the application context when
     * there is no current item, so an empty selection still has a document. The view's bindings
     * are marked as refreshed after applying.
     */
    public void applySelection() {
        ElementSink sel = getCurrentGu();
        Set<ElementSink> selection=new HashSet<>();
        if (sel!=null) selection.add(sel);
        BaseDocument doc= sel != null?sel.getContext():App.getContext();
        view.applyToSelection(selection,doc,false);
        view.getBindings().setRefreshed(true);
        if (sidePanel !=null) sidePanel.apply(selection,doc,false);
    }

    /**
     * Points both the view's camera and the side panel's camera at the item in look-at mode.
     */
    public void lookAt(ModelItem p) {
        view.focus(p,null,true,CameraMode.LOOKAT);
        if (sidePanel !=null) sidePanel.getCamera().focus(p,null,true,CameraMode.LOOKAT);
    }

}
