package unnamed;

import javax.swing.JPanel;

/** A panel laid out by a presenter's spec, holding its label and field. */
public class ComponentPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public ComponentPanel(Presenter presenter) {
		super(presenter.getSpec().build());
		add(presenter.getLabel(), presenter.getSpec().getText());
		add(presenter.getField());
	}
}
