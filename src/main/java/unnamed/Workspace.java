package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The program's patch workspace: the patch settings applied per mode and the patch status they give. */
public class Workspace {

	private static final Workspace instance = new Workspace();

	/** Whether the patch offset is fixed, so the user may not change it. */
	public static boolean offsetLocked;

	private final Map<PatchMode, ShapeStyle> applied = new EnumMap<>(PatchMode.class);

	private PatchStatus status = PatchStatus.ORIG;

	private boolean ensureIdle;

	private volatile boolean busy;

	private volatile boolean cancelled;

	public static Workspace getInstance() {
		return instance;
	}

	/** Whether the last settings were applied only once the view was idle. */
	public boolean isEnsureIdle() {
		return ensureIdle;
	}

	public boolean isBusy() {
		return busy;
	}

	/** Stops the patching in progress: its settings are not applied. */
	public void cancelPatching() {
		if (busy) {
			cancelled = true;
		}
	}

	public PatchStatus getPatchStatus() {
		return status;
	}

	/** A text on a patch status for the user; null for no status. */
	public static String describePatchStatus(PatchStatus status) {
		return status == null ? null : Messages.get(status.name());
	}

	/** The applied patches of a mode (of every mode for null) that make replacements at the given strength or more. */
	public synchronized List<ShapeStyle> findReplacements(PatchMode mode, float strength) {
		List<ShapeStyle> found = new ArrayList<>();
		for (ShapeStyle style : applied.values()) {
			if ((mode == null || style.getMode() == mode) && style.getKind() != 0 && style.getPivot() >= strength) {
				found.add(style);
			}
		}
		return found;
	}

	/** Drops the applied patches: the scans are back to their original state. */
	public synchronized void resetPatch() {
		applied.clear();
		status = PatchStatus.ORIG;
	}

	/** Applies patch settings to their mode; they become the mode's settings in force. */
	public synchronized void applyPatchSettings(ShapeStyle settings, boolean ensureIdle) {
		busy = true;
		try {
			this.ensureIdle = ensureIdle;
			ShapeStyle style = new ShapeStyle(settings);
			if (!cancelled) {
				LocationService.getInstance().setPatchSettings(style.getMode(), style);
				applied.put(style.getMode(), style);
				status = findReplacements(null, 0).isEmpty() ? PatchStatus.ORIG : PatchStatus.PATCHED;
			}
		} finally {
			cancelled = false;
			busy = false;
		}
	}

	private Document3 view;

	private boolean locating;

	/** Whether patches are applied: the views then tell the workspace what they show. */
	public synchronized boolean isActive() {
		return !applied.isEmpty();
	}

	/** Takes the view that shows a station and whether the patches may be located in it. */
	public synchronized void update(Document3 view, boolean locating) {
		this.view = view;
		this.locating = locating;
	}

	public synchronized Document3 getView() {
		return view;
	}

	public synchronized boolean isLocating() {
		return locating;
	}

	private Scene scene;

	/** The scene shown in the workspace, or null. */
	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	/** The project open in the program's main window, or null. */
	public Project2 getProject() {
		MainFrame3 window = AppContext3.getMainWindow();
		return window == null ? null : window.getController();
	}

	private Project activeProject;

	private final java.util.List<Project> attached = new java.util.ArrayList<>();

	private boolean modified;

	private boolean backupFlag;

	private volatile java.util.concurrent.CompletableFuture<Outcome> task;

	private Path publishedDirectory;

	/** The publication of the project open in the main window (made when first asked), or null. */
	public synchronized Project getActiveProject() {
		Project2 project = getProject();
		if (!(project instanceof ProjectDocument)) {
			return null;
		}
		if (activeProject == null || activeProject.getDocument() != project) {
			activeProject = new Project((ProjectDocument) project);
			attached.add(activeProject);
		}
		return activeProject;
	}

	/** Lets go of the projects' publications: they are made again from their settings when next asked; told where asked. */
	public synchronized void detachProjects(java.util.List<Project> projects, boolean notify) {
		attached.removeAll(projects);
		if (projects.contains(activeProject)) {
			activeProject = null;
		}
		if (notify) {
			fireChanged();
		}
	}

	public void markModified() {
		modified = true;
	}

	/** Whether the publication was changed since it was last saved. */
	public boolean hasUnsavedFiles() {
		return modified;
	}

	/** Saves the attached publications (asking first where asked, with the parent of the question). */
	public synchronized void saveAll(boolean all, boolean ask, java.awt.Component parent) {
		if (ask && javax.swing.JOptionPane.showConfirmDialog(parent, Messages.get("Save"), "",
				javax.swing.JOptionPane.OK_CANCEL_OPTION) != javax.swing.JOptionPane.OK_OPTION) {
			return;
		}
		for (Project project : all ? attached : activeProject == null ? java.util.List.<Project>of() : java.util.List.of(activeProject)) {
			project.save();
		}
		modified = false;
	}

	/** Reads the publication again from the project's settings. */
	public synchronized void reload() {
		detachProjects(new java.util.ArrayList<>(attached), false);
	}

