package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import geom.Point3;
import org.jogamp.vecmath.Tuple3f;

import rv3D.Nullable;

/**
 * Populates menu entries describing actions to perform on an element.
 * <p>
 * Each instance creates the entries for a given {@link ActionKind} and a given {@link ViewMode}.
 * </p>
 * <p>
 * The actual entries are {@link MenuItem}s, grouped in sub menus created by
 * {@link PopupMenuFactory}.
 * </p>
 */
public record MenuEntryBuilder(ViewMode view, ActionKind action, List<MenuEntry> entries, Highlightable element, Component component, boolean flag, @Nullable @Nullable2 CallHandler core)
{
	public MenuEntryBuilder(ViewMode view, ActionKind action, List<MenuEntry> entries, Highlightable element, Component component, boolean flag, @Nullable2 CallHandler core)
	{
		this.view = Objects.requireNonNull(view);
		this.action = Objects.requireNonNull(action);
		this.entries = Objects.requireNonNull(entries);
		this.element = Objects.requireNonNull(element);
		this.flag = flag;
		this.component = component;
		this.core = core;
	}

	public MenuEntryBuilder(ViewMode eView, ActionKind eAction, List<MenuEntry> entries, Highlightable element, Component comp, ViewMode eFromView, CallHandler core)
	{
		this(eView, eAction, entries, element, comp, isApplicable(eAction, eView, eFromView), core);
	}

	/**
	 * Adds the entries for the action and the view mode of this {@link MenuEntryBuilder}.
	 * 
	 * @return true if an entry was added and false otherwise
	 */
	public boolean dispatch()
	{
		switch (action)
		{
			case LOCATE ->
			{
				return addLocateEntry();
			}
			case SHOW ->
			{
				return addShowEntry();
			}
			case HIDE ->
			{
				return addHideEntry();
			}
			case ISOLATE ->
			{
				return addIsolateEntry();
			}
			default -> Log.logger.debug(strings[2], action);
		}

		return false;
	}

	/**
	 * Adds the "Locate" entry for the element associated to this {@link MenuEntryBuilder}, taking
	 * into account the view mode used by this {@link MenuEntryBuilder}. In
	 * {@link ViewMode#TOP_VIEW TOP VIEW} mode the entry is created by
	 * {@link ElementLocator#locate(Highlightable, boolean, List)}.
	 * 
	 * @return true if the entry was added, false otherwise
	 */
	private boolean addLocateEntry()
	{
		switch (view)
		{
			case POV ->
			{
				return addPovEntry();
			}
			case TOP_VIEW ->
			{
				return ElementLocator.locate(element, flag, entries);
			}
			case VIEW3D ->
			{
				return addView3DEntry();
			}
			case GROUP_BROWSER ->
			{
				return addGroupBrowserEntry();
			}
			case ALL ->
			{
				return addAllEntry();
			}
			default ->
			{
				return false;
			}
		}
	}

	/**
	 * Adds the "Show" entry for the element associated to this {@link MenuEntryBuilder},
	 * taking into account the {@link ViewMode} used to define this {@link MenuEntryBuilder}.<br>
	 * Each view mode provides its action as follows:
	 * <ul>
	 * <li>In {@link ViewMode#POV POV} mode, {@link Highlightable#setPovVisible(boolean, boolean)} is invoked
	 * with visible parameter set to true</li>
	 * <li>In {@link ViewMode#TOP_VIEW TOP VIEW} mode, {@link Highlightable#setTopViewVisible(boolean, boolean)} is invoked
	 * with visible parameter set to true</li>
	 * <li>In {@link ViewMode#VIEW3D VIEW 3D} mode (if the session is active), 
	 * {@link Highlightable#setView3DVisible(boolean, boolean)} is invoked with visible parameter 
	 * set to true</li>
	 * <li>In {@link ViewMode#ALL ALL} mode, {@link Highlightable#setGroupVisible(boolean, boolean)} 
	 * is invoked with visible parameter set to true</li>
	 * </ul>
	 * 
	 * @return true if entry was created, false otherwise.
	 */
	private boolean addShowEntry()
	{
		switch (view)
		{
			case POV ->
			{
				return addEntry(strings[19],
				                strings[30],
				                () -> element().setPovVisible(true, true));
			}
			case TOP_VIEW ->
			{
				return addEntry(strings[13],
				                strings[3],
				                () -> element().setTopViewVisible(true, true));
			}
			case VIEW3D ->
			{
				if (currentSession().isActive())
				{
					if (addEntry(strings[14],
					             strings[32],
					             () -> element().setView3DVisible(true, true)))
					{
						return true;
					}
				}

				return false;
			}
			case ALL ->
			{
				return addEntry(strings[29],
				                strings[7],
				                () -> element().setGroupVisible(true, true));
			}
			default ->
			{
				return false;
			}
		}
	}

