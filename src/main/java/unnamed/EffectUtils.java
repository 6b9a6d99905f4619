/*
 * Applies one effect to a Feature. A Document2 splits the multiplier equally among its children
 * that are neither disabled nor excluded, and any other Feature is cast to a single ElementSink.
 */
package unnamed;

public class EffectUtils {

	public static void applyScaled(Feature it, float times, double fromValue, double toValue,
			BackgroundTask task, float multiplier, boolean dyn) {
		Counter count = new Counter();

		if (it instanceof Document2) {
			Document2 root = (Document2) it;
			root.walk(c -> {
				if (!c.isExcluded() && !c.isDisabled()) {
					count.increment();
				}
			});
			int size = count.getCount();
			// With no eligible children the method returns early, before the division.
			if (size <= 0) {
				return;
			}
			// For example, a multiplier of 1.0 over 4 eligible children gives each a share of
			// 0.25.
			float share = multiplier / size;
			Counter moved = new Counter();
			root.walk(e -> {
				if (!e.isDisabled() && !e.isExcluded()) {
					e.apply(times,
							fromValue, toValue,
							task,
							share, dyn);
					moved.increment();

				}
			});
		} else {
			ElementSink sink = (ElementSink) it;
			if (!sink.isDisabled() && !sink.isExcluded()) {
				sink.apply(times,
						fromValue, toValue,
						task,
						multiplier, dyn);
			}
		}
	}

	public static BackgroundTask createMotion(Feature it, float scale, double fromValue, double toValue) {
		AppContext2 ac = AppContext2.getInstance();
		return new Controller(ac != null ? ac.getOwner() : null, it, scale, fromValue, toValue);
	}
}
