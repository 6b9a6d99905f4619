package unnamed;

/** Chooses which layers a pick may hit. */
public interface PickFilter {

	boolean accepts(DataLayer layer);
}