	/**
	 * Adds the "Hide" entry for the element associated to this {@link MenuEntryBuilder}, 
	 * taking into account the {@link ViewMode} used to define this {@link MenuEntryBuilder}.<br>
	 * Each view mode provides its action as follows:
	 * <ul>
	 * <li>In {@link ViewMode#POV POV} mode, {@link Highlightable#setPovVisible(boolean, boolean)} is invoked
	 * with visible parameter set to false</li>
	 * <li>In {@link ViewMode#TOP_VIEW TOP VIEW} mode, {@link Highlightable#setTopViewVisible(boolean, boolean)} is invoked
	 * with visible parameter set to false</li>
	 * <li>In {@link ViewMode#VIEW3D VIEW 3D} mode (if the session is active), 
	 * {@link Highlightable#setView3DVisible(boolean, boolean)} is invoked with visible parameter set to false</li>
	 * <li>In {@link ViewMode#ALL ALL} mode, {@link Highlightable#setGroupVisible(boolean, boolean)} 
	 * is invoked with visible parameter set to false</li>
	 * </ul>
	 * 
	 * @return true if entry was created, false otherwise.
	 */
	private boolean addHideEntry()
	{
		switch (view)
		{
			case POV ->
			{
				return addEntry(strings[35],
				                strings[6],
				                () -> element().setPovVisible(false, true));
			}
			case TOP_VIEW ->
			{
				return addEntry(strings[8],
				                strings[24],
				                () -> element().setTopViewVisible(false, true));
				
			}
			case VIEW3D ->
			{
				if (currentSession().isActive())
				{

					if (addEntry(strings[12],
					             strings[16],
					             () -> element().setView3DVisible(false, true)))
					{
						return true;
					}
				}

				return false;
			}
			case ALL ->
			{
				return addEntry(strings[21],
				                strings[33],
				                () -> element().setGroupVisible(false, true));
			}
			default ->
			{
				return false;
			}
		}
	}

	/**
	 * Adds the "Isolate" entry for the element associated to this {@link MenuEntryBuilder}, 
	 * taking into account the {@link ViewMode} used to define this {@link MenuEntryBuilder}.<br>
	 * Each view mode provides its action as follows:
	 * <ul>
	 * <li>In {@link ViewMode#POV POV} mode, the element's {@link Highlightable#setFlag(DisplayFlag, boolean)} method is invoked
	 * with {@link DisplayFlag#DRAWN DRAWN} flag and the value set to true</li>
	 * <li>In {@link ViewMode#TOP_VIEW TOP VIEW} mode, the element's {@link Highlightable#setFlag(DisplayFlag, boolean)} method is invoked
	 * with {@link DisplayFlag#DRAWN_IN_MAP DRAWN_IN_MAP} flag and the value set to true</li>
	 * <li>In {@link ViewMode#VIEW3D VIEW 3D} mode (if the session is active), the element's {@link Highlightable#setFlag(DisplayFlag, boolean)} method is invoked
	 * with {@link DisplayFlag#DRAWN_IN_3D DRAWN_IN_3D} flag and the value set to true</li>
	 * <li>In {@link ViewMode#ALL ALL} mode, all three flags are set to true</li>
	 * </ul>
	 * 
	 * @return true if entry was created, false otherwise.
	 */
	private boolean addIsolateEntry()
	{
		switch (view)
		{
			case POV ->
			{
				return addEntry(strings[0],
				                strings[7],
				                () -> element.setFlag(DisplayFlag.DRAWN,
				                                      true));
			}
			case TOP_VIEW ->
			{
				return addEntry(strings[17],
				                strings[7],
				                () -> element.setFlag(DisplayFlag.DRAWN_IN_MAP,
				                                      true));
			}
			case VIEW3D ->
			{
				if (currentSession().isActive())
				{
					if (addEntry(strings[9],
					             strings[7],
					             () -> element.setFlag(DisplayFlag.DRAWN_IN_3D,
					                                   true)))
					{
						return true;
					}
				}
				return false;
			}
			case ALL ->
			{
				return addEntry(strings[25],
				                strings[7],
				                () -> {
				                	element.setFlag(DisplayFlag.DRAWN, true);
				                	element.setFlag(DisplayFlag.DRAWN_IN_MAP,
				                                    true);
				                	element.setFlag(DisplayFlag.DRAWN_IN_3D,
				                                    true);
				                });
			}
			default ->
			{
				return false;
			}

		}
	}

