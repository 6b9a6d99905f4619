package unnamed;

/** An event sent to the views: its kind, who sent it, and the values it carries. */
public class SceneEvent {

	private final GlobalFlags kind;

	private final Object source;

	private final Context2 properties;

	public SceneEvent(GlobalFlags kind, Object source, Context2 properties) {
		this.kind = kind;
		this.source = source;
		this.properties = properties;
	}

	public GlobalFlags getKind() {
		return kind;
	}

	public Object getSource() {
		return source;
	}

	public Context2 getProperties() {
		return properties;
	}
}
