package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/** A labelled whole-number field within bounds; its listeners hear of the values the user enters. */
public class LengthField extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel label;

	private final JSpinner spinner;

	private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();

	private boolean updating;

	public LengthField(String text, int min, int max, int value) {
		this(text, new SpinnerNumberModel(Math.max(min, Math.min(max, value)), min, max, 1));
	}

	/** A chooser of one of the texts: its value is the index of the chosen one. */
	public LengthField(String text, String[] choices, int selected) {
		this(text, new SpinnerListModel(choices));
		setValue(selected);
	}

	private LengthField(String text, SpinnerModel model) {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		label = new JLabel(text);
		spinner = new JSpinner(model);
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
		if (spinner.getModel() instanceof SpinnerListModel list) {
			return list.getList().indexOf(spinner.getValue());
		}
		return ((Number) spinner.getValue()).intValue();
	}

	/** Shows a value (kept within the bounds); the listeners are not told. */
	public void setValue(int value) {
		if (spinner.getModel() instanceof SpinnerListModel list) {
			updating = true;
			try {
				spinner.setValue(list.getList().get(Math.max(0, Math.min(list.getList().size() - 1, value))));
			} finally {
				updating = false;
			}
			return;
		}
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

	/** Sets the largest value; a larger value shown is brought down to it. */
	public void setMaximum(int max) {
		SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
		model.setMaximum(max);
		if (getValue() > max) {
			setValue(max);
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
