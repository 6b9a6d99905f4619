package bindings;

import java.awt.Color;

import javax.swing.Icon;

import unnamed.InputEventType;
import unnamed.Messages;

/**
 * A {@link ToolButton} that stays selected after a press until it is pressed again.
 */
public class ToggleButton extends ToolButton
{
	private static final long serialVersionUID = 1L;

	public ToggleButton(Icon icon, Icon pressedIcon, Icon selectedIcon, Color color, Messages tooltip, InputEventType... events)
	{
		super(icon, pressedIcon, color, tooltip, events);
		setSelectedIcon(selectedIcon);
		addActionListener(e -> setSelected(!isSelected()));
	}
}
