package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A layer of cloud points that a fit searches. */
public class SourceLayer {

	private final List<Sample> samples;

	public SourceLayer(List<? extends Sample> samples) {
		this.samples = new ArrayList<>(samples);
	}

	public List<Sample> getSamples() {
		return samples;
	}
}
