package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/** How a field of a filter's settings is shown: label, tool tip, edit state, text component class, columns and whether it grows. */
public class Appearance2 {

	/** The handler of a button that needs no more than its own toggle. */
	public static final ActionListener DEFAULT_HANDLER = e -> {
	};

	private final Messages label;

	private final Messages toolTip;

	private final EditState state;

	private final Class<? extends JTextComponent> type;

	private final int columns;

	private final boolean grow;

	public Appearance2(Messages label, Messages toolTip, EditState state, Class<? extends JTextComponent> type, Integer columns,
			Boolean grow) {
		this.label = label;
		this.toolTip = toolTip;
		this.state = state;
		this.type = type;
		this.columns = columns;
		this.grow = grow;
	}

	public Appearance2(Messages label, Messages toolTip, EditState state, Class<? extends JTextComponent> type) {
		this(label, toolTip, state, type, 0, false);
	}

	public boolean isGrow() {
		return grow;
	}

	/** A text component of the class with the text, editable where the state allows. */
	public JTextComponent createComponent(String text) {
		try {
			JTextComponent field = type.getDeclaredConstructor().newInstance();
			field.setText(text);
			field.setToolTipText(toolTip.toString());
			field.setName(label.toString());
			if (field instanceof JTextField && columns > 0) {
				((JTextField) field).setColumns(columns);
			}
			Colors.setEditState(field, state);
			return field;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
