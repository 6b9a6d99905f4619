package unnamed;

/** Something drawn over the view (a label, a measurement). */
public interface Overlay {
}
