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

	/** The colour as SVG and CSS write it: #rrggbb. */
	public static String colorToString(java.awt.Color color) {
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}
}
