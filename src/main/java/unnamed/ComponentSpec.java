package unnamed;

/** The MigLayout constraints of a panel of components, and those of its text component. */
public class ComponentSpec extends LayoutBuilder {

	private String text = "";

	public ComponentSpec(String layout, String columns, String rows) {
		super(layout, columns, rows);
	}

	public ComponentSpec(ComponentSpec other) {
		this(other.layout, other.columns, other.rows);
		this.text = other.text;
	}

	/** Sets the constraints the panel's text component is added with. */
	public ComponentSpec withText(String constraints) {
		this.text = constraints;
		return this;
	}

	public String getText() {
		return text;
	}
}
