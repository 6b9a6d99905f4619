package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

import geom.Matrix4;
import smoothBox.ExportFormat;

/**
 * The import of a scan or a panorama image into a project: its image is stored in the project's folder at the chosen
 * size, beside its pose record (ImageWriter), and becomes the session's current scan. Its steps are reported to a
 * progress log as scan warnings.
 */
public class ScanSession {

	/** Runs a step once the event that asked for it is handled (so the dialog has handed on its settings), then in the background. */
	private static final Executor AFTER_EVENT = r -> SwingUtilities.invokeLater(() -> ForkJoinPool.commonPool().execute(r));

	private final Project2 project;

	private final boolean preview;

	private Matrix4 transform;

	private RenderSettings mode;

	private String name;

	private ExportFormat format = ExportFormat._2K;

	private boolean autoStart;

	private String description = "";

	private String notes = "";

	private volatile int status;

	private volatile Outcome outcome;

	private volatile ScanData currentScan;

	private ScanSession(Project2 project, Matrix4 transform, RenderSettings mode, String file, boolean preview) {
		this.project = project;
		this.transform = transform == null ? new Matrix4() : new Matrix4(transform);
		this.mode = mode;
		this.name = file == null ? "" : FilenameUtils.getBaseName(file);
		this.preview = preview;
	}

	/** A session importing into the project (the open one where null); a preview session imports a scan already stored under the file's name. */
	public static ScanSession create(Project2 project, Matrix4 transform, RenderSettings mode, String file, boolean preview) {
		return new ScanSession(project, transform, mode, file, preview);
	}

	/** Whether an image fits: an equirectangular panorama, twice as wide as high. */
	public static boolean isValid(BufferedImage image) {
		return image != null && image.getWidth() == 2 * image.getHeight();
	}

	public boolean isPreview() {
		return preview;
	}

	/** The folder of the project imported into. */
	public Path getOutputDirectory() {
		return Context.getInstance().getProjectDirectory(project);
	}

	/** The folder the scans are stored in. */
	public Path getOutputRoot() {
		return getOutputDirectory();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ExportFormat getFormat() {
		return format;
	}

	public void setFormat(ExportFormat format) {
		this.format = format;
	}

	public void setTransform(Matrix4 transform) {
		this.transform = transform == null ? new Matrix4() : new Matrix4(transform);
	}

	public RenderSettings getRenderMode() {
		return mode;
	}

	public void setMode(RenderSettings mode) {
		this.mode = mode;
	}

	/** Whether a stored scan is taken as imported once it is loaded. */
	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	public ScanSession setDescription(String description) {
		this.description = description;
		return this;
	}

	public ScanSession setNotes(String notes) {
		this.notes = notes;
		return this;
	}

	/** 0 when idle, 1 while a scan is imported. */
	public int getStatus() {
		return status;
	}

	/** How the last import ended; null before one ended. */
	public Outcome getOutcome() {
		return outcome;
	}

	/** The scan last imported or loaded; null before one was. */
	public ScanData getCurrentScan() {
		return currentScan;
	}

	/** The projects a scan can be imported into: the open one. */
	public List<ProjectContext> getProjects() {
		List<ProjectContext> projects = new ArrayList<>();
		ProjectContext open = ProjectLocator.find(new geom.Point3());
		if (open != null) {
			projects.add(open);
		}
		return projects;
	}

	/** The folders of the projects, in the order of getProjects(). */
	public List<Path> getProjectList() {
		List<Path> folders = new ArrayList<>();
		for (ProjectContext context : getProjects()) {
			folders.add(context.getRoot());
		}
		return folders;
	}

	/** Whether the scans can be stored: the output folder is there or can be made, and (checking all) the name is given. */
	public boolean validate(boolean checkAll, String name) {
		Path root = getOutputRoot();
		boolean writable = root != null && (Files.isDirectory(root) ? Files.isWritable(root) : root.getParent() != null && Files.isWritable(root.getParent()));
		return writable && (!checkAll || name != null && !name.isEmpty());
	}

	/** Loads the scan stored under the session's name (its image and pose record); it is complete where its image is there. */
	public CompletableFuture<Void> prepare() {
		return CompletableFuture.runAsync(() -> {
			Path root = getOutputRoot();
			Path imageFile = root.resolve(name + ScanData.SUFFIX.getSuffix());
			ImageWriter record = new ImageWriter(root.resolve(ImageWriter.namer.fileName(name, true)));
			BufferedImage image = Files.isRegularFile(imageFile) ? ImageFiles.readImage(imageFile.toFile()) : null;
			currentScan = new ScanData(record.getPose(), image == null ? null : new ImageSource(imageFile, image), image != null && autoStart);
		}, AFTER_EVENT);
	}

	/**
	 * Imports the image (none for points of interest) into the target project (the session's where null): the image,
	 * scaled down to the format's width where wider, and the pose record are written to its folder, and the open project
	 * registers the new station. Null where not asked to process.
	 */
	public CompletableFuture<?> start(BufferedImage image, File imageFile, ProjectContext target, boolean process, ProgressLog log) {
		if (!process) {
			return null;
		}
		status = 1;
		outcome = null;
		return CompletableFuture.runAsync(() -> {
			ScanWarning warning = new ScanWarning();
			warning.setMode(ScanMode.TEXTURING);
			warning.setState(ScanState.ONGOING);
			log.info(warning.describe());
			try {
				Path root = target != null ? target.getRoot() : getOutputRoot();
				Files.createDirectories(root);
				ImageSource stored = null;
				if (image != null) {
					BufferedImage scaled = image.getWidth() > format.getWidth() ? ImageFiles.scale(image, format.getWidth(), format.getWidth() / 2) : image;
					Path imagePath = root.resolve(name + ScanData.SUFFIX.getSuffix());
					if (!ImageFiles.write(scaled, imagePath, ImageFormat.PNG)) {
						throw new IOException("cannot write " + imagePath);
					}
					stored = new ImageSource(imagePath, scaled);
				}
				ImageWriter record = new ImageWriter(root.resolve(ImageWriter.namer.fileName(name, true)));
				record.setTransform(transform);
				record.write(null, project, Map.of());
				App.getRegistry().load();
				currentScan = new ScanData(transform, stored, true);
				log.info(name + " " + description + " " + notes + (imageFile == null ? "" : " " + imageFile));
				outcome = Outcome.SUCCESS;
				warning.setState(ScanState.DONE_SUCCESS);
				log.info(warning.describe());
			} catch (IOException | RuntimeException e) {
				outcome = Outcome.SKIPPED;
				warning.setState(ScanState.DONE_FAIL);
				log.error(warning.describe() + " " + Log.describe(e));
			} finally {
				status = 0;
			}
		}, AFTER_EVENT);
	}
}
