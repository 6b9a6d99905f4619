package unnamed;

/** A document drawn on a drawing area: its title and details, the commands it runs, its zoom and its edit mode. */
public class Canvas {

	private final String title;

	private final String details;

	private final CommandManager commandManager = new CommandManager();

	private final DrawingArea drawingArea = new DrawingArea();

	private ProjectView projectView;

	private boolean rendered;

	private Mode mode = Mode.DEFAULT;

	private org.jogamp.java3d.Canvas3D canvas3D;

	private ViewMode viewMode = ViewMode.VIEW3D;

	public Canvas(String title, String details) {
		this.title = title;
		this.details = details;
	}

	/** The area display mode of a name; the default mode where the name is none of them. */
	public static AreaDisplayMode toDisplayMode(String name) {
		for (AreaDisplayMode mode : AreaDisplayMode.values()) {
			if (mode.name().equalsIgnoreCase(name)) {
				return mode;
			}
		}
		return AreaDisplayMode.DEFAULT;
	}

	public String getTitle() {
		return title;
	}

	public String getDetails() {
		return details;
	}

	public CommandManager getCommandManager() {
		return commandManager;
	}

	public DrawingArea getDrawingArea() {
		return drawingArea;
	}

	/** The project view shown on this canvas, or null. */
	public ProjectView getProjectView() {
		return projectView;
	}

	public void setProjectView(ProjectView projectView) {
		this.projectView = projectView;
	}

	public boolean isRendered() {
		return rendered;
	}

	/** Marks the canvas as drawn, or (false) as to be drawn again: it is then repainted. */
	public void setRendered(boolean rendered) {
		this.rendered = rendered;
		if (!rendered) {
			drawingArea.repaint();
		}
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/** Zooms the drawing, in percent across and down; the drawing no longer fits itself to the area. */
	public void setZoom(int percentX, int percentY) {
		drawingArea.setZoom(percentX, percentY);
	}

	public void setAutoFit(boolean autoFit) {
		drawingArea.setAutoFit(autoFit);
	}

	/** The Java3D canvas the document's 3-D view is drawn on, or null. */
	public org.jogamp.java3d.Canvas3D getCanvas3D() {
		return canvas3D;
	}

	/** The kind of 3-D view the canvas shows. */
	public ViewMode getViewMode() {
		return viewMode;
	}

	/** Shows the document's 3-D view on the Java3D canvas, as the kind of view. */
	public void setCanvas3D(org.jogamp.java3d.Canvas3D canvas3D, ViewMode viewMode) {
		this.canvas3D = canvas3D;
		this.viewMode = viewMode;
	}

	public int getWidth() {
		return drawingArea.getWidth();
	}

	public int getHeight() {
		return drawingArea.getHeight();
	}
}
