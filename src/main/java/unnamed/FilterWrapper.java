package unnamed;

/** A filter kept as the user data of a scene node, so that the node can be found from it. */
public class FilterWrapper {
}
