package unnamed;

import java.util.List;

/** Helpers on collections. */
public final class CollectionUtils {
	private CollectionUtils() {
	}

	/** Whether the list is null or holds nothing. */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
