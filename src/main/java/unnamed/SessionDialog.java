/*
 * Builds a form for a session: each of the five flags decides whether its field or button is
 * shown, and the fields start from the panel's selected session when editing. Choosing OK writes
 * the form into that session, or appends a new Session3 to the placement's records when none was
 * found, then refills the panel's table. The target combo is filled in the order of the targets
 * list, and save maps the combo's index back through that list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/** Adds a session to a session panel's placement, or edits the one selected in the panel: its title, description, target, start and end. */
class SessionDialog extends EntryListFrame {

	private static final long serialVersionUID = 1L;

	private final SessionPanel owner;

	/**
	 * Kept in the order title, description, target, start, end; buildOptionsPanel reads the flags
	 * by these indexes.
	 */
	private final boolean[] shown;

	private final Session3 session;

	private final ArrayList<Editable> targets;

	private JTextField sessionTitleField;

	private JTextField descriptionField;

	private JComboBox<String> targetCombo;

	/** The flags show the title, description, target, start and end fields, and edit the session selected in the panel. */
	SessionDialog(SessionPanel owner, String title, MainFrame3 app, Placement plan, boolean showTitle, boolean showDescription,
			boolean showTarget, boolean showStart, boolean showEnd, boolean editSelected) {
		super(title, app, plan);
		this.owner = owner;
		this.shown = new boolean[] { showTitle, showDescription, showTarget, showStart, showEnd };
		// With no table, or no selected row, this is -1, so the dialog adds a session instead of
		// editing one.
		int row = owner.table == null ? -1 : owner.table.getSelectedRow();
		// The table row is used as an index into the placement's records, so it only finds the
		// right session while rows follow record order; for example, row 2 with two records yields
		// null and the dialog adds a session.
		this.session = editSelected && row >= 0 && row < plan.getRecords().size() ? plan.getRecords().get(row) : null;
		this.targets = dataset.getItems();
	}

	@Override
	protected void buildOptionsPanel() {
		sessionTitleField = addField(shown[0], Localizer.get("title"), session == null ? "" : session.getTitle());
		descriptionField = addField(shown[1], Localizer.get("description"), session == null ? "" : session.getDescription());
		targetCombo = new JComboBox<>();
		for (Editable target : targets) {
			targetCombo.addItem(target.getName());
		}
		if (session != null && session.getTarget() != null) {
			targetCombo.setSelectedItem(session.getTarget().getName());
		} else if (session != null) {
			// An edited session without a target clears the selection, which the combo would
			// otherwise have set to the first name added.
			targetCombo.setSelectedIndex(-1);
		}
		if (shown[2]) {
			formPanel.add(new JLabel(Localizer.get("target")));
			formPanel.add(targetCombo, "wrap");
		}
		if (shown[3]) {
			JButton start = new JButton(Localizer.get("start"));
			start.addActionListener(e -> startPicker.setVisible(true));
			formPanel.add(start);
		}
		if (shown[4]) {
			JButton end = new JButton(Localizer.get("end"));
			end.addActionListener(e -> endPicker.setVisible(true));
			formPanel.add(end, "wrap");
		}
	}

	/**
	 * The field is made even when hidden, so save still reads its starting text; for example, a
	 * hidden title keeps the session's current title.
	 */
	private JTextField addField(boolean show, String label, String text) {
		JTextField field = new JTextField(text, 15);
		if (show) {
			formPanel.add(new JLabel(label));
			formPanel.add(field, "wrap");
		}
		return field;
	}

	@Override
	protected void buildButtons() {
		JButton cancel = new JButton(Localizer.get("cancel"));
		cancel.addActionListener(e -> setVisible(false));
		buttonPanel.add(cancel);
		JButton ok = new JButton(Localizer.get("ok"));
		ok.addActionListener(e -> save());
		buttonPanel.add(ok);
	}

	// The session takes the form's values (a new one joins the placement); the panel lists the sessions again.
	private void save() {
		int index = targetCombo.getSelectedIndex();
		// An empty selection (-1) saves the session with no target.
		Editable target = index < 0 ? null : targets.get(index);
		Date start = startPicker.getDate();
		Date end = endPicker.getDate();
		if (session == null) {
			plan.getRecords().add(new Session3(sessionTitleField.getText(), descriptionField.getText(), plan, target, start.getTime(), end.getTime()));
		} else {
			session.setTitle(sessionTitleField.getText());
			session.setDescription(descriptionField.getText());
			session.setTarget(target);
			session.setTimes(start.getTime(), end.getTime());
		}
		// The model is emptied first, so the table holds only the rows loadRows adds.
		owner.tableModel.setRowCount(0);
		owner.loadRows();
		setVisible(false);
	}
}
