package unnamed;

/** The template of an element of the scene file's plain kind. */
public class SimpleElementTemplate extends ElementTemplate {
}
