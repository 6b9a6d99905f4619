package unnamed;

/** A feature that stands for a node of a model. */
public interface ModelNode {
}
