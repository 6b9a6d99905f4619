package unnamed;

/** Something of the project that can be dragged onto a view. */
public interface Resource {
}
