package unnamed;

/** The edit states of the display rows of a filter's settings. */
public class DisplayFlags {

	final EditState color;
	final EditState drawn;
	final EditState drawnInMap;
	final EditState drawnIn3D;
	final EditState localize;
	final EditState name;

	public DisplayFlags(EditState color, EditState drawn, EditState drawnInMap, EditState drawnIn3D, EditState localize, EditState name) {
		this.color = color;
		this.drawn = drawn;
		this.drawnInMap = drawnInMap;
		this.drawnIn3D = drawnIn3D;
		this.localize = localize;
		this.name = name;
	}
}