	/**
	 * Adds the "Locate" entry of the {@link ViewMode#VIEW3D VIEW 3D} mode, available only when a
	 * {@link SelectionEditor} exists and the session is active. The action shows the element
	 * through {@link AppContext}; a {@link Selection} is handled by
	 * {@link #addViewEntry(Selection, List, String, String, boolean)}.
	 * 
	 * @return true if the entry was added, false otherwise.
	 */
	private boolean addView3DEntry()
	{
		SelectionEditor editor = currentSession().getSelectionEditor();

		if (editor != null && currentSession().isActive())
		{
			var title = strings[11];
			var description = strings[28];

			if (element instanceof Selection selection)
			{
				return addViewEntry(selection,
				                    entries,
				                    description,
				                    title,
				                    flag);
			}

			return addEntry(title, description, () -> currentSession().show(element, editor, null));
		}

		return false;
	}

	@Deprecated
	private static AppContext currentSession()
	{
		return AppContext.instance();
	}

	/**
	 * Adds a {@link MenuItem} to the entries of this {@link MenuEntryBuilder}.
	 * 
	 * @param title  the title of the entry
	 * @param description  the description of the entry
	 * @param action  the action run by the entry
	 * @return always true
	 */
	private boolean addEntry(@NonNull String title, @Nullable2 String description, @Nullable2 Runnable action)
	{
		MenuItem item = new MenuItem(new Messages(title), flag, description, action);
		entries().add(item);
		return true;
	}

	/**
	 * Adds the "Locate" entry of the {@link ViewMode#GROUP_BROWSER GROUP BROWSER} mode. The action
	 * interacts with the {@link ItemHandler} retrieved by calling {@link AppContext#getItemHandler()},
	 * unless it is missing or is the originating component.
	 * 
	 * @return true if the entry was added, false otherwise.
	 */
	private boolean addGroupBrowserEntry()
	{
		var itemHandler = currentSession().getItemHandler();

		if (itemHandler == null || itemHandler == component)
		{
			return false;
		}

		return addEntry(strings[31], strings[1], () -> {
			itemHandler.apply();
			if (core != null)
			{
				core.complete();
			}
			});

	}

	/**
	 * Adds the "Locate" entry of the {@link ViewMode#ALL ALL} mode. The action shows the element
	 * in the selection editor (if there is one and the session is active), then shows the element
	 * and refreshes it.
	 * 
	 * @return true if the entry was added.
	 */
	private boolean addAllEntry()
	{
		
		return addEntry(strings[23], strings[10], () -> {
			SelectionEditor editor = currentSession().getSelectionEditor();

			if (editor != null && currentSession().isActive())
			{
				currentSession().show(element,
				                                editor,
				                                null);
			}

			currentSession().show(element,
			                                null,
			                                false,
			                                SettingsManager.flipY);
			element.refresh();
			});
	}

	/**
	 * Adds the "Locate" entry of the {@link ViewMode#POV POV} mode:
	 * <ul>
	 * <li>If the associated element is a {@link Selection}, the entry is created by
	 * {@link #addTopLevelEntry(Selection, List, String, String, boolean)}.</li>
	 * <li>In other cases, a single {@link MenuItem} is added, its action being a call of
	 * {@link AppContext}'s show method.</li>
	 * </ul>
	 * 
	 * @return true if an entry was successfully added, false otherwise
	 */
	protected boolean addPovEntry()
	{
		if (element instanceof Selection selection)
		{
			return addTopLevelEntry(selection,
			                        entries,
			                        strings[34],
			                        strings[10],
			                        flag);
		}

		return addEntry(strings[34], strings[10], () -> currentSession().show(element, null, false, SettingsManager.flipY));
	}

