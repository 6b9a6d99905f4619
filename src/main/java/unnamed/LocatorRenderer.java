package unnamed;

import geom.Matrix4;

import java.awt.Color;
import java.awt.Graphics;

/** Draws a point-of-view canvas's caption: the title, the station shown and its view type. */
public class LocatorRenderer {

	private DataLayer locator;
	private ViewType viewType;
	private String title;
	private boolean hasLocator;
	private final boolean editor;

	/** @param editor whether the view edits the station (its caption then says so) */
	public LocatorRenderer(DataLayer locator, ViewType viewType, String title, boolean editor) {
		this.locator = locator;
		this.viewType = viewType;
		this.title = title;
		this.editor = editor;
	}

	public void update(DataLayer locator, String title, boolean hasLocator, ViewType viewType) {
		this.locator = locator;
		this.title = title;
		this.hasLocator = hasLocator;
		this.viewType = viewType;
	}

	public void reset() {
		locator = null;
		hasLocator = false;
	}

	public DataLayer getLocator() {
		return locator;
	}

	/** The station's placement, the identity where there is none. */
	public Matrix4 getTransform() {
		return locator != null ? locator.getTransform() : new Matrix4();
	}

	void paint(Graphics g, int width, int height) {
		StringBuilder caption = new StringBuilder(title == null ? "" : title);
		if (locator != null) {
			caption.append(' ').append(locator.getName());
			if (viewType != null) {
				caption.append(" (").append(viewType.name().toLowerCase()).append(')');
			}
		}
		if (editor) {
			caption.append(" *");
		}
		g.setColor(hasLocator ? Color.ORANGE : Color.WHITE);
		g.drawString(caption.toString(), 8, height - 8);
	}
}
