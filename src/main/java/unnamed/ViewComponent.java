package unnamed;

/** A view that can be attached to the program's context. */
public interface ViewComponent {
}
