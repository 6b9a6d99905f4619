package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

/** A panel of named actions and their buttons, over the tree of the controller it is attached to. */
public class ControlPanel {

	private final JPanel view = new JPanel(new BorderLayout());

	private final JTree tree = new JTree();

	public ControlPanel(Component owner, String[] actions, Context2 buttons) {
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (String action : actions) {
			bar.add(new JLabel(action));
		}
		for (Object key : buttons.keys()) {
			Object button = buttons.get(key);
			if (button instanceof JButton) {
				bar.add((JButton) button);
			}
		}
		view.add(bar, BorderLayout.NORTH);
		view.add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	/** Shows a controller's tree. */
	public void attach(TreeNodeData controller) {
		tree.setModel(controller.getModel());
	}

	public JComponent getView() {
		return view;
	}
}
