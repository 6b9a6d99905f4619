package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** A labelled whole-number field within bounds; its listeners hear of the values the user enters. */
public class LengthField extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel label;

	private final JSpinner spinner;

	private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();

	private boolean updating;

	public LengthField(String text, int min, int max, int value) {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		label = new JLabel(text);
		spinner = new JSpinner(new SpinnerNumberModel(Math.max(min, Math.min(max, value)), min, max, 1));
		add(label);
		add(spinner);
		spinner.addChangeListener(e -> {
			if (!updating) {
				ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(getValue()));
				for (ActionListener listener : listeners) {
					listener.actionPerformed(event);
				}
			}
		});
	}

	public int getValue() {
		return ((Number) spinner.getValue()).intValue();
	}

	/** Shows a value (kept within the bounds); the listeners are not told. */
	public void setValue(int value) {
		SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
		int min = ((Number) model.getMinimum()).intValue();
		int max = ((Number) model.getMaximum()).intValue();
		updating = true;
		try {
			spinner.setValue(Math.max(min, Math.min(max, value)));
		} finally {
			updating = false;
		}
	}

	public void addValueListener(ActionListener listener) {
		listeners.add(listener);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		label.setEnabled(enabled);
		spinner.setEnabled(enabled);
	}
}