	/**
	 * Adds the specified {@link Selection} as a menu entry in the provided list. If the provided
	 * {@link Selection} is an unlocked {@link PathSelection}, entries for its first and last points
	 * are added in a sub menu instead.
	 * 
	 * @param selection  the {@link Selection} to be registered as an entry inside the menu entries list.
	 * @param entries  the list of {@link MenuEntry} which accepts new entries
	 * @param title  the title associated to the menu entry for the current {@link Selection}
	 * @param description  the description associated to the menu entry for the current {@link Selection}
	 * @param enabled the enabled state passed to the menu entry
	 * @return true if an entry was added, false otherwise
	 */
	protected static boolean addTopLevelEntry(Selection selection, List<MenuEntry> entries, String title, String description, boolean enabled)
	{
		var context = currentSession();
		
		if (selection instanceof PathSelection pathSelection && !pathSelection.isLocked())
		{
			return addSubmenuEntries(pathSelection,
			                         entries,
			                         PopupMenuFactory.create(new Messages(title),
			                                                 description));
		}

		Runnable action = () -> context.show(selection, null, false,
		                                        SettingsManager.flipY);
		entries.add(new MenuItem(new Messages(title), enabled, description, action));
		return true;
	}

	/**
	 * Adds menu items showing the provided {@link PathSelection} as a whole, at its first point
	 * and at its last point, when the path has at least two points.
	 * 
	 * @param path  the path to add entries for
	 * @param entries  the list of {@link MenuEntry} which accepts new entries
	 * @param submenu  the submenu to add children to
	 * @return true if the submenu was added, false otherwise
	 */
	protected static boolean addSubmenuEntries(PathSelection path, List<MenuEntry> entries, SubMenu submenu)
	{
		var points = path.getPoints(false);

		if (CollectionUtils.isEmpty(points) || points.size() < 2)
		{
			return false;
		}

		AppContext currentSession = currentSession();

		List<MenuEntry> children = new ArrayList<>();

		((SubMenuImpl) submenu).setEmphasized(true);

		String description = strings[4];
		children.add(new MenuItem(new Messages(strings[20]),
		                          true,
		                          description,
		                          () -> currentSession.show(path, null, false,
		                                                    SettingsManager.flipY)));
		Point3 first = new Point3((Tuple3f) points.get(0));
		children.add(new MenuItem(new Messages(strings[26]),
		                          false,
		                          description,
		                          () -> currentSession.show(path,
		                                                    first,
		                                                    false, SettingsManager.flipY)));
		Point3 last = new Point3((Tuple3f) points.get(points.size() - 1));
		children.add(new MenuItem(new Messages(strings[5]),
		                          false,
		                          description,
		                          () -> currentSession.show(path,
		                                                    last,
		                                                    false, SettingsManager.flipY)));
		submenu.setChildren(children);

		entries.add(submenu);

		return true;
	}

	/**
	 * Retrieves this {@link MenuEntryBuilder}'s view mode
	 * 
	 * @return the view
	 */
	public ViewMode view()
	{
		return view;
	}

	/**
	 * Retrieves this {@link MenuEntryBuilder}'s action type, which defines the kind of action
	 * triggered by the menu items created by this object
	 * 
	 * @return the action
	 */
	public ActionKind action()
	{
		return action;
	}

	/**
	 * Retrieves this {@link MenuEntryBuilder}'s list of {@link MenuEntry} which accepts new entries
	 * 
	 * @return the entries
	 */
	public List<MenuEntry> entries()
	{
		return entries;
	}

	/**
	 * Retrieves the {@link Highlightable} element associated to this {@link MenuEntryBuilder},
	 * upon which the menu items added via this object perform their actions
	 * 
	 * @return the element
	 */
	public Highlightable element()
	{
		return element;
	}

	/**
	 * The component associated to this {@link MenuEntryBuilder}, if any (can be null)
	 * 
	 * @return the component
	 */
	public Component component()
	{
		return component;
	}

