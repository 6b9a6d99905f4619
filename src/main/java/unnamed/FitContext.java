package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import geom.Point3;
import geom.Vec3;

/** What a sphere detection works with: the seed, the cloud, the radius range and where it reports. */
public class FitContext {

	public final RadiusRange radiusRange;
	public BaseDocument document;
	public Vec3 direction;
	public Path exportDir;
	public ProgressPanel progress;
	public float progressMax;
	private Point3 seed;
	private List<SourceLayer> layers = new ArrayList<>();
	private SpatialGrid grid;

	public FitContext(boolean rangeEnabled, double minRadius, double maxRadius) {
		radiusRange = new RadiusRange(rangeEnabled, minRadius, maxRadius);
	}

	/** Sets the seed point, in the coordinates of the document. */
	public void setSeed(Point3 seed, BaseDocument document) {
		this.seed = seed;
		this.document = document;
	}

	public Point3 getSeed() {
		return seed;
	}

	public void setLayers(List<SourceLayer> layers) {
		this.layers = layers != null ? layers : new ArrayList<>();
	}

	public void setGrid(SpatialGrid grid) {
		this.grid = grid;
	}

	/** The cloud points searched: the grid's where one is set, else the layers'. */
	public List<Sample> getData() {
		return grid != null ? grid.getSamples() : samplesOf(layers);
	}

	public static List<Sample> samplesOf(List<SourceLayer> layers) {
		List<Sample> samples = new ArrayList<>();
		if (layers != null) {
			for (SourceLayer layer : layers) {
				samples.addAll(layer.getSamples());
			}
		}
		return samples;
	}
}
