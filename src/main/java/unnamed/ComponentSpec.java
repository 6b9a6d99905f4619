package unnamed;

import net.miginfocom.swing.MigLayout;

/** The MigLayout constraints of a panel of components, and those of its text component. */
public class ComponentSpec extends LayoutBuilder {

	private String text = "";

	public ComponentSpec() {
	}

	public ComponentSpec(String layout, String columns, String rows) {
		super(layout, columns, rows);
	}

	public ComponentSpec(ComponentSpec other) {
		this(other.layout, other.columns, other.rows);
		this.text = other.text;
		this.wrap = other.wrap;
	}

	/** Sets the constraints the panel's text component is added with. */
	public ComponentSpec withText(String constraints) {
		this.text = constraints;
		return this;
	}

	public String getText() {
		return text;
	}

	private boolean wrap;

	/** Whether the layout wraps after its last column. */
	public void setWrap(boolean wrap) {
		this.wrap = wrap;
	}

	@Override
	public MigLayout build() {
		return wrap ? new MigLayout(layout.isEmpty() ? "wrap" : layout + ", wrap", columns, rows) : super.build();
	}
}
