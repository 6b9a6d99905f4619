package unnamed;

import java.util.Set;

/** Applies a set of items, with or without notifying. */
interface SetApplier {

	void apply(Set items, boolean notify);
}
