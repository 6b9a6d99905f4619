package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** Adapts a kind of filter to a filter panel; a panel keeps one per filter class. */
public interface FilterAdapter {

	/** The view of the filter's settings. */
	JComponent createView(Filter2 filter);

	/** The rows of the filter's settings: its header, its actions and its footer. */
	Row[] buildChildren(Filter2 filter);

	/** The filter's settings as text, one line a row. */
	String toReportText(Filter2 filter);

	RowGroup buildRoot(Filter2 filter);

	List<Row> buildActionRows(Filter2 filter);

	Row buildFooter(Filter2 filter);
}
