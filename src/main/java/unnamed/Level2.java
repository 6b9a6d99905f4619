package unnamed;

import java.util.function.Consumer;

/** A level of a scene, loaded in the background. */
public abstract class Level2 {

	public abstract boolean isReady();

	public abstract Filter getModel();

	/** Reads the level again. */
	public abstract void refresh();

	/** Reads the level, reporting progress (0 to 1) where a listener is given. */
	public abstract void load(Consumer<Float> progress);
}
