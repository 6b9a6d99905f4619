package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import bibliothek.gui.DockController;
import bibliothek.gui.dock.SplitDockStation;

import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/** The program's main window: the project's scene tree and its overview, with the menus and toolbar that reach the project's parts. */
public class MainFrame3 extends CommandFrame implements AppWindow {

	private static final long serialVersionUID = 1L;

	/** The image files a route is exported to. */
	public static final FileNameExtensionFilter imageFilter = new FileNameExtensionFilter("PNG, JPEG", "png", "jpg", "jpeg");

	/** The video files an entry is exported to. */
	public static final FileNameExtensionFilter videoFilter = new FileNameExtensionFilter("MP4, AVI", "mp4", "avi");

	/** The unit increment of the window's scroll bars, in pixels. */
	public static final int scrollIncrement = 16;

	/** The key of the scene tree's tab and of the overview's tab. */
	public static final String SCENES_TAB = "scenes", OVERVIEW_TAB = "overview";

	/** The project the window works on. */
	Project3 controller;

	/** Keeps the window above the others while selected. */
	final JCheckBox alwaysOnTopBox = new JCheckBox();

	/** The timer's window, shown from the menu. */
	Component refresher;

	private TimerControl timer;

	private final JTabbedPane tabbedPane = new JTabbedPane();

	private final Map<String, Integer> tabIndexByKey = new HashMap<>();

	private final DefaultTreeModel sceneModel = new DefaultTreeModel(new DefaultMutableTreeNode());

	private final JTree sceneTree = new JTree(sceneModel);

	private OverviewPanel overview;

	private JScrollPane mainScroll;

	private long rangeStart, rangeEnd;

	public MainFrame3(CallHandler handler, String title) {
		super(handler, title);
	}

