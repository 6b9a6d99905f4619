package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A condition of a table filter: the value of a field compared with the filter text. */
public class FilterCondition {

	private final String field;
	private final FilterType type;
	private final String text;
	private final FilterOperator operator;

	public FilterCondition(String field, FilterType type, String text, FilterOperator operator) {
		this.field = field;
		this.type = type == null ? FilterType.CONTAINS : type;
		this.text = text == null ? "" : text.toLowerCase();
		this.operator = operator == null ? FilterOperator.INCLUDE : operator;
	}

	public String getField() {
		return field;
	}

	/** Whether the value of the condition's field passes the condition. */
	public boolean matches(Object value) {
		String shown = value == null ? "" : value.toString().toLowerCase();
		boolean match = type == FilterType.EQUALS ? shown.equals(text) : shown.contains(text);
		return operator == FilterOperator.INCLUDE ? match : !match;
	}

	/** The filter type named by a specification value (CONTAINS when it names none). */
	public static FilterType parseValue(String value) {
		return Checks.convert(FilterType.class, value == null ? "" : value.trim().toUpperCase(), FilterType.CONTAINS);
	}

	/** The values of a range specification: its parts separated by commas. */
	public static List<String> parseRange(String value) {
		List<String> values = new ArrayList<>();
		for (String part : value.split(",")) {
			if (!part.isBlank()) {
				values.add(part.trim());
			}
		}
		return values;
	}
}
