package unnamed;

/** The kind of a node of the dock tree. */
public enum NodeType
{
}
