/*
 * Wraps one ElementSink for the UI: it builds its context-menu entries, answers property, config
 * and value lookups, and activates the element on the controller for matching lifecycle events.
 * Each lookup returns null, "" or an empty list when the wrapped element is null. onCreate,
 * onStart and onPause read a BackgroundTask from the event owner and act only when that task's
 * context holds this same element instance. Keys, labels and percentage formats come from the
 * strings table that the static initializer fills.
 */
package unnamed;

import annotations.Internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the actions and properties of a single element.
 */
@Internal
public class DockableActions implements StateListener2, ViewCallback, ActionSource, PropertyProvider, ConfigProvider
{
	/**
	 * Receives the activate calls made by the lifecycle handlers.
	 */
	private Controller3 controller;
	/**
	 * May be null; every lookup checks it before using it.
	 */
	private ElementSink dockable;

	/**
	 * Gets the controller this object was created with.
	 * @return the controller
	 */
	public Controller3 getController()
	{
		return controller;
	}

	/**
	 * Tells the element for which this action belongs.
	 * @return the element
	 * @see #getController()
	 */
	public ElementSink getDockable()
	{
		return dockable;
	}

	public boolean isActive()
	{
		return true;		
	}

	@Internal
	public Object getProperty(String name)
	{
		if (dockable == null)
		{
			return null;
		}
		// Resolution is left entirely to Resolver, with the name and the wrapped element.
		return Resolver.resolve(name, dockable);
	}
	
	public Object getPropertyText(String name)
	{
		Object o = getProperty(name);
		if (o == null)
		{
			// A missing property and a null element both give an empty string here, never null.
			return new String("");
		}
		return o.toString();
	}

	public Object getConfigValue(String key)
	{
		if (dockable == null)
		{
			return null;
		}
		// A missing config map gives null rather than an exception.
		if (dockable.getConfig() == null)
		{
			return null;
		}
		return dockable.getConfig().get(key);
	}

	public String getConfigString(String key)
	{
		if (dockable == null)
		{
			return "";
		}
		if (dockable.getConfig() == null)
		{
			return "";
		}
		// The "" default makes a missing key give an empty string.
		return dockable.getConfig().getString(key, "");
	}

	/**
	 * Creates the actions of {@code dockable}.
	 * @param controller the controller
	 * @param dockable the element
	 */
	public DockableActions(Controller3 controller, ElementSink dockable)
	{
		this.controller = controller;
		this.dockable = dockable;
	}

	@Override
	public List<ActionItem> getActions(Object target)
	{
		// A fresh list is built on every call, so callers may change it freely.
		List<ActionItem> items = new ArrayList<ActionItem>();
		if (dockable == null)
		{
			return items;
		}
		AppContext2 context = dockable.getAppContext();
		SelectionEditor editor = context.getEditor();
		ActionEntry action;
		{
			String messageKey = strings[0];
			String detail = strings[3];
			Context2 ctx = new Context2();
			ctx.put(strings[14], dockable);
			// SettingsManager.flipY is read when the entry runs, not when the list is built.
			Runnable r = () -> context.openElement(dockable, null, false, SettingsManager.flipY);
			action = new ActionEntry(new Messages(messageKey), detail, r);
			items.add(action);
		}
		// Order of entries: open first, then the defaults from ActionUtils, then edit plus
		// separator, then refresh.
		ActionUtils.addDefaults(dockable, false, items);
		// Both conditions are needed; the separator is added only together with the edit entry.
		if (context.canEdit() && editor != null)
		{
			String messageKey = strings[1];
			String detail = strings[6];
			Runnable r = () -> context.openEditor(dockable, editor, null);
			action = new ActionEntry(new Messages(messageKey), detail, r);
			items.add(action);
			items.add(new ActionSeparator());
		}
		if (dockable.hasSettings())
		{
			String messageKey = strings[10];
			String detail = null;
			Runnable r = () ->
			{
				ViewHandle handle = ViewUtils.findView(dockable, 0.5);
				// No view found means the refresh entry does nothing.
				if (handle != null)
				{
					handle.refresh();
				}
			};
			items.add(new ActionEntry(new Messages(messageKey), detail, r));
		}
		return items;
	}

	@Override
	public void onCreate(StateEvent2 event)
	{
		// onStart repeats this logic with the same keys; onPause uses strings[17] and strings[2]
		// instead.
		BackgroundTask model = (BackgroundTask) event.getOwner().get(strings[4]);
		if (model == null)
		{
			return;
		}
		Context2 context = model.getContext();
		if (context == null)
		{
			return;
		}
		ElementSink dockable = (ElementSink) context.get(strings[7]);
		// Compared by identity, so a distinct but equal element is ignored.
		if (dockable != this.dockable)
		{
			return;
		}
		controller.activate(this.dockable);
	}

