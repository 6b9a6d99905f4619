package unnamed;

import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTextField;

/** Shows a bound value: a label and a field holding the value, editable as the binding says; an edit is applied to the binding. */
public class Presenter {

	private final BindingFactory binding;

	private final ComponentSpec spec;

	private final JLabel label;

	private final JTextField field;

	public Presenter(Messages messages, BindingFactory binding, ValueHolder<?> holder, ComponentSpec spec) {
		this.binding = binding;
		this.spec = spec;
		this.label = new JLabel(messages.toString());
		final Object value = holder.get();
		this.field = new JTextField(value instanceof UnitConversion<?> quantity
				? quantity.format(3, Locale.getDefault()) : String.valueOf(value));
		label.setLabelFor(field);
		Colors.setEditState(field, binding.getState());
		field.addActionListener(e -> binding.apply(field.getText()));
	}

	public ComponentSpec getSpec() {
		return spec;
	}

	public JLabel getLabel() {
		return label;
	}

	public JTextField getField() {
		return field;
	}
}
