/*
 * Builds a two-column grid of captions and their values, all read once when the panel is made.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** The system the program runs on: its Java, operating system, processors and memory. */
public class SystemInfoPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public SystemInfoPanel() {
		// "wrap 2" starts a new row after every second component, so the add calls must stay in
		// caption-then-value pairs; only the value column grows.
		setLayout(new MigLayout("wrap 2", "[][grow]", ""));
		Runtime runtime = Runtime.getRuntime();
		add(new JLabel("Java"));
		add(new JLabel(Context.getInstance().getRuntimeInfo()));
		add(new JLabel("System"));
		add(new JLabel(System.getProperty("os.name") + " " + System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")"));
		add(new JLabel("Processors"));
		add(new JLabel(String.valueOf(runtime.availableProcessors())));
		add(new JLabel("Memory"));
		// Integer division turns the heap limit in bytes into whole megabytes, e.g. 2147483648
		// gives 2048 MB.
		add(new JLabel(runtime.maxMemory() / (1024 * 1024) + " MB"));
	}
}
