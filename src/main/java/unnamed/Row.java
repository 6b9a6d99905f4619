package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** A row of a filter's settings: it makes its component and writes its lines into the settings report. */
public interface Row {

	JComponent createComponent();

	/** Adds the row's lines to the report, indented by the depth. */
	void appendReport(List<String> lines, int depth);
}
