package unnamed;

/** A pointer event in a view: where it happened (screen pixels) and whether it changed the item. */
public class Event {

	public int x;
	public int y;
	public boolean modified;

	public Event(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
