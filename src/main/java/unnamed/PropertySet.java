package unnamed;

/** A set of named values handed between views and their host. */
public interface PropertySet {
}