	/** The files of the open project's folder that a build takes. */
	public java.util.Set<Path> getFiles() {
		Project2 project = getProject();
		java.util.Set<Path> files = new java.util.TreeSet<>();
		if (project instanceof BaseDocument && ((BaseDocument) project).getProjectPath() != null) {
			try (java.util.stream.Stream<Path> walk = java.nio.file.Files.walk(((BaseDocument) project).getProjectPath())) {
				walk.filter(java.nio.file.Files::isRegularFile).forEach(files::add);
			} catch (java.io.IOException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
		return files;
	}

	public boolean getBackupFlag() {
		return backupFlag;
	}

	public void setBackupFlag(boolean backupFlag) {
		this.backupFlag = backupFlag;
	}

	/** The folder a build writes to. */
	public Path getOutputDirectory() {
		return Context.getInstance().getOutputDir().resolve("publish");
	}

	public void setPublishedDirectory(Path publishedDirectory) {
		this.publishedDirectory = publishedDirectory;
	}

	/** Builds the open project in the background: its files are copied into the target (the output folder for null). */
	public java.util.concurrent.CompletableFuture<Outcome> build(Path target) {
		Path out = target == null ? getOutputDirectory() : target;
		Path root = ((BaseDocument) getProject()).getProjectPath();
		java.util.Set<Path> files = getFiles();
		task = java.util.concurrent.CompletableFuture.supplyAsync(() -> {
			try {
				for (Path file : files) {
					if (task != null && task.isCancelled()) {
						return Outcome.SKIPPED;
					}
					Path copy = out.resolve(root.relativize(file));
					java.nio.file.Files.createDirectories(copy.getParent());
					java.nio.file.Files.copy(file, copy, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
				return Outcome.SUCCESS;
			} catch (java.io.IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
		});
		return task;
	}

	/** Cancels the running build. */
	public void cancelTask() {
		java.util.concurrent.CompletableFuture<Outcome> running = task;
		if (running != null) {
			running.cancel(true);
		}
	}

	/** Whether the running build is being cancelled. */
	public boolean isCancelling() {
		java.util.concurrent.CompletableFuture<Outcome> running = task;
		return running != null && running.isCancelled();
	}

	/** Tells the listeners of the open project that it changed. */
	public void fireChanged() {
		Project2 project = getProject();
		if (project instanceof Project3) {
			((Project3) project).fireChanged(null);
		}
	}

	/** The type of the files the workspace opens and saves. */
	public static final GlobFilter globFilter = new GlobFilter("");

	private final ModelSource modelSource = new ModelSource("workspace");

	private final List<Project> nodes = new ArrayList<>();

	private Project current;

	private boolean filesModified;

	/** Where the workspace's files are kept as model data. */
	public ModelSource getModelSource() {
		return modelSource;
	}

	/** Opens files into the workspace: each is a project of the workspace, the last the current one. */
	public synchronized void openFiles(java.util.Collection<java.io.File> files) {
		for (java.io.File file : files) {
			modelSource.addImport(file.toPath(), null);
			current = new Project(file);
			nodes.add(current);
			filesModified = true;
		}
	}

	/** Writes the paths of the workspace's files to a file, one a line. */
	public synchronized void saveFile(java.io.File file) {
		try {
			java.nio.file.Files.write(file.toPath(), modelSource.getImports().keySet().stream().map(Object::toString).collect(java.util.stream.Collectors.toList()));
			filesModified = false;
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Whether files were opened since the workspace was last saved. */
	public synchronized boolean isModified() {
		return filesModified;
	}

	/** The projects of the workspace, in the order they were opened. */
	public synchronized List<Project> getNodes() {
		return new ArrayList<>(nodes);
	}

	/** The project opened last, or null. */
	public synchronized Project getCurrent() {
		return current;
	}

	/** The names of the columns of the workspace's tables: the files, then one column per project. */
	public List<String> getColumnSettings() {
		List<String> columns = new ArrayList<>();
		columns.add("");
		for (int i = 0; i < ColumnTable.N; i++) {
			columns.add(ColumnTable.indexedName(i));
		}
		return columns;
	}

	// ---- settings of the planar items (their guides, size check and textures)

	/** Whether the items' guides (links to their planes) are shown. */
	public static boolean showGuides = true;
	/** How far an item's size and a plane may be from their reference and still match. */
	public static double sizeTolerance = 0.005, planeTolerance = 0.01;
	/** The texture's quality (pixels per side of its tiles). */
	public static int textureQuality = 256;
	/** The texture placement of the special items and of the others. */
	public static double specialScaleX = 1, specialScaleY = 1, specialOffsetX, specialOffsetY, specialBrightness, specialContrast,
			specialOpacity = 1, specialMargin = 0.01, specialPadding = 0.005;
	public static boolean specialMirrored;
	public static double defaultScaleX = 1, defaultScaleY = 1, defaultOffsetX, defaultOffsetY, defaultBrightness, defaultContrast,
			defaultOpacity = 1, defaultMargin = 0.01;
	public static boolean defaultMirrored;

	private static java.util.List<ModelItem> projectItems() {
		java.util.List<ModelItem> items = new java.util.ArrayList<>();
		Project2 project = getInstance().getProject();
		if (project != null) {
			for (Object item : project.getChangeCheck().getItems()) {
				if (item instanceof ModelItem) {
					items.add((ModelItem) item);
				}
			}
		}
		return items;
	}

	/** The project's item whose name the item's "parent" attribute gives, or null. */
	public static ModelItem findParent(ModelItem item) {
		Object parent = item.getAttribute("parent");
		for (ModelItem candidate : projectItems()) {
			if (candidate != item && parent != null && parent.equals(candidate.getName())) {
				return candidate;
			}
		}
		return null;
	}

	/** The project's items that carry the link among their attributes, or null where none does. */
	public static java.util.List<ModelItem> findLinked(String link) {
		java.util.List<ModelItem> linked = new java.util.ArrayList<>();
		for (ModelItem candidate : projectItems()) {
			if (candidate.attributes != null && candidate.attributes.containsValue(link)) {
				linked.add(candidate);
			}
		}
		return linked.isEmpty() ? null : linked;
	}
}
