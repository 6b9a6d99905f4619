package unnamed;

/** A plug-in's offer for a filter, visited to find the row it adds to the filter's settings. */
public class EventVisitor implements Event2 {

	private final Hit hit;

	public EventVisitor(Hit hit) {
		this.hit = hit;
	}

	@Override
	public Hit getHit() {
		return hit;
	}
}
