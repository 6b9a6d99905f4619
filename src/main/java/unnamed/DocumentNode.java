package unnamed;

/** A node of a document tree that counts its changes. */
public interface DocumentNode {

	long getLastRevision();
}
