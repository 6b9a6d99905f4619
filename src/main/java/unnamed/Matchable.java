package unnamed;

/** Tells which objects it goes with. */
public interface Matchable {

	boolean accepts(Matchable other);

	boolean isAcceptedBy(Matchable other);
}
