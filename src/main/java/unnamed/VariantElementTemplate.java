package unnamed;

/** The template of an element of one of the variants of the scene file's kinds. */
public class VariantElementTemplate extends ElementTemplate {
}
