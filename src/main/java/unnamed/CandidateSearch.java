package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Grows a connected patch of cloud points out from a start point, ring by ring. */
public class CandidateSearch {

	private final SpatialGrid grid;
	private final Set<Integer> found = new HashSet<>();
	private final List<Integer> indices = new ArrayList<>();
	private final List<Sample> samples = new ArrayList<>();
	private List<Integer> frontier = new ArrayList<>();
	private List<Sample> newSamples = new ArrayList<>();

	public CandidateSearch(SpatialGrid grid, GridHit start) {
		this.grid = grid;
		take(start.index);
		frontier.add(start.index);
	}

	private void take(int index) {
		found.add(index);
		indices.add(index);
		samples.add(grid.getSamples().get(index));
	}

	/**
	 * Takes the points near the start (within ten tolerances, at least three cells) into the patch: they are what a
	 * plane is fitted to. Null where they are under three.
	 */
	public List<Sample> findIntersections(double tolerance) {
		Sample start = samples.get(0);
		double radius = Math.max(3 * grid.getCellSize(), 10 * tolerance);
		List<Sample> near = new ArrayList<>();
		for (int index : grid.within(start.getX(), start.getY(), start.getZ(), radius)) {
			near.add(grid.getSamples().get(index));
			if (!found.contains(index)) {
				take(index);
				frontier.add(index);
			}
		}
		return near.size() < 3 ? null : near;
	}

	/** Keeps the first points of the patch (the nearest to the start), at most limit of them; the search grows on from them. */
	public void setLimit(int limit) {
		while (samples.size() > limit) {
			int last = samples.size() - 1;
			found.remove(indices.remove(last));
			samples.remove(last);
		}
		frontier = new ArrayList<>(indices);
	}

	/** The points found so far (a copy). */
	public List<Sample> getSamples() {
		return new ArrayList<>(samples);
	}

	public boolean isExhausted() {
		return frontier.isEmpty();
	}

	/** Adds ring after ring of the points in the cells next to the last ring's, until at least max points are added or none are left. */
	public void grow(int max) {
		newSamples = new ArrayList<>();
		while (!frontier.isEmpty() && newSamples.size() < max) {
			List<Integer> next = new ArrayList<>();
			Set<Long> cells = new HashSet<>();
			for (int index : frontier) {
				Sample s = grid.getSamples().get(index);
				if (!cells.add(grid.cellKey(s.getX(), s.getY(), s.getZ()))) {
					continue;
				}
				for (int neighbour : grid.around(s.getX(), s.getY(), s.getZ())) {
					if (!found.contains(neighbour)) {
						take(neighbour);
						next.add(neighbour);
						newSamples.add(grid.getSamples().get(neighbour));
					}
				}
			}
			frontier = next;
		}
	}

	/** The points the last step added. */
	public List<Sample> getNewSamples() {
		return newSamples;
	}
}
