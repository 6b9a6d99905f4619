package unnamed;

/** The edit history of a level; a level starts with an empty one. */
public class History {
}
