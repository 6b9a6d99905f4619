package unnamed;

import java.util.EnumMap;
import java.util.Map;

/** Who a licence is issued to, as the licence server told it: the product and the user's name, mail and company. */
public class UserProfile {

	private final String productName;

	private final Map<UserField, String> values;

	public UserProfile(String productName, Map<UserField, String> values) {
		this.productName = productName;
		this.values = new EnumMap<>(UserField.class);
		this.values.putAll(values);
	}

	public String getProductName() {
		return productName;
	}

	/** A fact about the user; empty where the licence gives none. */
	public String get(UserField field) {
		return values.getOrDefault(field, "");
	}
}