	@Override
	public void onPause(StateEvent2 event)
	{
		BackgroundTask model = (BackgroundTask) event.getOwner().get(strings[17]);
		if (model == null)
		{
			return;
		}
		Context2 context = model.getContext();
		if (context == null)
		{
			return;
		}
		ElementSink dockable = (ElementSink) context.get(strings[2]);
		if (dockable != this.dockable)
		{
			return;
		}
		controller.activate(this.dockable);
	}
	
	@Override
	public void onStart(StateEvent2 event)
	{
		BackgroundTask model = (BackgroundTask)event.getOwner().get(strings[4]);
		if (model == null)
		{
			return;
		}
		Context2 context = model.getContext();
		if (context == null)
		{
			return;
		}
		ElementSink dockable = (ElementSink) context.get(strings[7]);
		if (dockable != this.dockable)
		{
			return;
		}
		controller.activate(this.dockable);
	}

	/**
	 * Resume, stop, reset and destroy events are ignored.
	 */
	@Override
	public void onResume(StateEvent2 event)
	{
		
	}
	
	@Override
	public void onStop(StateEvent2 event)
	{
		
	}
	
	@Override
	public void onReset(StateEvent2 event)
	{
		
	}
	
	@Override
	public void onDestroy(StateEvent2 event)
	{
		
	}

	@Override
	public Object getValue(String name, String... args)
	{
		if (dockable == null)
		{
			return "";
		}
		double value;
		// Hash codes only narrow the choice; equals confirms the name, and a hash match with
		// another name breaks out to dockable.getProperty.
		switch (name.hashCode())
		{
		case -1715963411:
			if (!name.equals(strings[8]))
			{
				break;
			}
			value = dockable.getYScale();
			// -1 and 0 both count as unset and give ""; a scale of 0.75 passes 75.0 to the format
			// string.
			if (value != -1.0 && value != 0.0)
			{
				return new StringBuilder(String.valueOf(String.format(strings[11], Double.valueOf(100.0 * value)))).append("").toString();
			}
			return "";
		case 3373707:
			if (!name.equals(strings[12]))
			{
				break;
			}
			return dockable.getLabel();
		case 3433509:
			if (!name.equals(strings[9]))
			{
				break;
			}
			return dockable.getDisplayName(false);
		case 1074746414:
			if (!name.equals(strings[16]))
			{
				break;
			}
			// Returns an Integer, 1 or 0, not a string, unlike the scale cases.
			return dockable.hasSettings() ? 1 : 0;
		case 1319700408:
			if (!name.equals(strings[13]))
			{
				break;
			}
			// The X scale uses format strings[5], while Y and Z share strings[11].
			value = dockable.getXScale();
			if (value != -1.0 && value != 0.0)
			{
				return new StringBuilder(String.valueOf(String.format(strings[5], Double.valueOf(100.0 * value)))).append("").toString();
			}
			return "";
		case 1600490637:
			if (!name.equals(strings[15]))
			{
				break;
			}
			value = dockable.getZScale();
			if (value != -1.0 && value != 0.0)
			{
				return new StringBuilder(String.valueOf(String.format(strings[11], Double.valueOf(100.0 * value)))).append("").toString();
			}
			return "";
		default:
			break;
		}
		// Any name not handled above goes to the element's own lookup, along with args.
		return dockable.getProperty(name, args);
	}

	@Override
	public boolean equals(Object o)
	{
		// Equal to an ElementSink only when it is the wrapped instance itself; other objects use
		// Object.equals.
		if (o instanceof ElementSink)
		{
			if (dockable == (ElementSink) o)
			{
				return true;
			}
			return false;
		}
		return super.equals(o);
	}
	
	private static final String EMPTY = "";
	/**
	 * Eighteen strings used as menu keys, context keys, value names and formats.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[18];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '"';
		int position = -1;
		outer: while (true) {
			if (dataLength == 0) { strings = decoded; break; }
			int key = 58;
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
							switch (mode) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < dataLength) {
										chunkLength = data.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < dataLength) {
										chunkLength = data.charAt(position);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\u0017';
									position = -1;
									break;
							}
							key = 86;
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
						// Same scheme as ActionFactory, with keys 58 and then 86; index 3 gives
						// mask 108, and 58 ^ 108 = 86.
						switch (index % 7) {
							case 0:
								mask = 115;
								break;
							case 1:
								mask = 16;
								break;
							case 2:
								mask = 66;
								break;
							case 3:
								mask = 108;
								break;
							case 4:
								mask = 115;
								break;
							case 5:
								mask = 58;
								break;
							default:
								mask = 97;
								break;
						}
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
