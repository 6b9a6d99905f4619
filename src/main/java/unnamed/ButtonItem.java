package unnamed;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/** A row of a filter's settings with a button: a toggle shows and sets the filter's value under the row's key. */
public class ButtonItem extends ControlItem {

	private final ButtonFactory button;

	public ButtonItem(Messages label, FilterKey key, Filter2 filter, ButtonFactory button, LayoutBuilder layout) {
		super(label, key, filter, layout);
		this.button = button;
	}

	@Override
	protected void addControls(JPanel panel, String constraints) {
		panel.add(createButton(button, filter, key), constraints);
	}

	/** The button of the factory, which handlers find the filter on; a toggle keeps the filter's value under the key. */
	static AbstractButton createButton(ButtonFactory factory, Object filter, FilterKey key) {
		AbstractButton control = factory.createButton();
		control.putClientProperty(Filter2.class, filter);
		if (control instanceof JToggleButton && filter instanceof Filter2) {
			control.setSelected(Boolean.TRUE.equals(((Filter2) filter).getValue(key)));
			control.addItemListener(e -> ((Filter2) filter).setValue(key, control.isSelected()));
		}
		return control;
	}
}
