package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The presets the user has had, each kept once. */
public class PresetStore {

	private final List<Preset> presets = new ArrayList<>();

	public void add(Preset preset) {
		if (!presets.contains(preset)) {
			presets.add(preset);
		}
	}
}
