/*
 * Builds a settings row around a text component showing one of a filter's values. When the
 * component is editable and the filter is a Filter2, each edit writes the field's text back to the
 * filter under the row's key. A button made by the factory for the action may follow the field.
 */
package unnamed;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/** A row of a filter's settings with a text field of the filter's value, and a button for an action beside it. */
public class FieldItem extends ControlItem {

	private final ActionKey action;

	private final Appearance2 appearance;

	private final ButtonFactory button;

	public FieldItem(Messages label, FieldKey key, ActionKey action, Filter2 filter, LayoutBuilder layout, Appearance2 appearance,
			ButtonFactory button) {
		super(label, key, filter, layout);
		this.action = action;
		this.appearance = appearance;
		this.button = button;
	}

	public FieldItem(Messages label, FieldKey key, Filter2 filter, Appearance2 appearance, LayoutBuilder layout) {
		// With no action and no button factory, addControls adds the field alone.
		this(label, key, null, filter, layout, appearance, null);
	}

	@Override
	protected void addControls(JPanel panel, String constraints) {
		Object value = getValue();
		// A null value shows as an empty field, not as the text "null".
		JTextComponent field = appearance.createComponent(value == null ? "" : value.toString());
		if (field.isEditable() && filter instanceof Filter2) {
			Colors.addDocumentListener(field, e -> ((Filter2) filter).setValue(key, field.getText()));
		}
		// A growing appearance takes the spare width with "growx" in place of the given
		// constraints, while the button keeps those constraints.
		panel.add(field, appearance.isGrow() ? "growx" : constraints);
		if (button != null) {
			panel.add(ButtonItem.createButton(button, filter, action), constraints);
		}
	}
}
