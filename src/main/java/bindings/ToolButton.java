package bindings;

import java.awt.Color;
import java.util.EnumSet;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.Icon;
import javax.swing.JButton;

import unnamed.Event;
import unnamed.InputEventType;
import unnamed.Messages;

/**
 * A button of a {@link ToolPanel}: its icons, its tool tip, the input events it answers and the action it runs.
 */
public class ToolButton extends JButton implements ItemHolder
{
	private static final long serialVersionUID = 1L;

	private final Set<InputEventType> events = EnumSet.noneOf(InputEventType.class);
	private transient Consumer<Event> action;

	/**
	 * Creates a button.
	 * @param icon its icon
	 * @param pressedIcon its icon while pressed
	 * @param color the colour of its border
	 * @param tooltip its tool tip
	 * @param events the input events it answers
	 */
	public ToolButton(Icon icon, Icon pressedIcon, Color color, Messages tooltip, InputEventType... events)
	{
		setIcon(icon);
		setPressedIcon(pressedIcon);
		setBorder(javax.swing.BorderFactory.createLineBorder(color));
		setTooltip(tooltip);
		this.events.addAll(java.util.Arrays.asList(events));
		addActionListener(e -> press(new Event(InputEventType.EVT_TYPE_MOUSE_PRESSED)));
	}

	/** A button whose icons are set later, of a size in pixels. */
	public ToolButton(int size, Messages tooltip)
	{
		setPreferredSize(new java.awt.Dimension(size, size));
		setTooltip(tooltip);
		events.add(InputEventType.EVT_TYPE_MOUSE_PRESSED);
		addActionListener(e -> press(new Event(InputEventType.EVT_TYPE_MOUSE_PRESSED)));
	}

	public void setTooltip(Messages tooltip)
	{
		setToolTipText(tooltip.toString());
	}

	public void setAction(Consumer<Event> action)
	{
		this.action = action;
	}

	/** Runs the button's action for an input event it answers. */
	public void press(Event event)
	{
		if (action != null && events.contains(event.getType()))
		{
			action.accept(event);
		}
	}
}
