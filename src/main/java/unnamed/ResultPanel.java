/*
 * Builds a scrolling list of a registry's plug-in names, placed in the centre of the panel's
 * border layout.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** Lists the plug-ins of a registry. */
public class ResultPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public ResultPanel(PluginRegistry registry) {
		super(new BorderLayout());
		// The names are copied into an array once, so plug-ins registered later do not appear.
		add(new JScrollPane(new JList<>(registry.getNames().toArray(new String[0]))), BorderLayout.CENTER);
	}
}
