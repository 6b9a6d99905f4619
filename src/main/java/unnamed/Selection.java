package unnamed;

import java.util.ArrayList;
import java.util.List;

/** How the selection is shown; and a list of items to choose from, which the user may edit where it allows. */
public class Selection implements Highlightable
{
	public static boolean highlight = true;

	private final List<Item> items = new ArrayList<>();

	private boolean editable = true;

	private int userDefinedCount;

	private boolean modified;

	public List<Item> getItems() {
		return items;
	}

	/** How many items a save keeps in place: those the user did not define. */
	public int getItemCount() {
		return (int) items.stream().filter(item -> item.getType() != ItemType.USER_DEFINED).count();
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	/** Adds an item; one without an id gets the next free one. */
	public void addItem(Item item) {
		if (item.getId() == 0) {
			int last = 0;
			for (Item other : items) {
				last = Math.max(last, other.getId());
			}
			item.setId(last + 1);
		}
		items.add(item);
		modified = true;
	}

	/** The state of the item of a row; a row past the list's items (not saved yet) can be edited where the list can. */
	public EditState getEditState(int row) {
		return row >= 0 && row < items.size() ? items.get(row).getEditState() : getEditMode();
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** Whether the list's items can be edited. */
	public EditState getEditMode() {
		return editable ? EditState.ENABLED : EditState.READ_ONLY;
	}

	/** The last count items are the user-defined ones a save added: the user-defined ones before them go. */
	public void setUserDefinedCount(int count) {
		userDefinedCount = count;
		items.subList(getItemCount(), items.size() - count).clear();
	}

	public int getUserDefinedCount() {
		return userDefinedCount;
	}

	/** Sets which items are active, in order; notify tells the item listeners. */
	public void setActiveFlags(boolean[] flags, boolean notify) {
		for (int i = 0; i < flags.length && i < items.size(); i++) {
			items.get(i).setActive(flags[i]);
		}
		AppContext3 context = AppContext3.getInstance();
		if (notify && context != null) {
			context.fireItemEvent(new ChangeEvent3(this));
		}
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	private final java.util.Set<Object> selected = new java.util.LinkedHashSet<>();

	/** Makes the item (none: null) the only one selected. */
	public void set(Object item) {
		selected.clear();
		if (item != null) {
			selected.add(item);
		}
	}

	public boolean contains(Object item) {
		return selected.contains(item);
	}

	/** How many items are selected. */
	public int size() {
		return selected.size();
	}

	private int modeId = -1;

	private String modeExtra;

	/** The kind of item the views create (-1: none chosen). */
	public int getModeId() {
		return modeId;
	}

	public String getModeExtra() {
		return modeExtra;
	}

	/** Chooses the kind of item the views create; false where it was chosen already. */
	public boolean setMode(int modeId, String extra) {
		boolean changed = this.modeId != modeId || !java.util.Objects.equals(modeExtra, extra);
		this.modeId = modeId;
		this.modeExtra = extra;
		return changed;
	}

	/** The first selected item of the type, or null. */
	public <T> T first(Class<T> type) {
		for (Object item : selected) {
			if (type.isInstance(item)) {
				return type.cast(item);
			}
		}
		return null;
	}

	/** The names of the selected items, separated by commas. */
	public String getDescription() {
		StringBuilder text = new StringBuilder();
		for (Object item : selected) {
			text.append(text.length() > 0 ? ", " : "").append(item instanceof Feature ? ((Feature) item).getName() : String.valueOf(item));
		}
		return text.toString();
	}

	private final java.util.Map<ViewMode, Boolean> visibility = new java.util.EnumMap<>(ViewMode.class);

	private final java.util.Set<DisplayFlag> flags = java.util.EnumSet.noneOf(DisplayFlag.class);

	/** Whether the selection is shown in the view (shown until hidden there). */
	public boolean isVisible(ViewMode view) {
		return visibility.getOrDefault(view, true);
	}

	public boolean hasFlag(DisplayFlag flag) {
		return flags.contains(flag);
	}

	private void setVisible(ViewMode view, boolean visible, boolean notify) {
		visibility.put(view, visible);
		if (notify) {
			refresh();
		}
	}

	@Override
	public void setPovVisible(boolean visible, boolean notify) {
		setVisible(ViewMode.POV, visible, notify);
	}

	@Override
	public void setTopViewVisible(boolean visible, boolean notify) {
		setVisible(ViewMode.TOP_VIEW, visible, notify);
	}

	@Override
	public void setView3DVisible(boolean visible, boolean notify) {
		setVisible(ViewMode.VIEW3D, visible, notify);
	}

	@Override
	public void setGroupVisible(boolean visible, boolean notify) {
		setVisible(ViewMode.GROUP_BROWSER, visible, notify);
	}

	@Override
	public void setFlag(DisplayFlag flag, boolean value) {
		if (value) {
			flags.add(flag);
		} else {
			flags.remove(flag);
		}
	}

	/** Tells the views that the selection changed. */
	@Override
	public void refresh() {
		AppContext3 context = AppContext3.getInstance();
		if (context != null) {
			context.fireItemEvent(new ChangeEvent3(this));
		}
	}
}
