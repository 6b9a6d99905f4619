package unnamed;

/** How the elements read from a model stream are drawn; the default draws them as they are. */
public class RenderOptions {
}
