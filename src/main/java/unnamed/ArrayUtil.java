package unnamed;

import java.util.Collection;

/** Tests on lists. */
public final class ArrayUtil {

	private ArrayUtil() {
	}

	/** Whether the list is missing or holds nothing. */
	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}
}
