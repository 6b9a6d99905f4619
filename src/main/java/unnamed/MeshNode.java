package unnamed;

/** A node of a mesh that a cut is built into. */
public interface MeshNode {
}
