package unnamed;

/** The part of the scene an item is attached to. */
public class Detail {
}
