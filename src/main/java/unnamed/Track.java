package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import geom.Point3;
import geom.Transform;

/** A marker of one tracked object placed in the 3D scene (its shape at its place), with the samples it was found from. */
public class Track {

	private final AppContext2 context;

	private final BaseDocument document;

	private final Map<String, Object> properties = new LinkedHashMap<>();

	private final List<Solution> samples = new ArrayList<>();

	private List<float[]> lines = new ArrayList<>();

	private List<Point3> endpoints = new ArrayList<>();

	private List<ImageWriter> sources = new ArrayList<>();

	private List<ImageWriter> markers = new ArrayList<>();

	private ElementSink element;

	private String name;

	private boolean movable, resizable, selectable;

	private float scale = 1f;

	private boolean visible;

	private boolean enabled = true;

	private long timestamp;

	private Transform transform = MatrixUtil.defaultTransform();

	public Track(AppContext2 context, BaseDocument document) {
		this.context = context;
		this.document = document;
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value, boolean notify) {
		properties.put(key, value);
	}

	public void setProperty(String key, Object value) {
		setProperty(key, value, false);
	}

	public void addSample(Solution sample) {
		samples.add(sample);
	}

	public List<Solution> getSamples() {
		return samples;
	}

	/** Takes the rays the track was seen along (origin and direction), where they met the scene, their images and the images' stations; the track is placed where the rays met the scene, on average. */
	public void setSampleData(List<float[]> lines, List<Point3> endpoints, List<ImageWriter> sources, List<ImageWriter> markers) {
		this.lines = lines;
		this.endpoints = endpoints;
		this.sources = sources;
		this.markers = markers;
		Point3 centre = new Point3();
		int count = 0;
		for (Point3 point : endpoints) {
			if (point != null) {
				centre.add(point);
				count++;
			}
		}
		if (count > 0) {
			centre.scale(1.0 / count);
			transform.setTranslation(new org.jogamp.vecmath.Vector3f(centre));
		}
	}

	public List<Point3> getEndpoints() {
		return endpoints;
	}

	public ElementSink getElement() {
		return element;
	}

	public void setElement(ElementSink element) {
		this.element = element;
	}

	public void setName(String name, boolean notify) {
		this.name = name;
	}

	public String getDisplayName() {
		return name;
	}

	/** Whether the marker can be moved, resized and selected in the view. */
	public void configure(boolean movable, boolean resizable, boolean selectable) {
		this.movable = movable;
		this.resizable = resizable;
		this.selectable = selectable;
	}

	public void setScale(float scale, boolean notify) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setEnabled(boolean enabled, boolean notify) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Ends the marker's making: the time it was made. */
	public void finish() {
		timestamp = System.currentTimeMillis();
	}

	public long getTimestamp() {
		return timestamp;
	}

	/** The marker's placement (a copy). */
	public Transform getTransform() {
		return new Transform(transform);
	}

	public void setTransform(Transform transform) {
		this.transform = new Transform(transform);
	}
}