	/**
	 * The enabled state passed to the menu items created by this {@link MenuEntryBuilder}.
	 * 
	 * @return the flag
	 */
	public boolean flag()
	{
		return flag;
	}

	/**
	 * The {@link CallHandler} notified after the group browser action, if any (can be null)
	 * 
	 * @return  the core
	 */
	@Nullable2
	public CallHandler core()
	{
		return core;
	}

	/**
	 * Adds the entries of the provided {@link MenuEntryBuilder}.
	 * 
	 * @param	builder  the builder to run
	 * @return	true if a menu entry was added, false otherwise
	 */
	static boolean evaluate(@NonNull MenuEntryBuilder builder)
	{
		return builder.dispatch();
	}

	/**
	 * Builds one sub menu per {@link ActionKind} for the provided element, followed by a separator.
	 * 
	 * @param entries  the list of entries to populate
	 * @param element	the element the actions apply to
	 * @param obj		originating component, if any (expects a {@link Component})
	 * @param core	the {@link CallHandler} passed to the builders
	 * @return true if an entry was added, false otherwise
	 */
	public static boolean buildEntries(@NonNull List<MenuEntry> entries, @NonNull Highlightable element, @Nullable2 Object obj, @Nullable2 CallHandler core)
	{
		ViewMode viewModeFrom;
		boolean result = false;
		Component component = null;

		String[] allowedActions = ViewUtils.tokens();

		if (obj instanceof Component component1)
		{
			viewModeFrom = ViewUtils.componentViewMode(component = component1);
		}
		else
		{
			viewModeFrom = ViewUtils.viewModeOf(currentSession().getActiveComponent());
		}

		for (ActionKind action : ActionKind.values())
		{
			if (action == ActionKind.UNKNOWN && allowedActions == null)
			{
				continue;
			}

			SubMenu submenu = PopupMenuFactory.create(action.label(), action.description());
			List<MenuEntry> componentEntries = new ArrayList<>();

			evaluate(new MenuEntryBuilder(ViewMode.POV, action, componentEntries, element, component, viewModeFrom, core));
			evaluate(new MenuEntryBuilder(ViewMode.TOP_VIEW, action, componentEntries, element, component, viewModeFrom, core));
			evaluate(new MenuEntryBuilder(ViewMode.VIEW3D, action, componentEntries, element, component, viewModeFrom, core));
			evaluate(new MenuEntryBuilder(ViewMode.GROUP_BROWSER, action, componentEntries, element, component, viewModeFrom, core));
			evaluate(new MenuEntryBuilder(ViewMode.ALL, action, componentEntries, element, component, viewModeFrom, core));

			if (action == ActionKind.LOCATE)
			{
				ViewUtils.addMenuEntries(componentEntries, element, component);
				((SubMenuImpl) submenu).setEmphasized(true);
			}

			if (!componentEntries.isEmpty())
			{
				submenu.setChildren(componentEntries);
				entries.add(submenu);
				result = true;
			}
		}

		entries.add(new SeparatorItem());

		return result;
	}

	/**
	 * Returns whether the provided {@link ViewMode} is applicable for a given {@link ActionKind},
	 * depending on the view mode the action originates from.
	 * 
	 * @param action  the {@link ActionKind} performed by the {@link MenuEntryBuilder} in use
	 * @param view  the destination {@link ViewMode} of the action
	 * @param fromView  the origin {@link ViewMode}
	 * @return true if the view mode is applicable, false otherwise.
	 */
	public static boolean isApplicable(ActionKind action, ViewMode view, ViewMode fromView)
	{
		boolean cmd = action == ActionKind.LOCATE;
		boolean group = !cmd && fromView == ViewMode.GROUP_BROWSER;
		cmd = cmd || !group && fromView == ViewMode.POV;

		switch (view)
		{
			case ALL:
				return group;

			case GROUP_BROWSER:
				return false;

			case POV:
				return cmd;

			case TOP_VIEW:
			case VIEW3D:
				return fromView == view && !cmd && !group;

			default:
				return false;

		}
	}

