package unnamed;

/** The load of a saved workspace that view states are read in. */
public class LoadContext {
}
