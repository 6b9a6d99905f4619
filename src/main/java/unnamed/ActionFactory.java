/*
 * Builds docking-framework button and check actions whose text comes from Localizer.translate and
 * whose icons come from IconLoader.load, and can register them in a DefaultDockActionSource. The
 * create*Action methods wrap createButton and createSelectable, and both of those run
 * configureAction before attaching the listener. The icon folders come from the strings table,
 * which the static initializer fills when the class is initialized, so it is ready before any
 * factory method runs.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleDockAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

import java.awt.event.ActionListener;

/**
 * Creates dock actions with text and icons.
 */
public class ActionFactory
{
	/**
	 * Only static members are used, so the constructor is private to prevent instances.
	 */
	private ActionFactory()
	{
	}

	/**
	 * Assigned only in the static initializer, from strings[1], the same folder configureAction
	 * loads normal icons from.
	 */
	static final String ICON_RESOURCE;
	static final String TITLE_RESOURCE;
	static final String SELECTED_ICON_RESOURCE;

	/**
	 * The action returned is the same instance added to source, so later changes to it, such as
	 * selection or text, apply to the registered action.
	 */
	static SimpleSelectableAction.Check createSelectableAction(DefaultDockActionSource source, String iconName, String selectedIconName, String titleKey, int size, SelectableDockActionListener listener)
	{
		SimpleSelectableAction.Check action = createSelectable(iconName, selectedIconName, titleKey, size, listener);
		source.add(action);
		return action;
	}

	/**
	 * Same as createSelectableAction, but for a plain button whose listener fires on each click.
	 */
	static SimpleButtonAction createButtonAction(DefaultDockActionSource source, String iconName, String titleKey, int size, ActionListener listener)
	{
		SimpleButtonAction action = createButton(iconName, titleKey, size, listener);
		source.add(action);
		return action;
	}

	static SimpleButtonAction createButton(String iconName, String titleKey, int size, ActionListener listener)
	{
		SimpleButtonAction action = new SimpleButtonAction();
		configureAction(iconName, titleKey, size, action);
		action.addActionListener(listener);
		return action;
	}

	/**
	 * The selected icon is loaded from the strings[0] folder at the same size, so both icons of
	 * the check action are size by size pixels.
	 */
	static SimpleSelectableAction.Check createSelectable(String iconName, String selectedIconName, String titleKey, int size, SelectableDockActionListener listener)
	{
		SimpleSelectableAction.Check action = new SimpleSelectableAction.Check();
		configureAction(iconName, titleKey, size, action);
		action.setSelectedIcon(IconLoader.load(strings[0], selectedIconName, size));
		action.addSelectableListener(listener);
		return action;
	}

	/**
	 * IconLoader.load scales to size by size and returns null when the resource is missing or
	 * unreadable, and that null is passed on to setIcon.
	 */
	private static void configureAction(String iconName, String titleKey, int size, SimpleDockAction action)
	{
		action.setText(Localizer.translate(titleKey));
		action.setIcon(IconLoader.load(strings[1], iconName, size));
	}
	
	/**
	 * Table of four resource strings filled once by the static initializer: index 0 is the
	 * selected-icon folder and index 1 the normal-icon folder.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[4];
		// Prefilling with "" means any slot the loop never reaches holds an empty string rather
		// than null.
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0014';
		int position = -1;
		outer: while (true) {
			// When there is no data left to read, the table is published with its current contents
			// and the three constants are copied from it.
			if (dataLength == 0) { strings = decoded; ICON_RESOURCE = decoded[1]; SELECTED_ICON_RESOURCE = decoded[2]; TITLE_RESOURCE = decoded[3]; break; }
			int key = 103;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int nextMode = -1;
			while (true) {
				int mode = nextMode;
				int modeCopy = nextMode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int chunkKey = key;
				int checking;
				if (charCount <= 1) {
					checking = 0;
				} else {
					checking = 1;
				}
				while (true) {
					if (checking != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = chunkKey;
						limit = limitCopy;
						if (limitCopy <= index) {
							String value = new String(buffer).intern();
							int lastLimit = limit;
							// Mode -1 is the first pass: it stores the value and reads the next
							// length character, or, once the data runs out, sets up the second
							// pass with key 14 and mode 0. Mode 0 stores the value and, at the end
							// of the data, publishes the table and leaves.
							switch (mode) {
								case 0: {
									decoded[count++] = value;
									if ((position += chunkLength) < dataLength) {
										chunkLength = data.charAt(position);
										break;
									}
									strings = decoded;
									String[] table = ActionFactory.strings;
									ICON_RESOURCE = table[1];
									SELECTED_ICON_RESOURCE = table[2];
									TITLE_RESOURCE = table[3];
									break outer;
								}
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < dataLength) {
										chunkLength = data.charAt(position);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\u0015';
									position = -1;
									break;
							}
							key = 14;
							position++;
							chunk = data.substring(position, position + chunkLength);
							nextMode = 0;
							break;
						}
						checking = 0;
						continue;
					}
					int keyValue = chunkKey;
					char[] target = buffer;
					int charIndex = index;
					while (true) {
						char[] targetChars = target;
						int slot = charIndex;
						int keyPart = keyValue;
						char original = target[charIndex];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 54;
								break;
							case 1:
								mask = 94;
								break;
							case 2:
								mask = 55;
								break;
							case 3:
								mask = 43;
								break;
							case 4:
								mask = 90;
								break;
							case 5:
								mask = 5;
								break;
							default:
								mask = 71;
								break;
						}
						// Each character is XORed with key ^ mask, where the mask cycles with
						// index % 7; for example, index 8 gives 8 % 7 = 1, so mask 94, and with
						// key 103 the XOR value is 103 ^ 94 = 57.
						targetChars[slot] = (char) (original ^ (keyPart ^ mask));
						index++;
						if (chunkKey != 0) {
							checking = 1;
							break;
						}
						keyValue = chunkKey;
						target = buffer;
						charIndex = chunkKey;
					}
				}
			}
		}
	}
}
