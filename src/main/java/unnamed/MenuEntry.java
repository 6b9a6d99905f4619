package unnamed;

/** One entry of a menu model: an item, a sub menu or a separator. */
public interface MenuEntry {
}
