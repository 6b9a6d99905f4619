package unnamed;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

/** Makes the program's icon buttons. */
public final class ButtonFactory {

	ButtonFactory() {
	}

	/** The icons of a button: the first is its normal look, the second its look while pressed. */
	public static List<Icon> createIconList(Icon... icons) {
		List<Icon> list = new ArrayList<>();
		for (Icon icon : icons) {
			if (icon != null) {
				list.add(icon);
			}
		}
		return list;
	}

	/**
	 * A button with a text, its icons at the given size, a name and the command its action events carry, an optional
	 * listener and a tool tip.
	 */
	public static JButton createButton(Messages text, List<Icon> icons, String name, String command,
			ActionListener listener, Messages toolTip, int iconSize) {
		JButton button = new JButton(text.toString());
		button.setName(name);
		button.setActionCommand(command);
		button.setToolTipText(toolTip.toString());
		if (!icons.isEmpty()) {
			button.setIcon(scale(icons.get(0), iconSize));
		}
		if (icons.size() > 1) {
			button.setPressedIcon(scale(icons.get(1), iconSize));
		}
		if (listener != null) {
			button.addActionListener(listener);
		}
		return button;
	}

	private static Icon scale(Icon icon, int size) {
		if (icon instanceof ImageIcon && (icon.getIconWidth() != size || icon.getIconHeight() != size)) {
			return new ImageIcon(((ImageIcon) icon).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
		}
		return icon;
	}

	/**
	 * A button whose icons (normal, pressed, selected, disabled) are read from resource paths at the given size, with
	 * an optional text, a name, the command its action events carry, an optional listener and a tool tip.
	 */
	public static JButton createButton(Messages text, String icon, String pressedIcon, String selectedIcon,
			String disabledIcon, String name, String command, ActionListener listener, Messages toolTip, int iconSize) {
		JButton button = createButton(text == null ? Messages.EMPTY : text,
				createIconList(IconLoader.loadIcon(icon, iconSize), IconLoader.loadIcon(pressedIcon, iconSize)), name,
				command, listener, toolTip, iconSize);
		button.setSelectedIcon(IconLoader.loadIcon(selectedIcon, iconSize));
		button.setDisabledIcon(IconLoader.loadIcon(disabledIcon, iconSize));
		return button;
	}

	/** The names of a button's icons: its icon, then its pressed or selected icon. */
	public static List<String> listOf(String... names) {
		return List.of(names);
	}

	/** A button with the icons of the named resources (those that are found). */
	public static JButton create(Messages text, List<String> icons, String name, String command,
			ActionListener listener, Messages toolTip, int iconSize) {
		return createButton(text, loadAll(icons, iconSize), name, command, listener, toolTip, iconSize);
	}

	private static List<Icon> loadAll(List<String> names, int size) {
		List<Icon> list = new ArrayList<>();
		for (String name : names) {
			list.addAll(createIconList(IconLoader.loadIcon(name, size)));
		}
		return list;
	}

	/** A toggle button, made as {@link #create(Messages, List, String, String, ActionListener, Messages, int)}. */
	public static JToggleButton createToggle(Messages text, List<String> iconNames, String name, String command,
			ActionListener listener, Messages toolTip, int iconSize) {
		List<Icon> icons = loadAll(iconNames, iconSize);
		JToggleButton button = new JToggleButton(text.toString());
		button.setName(name);
		button.setActionCommand(command);
		button.setToolTipText(toolTip.toString());
		if (!icons.isEmpty()) {
			button.setIcon(scale(icons.get(0), iconSize));
		}
		if (icons.size() > 1) {
			button.setSelectedIcon(scale(icons.get(1), iconSize));
		}
		if (listener != null) {
			button.addActionListener(listener);
		}
		return button;
	}
}
