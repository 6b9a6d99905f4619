package unnamed;

/** The collision settings of the 3-D views: whether the camera collides, the floor height and the tolerance (metres). */
public class CollisionModel {

	private static final CollisionModel instance = new CollisionModel();

	private boolean enabled;

	private boolean generated;

	private float floorHeight = 0.3F;

	private float tolerance = 0.03F;

	private float verticalTolerance = 0.03F;

	public static CollisionModel getInstance() {
		return instance;
	}

	public synchronized void enableCollision() {
		enabled = true;
	}

	public synchronized boolean isEnabled() {
		return enabled;
	}

	/** Makes the collision model from the current settings; forced, it is made again where it exists. */
	public synchronized void generate(boolean force) {
		if (force || !generated) {
			generated = true;
			Log.logger.info("collision model: floor " + floorHeight + " m, tolerance " + tolerance + " m");
		}
	}

	public synchronized boolean isGenerated() {
		return generated;
	}

	/** Sets the floor height; the model is to be made again, at once where regenerate is set. */
	public synchronized void setFloorHeight(float height, boolean regenerate) {
		floorHeight = height;
		generated = false;
		if (regenerate) {
			generate(true);
		}
	}

	public synchronized float getFloorHeight() {
		return floorHeight;
	}

	/** Sets the tolerance, and the vertical one where given (null keeps it); the model is to be made again. */
	public synchronized void setTolerance(Float tolerance, Float vertical, boolean regenerate) {
		if (tolerance != null) {
			this.tolerance = tolerance;
		}
		if (vertical != null) {
			this.verticalTolerance = vertical;
		}
		generated = false;
		if (regenerate) {
			generate(true);
		}
	}

	public synchronized float getTolerance() {
		return tolerance;
	}

	public synchronized float getVerticalTolerance() {
		return verticalTolerance;
	}
}
