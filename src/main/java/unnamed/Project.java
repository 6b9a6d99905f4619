package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The publication of a project: its name, description, date, target type, patch mode and stage, kept in the project's
 * settings when saved.
 */
public class Project {

	private final ProjectDocument document;

	private String name;

	private String description;

	private Date date;

	private TargetType targetType;

	private PatchMode patchMode;

	private PublishStage stage;

	private boolean outdated;

	private Path publishPath;

	/** A project file opened in the workspace: its name is the file's. */
	public Project(java.io.File file) {
		this.document = null;
		this.file = file;
		name = file.getName();
	}

	private java.io.File file;

	public java.io.File getFile() {
		return file;
	}

	/** The publication kept in the document's settings (its defaults where none is kept yet). */
	public Project(ProjectDocument document) {
		this.document = document;
		Map<String, String> settings = document.getConfigMap();
		name = settings.getOrDefault("publish.name", document.getName());
		description = settings.getOrDefault("publish.description", document.getDescription());
		String time = settings.get("publish.date");
		date = time == null ? new Date() : new Date(Long.parseLong(time));
		targetType = Checks.convert(TargetType.class, settings.get("publish.target"), TargetType.LOCAL);
		patchMode = Checks.convert(PatchMode.class, settings.get("publish.patchMode"), PatchMode.DISABLED);
		stage = Checks.convert(PublishStage.class, settings.get("publish.stage"), PublishStage.DESIGN);
		outdated = stage == PublishStage.DESIGN;
	}

	public ProjectDocument getDocument() {
		return document;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public TargetType getTargetType() {
		return targetType;
	}

	public void setTargetType(TargetType targetType) {
		this.targetType = targetType;
	}

	public PatchMode getPatchMode() {
		return patchMode;
	}

	public void setPatchMode(PatchMode patchMode) {
		this.patchMode = patchMode;
	}

	public PublishStage getStage() {
		return stage;
	}

	public void setStage(PublishStage stage) {
		this.stage = stage;
	}

	/** Whether the built output no longer matches the project. */
	public boolean isOutdated() {
		return outdated;
	}

	/** Marks the built output as no longer matching the project. */
	public void invalidate() {
		outdated = true;
	}

	/** Marks the output as built from the project as it is. */
	public void markBuilt() {
		outdated = false;
	}

	/** The files of the built output. */
	public List<File> getOutputs() {
		File[] files = Workspace.getInstance().getOutputDirectory().toFile().listFiles();
		return files == null ? new ArrayList<>() : new ArrayList<>(List.of(files));
	}

	public void setPublishPath(Path publishPath) {
		this.publishPath = publishPath;
	}

	/** Keeps the publication in the project's settings and writes them; false where they cannot be written. */
	public boolean save() {
		if (document == null) {
			return false;
		}
		Map<String, String> settings = new HashMap<>();
		settings.put("publish.name", name);
		settings.put("publish.description", description);
		settings.put("publish.date", String.valueOf(date == null ? new Date().getTime() : date.getTime()));
		settings.put("publish.target", targetType.name());
		settings.put("publish.patchMode", patchMode.name());
		settings.put("publish.stage", stage.name());
		if (publishPath != null) {
			settings.put("publish.path", publishPath.toString());
		}
		document.applySettings(settings);
		return document.saveLocal();
	}

	/** The scale factors in the project's units: they are kept in them, so they are taken as they are. */
	public static geom.Vec3 convertScale(geom.Vec3 scale, Settings2 settings, Context context) {
		return new geom.Vec3(scale.x, scale.y, scale.z);
	}
}
