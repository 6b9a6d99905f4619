package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The site a project's files belong to, with the local areas defined on it. */
public class Site {

	private final List<String> localAreas;

	public Site(Collection<String> localAreas) {
		this.localAreas = new ArrayList<>(localAreas);
	}

	public boolean hasLocalAreas() {
		return !localAreas.isEmpty();
	}
}
