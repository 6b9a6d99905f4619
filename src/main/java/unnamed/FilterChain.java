package unnamed;

import java.util.function.Function;

/** Filter conditions linked into a chain, each link joined to the next by a logical operator. */
public class FilterChain {

	private final FilterCondition condition;
	private FilterChain next;
	private LogicalOperator operator;

	public FilterChain(FilterCondition condition) {
		this.condition = condition;
	}

	/** Joins the next link to this one. */
	public void link(FilterChain next, LogicalOperator operator) {
		this.next = next;
		this.operator = operator;
	}

	/** Whether a row, whose field values the function gives, passes the chain. */
	public boolean matches(Function<String, Object> values) {
		boolean match = condition.matches(values.apply(condition.getField()));
		if (next == null) {
			return match;
		}
		return operator == LogicalOperator.L_AND ? match && next.matches(values) : match || next.matches(values);
	}
}