	/**
	 * Adds the entry showing the specified {@link Selection} in the {@link SelectionEditor}.
	 * If the {@link Selection} is an unlocked {@link PathSelection}, a sub menu with entries
	 * corresponding to specific points of the path is added.
	 * 
	 * @param selection	the {@link Selection} which will be associated to the entry that will be added
	 * @param entries 	the list of {@link MenuEntry} to which the current entries will be added
	 * @param description	the description of the entry
	 * @param title  the title the entry will display
	 * @param enabled	the enabled state passed to the entry
	 * @return true if a menu entry was added or the sub menu was empty, false if there is no editor
	 */
	protected static boolean addViewEntry(@NonNull Selection selection, @NonNull List<MenuEntry> entries, String description, String title, boolean enabled)
	{
		var allowedActions = ViewUtils.tokens();
		AppContext currentSession = currentSession();
		SelectionEditor editor = currentSession.getSelectionEditor();
		if (editor == null)
		{
			return false;
		}

		if (selection instanceof PathSelection path && !path.isLocked())
		{
			SubMenu submenu = PopupMenuFactory.create(new Messages(title),
			                                          description);

			addPositionEntries(path, editor, submenu);

			if (submenu.isEmpty())
			{
				return true;
			}

			entries.add(submenu);

			if (allowedActions == null)
			{
				return true;
			}
		}

		Runnable action = () -> currentSession.show(selection, editor, null);
		entries.add(new MenuItem(new Messages(title), enabled, description,
		                         action));

		return true;
	}

	/**
	 * Adds {@link MenuItem}s showing the path as a whole, at its first point and at its last point
	 * in the provided editor, when the path has at least two points.
	 * 
	 * @param path  the path to show
	 * @param editor  the {@link SelectionEditor} used by the entries added by this method
	 * @param submenu  the submenu to which all the entries added by this method will be added to
	 */
	protected static void addPositionEntries(@NonNull PathSelection path, @Nullable2 SelectionEditor editor,
			@NonNull SubMenu submenu)
	{
		var points = path.getPoints(false);
		if (CollectionUtils.isEmpty(points) || points.size() < 2)
		{
			return;
		}

		List<MenuEntry> children = new ArrayList<>();
		AppContext currentSession = currentSession();

		String description = strings[15];
		children.add(new MenuItem(new Messages(strings[22]), true, description,
		                          () -> currentSession.show(path, editor, null)));
		Point3 first = new Point3((Tuple3f) points.get(0));
		children.add(new MenuItem(new Messages(strings[18]), false, description,
		                          () -> currentSession.show(path, editor,
		                                                    first)));
		Point3 last = new Point3((Tuple3f) points.get(points.size() - 1));
		children.add(new MenuItem(new Messages(strings[27]), false, description,
		                          () -> currentSession.show(path, editor,
		                                                    last)));
		submenu.setChildren(children);
	}

	private static final java.lang.String[] strings;

	private static final java.lang.String defaultLabel;

	static
	{
		String[] table = new String[36];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '&';
		int offset = -1;

		// The encoded text holds chunks separated by their lengths; the first block is decoded with key 14, the second with key 25
		java.util.Arrays.fill(table, "");
		decode:
		while (encodedLength > 0)
		{
			int key = 14;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int block = -1;

			while (true)
			{
				char[] chars = chunk.toCharArray();
				int pos = 0;

				do
				{
					int mask = switch (pos % 7)
					{
						case 0 -> 107;
						case 1 -> 92;
						case 2 -> 63;
						case 3 -> 90;
						case 4 -> 21;
						case 5 -> 17;
						default -> 11;
					};
					chars[pos] = (char) (chars[pos] ^ (key ^ mask));
					pos++;
				}
				while (pos < chars.length);

				String decoded = new String(chars).intern();

				if (block == 0)
				{
					table[count++] = decoded;
					if ((offset += chunkLength) >= encodedLength)
					{
						break decode;
					}
					chunkLength = encoded.charAt(offset);
				}
				else
				{
					table[count++] = decoded;
					if ((offset += chunkLength) < encodedLength)
					{
						chunkLength = encoded.charAt(offset);
						continue decode;
					}

					encoded = "";
					encodedLength = ""
							.length();
					chunkLength = '"';
					offset = -1;
				}

				key = 25;
				offset++;
				chunk = encoded.substring(offset, offset + chunkLength);
				block = 0;
			}
		}

		strings = table;
		defaultLabel = strings[10];
	}
}
