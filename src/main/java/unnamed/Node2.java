package unnamed;

import java.util.Calendar;

/** A node of the project's scene tree: a scene (entry) or an item placed in it, at its time. */
public interface Node2 {

	/** The consoles the tree reports to. */
	static Console2[] getConsoles() {
		return new Console2[0];
	}

	/** When the node happens. */
	Calendar getDate();

	/** When the node happens, in milliseconds. */
	default long getMillis() {
		return getDate().getTimeInMillis();
	}

	/** The node's row in the overview, in pixels from the top. */
	int getY();

	void setY(int y);

	/** Releases what the node holds: a node that holds nothing has nothing to release. */
	default void dispose() {
	}

	/** The node leaves a placement's group; a node that is no placement is in no group, so nothing changes. */
	default void leaveGroup(Placement group) {
	}
}
