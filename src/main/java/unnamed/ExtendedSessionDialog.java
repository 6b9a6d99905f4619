package unnamed;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** The details of a session panel's extended options: the items moved to the target. */
class ExtendedSessionDialog extends EntryListFrame {

	private static final long serialVersionUID = 1L;

	private final SessionPanel owner;

	private final DefaultListModel<String> moved = new DefaultListModel<>();

	ExtendedSessionDialog(SessionPanel owner, String title, MainFrame3 app, Placement plan) {
		super(title, app, plan);
		this.owner = owner;
	}

	@Override
	protected void buildOptionsPanel() {
		formPanel.add(new JScrollPane(new JList<>(moved)), "grow");
	}

	/** Shown, the details list the panel's moved items as they are now. */
	@Override
	public void setVisible(boolean visible) {
		if (visible && owner != null) {
			moved.clear();
			owner.targetsByName.keySet().stream().sorted().forEach(moved::addElement);
		}
		super.setVisible(visible);
	}
}
