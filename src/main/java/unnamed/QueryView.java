package unnamed;

import javax.swing.Icon;

/** A query whose result rows a tab shows: its name, the context its rows come from and how its tab is titled. */
public class QueryView {

	private final String queryName;
	private final AppContext2 source;
	private final String title;
	private final String toolTip;
	private ResultTable table;

	public QueryView(String queryName, AppContext2 source, String title, String toolTip) {
		this.queryName = queryName;
		this.source = source;
		this.title = title;
		this.toolTip = toolTip;
	}

	public String getQueryName() {
		return queryName;
	}

	public AppContext2 getSource() {
		return source;
	}

	/** Takes the table that shows the query's rows. */
	public void attachTable(ResultTable table) {
		this.table = table;
	}

	public ResultTable getTable() {
		return table;
	}

	public String getTitle() {
		return title;
	}

	public Icon getIcon() {
		return null;
	}

	public String getToolTip() {
		return toolTip;
	}
}
