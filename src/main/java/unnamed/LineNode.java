package unnamed;

/** A feature drawn as lines. */
public interface LineNode {
}
