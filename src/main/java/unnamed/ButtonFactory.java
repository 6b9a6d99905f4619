package unnamed;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/** Makes the program's icon buttons. */
public final class ButtonFactory {

	ButtonFactory() {
	}

	private Messages label;

	private Class<? extends AbstractButton> type;

	private Action action;

	private ActionListener handler;

	private List<String> icons = List.of();

	private int size;

	private String name;

	/**
	 * An item of a button bar: its label, tool tip, icon at a size, whether it is enabled, whether it is selected
	 * (performing its action toggles that), and the class of the button made for it.
	 */
	public ButtonFactory(Messages label, Messages toolTip, String icon, int size, EditState state, boolean selected,
			Class<? extends AbstractButton> type) {
		this.label = label;
		this.type = type;
		this.action = new AbstractAction(label.toString(), icon == null ? null : IconLoader.loadIcon(icon, size)) {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				if (!(e.getSource() instanceof JToggleButton)) { // a toggle button has toggled the selection itself
					putValue(SELECTED_KEY, !Boolean.TRUE.equals(getValue(SELECTED_KEY)));
				}
				if (handler != null) {
					handler.actionPerformed(e);
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, toolTip.toString());
		action.putValue(Action.SELECTED_KEY, selected);
		action.setEnabled(state == EditState.ENABLED);
		this.size = size;
	}

	/** An item whose icons are named by a list: its icon, then its pressed or selected icon. */
	public ButtonFactory(Messages label, Messages toolTip, List<String> icons, int size, EditState state, boolean selected,
			Class<? extends AbstractButton> type) {
		this(label, toolTip, icons.isEmpty() ? null : icons.get(0), size, state, selected, type);
		this.icons = icons;
	}

	/** An item whose action, after it toggles the selection, is passed to the handler; the button made for it has the name and command. */
	public ButtonFactory(Messages label, Messages toolTip, String icon, int size, EditState state, boolean selected,
			Class<? extends AbstractButton> type, String name, String command, ActionListener handler) {
		this(label, toolTip, icon, List.of(), size, state, selected, type, name, command, handler);
	}

	/** An item with its own icon, or else the first of the named icons, whose action is passed to the handler. */
	public ButtonFactory(Messages label, Messages toolTip, String icon, List<String> icons, int size, EditState state, boolean selected,
			Class<? extends AbstractButton> type, String name, String command, ActionListener handler) {
		this(label, toolTip, icon != null || icons.isEmpty() ? icon : icons.get(0), size, state, selected, type);
		this.icons = icons;
		this.name = name;
		this.handler = handler;
		action.putValue(Action.ACTION_COMMAND_KEY, command);
	}

	/** The item's action. */
	public Action getAction() {
		return action;
	}

	/** A button of the item's class on its action. */
	public AbstractButton createButton() {
		try {
			AbstractButton button = type.getDeclaredConstructor().newInstance();
			button.setAction(action);
			button.setName(name);
			if (icons.size() > 1) {
				button.setSelectedIcon(IconLoader.loadIcon(icons.get(1), size));
			}
			return button;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A menu item with the item's label and icon that performs the given action. */
	public JMenuItem createMenuItem(Action menuAction) {
		JMenuItem item = new JMenuItem(menuAction);
		item.setText(label.toString());
		item.setIcon((Icon) action.getValue(Action.SMALL_ICON));
		return item;
	}

	/** An action that runs the given code. */
	public static Action create(Runnable code) {
		return new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				code.run();
			}
		};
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
	 * A button with a text, its icons at the given size (icons, or the resource names of icons), a name and the
	 * command its action events carry, an optional listener and a tool tip.
	 */
	public static JButton createButton(Messages text, List<?> iconsOrNames, String name, String command,
			ActionListener listener, Messages toolTip, int iconSize) {
		return decorate(new JButton(), text, loadAll(iconsOrNames, iconSize), name, command, listener, toolTip, iconSize);
	}

	/** A radio button made as {@link #createButton(Messages, List, String, String, ActionListener, Messages, int)} makes a button. */
	public static JRadioButton createRadioButton(Messages text, List<Icon> icons, String name, String command,
			ActionListener listener, Messages toolTip, int iconSize) {
		return decorate(new JRadioButton(), text, icons, name, command, listener, toolTip, iconSize);
	}

	/** A radio button made as {@link #createButton(Messages, String, String, String, String, String, String, ActionListener, Messages, int)} makes a button. */
	public static JRadioButton createRadioButton(Messages text, String icon, String pressedIcon, String selectedIcon,
			String disabledIcon, String name, String command, ActionListener listener, Messages toolTip, int iconSize) {
		JRadioButton button = createRadioButton(text, iconsOf(icon, pressedIcon), name, command, listener, toolTip, iconSize);
		button.setSelectedIcon(IconLoader.loadIcon(selectedIcon, iconSize));
		button.setDisabledIcon(IconLoader.loadIcon(disabledIcon, iconSize));
		return button;
	}

	/** The icons read from resource paths at their own size (those not found left out). */
	public static List<Icon> iconsOf(String... paths) {
		List<Icon> icons = new ArrayList<>();
		for (String path : paths) {
			Icon icon = path == null || path.isEmpty() ? null : IconLoader.loadIcon(path, 16);
			if (icon != null) {
				icons.add(icon);
			}
		}
		return icons;
	}

	private static <B extends AbstractButton> B decorate(B button, Messages text, List<Icon> icons, String name, String command,
			ActionListener listener, Messages toolTip, int iconSize) {
		button.setText(text == null ? "" : text.toString());
		button.setName(name);
		button.setActionCommand(command);
		button.setToolTipText(toolTip == null ? null : toolTip.toString());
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
		return createButton(text, icons, name, command, listener, toolTip, iconSize);
	}

	private static List<Icon> loadAll(List<?> iconsOrNames, int size) {
		List<Icon> list = new ArrayList<>();
		for (Object icon : iconsOrNames) {
			list.addAll(createIconList(icon instanceof Icon ? (Icon) icon : IconLoader.loadIcon((String) icon, size)));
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

	/** The resource names of a button's icons: normal, pressed, selected. */
	public static List<String> iconNames(String icon, String pressedIcon, String selectedIcon) {
		List<String> names = new ArrayList<>();
		names.add(icon);
		names.add(pressedIcon);
		names.add(selectedIcon);
		return names;
	}

	/**
	 * A radio button with a text, its icons (normal, pressed, selected: resource names) at the given size, the
	 * command its action events carry, an optional listener and a tool tip; the context's handler hears its clicks.
	 */
	public static JRadioButton createRadioButton(Messages text, List<String> icons, int iconSize, String command,
			ActionListener listener, Messages toolTip, CallHandler context) {
		JRadioButton button = new JRadioButton(text.toString());
		button.setActionCommand(command);
		button.setToolTipText(toolTip.toString());
		if (icons.size() > 0) {
			button.setIcon(IconLoader.loadIcon(icons.get(0), iconSize));
		}
		if (icons.size() > 1) {
			button.setPressedIcon(IconLoader.loadIcon(icons.get(1), iconSize));
		}
		if (icons.size() > 2) {
			button.setSelectedIcon(IconLoader.loadIcon(icons.get(2), iconSize));
		}
		if (listener != null) {
			button.addActionListener(listener);
		}
		return button;
	}

	// As a document's button: its state, size, text, label and icon, and what it does, all set in place.

	/** Whether the button can be pressed. */
	public EditState state = EditState.ENABLED;

	public ButtonFactory setSize(Integer size) {
		this.size = size;
		return this;
	}

	public ButtonFactory setText(String text) {
		action.putValue(Action.NAME, text);
		return this;
	}

	public ButtonFactory setLabel(Messages label) {
		this.label = label;
		return this;
	}

	/** The icon of the resource the message names, at the button's size. */
	public ButtonFactory setIcon(Messages icon) {
		action.putValue(Action.SMALL_ICON, IconLoader.loadIcon(icon.toString(), size));
		return this;
	}

	/** Pressing the button passes its action to the listener; it can be pressed as its state says. */
	public void setAction(ActionListener listener) {
		handler = listener;
		action.setEnabled(state == EditState.ENABLED);
	}

	/** The images of a button: the resource name of its icon in a resource folder, loaded when the button is made. */
	public static List<String> loadImages(String folder, String name) {
		return listOf(folder + '/' + name);
	}

	/** A button made as {@link #createRadioButton(Messages, List, int, String, ActionListener, Messages, CallHandler)} makes a radio button. */
	public static JButton createButton(Messages text, List<String> icons, int iconSize, String command,
			ActionListener listener, Messages toolTip, CallHandler context) {
		return withIcons(new JButton(), text, icons, iconSize, command, listener, toolTip);
	}

	/** A toggle button made as {@link #createRadioButton(Messages, List, int, String, ActionListener, Messages, CallHandler)} makes a radio button. */
	public static JToggleButton createToggleButton(Messages text, List<String> icons, int iconSize, String command,
			ActionListener listener, Messages toolTip, CallHandler context) {
		return withIcons(new JToggleButton(), text, icons, iconSize, command, listener, toolTip);
	}

	private static <B extends AbstractButton> B withIcons(B button, Messages text, List<String> icons, int iconSize, String command,
			ActionListener listener, Messages toolTip) {
		decorate(button, text, loadAll(icons.subList(0, Math.min(2, icons.size())), iconSize), null, command, listener, toolTip, iconSize);
		if (icons.size() > 2) {
			button.setSelectedIcon(IconLoader.loadIcon(icons.get(2), iconSize));
		}
		return button;
	}
}
