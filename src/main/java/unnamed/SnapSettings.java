package unnamed;

/** Whether dragged points snap. */
public class SnapSettings {

	public boolean snapping;
}
