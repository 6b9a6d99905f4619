package unnamed;

import net.miginfocom.swing.MigLayout;

/** The MigLayout constraints of a panel of components, and those of its text component. */
public class ComponentSpec {

	private final String layout;

	private final String columns;

	private final String rows;

	private String text = "";

	public ComponentSpec(String layout, String columns, String rows) {
		this.layout = layout;
		this.columns = columns;
		this.rows = rows;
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

	public MigLayout build() {
		return new MigLayout(layout, columns, rows);
	}
}
