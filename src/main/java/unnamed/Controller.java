package unnamed;

import java.awt.Frame;

/** The task that moves a feature's effect from one value to another, scaled (for the owner window), reporting to the log. */
public class Controller extends BackgroundTask {

	/** The effect task last made: the one a refresh action runs again. */
	static Controller instance;

	private final Feature feature;

	private final float scale;

	private final double fromValue, toValue;

	public Controller(Frame owner, Feature feature, float scale, double fromValue, double toValue) {
		super(step -> Log.logger.info(step));
		this.feature = feature;
		this.scale = scale;
		this.fromValue = fromValue;
		this.toValue = toValue;
		instance = this;
	}

	/** Applies the effect to the feature's elements, all its work shared among them. */
	@Override
	protected Integer doInBackground() {
		EffectUtils.applyScaled(feature, scale, fromValue, toValue, this, 1f, true);
		return 0;
	}

	/** Refreshes on request (a refresh action, a closed menu): applies the effect again. */
	public void refresh() {
		new Thread(this::doInBackground).start();
	}
}
