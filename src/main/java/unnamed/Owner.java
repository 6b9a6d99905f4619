package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Owns a tree of layers and the visitables told of their changes. */
public class Owner {

	private final List<Visitable> visitables = new ArrayList<>();

	/** Tells a visitable of the layers' changes from now on. */
	public void register(Visitable visitable) {
		visitables.add(visitable);
	}

	/** Those told of the layers' changes. */
	public Visitable[] getVisitables() {
		return visitables.toArray(new Visitable[0]);
	}
}
