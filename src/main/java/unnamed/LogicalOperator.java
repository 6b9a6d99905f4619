package unnamed;

/** How two links of a filter chain are joined. */
public enum LogicalOperator {
	L_AND, L_OR
}