	/** The main window on a project: its scene tree, its overview, its menus and toolbar. */
	public MainFrame3(CallHandler handler, String title, Project3 project) {
		this(handler, title);
		this.controller = project;
		this.timer = new TimerControl(this);
		this.refresher = new TimerFrame(timer, this, title);
		buildContent();
		buildMenus();
		new ComponentHost(this);
		project.addChangeListener(e -> SwingUtilities.invokeLater(this::reloadTree));
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowActivated(java.awt.event.WindowEvent e) {
				AppContext3.setMainWindow(MainFrame3.this);
				Context.getInstance().setProject(project);
			}
		});
		setSize(900, 650);
		setLocationByPlatform(true);
	}

	private void buildContent() {
		sceneTree.setRootVisible(false);
		sceneTree.setShowsRootHandles(true);
		sceneTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				showTreeMenu(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				showTreeMenu(e);
			}
		});
		// a scene collapsed or expanded with the tree's handle is kept so at the next rebuild, as with the menu's Collapse and Expand
		sceneTree.addTreeExpansionListener(new TreeExpansionListener() {
			@Override
			public void treeExpanded(TreeExpansionEvent e) {
				if (((DefaultMutableTreeNode) e.getPath().getLastPathComponent()).getUserObject() instanceof Entry scene) {
					scene.setExpanded(true);
				}
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent e) {
				if (((DefaultMutableTreeNode) e.getPath().getLastPathComponent()).getUserObject() instanceof Entry scene) {
					scene.setExpanded(false);
				}
			}
		});
		addTab(SCENES_TAB, "Scenes", new JScrollPane(sceneTree));
		overview = new OverviewPanel(this, null);
		mainScroll = new JScrollPane(overview);
		mainScroll.getVerticalScrollBar().setUnitIncrement(scrollIncrement);
		overview.attach(mainScroll);
		addTab(OVERVIEW_TAB, "Overview", mainScroll);
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		reloadTree();
	}

	private void addTab(String key, String title, Component content) {
		tabIndexByKey.put(key, tabbedPane.getTabCount());
		tabbedPane.addTab(title, content);
	}

	private void buildMenus() {
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.add(new JMenuItem(new CloseAction(this, "Close")));
		file.add("Import markers from CSV...").addActionListener(a -> importMarkers());
		file.add("Import files...").addActionListener(a -> ImportFilesDialog.show(this, AppContext3.getInstance(), Context.getInstance()));
		file.add("Load model...").addActionListener(a -> loadModel());
		file.add("Synchronise documents...").addActionListener(a -> new ImportDialog(AppContext3.getInstance(), AppConfig.getInstance()).showRelativeTo(this));
		JMenuItem newProject = new JMenuItem("New project...");
		newProject.addActionListener(e -> newProject());
		file.add(newProject);
		JMenuItem open = new JMenuItem("Open project...");
		open.addActionListener(e -> openProject());
		file.add(open);
		JMenuItem recent = new JMenuItem("Open recent project...");
		recent.addActionListener(e -> openRecentProject());
		file.add(recent);
		JMenuItem publish = new JMenuItem("Publish...");
		publish.addActionListener(e -> publish());
		file.add(publish);
		file.add("Share document...").addActionListener(e -> shareDocument());
		bar.add(file);
		JMenu scenes = new JMenu("Scenes");
		scenes.add(new JMenuItem(new ValidatedOpenAction(this, "Scene camera...")));
		scenes.add(new JMenuItem(new ShowPanelAction(this, "Timer")));
		scenes.add(new JMenuItem(new SphereViewAction(this, "Sphere view")));
		scenes.add(new JMenuItem(new AddFrameAction(this, "Add coordinate frame")));
		scenes.add(new JMenuItem(new AddQuadAction(this, "Add planar quad")));
		scenes.add(new JMenuItem(new AddExtrusionAction(this, "Add extruded feature")));
		bar.add(scenes);
		bar.add(Menu3D.create(this));
		JMenu results = new JMenu("Results");
		results.add(new JMenuItem(new ItemTableAction(this, "Item table")));
		results.add(new JMenuItem(new ResultsBrowserAction(this, "Results browser")));
		results.add(new JMenuItem(new ArchiveWindowAction(this, "Archive and tracks")));
		bar.add(results);
		JMenu window = new JMenu("Window");
		window.add(new JMenuItem(new NoOpAction2(this, getTitle())));
		bar.add(window);
		bar.add(createDockMenu());
		bar.add(createToolsMenu());
		bar.add(createSettingsMenu());
		bar.add(buildRoutesMenu());
		bar.add(buildItemsMenu());
		bar.add(buildImagesMenu());
		setJMenuBar(bar);

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(new ValidatedOpenAction(this, "Scene camera..."));
		alwaysOnTopBox.setAction(new AlwaysOnTopAction(this, "Always on top", this));
		toolBar.add(alwaysOnTopBox);
		getContentPane().add(toolBar, BorderLayout.NORTH);
	}

	/** Imports the markers of a chosen CSV file into the project's entries; the task shows what it did. */
	void importMarkers() {
		javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("CSV", "csv"));
		if (chooser.showOpenDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION) {
			CsvImportTask task = new CsvImportTask(controller instanceof BaseDocument ? (BaseDocument) controller : null, null);
			task.setPath(chooser.getSelectedFile().getPath());
			task.start();
		}
	}

	/** Loads a chosen model file into the project's imported files in the background, its progress shown under the window. */
	void loadModel() {
		javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
		if (chooser.showOpenDialog(this) != javax.swing.JFileChooser.APPROVE_OPTION) {
			return;
		}
		ImportContext item = new ImportContext(AppContext3.getInstance(), chooser.getSelectedFile());
		item.setModelSource(controller.getChangeCheck().getGroup(ElementKind.ImportedFiles).getModelSource());
		ProgressPanel panel = new ProgressPanel();
		item.setProgressPanel(panel);
		getContentPane().add(panel, BorderLayout.SOUTH);
		revalidate();
		ModelLoadTask task = new ModelLoadTask(item);
		task.addPropertyChangeListener(e -> {
			if (task.isDone()) {
				getContentPane().remove(panel);
				revalidate();
			}
		});
		task.execute();
	}

	/** The menu of the project's routes: a new route, and the editor, window, export and deletion of a chosen one. */
	private JMenu buildRoutesMenu() {
		JMenu routes = new JMenu("Routes");
		routes.add("New route...").addActionListener(a -> {
			WaypointEditor editor = new WaypointEditor(controller, null);
			editor.setVisible(true);
			editor.pack();
		});
		routes.add("Route from positions...").addActionListener(a -> {
			PositionEditor editor = new PositionEditor(controller, null);
			editor.setVisible(true);
			editor.pack();
		});
		routes.add("Edit route...").addActionListener(a -> withRoute(route -> DialogActions.openEditor(this, route)));
		routes.add("Show route...").addActionListener(a -> withRoute(route -> DialogActions.showFrame(controller, route)));
		routes.add("Export route...").addActionListener(a -> withRoute(route -> DialogActions.exportToFile(this, route)));
		routes.add("Delete route...").addActionListener(a -> withRoute(route -> DialogActions.confirmDelete(this, route)));
		return routes;
	}

	/** The menu of the project's item list: its editor, and the overview of its items. */
	private JMenu buildItemsMenu() {
		JMenu items = new JMenu("Items");
		items.add("Item list...").addActionListener(a -> new ItemListDialog(controller.getItemList(), this).setVisible(true));
		items.add("Item overview...").addActionListener(a -> {
			java.util.List<String> ids = new java.util.ArrayList<>();
			for (Item item : controller.getItemList().getItems()) {
				ids.add(String.valueOf(item.getId()));
			}
			new ItemListDialog2(this, new ProjectContext2(controller.getItemList()), ids).setVisible(true);
		});
		items.add("Item list actions...").addActionListener(a -> {
			java.util.List<MenuEntry> entries = new java.util.ArrayList<>();
			MenuEntryBuilder.buildEntries(entries, controller.getItemList(), this, null);
			PopupMenuFactory.createPopup(entries).show(tabbedPane, 0, 0);
		});
		return items;
	}

	/** Asks for one of the project's routes and hands it on; nothing when there is none or none is chosen. */
	private void withRoute(java.util.function.Consumer<Route> action) {
		Object[] routes = controller.getTypes().toArray();
		Object route = routes.length == 0 ? null
				: JOptionPane.showInputDialog(this, "Route:", "Routes", JOptionPane.QUESTION_MESSAGE, null, routes, routes[0]);
		if (route != null) {
			action.accept((Route) route);
		}
	}

	/** Builds the scene tree again from the project's scenes and their items. */
	public void reloadTree() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(controller);
		if (controller != null) {
			for (Entry scene : controller.getScenes()) {
				DefaultMutableTreeNode sceneNode = new DefaultMutableTreeNode(scene);
				for (Node2 item : scene.getItems()) {
					sceneNode.add(new DefaultMutableTreeNode(item, false));
				}
				root.add(sceneNode);
			}
		}
		sceneModel.setRoot(root);
		for (int row = 0; row < sceneTree.getRowCount(); row++) {
			if (((DefaultMutableTreeNode) sceneTree.getPathForRow(row).getLastPathComponent()).getUserObject() instanceof Entry scene && scene.isExpanded()) {
				sceneTree.expandRow(row);
			}
		}
	}

	// The context menu of a scene or an item of the tree, through the tree's actions.
	private void showTreeMenu(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		TreePath path = sceneTree.getPathForLocation(e.getX(), e.getY());
		if (path == null) {
			return;
		}
		Object value = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		JPopupMenu menu = new JPopupMenu();
		if (value instanceof Entry) {
			Entry entry = (Entry) value;
			menu.add("Edit...").addActionListener(a -> TreeActions.openEditor(this, entry));
			menu.add("Rename...").addActionListener(a -> TreeActions.showRenameDialog(this, entry));
			menu.add("Move...").addActionListener(a -> TreeActions.showMoveDialog(this, entry));
			menu.add("Show").addActionListener(a -> TreeActions.moveFolder(this, entry, true));
			menu.add("Hide").addActionListener(a -> TreeActions.moveFolder(this, entry, false));
			menu.add("Export...").addActionListener(a -> TreeActions.exportToFile(this, entry));
			menu.add("Refresh").addActionListener(a -> TreeActions.refreshNode(controller, entry));
			menu.add("Delete").addActionListener(a -> TreeActions.confirmDeleteFolder(this, entry));
			menu.add("Open in window").addActionListener(a -> TreeActions.showFolderWindow(this, entry));
			menu.add("Expand").addActionListener(a -> TreeActions.expandFolder(this, entry));
			menu.add("Collapse").addActionListener(a -> TreeActions.collapseFolder(this, entry));
			menu.add("Show in overview").addActionListener(a -> TreeActions.scrollToNode(this, entry));
		} else if (value instanceof Placement) {
			Placement placement = (Placement) value;
			menu.add("Edit...").addActionListener(a -> TreeActions.showEditDialog(this, placement));
			menu.add("Placement...").addActionListener(a -> {
				PlacementEditDialog dialog = new PlacementEditDialog(this, placement);
				dialog.pack();
				dialog.setVisible(true);
			});
			menu.add("Move...").addActionListener(a -> {
				SliderDialog dialog = new SliderDialog(this, placement);
				dialog.pack();
				dialog.setVisible(true);
			});
			menu.add("Session...").addActionListener(a -> TreeActions.showInfoDialog(this, placement));
			menu.add("Entries...").addActionListener(a -> TreeActions.showFindDialog(this, placement));
			menu.add("Preview...").addActionListener(a -> TreeActions.showPreviewDialog(this, placement));
			menu.add("Select").addActionListener(a -> TreeActions.copyItem(this, placement));
			menu.add("Remove").addActionListener(a -> TreeActions.confirmRemoveItem(this, placement));
			menu.add("Delete").addActionListener(a -> TreeActions.confirmDeleteItem(this, placement));
			menu.add("Show in overview").addActionListener(a -> TreeActions.scrollToNode(this, placement));
		}
		menu.show(sceneTree, e.getX(), e.getY());
	}

	/** The window's view of the project. */
	public MainFrame3 getView() {
		return this;
	}

	/** Lays out and repaints the view. */
	public void refresh() {
		getContentPane().revalidate();
		repaint();
	}

	/** The root of the window's component tree: the window itself. */
	public MainFrame3 getRootComponent() {
		return this;
	}

	/** The project the window works on. */
	public Project3 getController() {
		return controller;
	}

	/** The window's timer. */
	public TimerControl getTimer() {
		return timer;
	}

	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	/** The index of each tab by its key. */
	public Map<String, Integer> getTabIndexByKey() {
		return tabIndexByKey;
	}

	/** The overview of the project's entries over time. */
	public OverviewPanel getOverview() {
		return overview;
	}

	/** The scroll pane of the overview. */
	public JScrollPane getMainScroll() {
		return mainScroll;
	}

	/** The scene tree. */
	public JTree getSceneTree() {
		return sceneTree;
	}

	/** The resource path of a named icon. */
	public String getIconPath(String name) {
		return "icons/" + name + ".png";
	}

	/** The tool tip text under a key. */
	public String getToolTip(String key) {
		return Localizer.get(key);
	}

	/** The time range shown: from the earliest shown node to the latest, and on to the timer's time. */
	public void updateTimeRange() {
		long start = Long.MAX_VALUE, end = Long.MIN_VALUE;
		for (Entry scene : controller.getScenes()) {
			for (Node2 item : scene.getItems()) {
				start = Math.min(start, item.getMillis());
				end = Math.max(end, item.getMillis());
			}
		}
		if (start > end) {
			start = end = System.currentTimeMillis();
		}
		rangeStart = start;
		rangeEnd = Math.max(end, start + timer.getElapsedMillis());
		overview.repaint();
	}

	/** The start of the time range shown, in milliseconds. */
	public long getRangeStart() {
		return rangeStart;
	}

	/** The end of the time range shown, in milliseconds. */
	public long getRangeEnd() {
		return rangeEnd;
	}

	/** The slot of the folder the settings assign to the window. */
	public static final String DEFAULT_SLOT = "default";

	private final java.util.Map<String, java.io.File> assigned = new java.util.HashMap<>();

	/** Gives the window a folder in a slot. */
	public void assign(String slot, java.io.File folder) {
		assigned.put(slot, folder);
	}

	/** The project document open in the window, or null. */
	public BaseDocument getDocument() {
		return controller instanceof BaseDocument ? (BaseDocument) controller : null;
	}

	/** The window as a frame. */
	public javax.swing.JFrame getFrame() {
		return this;
	}

	/** The settings of the program, opened over the window. */
	public SettingsView getSettingsView() {
		return new SettingsView(new SettingsDialog2(this, AppContext3.getInstance().getHandler()));
	}

	/** Opens a project in a main window of its own; it becomes the program's open project. */
	private void openInWindow(ProjectDocument project) {
		Context.getInstance().loadProject(project);
		AppContext3.getInstance().onProjectReady(Context.getInstance(), project, Map.of());
	}

	/** Makes a project in the project dialog and opens it in a main window of its own. */
	private void newProject() {
		try {
			ProjectDocument project = AppContext3.getInstance().selectPath(Context.getInstance(), Context.getInstance().getRegistry(), null);
			if (project != null) {
				openInWindow(project);
			}
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Shows the registered projects with their layers in the project chooser and opens the project of the chosen layer. */
	private void openProject() {
		LayerNode chosen = new ProjectChooserDialog(this, AppContext3.getInstance(), Context.getInstance(), new ResourceLocator(),
				new InitialItem("")).initialize().showDialog();
		while (chosen != null && chosen.getParent() != null && chosen.getParent().getParent() != null) {
			chosen = chosen.getParent();
		}
		if (chosen != null && chosen.getParent() != null) {
			openInWindow(ProjectDocument.open(java.nio.file.Path.of(chosen.getPath()), true));
		}
	}

	/** Offers the recent projects of the registry and the project folders where new projects are made; opens the chosen one. */
	private void openRecentProject() {
		Context context = Context.getInstance();
		DirectoryComboBox folders = new DirectoryComboBox();
		java.util.List<ProjectDocument> recent = new java.util.ArrayList<>();
		for (Option entry : context.getRegistry().sortedEntries()) {
			if (entry.getPath() != null && entry.getPath().toFile().isDirectory()) {
				recent.add(ProjectDocument.open(entry.getPath(), true));
			}
		}
		folders.addFiles(recent);
		if (context.getStorageRoot().toFile().isDirectory()) {
			folders.loadDirectory(context.getStorageRoot().toString());
		}
		if (controller instanceof BaseDocument) {
			folders.selectByKey(((BaseDocument) controller).getProjectPathString());
		}
		if (folders.getItemCount() > 0 && javax.swing.JOptionPane.showConfirmDialog(this, folders, "Open recent project",
				javax.swing.JOptionPane.OK_CANCEL_OPTION) == javax.swing.JOptionPane.OK_OPTION) {
			openInWindow((ProjectDocument) folders.getSelectedItem());
		}
	}

	/** Edits the open project's publication; its listeners are told when it was saved. */
	private void publish() {
		Project project = Workspace.getInstance().getActiveProject();
		if (project != null && new PublishDialog(this, project).showDialog()) {
			Workspace.getInstance().fireChanged();
		}
	}

	/** The key of the docks' tab. */
	public static final String DOCKS_TAB = "docks";

	private final ObservableTitleFactory titleFactory = new ObservableTitleFactory();

	private SplitDockStation dockStation;

	private JMenu createDockMenu() {
		JMenu docks = new JMenu("Docks");
		docks.add("Point of view").addActionListener(a -> openPointOfView());
		docks.add("Dock tree").addActionListener(a -> showDockTree());
		docks.add("Files").addActionListener(a -> openFileView());
		docks.add("Messages").addActionListener(a -> showMessages());
		docks.add("View controls").addActionListener(a -> showViewControls());
		docks.add("Editor toolbar").addActionListener(a -> openEditorToolbar());
		return docks;
	}

	/** The key of the editor's tab. */
	public static final String EDITOR_TAB = "editor";

	private ToolbarPanel2 editorToolbar;

	/** Shows the editor's tab, made at first use: the toolbar (edit mode, process, dock, view and bypass) over its split pane. */
	public ToolbarPanel2 openEditorToolbar() {
		if (editorToolbar == null) {
			editorToolbar = new ToolbarPanel2(handler, 0);
			editorToolbar.setupDividerButtons();
			javax.swing.JPanel editor = new javax.swing.JPanel(new BorderLayout());
			editor.add(editorToolbar, BorderLayout.NORTH);
			editor.add(editorToolbar.getSplitPane(), BorderLayout.CENTER);
			addTab(EDITOR_TAB, "Editor", editor);
		}
		tabbedPane.setSelectedIndex(tabIndexByKey.get(EDITOR_TAB));
		return editorToolbar;
	}

	/** The key of the web page's tab. */
	public static final String WEB_TAB = "web";

	/** Shows the web page in its tab, made at first use; a page opened again takes the place of the one before. */
	public void openWebPage(Component page) {
		if (!tabIndexByKey.containsKey(WEB_TAB)) {
			addTab(WEB_TAB, "Web page", page);
		}
		tabbedPane.setComponentAt(tabIndexByKey.get(WEB_TAB), page);
		tabbedPane.setSelectedIndex(tabIndexByKey.get(WEB_TAB));
	}

	/** The factory of the docks' titles. */
	public ObservableTitleFactory getTitleFactory() {
		return titleFactory;
	}

	/** The station the docks are shown in, a tab of the window made at first use; the title factory makes their titles. */
	public SplitDockStation getDockStation() {
		if (dockStation == null) {
			DockController docking = new DockController();
			docking.setRootWindow(this);
			docking.getDockTitleManager().registerClient(SplitDockStation.TITLE_ID, titleFactory);
			dockStation = new SplitDockStation();
			docking.add(dockStation);
			addTab(DOCKS_TAB, "Docks", dockStation.getComponent());
		}
		return dockStation;
	}

	/** Shows a dock in the docks' tab. */
	public void openDock(LinkBox dock) {
		getDockStation().drop(dock);
		dock.onOpen();
		tabbedPane.setSelectedIndex(tabIndexByKey.get(DOCKS_TAB));
	}

	private int povCount;

	/** Opens a point-of-view dock on the project's first station layer; the view's host is the window. */
	public GameDockable openPointOfView() {
		if (ComponentHost.getInstance() == null) {
			new ComponentHost(this);
		}
		GameDockable dock = new GameDockable(handler, povCount++, SCENES_TAB);
		openDock(dock);
		return dock;
	}

	/** Opens the file view: the workspace's files in its column table, with its toolbar. */
	public FileToolbarView openFileView() {
		FileToolbarView view = new FileToolbarView(handler, new bibliothek.util.Path("files"), handler.getContext());
		view.refresh();
		openDock(view);
		return view;
	}

	/** Puts the control panel of the point of view's actions over the view of the first point-of-view dock; null without one. */
	public ViewControlPanel showViewControls() {
		SplitDockStation station = getDockStation();
		for (int i = 0; i < station.getDockableCount(); i++) {
			if (station.getDockable(i) instanceof GameDockable && ((GameDockable) station.getDockable(i)).getNode() != null) {
				PovView view = ((GameDockable) station.getDockable(i)).getNode();
				ViewControlPanel panel = ViewControlPanel.create(view, view.createToolbarItems());
				view.add(panel, BorderLayout.NORTH);
				view.revalidate();
				return panel;
			}
		}
		return null;
	}

	/** The tree of the open docks, each shown by its title. */
	public DockTreeNode createDockTree() {
		DockTreeNode root = new DockTreeNode(null);
		SplitDockStation station = getDockStation();
		for (int i = 0; i < station.getDockableCount(); i++) {
			if (station.getDockable(i) instanceof DockSource) {
				root.addChild((DockSource) station.getDockable(i));
			}
		}
		return root;
	}

	private void showDockTree() {
		JTree tree = new JTree(createDockTree().exportTree(true));
		tree.setRootVisible(false);
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
		tree.setCellRenderer(new javax.swing.tree.DefaultTreeCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean focus) {
				Object entry = ((DefaultMutableTreeNode) value).getUserObject();
				Object text = entry instanceof ArchiveEntry && ((ArchiveEntry) entry).getSource() instanceof DockTreeNode
						? ((DockTreeNode) ((ArchiveEntry) entry).getSource()).resolveString("titleText") : "";
				return super.getTreeCellRendererComponent(t, text, sel, expanded, leaf, row, focus);
			}
		});
		javax.swing.JOptionPane.showMessageDialog(this, new JScrollPane(tree), "Dock tree", javax.swing.JOptionPane.PLAIN_MESSAGE);
	}

	private void showMessages() {
		SelectorPanel selector = new SelectorPanel();
		MessagePanel message = new MessagePanel(AppContext2.getInstance().getViewController());
		message.setTitle(getTitle());
		selector.getListPanel().add(message.getPanelForMode(ViewMode2.LIST));
		javax.swing.JOptionPane.showMessageDialog(this, selector, "Messages", javax.swing.JOptionPane.PLAIN_MESSAGE);
	}

	/** The menu of the program's services: plug-ins, the records, the web page and the log. */
	private JMenu createToolsMenu() {
		JMenu tools = new JMenu("Tools");
		JMenuItem plugin = new JMenuItem("Install plugin...");
		plugin.addActionListener(e -> {
			java.io.File file = chooseFile(null);
			if (file != null && PluginManager.INSTANCE.installPlugin(file) == null) {
				javax.swing.JOptionPane.showMessageDialog(this, "Not a plugin: " + file.getName(), "Install plugin",
						javax.swing.JOptionPane.WARNING_MESSAGE);
			}
		});
		tools.add(plugin);
		JMenuItem records = new JMenuItem("Import records...");
		records.addActionListener(e -> importRecords(chooseFile(new FileNameExtensionFilter("Excel workbook", "xlsx"))));
		tools.add(records);
		JMenuItem web = new JMenuItem("Web page");
		web.addActionListener(e -> BrowserRegion.initialize());
		tools.add(web);
		JMenuItem log = new JMenuItem("Log");
		log.addActionListener(e -> showLog());
		tools.add(log);
		return tools;
	}

	/** The menu of the settings windows. */
	private JMenu createSettingsMenu() {
		JMenu settings = new JMenu("Settings");
		JMenuItem view = new JMenuItem("View settings...");
		view.addActionListener(e -> new SettingsDialog2(this, handler).setVisible(true));
		settings.add(view);
		JMenuItem program = new JMenuItem("Program settings...");
		program.addActionListener(e -> new SettingsDialog(this, handler).showDialog());
		settings.add(program);
		JMenuItem toolbar = new JMenuItem("Toolbar settings...");
		toolbar.addActionListener(e -> javax.swing.JOptionPane.showMessageDialog(this,
				new JScrollPane(new DocumentSettings().createView(controller.getChangeCheck().getGroup(ElementKind.ImportedFiles))),
				"Toolbar settings", javax.swing.JOptionPane.PLAIN_MESSAGE));
		settings.add(toolbar);
		JMenuItem axes = new JMenuItem("Axis settings...");
		axes.addActionListener(e -> showAxisSettings());
		settings.add(axes);
		return settings;
	}

	/** Shows the axis toggles and the default component type under their caption; the toggles are kept in the session. */
	void showAxisSettings() {
		SettingsPanel panel = new SettingsPanel(AppContext3.getInstance());
		panel.setupCombo(ComponentHost.getInstance());
		panel.refreshToggles();
		panel.selectDefault();
		CaptionPanel caption = new CaptionPanel(AppContext3.getInstance());
		caption.setCaptionText("Axes and component type");
		javax.swing.JPanel content = new javax.swing.JPanel(new BorderLayout());
		content.add(caption, BorderLayout.NORTH);
		content.add(panel, BorderLayout.CENTER);
		javax.swing.JOptionPane.showMessageDialog(this, content, "Axis settings", javax.swing.JOptionPane.PLAIN_MESSAGE);
	}

	private java.io.File chooseFile(FileNameExtensionFilter filter) {
		javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
		if (filter != null) {
			chooser.setFileFilter(filter);
		}
		return chooser.showOpenDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	/** Imports a workbook into the records of the project's database and tells how many records it holds. */
	void importRecords(java.io.File workbook) {
		if (workbook == null || !(controller instanceof BaseDocument)) {
			return;
		}
		Session2 session = null;
		try (org.apache.poi.xssf.usermodel.XSSFWorkbook book = new org.apache.poi.xssf.usermodel.XSSFWorkbook(workbook)) {
			session = Session2.open(((BaseDocument) controller).getProjectFolder());
			RecordQueries.recordExists(session, "");
			RecordQueries.importWorkbook(session, "", book);
			java.util.List<Context2> found = RecordQueries.findAllRecords(session, "", true);
			javax.swing.JOptionPane.showMessageDialog(this, (found == null ? 0 : found.size()) + " records", "Import records",
					javax.swing.JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
			javax.swing.JOptionPane.showMessageDialog(this, e.getMessage(), "Import records", javax.swing.JOptionPane.ERROR_MESSAGE);
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

	/** Shows the program's log (the file it is written to) in the log window. */
	void showLog() {
		LogDialog dialog = new LogDialog(this);
		java.io.File file = Log.currentLogFile();
		try {
			if (file != null && file.exists()) {
				dialog.appendText(java.nio.file.Files.readString(file.toPath()));
			}
		} catch (java.io.IOException e) {
			Log.logger.error(Log.describe(e));
		}
		dialog.setVisible(true);
	}

	/** The menu of images and recordings made from the views. */
	private JMenu buildImagesMenu() {
		JMenu images = new JMenu("Images");
		new ComponentHost(this);
		images.add("Import scan or image...").addActionListener(a -> new ScanImportDialog(this, new geom.Matrix4(), RenderSettings.PANO, ""));
		images.add("Record view...").addActionListener(a -> new RecordingDialog(this));
		images.add("Annotate view...").addActionListener(a -> new AnnotationDialog(this, snapshot(), AppContext3.getInstance(), 1).setVisible(true));
		images.add("Save view image...").addActionListener(a -> {
			java.awt.image.BufferedImage image = snapshot();
			new ImageSaveDialog(new AnnotationDialog(this, image, AppContext3.getInstance(), 1), image, AppContext3.getInstance()).setVisible(true);
		});
		images.add("Render image in tiles...").addActionListener(a -> {
			javax.swing.JFileChooser chooser = new FileChooser();
			if (chooser.showOpenDialog(this) != javax.swing.JFileChooser.APPROVE_OPTION) {
				return;
			}
			java.io.File source = chooser.getSelectedFile();
			Context context = AppContext4.getContext();
			ImageTileRenderer renderer = new ImageTileRenderer(0, org.apache.commons.io.FilenameUtils.getBaseName(source.getName()),
					RenderSettings.UHD, source, context.getProjectDirectory(context.getProject()));
			new BackgroundTask() {
				@Override
				protected Integer doInBackground() {
					super.doInBackground();
					return renderer.renderTiles(this) ? 0 : 1;
				}
			}.execute();
		});
		images.add("Render sections...").addActionListener(a -> renderSections());
		return images;
	}

	/**
	 * Cuts the open project's scene into slabs along the X, Y and Z axes, ten a side of the scene at most, and renders the
	 * section of each into the project's sections folder.
	 */
	private void renderSections() {
		BaseDocument document = getDocument();
		if (document == null) {
			return;
		}
		Geometry geometry = new Geometry(document);
		geometry.prepare();
		BoundingBox scene = new BoundingBox();
		for (ModelItem item : document.getScene().getItems()) {
			if (BoundingBox.isUsable(item.getBounds())) {
				scene.include(item.getBounds());
			}
		}
		if (scene.isEmpty()) {
			return;
		}
		double[] size = {scene.sizeX(), scene.sizeY(), scene.sizeZ()};
		double spacing = Math.max(size[0], Math.max(size[1], size[2])) / 10;
		spacing = spacing > 0 ? spacing : 1;
		geom.Vec3[] axes = {new geom.Vec3(1, 0, 0), new geom.Vec3(0, 1, 0), new geom.Vec3(0, 0, 1)};
		geom.Vec3[] centers = new geom.Vec3[3], starts = new geom.Vec3[3], ends = new geom.Vec3[3], extents = new geom.Vec3[3];
		geom.Point3[] bounds = new geom.Point3[3];
		int[] counts = new int[3];
		for (int g = 0; g < 3; g++) {
			int u = (g + 1) % 3, v = (g + 2) % 3;
			centers[g] = axes[g];
			starts[g] = axes[u];
			ends[g] = axes[v];
			extents[g] = new geom.Vec3(size[u], size[v], spacing);
			bounds[g] = scene.centerPoint();
			double[] first = {bounds[g].x, bounds[g].y, bounds[g].z};
			first[g] = new double[] {scene.getMin().x, scene.getMin().y, scene.getMin().z}[g] + spacing / 2;
			bounds[g].set(first);
			counts[g] = Math.max(1, (int) Math.ceil(size[g] / spacing - 1e-9));
		}
		java.util.List<Document2> documents = document.getDocuments();
		new RenderTask(null, new Filter(document.getRootDirectory()), geometry, counts[0], counts[1], counts[2], centers, counts, bounds, spacing,
				starts, ends, extents, document, new String[] {"X", "Y", "Z"}, Context.getInstance().getProjectDirectory(document).resolve("sections"),
				0, 0, 0, 10, 1, documents.isEmpty() ? null : documents.get(0)).execute();
	}

	/** The window's content drawn into an image. */
	private java.awt.image.BufferedImage snapshot() {
		Component content = getContentPane();
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(1, content.getWidth()), Math.max(1, content.getHeight()), java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		content.paint(g);
		g.dispose();
		return image;
	}

	// Sharing documents: how the user shares them, and the handler of their validation.

	private DialogMode shareMode = DialogMode.DEFAULT;

	private DocumentValidationHandler validationHandler;

	public DialogMode getMode() {
		return shareMode;
	}

	/** The user validates the others' documents: they share theirs as they are or for validation. */
	public void enableValidationMode() {
		shareMode = DialogMode.VALIDATION;
	}

	/**
	 * Shares the project's imported documents: where the validation handler gives their share button an action
	 * (another user's copy waiting for this user's validation), it runs; else the share dialog opens.
	 */
	void shareDocument() {
		Document2 document = controller.getChangeCheck().getGroup(ElementKind.ImportedFiles);
		ButtonFactory button = (ButtonFactory) document.getButton(FilterTypes.SHARE);
		if (getValidationHandler().configureMenu(document) && button.state == EditState.ENABLED) {
			button.getAction().actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, null));
		} else {
			new DocumentDialog(this, Context.getInstance(), AppContext3.getInstance(), document).showAndGetResult();
		}
	}

	/** The handler of the shared documents' validation, made on first use with the open project's rules. */
	public synchronized DocumentValidationHandler getValidationHandler() {
		if (validationHandler == null) {
			validationHandler = new DocumentValidationHandler(this, Context.getInstance(), getDocument(), AppContext3.getInstance());
		}
		return validationHandler;
	}
}
