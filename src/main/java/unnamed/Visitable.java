package unnamed;

/** Is told when a layer's path or image changes. */
public interface Visitable {

	void visitPath(ChildVisitor visitor);

	void visitImage(ChildVisitor visitor);
}
