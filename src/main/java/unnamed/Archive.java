package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The archive of a project: the tracks added to it through its change check. */
public class Archive {

	private final ChangeCheck check;

	Archive(ChangeCheck check) {
		this.check = check;
	}

	/** The tracks of the project, in the order they were added. */
	public List<Track> getTracks() {
		List<Track> tracks = new ArrayList<>();
		for (Object item : check.getItems()) {
			if (item instanceof Track) {
				tracks.add((Track) item);
			}
		}
		return tracks;
	}

	@Override
	public String toString() {
		return "Archive";
	}
}
