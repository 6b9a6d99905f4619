package unnamed;

/** A scale of steps, from the lowest to the highest. */
public class StepScale {

	private final float[] steps;

	public StepScale(float... steps) {
		this.steps = steps.clone();
	}
}
