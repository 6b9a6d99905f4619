package unnamed;

/** A separator between the entries of a menu. */
public class SeparatorItem implements MenuEntry {
}
