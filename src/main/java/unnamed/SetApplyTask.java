/*
 * Passes a set of items to a SetApplier in the background, always with true as the second
 * argument, and returns 0.
 */
package unnamed;

import java.util.Set;

class SetApplyTask extends BackgroundTask {
	final Stage stage;
	private final SetApplier applier;
	private final Set items;

	SetApplyTask(Stage stage, SetApplier applier, Set items) {
		this.stage = stage;
		this.applier = applier;
		this.items = items;
	}

	@Override
	public Integer doInBackground() {
		applier.apply(items, true);
		return 0;
	}
}
