package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A surface model fitted to cloud points: its parameters, the points it is fitted to and the error of the fit.
 * The kinds of model say how far a point lies from their surface.
 */
public abstract class ShapeModel {

	private static volatile ShapeModel current;

	public double[] parameters;
	public double error;
	private int flags;
	private List<? extends Sample> samples = new ArrayList<>();
	private short[] sampleFlags;
	/** Receives each point's residual after a fit, where given. */
	private double[] weights;
	private List<CsgOperand> additions = new ArrayList<>();
	private List<CsgOperand> subtractions = new ArrayList<>();

	public abstract int getParameterCount();

	public abstract int getMaxIterations();

	/** How far the point lies off the surface, given its distance from the model's reference. */
	public abstract double residual(double x, double y, double z, double[] param, double[] derivatives, double length);

	/** The point's distance from the model's reference (a sphere's centre). */
	public abstract double distance(double x, double y, double z, double[] param, double[] derivatives);

	/** The derivative of the residual by one parameter. */
	public abstract double evaluateComponent(int component, double x, double y, double z, double[] param, double[] optional, double length);

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getFlags() {
		return flags;
	}

	public void setParameters(double[] parameters) {
		this.parameters = parameters.clone();
		current = this;
	}

	public double[] getParameters() {
		return parameters;
	}

	public void setSamples(List<? extends Sample> samples, short[] flags) {
		setSamples(samples, flags, null);
	}

	/** The points the model is fitted to, with a flag and a weight for each (null: none). */
	public void setSamples(List<? extends Sample> samples, short[] flags, double[] weights) {
		this.samples = samples != null ? samples : new ArrayList<>();
		this.sampleFlags = flags;
		this.weights = weights;
	}

	/**
	 * Fits the parameters to the points (damped least squares, from the current parameters, at most
	 * getMaxIterations() steps) and keeps the root mean square residual as the model's error; 0 without points.
	 * Where a residual array of the points' size was given with them, it receives each point's residual.
	 */
	public double computeError() {
		if (parameters == null || samples.isEmpty()) {
			error = 0;
			return error;
		}
		int n = getParameterCount();
		double lambda = 1e-3;
		double current = sumOfSquares(parameters);
		for (int iteration = 0; iteration < getMaxIterations() && lambda < 1e12; iteration++) {
			double[][] normal = new double[n][n];
			double[] gradient = new double[n];
			double[] row = new double[n];
			for (Sample s : samples) {
				double length = distance(s.getX(), s.getY(), s.getZ(), parameters, null);
				double r = residual(s.getX(), s.getY(), s.getZ(), parameters, null, length);
				for (int j = 0; j < n; j++) {
					row[j] = evaluateComponent(j, s.getX(), s.getY(), s.getZ(), parameters, null, length);
				}
				for (int j = 0; j < n; j++) {
					gradient[j] -= row[j] * r;
					for (int k = 0; k < n; k++) {
						normal[j][k] += row[j] * row[k];
					}
				}
			}
			for (int j = 0; j < n; j++) {
				normal[j][j] *= 1 + lambda;
			}
			double[] step;
			try {
				step = new Jama.Matrix(normal).solve(new Jama.Matrix(gradient, n)).getColumnPackedCopy();
			} catch (RuntimeException singular) {
				break;
			}
			double[] trial = parameters.clone();
			for (int j = 0; j < n; j++) {
				trial[j] += step[j];
			}
			double next = sumOfSquares(trial);
			if (next < current) {
				boolean converged = current - next <= 1e-10 * current;
				parameters = trial;
				current = next;
				lambda /= 10;
				if (converged) {
					break;
				}
			} else {
				lambda *= 10;
			}
		}
		error = Math.sqrt(current / samples.size());
		if (weights != null && weights.length == samples.size()) {
			for (int i = 0; i < weights.length; i++) {
				Sample s = samples.get(i);
				weights[i] = residual(s.getX(), s.getY(), s.getZ(), parameters, null, distance(s.getX(), s.getY(), s.getZ(), parameters, null));
			}
		}
		return error;
	}

	private double sumOfSquares(double[] param) {
		double sum = 0;
		for (Sample s : samples) {
			double r = residual(s.getX(), s.getY(), s.getZ(), param, null, distance(s.getX(), s.getY(), s.getZ(), param, null));
			sum += r * r;
		}
		return sum;
	}

	/** Takes the solids the model is cut from (added) and cut by (subtracted). */
	public void build(List<Level2> levels, List<CsgOperand> additions, List<CsgOperand> subtractions, boolean flag, int mode,
			BaseDocument document, Map<MeshNode, MeshNode> nodeMap, int depth) {
		this.additions = new ArrayList<>(additions);
		this.subtractions = new ArrayList<>(subtractions);
	}

	public List<CsgOperand> getAdditions() {
		return additions;
	}

	public List<CsgOperand> getSubtractions() {
		return subtractions;
	}

	/** The text of the model given parameters last, or null. */
	public static String currentText() {
		ShapeModel model = current;
		return model != null ? model.toString() : null;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + Arrays.toString(parameters) + " " + error;
	}

	/** The name of the open project; null where none is open. */
	public static String getName() {
		Project3 project = Context.getInstance().getProject();
		return project == null ? null : project.getName();
	}
}
