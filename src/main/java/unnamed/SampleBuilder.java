package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/** Collects the cloud points that lie in given scene items. */
public final class SampleBuilder {

	private SampleBuilder() {
	}

	/**
	 * The points of the cloud that lie in one of the items (whole: in the item itself, else in its bounds) and in one
	 * of the regions where regions are given, that the filter accepts, at most limit of them (0: all), each made a
	 * sample by the factory.
	 */
	public static List<Sample> collect(List<ShapeEntry> within, List<? extends Sample> cloud, List<Region> regions,
			BaseDocument document, int depth, boolean whole, int scanType, Predicate<Sample> filter, int limit,
			Function<Sample, Sample> factory, Map<Node2, Node2> mapper) {
		List<Sample> result = new ArrayList<>();
		if (cloud == null) {
			return result;
		}
		for (Sample s : cloud) {
			if (limit > 0 && result.size() >= limit) {
				break;
			}
			if (!inAny(within, s, whole) || !inRegions(regions, s) || (filter != null && !filter.test(s))) {
				continue;
			}
			result.add(factory.apply(s));
		}
		return result;
	}

	private static boolean inAny(List<ShapeEntry> within, Sample s, boolean whole) {
		for (ShapeEntry entry : within) {
			if (entry.contains(s.getX(), s.getY(), s.getZ(), whole)) {
				return true;
			}
		}
		return within.isEmpty();
	}

	private static boolean inRegions(List<Region> regions, Sample s) {
		if (regions == null || regions.isEmpty()) {
			return true;
		}
		for (Region region : regions) {
			if (region.contains(s.getX(), s.getY(), s.getZ())) {
				return true;
			}
		}
		return false;
	}
}
