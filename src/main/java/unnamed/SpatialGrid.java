package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Cloud points sorted into cubic cells, to find the points near a place quickly. */
public class SpatialGrid {

	private final double cellSize;
	private final List<Sample> samples;
	private final Map<Long, List<Integer>> cells = new HashMap<>();

	/**
	 * @param downsampling keep one point in this many where the cloud is larger than a million points
	 * @param cellSize     the side of a cell
	 */
	public SpatialGrid(int downsampling, double cellSize, List<? extends Sample> samples, BaseDocument document) {
		this.cellSize = cellSize;
		int step = samples.size() > 1_000_000 ? Math.max(1, downsampling) : 1;
		this.samples = new ArrayList<>();
		for (int i = 0; i < samples.size(); i += step) {
			Sample s = samples.get(i);
			cells.computeIfAbsent(key(cell(s.getX()), cell(s.getY()), cell(s.getZ())), k -> new ArrayList<>()).add(this.samples.size());
			this.samples.add(s);
		}
	}

	private int cell(double v) {
		return (int) Math.floor(v / cellSize);
	}

	private static long key(int i, int j, int k) {
		return ((long) (i & 0x1FFFFF) << 42) | ((long) (j & 0x1FFFFF) << 21) | (k & 0x1FFFFF);
	}

	public List<Sample> getSamples() {
		return samples;
	}

	public double getCellSize() {
		return cellSize;
	}

	/** The indices of the points within the radius of (x, y, z). */
	public List<Integer> within(double x, double y, double z, double radius) {
		List<Integer> found = new ArrayList<>();
		int n = (int) Math.ceil(radius / cellSize);
		int ci = cell(x), cj = cell(y), ck = cell(z);
		for (int i = ci - n; i <= ci + n; i++) {
			for (int j = cj - n; j <= cj + n; j++) {
				for (int k = ck - n; k <= ck + n; k++) {
					for (int index : cells.getOrDefault(key(i, j, k), List.of())) {
						Sample s = samples.get(index);
						if (GeomUtil.distanceSquared(x, y, z, s.getX(), s.getY(), s.getZ()) <= radius * radius) {
							found.add(index);
						}
					}
				}
			}
		}
		return found;
	}

	/** The key of the cell (x, y, z) lies in. */
	public long cellKey(double x, double y, double z) {
		return key(cell(x), cell(y), cell(z));
	}

	/** The indices of the points in the cell of (x, y, z) and in the cells next to it. */
	public List<Integer> around(double x, double y, double z) {
		List<Integer> found = new ArrayList<>();
		int ci = cell(x), cj = cell(y), ck = cell(z);
		for (int i = ci - 1; i <= ci + 1; i++) {
			for (int j = cj - 1; j <= cj + 1; j++) {
				for (int k = ck - 1; k <= ck + 1; k++) {
					found.addAll(cells.getOrDefault(key(i, j, k), List.of()));
				}
			}
		}
		return found;
	}

	/** The point nearest to (x, y, z) within the distance, or null. */
	public GridHit findNearest(double x, double y, double z, double maxDistance) {
		double radius = Math.min(cellSize, maxDistance);
		List<Integer> near = within(x, y, z, radius);
		while (near.isEmpty() && radius < maxDistance) {
			radius = Math.min(2 * radius, maxDistance);
			near = within(x, y, z, radius);
		}
		GridHit best = null;
		for (int index : near) {
			Sample s = samples.get(index);
			double d = GeomUtil.distanceBetween(x, y, z, s.getX(), s.getY(), s.getZ());
			if (best == null || d < best.distance) {
				best = new GridHit(index, d);
			}
		}
		return best;
	}
}
