package unnamed;

/** Adapts a kind of filter to a filter panel; a panel keeps one per filter class. */
public interface FilterAdapter {
}
