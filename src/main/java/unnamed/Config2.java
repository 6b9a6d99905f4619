/*
 * Holds the render mode in one volatile static field, so a new mode is seen across threads.
 */
package unnamed;

/** The rendering configuration of the program. */
public final class Config2 {

	private static volatile RenderMode renderMode = RenderMode.DEFAULT;

	private Config2() {
	}

	public static RenderMode getRenderMode() {
		return renderMode;
	}

	public static void setRenderMode(RenderMode mode) {
		renderMode = mode;
	}
}
