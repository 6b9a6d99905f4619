package unnamed;

import java.util.Locale;
import java.util.Map;

/** Puts property values into tables as text. */
public final class PropertyMaps {

	private PropertyMaps() {
	}

	/** Puts the number, to three decimals, under the key. */
	public static void put(FilterKey key, Double value, Map<FilterKey, String> map) {
		map.put(key, value == null ? "" : String.format(Locale.ROOT, "%.3f", value));
	}
}
