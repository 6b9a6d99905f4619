package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Grows a connected patch of cloud points out from a start point, ring by ring. */
public class CandidateSearch {

	private final SpatialGrid grid;
	private final Set<Integer> found = new HashSet<>();
	private final List<Sample> samples = new ArrayList<>();
	private List<Integer> frontier = new ArrayList<>();
	private List<Sample> newSamples = new ArrayList<>();
	private int limit = Integer.MAX_VALUE;

	public CandidateSearch(SpatialGrid grid, GridHit start) {
		this.grid = grid;
		found.add(start.index);
		frontier.add(start.index);
		samples.add(grid.getSamples().get(start.index));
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
			if (found.add(index)) {
				frontier.add(index);
				samples.add(grid.getSamples().get(index));
			}
		}
		return near.size() < 3 ? null : near;
	}

	/** The most points one step of growth adds. */
	public void setLimit(int limit) {
		this.limit = limit;
	}

	/** The points found so far. */
	public List<Sample> getSamples() {
		return samples;
	}

	public boolean isExhausted() {
		return frontier.isEmpty();
	}

	/** Adds the points within a cell of the last ring, at most max of them (and the limit). */
	public void grow(int max) {
		List<Integer> next = new ArrayList<>();
		newSamples = new ArrayList<>();
		int most = Math.min(max, limit);
		for (int index : frontier) {
			Sample s = grid.getSamples().get(index);
			for (int neighbour : grid.within(s.getX(), s.getY(), s.getZ(), grid.getCellSize())) {
				if (next.size() < most && found.add(neighbour)) {
					next.add(neighbour);
					newSamples.add(grid.getSamples().get(neighbour));
				}
			}
		}
		samples.addAll(newSamples);
		frontier = next;
	}

	/** The points the last step added. */
	public List<Sample> getNewSamples() {
		return newSamples;
	}
}
