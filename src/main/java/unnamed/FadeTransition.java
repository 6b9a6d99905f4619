/*
 * A Swing timer firing every 40 ms drives the fade. start records the time and sets the beginning
 * level, and each tick sets the level from the share of the duration elapsed until the end, then
 * stops.
 */
package unnamed;

import javax.swing.Timer;

/** Fades a view in or out over a time, through the fade level its canvas is drawn with. */
public class FadeTransition {

	private static final int STEP = 40;

	private final Document3 view;
	private final FadeDirection direction;
	private final int duration;
	private final Timer timer;
	private long start;

	public FadeTransition(Document3 view, FadeDirection direction, int duration, boolean startNow) {
		this.view = view;
		this.direction = direction;
		// At least 1 ms, so the division in step is never by zero.
		this.duration = Math.max(1, duration);
		this.timer = new Timer(STEP, e -> step());
		if (startNow) {
			start();
		}
	}

	public void start() {
		start = System.currentTimeMillis();
		apply(0.0f);
		timer.restart();
	}

	private void step() {
		float done = Math.min(1.0f, (System.currentTimeMillis() - start) / (float) duration);
		apply(done);
		if (done >= 1.0f) {
			timer.stop();
		}
	}

	private void apply(float done) {
		// Fading out runs the level from 1 down to 0; at 300 of 600 ms both directions give 0.5.
		view.getCanvas().setFade(direction == FadeDirection.FADE_IN ? done : 1.0f - done);
	}
}
