package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Cloud points grouped together: their indices and how far they spread from the group's axis. */
public class SampleCluster {

	public double extent;
	public List<Integer> indices = new ArrayList<>();
}
