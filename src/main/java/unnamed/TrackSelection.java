package unnamed;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Tracks to select in a scene's view: their markers' shapes. */
public class TrackSelection {

	private final List<Track> tracks;

	public TrackSelection(List<Track> tracks) {
		this.tracks = tracks;
	}

	public List<Track> getTracks() {
		return tracks;
	}

	/** Selects the tracks' shapes in the scene's view (added to the selection where asked) and redraws the context's views. */
	public void apply(BaseDocument scene, AppContext2 context, boolean extend) {
		Set<ElementSink> elements = new LinkedHashSet<>();
		for (Track track : tracks) {
			if (track.getElement() != null) {
				elements.add(track.getElement());
			}
		}
		Viewer.select(elements, scene, extend);
		if (context != null) {
			context.update();
		}
	}
}
