package unnamed;

import java.util.ArrayList;

/** The settings of the archive window: its tree table's columns, sort, favourites, filters and tags, its icons and the state of its panel. */
public final class Settings5 {

	/** The icons of the archive's nodes by key. */
	public static final Context2 iconMap = new Context2();

	/** The archive window's panel: its view model, tree table, tree panel and icon keys. */
	public static Context2 panelState;

	private static String[] columnNames;

	private static final ArrayList<String> favorites = new ArrayList<>();

	private static final Context2 filters = new Context2();

	private Settings5() {
	}

	/** The columns of the tree table: the name, then the tracks' data. */
	public static String[] getColumnNames() {
		return columnNames != null ? columnNames : new String[] {"Name", "Kind", "Visible"};
	}

	public static boolean isShowFolders() {
		return true;
	}

	public static int getSortColumn() {
		return 0;
	}

	/** Sets the defaults of what is not set yet. */
	public static void initDefaults() {
		if (columnNames == null) {
			columnNames = getColumnNames();
		}
	}

	public static ArrayList<String> getFavorites() {
		return favorites;
	}

	public static Context2 getFilters() {
		return filters;
	}

	/** The tag names the filter panel offers, as set; null where none are. */
	public static String getTagNames() {
		return System.getProperty("archive.tags");
	}
}
