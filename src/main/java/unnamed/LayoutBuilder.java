package unnamed;

import net.miginfocom.swing.MigLayout;

/** Builds a MigLayout from its layout, column and row constraints. */
public class LayoutBuilder {

	String layout = "";

	String columns = "";

	String rows = "";

	public LayoutBuilder() {
	}

	public LayoutBuilder(String layout, String columns, String rows) {
		this.layout = layout;
		this.columns = columns;
		this.rows = rows;
	}

	public LayoutBuilder layout(String constraints) {
		this.layout = constraints;
		return this;
	}

	public LayoutBuilder columns(String constraints) {
		this.columns = constraints;
		return this;
	}

	public LayoutBuilder rows(String constraints) {
		this.rows = constraints;
		return this;
	}

	String component = "";

	/** Sets the constraints each component is added to the layout with. */
	public LayoutBuilder componentConstraints(String constraints) {
		this.component = constraints;
		return this;
	}

	public String getComponentConstraints() {
		return component;
	}

	public MigLayout build() {
		return new MigLayout(layout, columns, rows);
	}
}
