package unnamed;

/** A drag in a view: the screen point where it began. */
public class DragEvent {

	public final int startX;

	public final int startY;

	public DragEvent(int startX, int startY) {
		this.startX = startX;
		this.startY = startY;
	}
}
