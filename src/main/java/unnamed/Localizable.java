package unnamed;

/** A station that can be located on the plan: its marker and the group it belongs to. */
public class Localizable implements Resource {

	private final StationMarker marker;
	private final ProjectGroup group;

	public Localizable(DataLayer layer, ProjectGroup group) {
		this.marker = new StationMarker(layer);
		this.group = group;
	}

	public StationMarker getMarker() {
		return marker;
	}

	public ProjectGroup getProjectGroup() {
		return group;
	}
}
