package unnamed;

/** A source of a group of elements, which a group command belongs to. */
public interface GroupSource {
}
