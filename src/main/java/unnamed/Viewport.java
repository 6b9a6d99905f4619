package unnamed;

import java.awt.Component;

/** How a view is shown: its zoom factor and the renderer that draws it. */
public class Viewport {

	private final Renderer renderer;

	private float zoomFactor = 1.0F;

	public Viewport(Component view) {
		this.renderer = new Renderer(view);
	}

	public float getZoomFactor() {
		return zoomFactor;
	}

	public void setZoomFactor(float zoomFactor) {
		this.zoomFactor = zoomFactor;
	}

	public Renderer getRenderer() {
		return renderer;
	}
}
