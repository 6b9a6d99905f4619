package unnamed;

/** The settings kept with a configuration tree. */
public class StateStore extends Context2 {
}
