package unnamed;

/** A scene element that can be highlighted in the views. */
public interface Highlightable {
}
