package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Predicate;

/** The items of a scene that a highlight's surface cuts. */
final class Intersections {

	private Intersections() {
	}

	/**
	 * The document's shown items (the surface aside) that the highlight's surface cuts, crossing at least the given number of
	 * its two Z faces (the planes of a slab), on the layer (any for null) and accepted by the test (all for null); each made a
	 * hit by the factory from its name and itself, the first limit of them (all for 0).
	 */
	static <T> List<T> collect(Highlight highlight, BaseDocument document, int planes, Object layer, int limit,
			BiFunction<String, Object, T> factory, Predicate<ModelItem> accept) {
		List<T> hits = new ArrayList<>();
		Surface surface = highlight.getSurface();
		for (ModelItem item : document.getScene().getItems()) {
			if (limit > 0 && hits.size() >= limit) {
				break;
			}
			if (item != surface && item.isVisible() && BoundingBox.isUsable(item.getBounds()) && surface.cuts(item.getBounds(), planes)
					&& (layer == null || Objects.equals(layer, item.layer())) && (accept == null || accept.test(item))) {
				hits.add(factory.apply(item.getName(), item));
			}
		}
		return hits;
	}
}
