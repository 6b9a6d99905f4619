package unnamed;

/** A project the program opens and works on: a project with its placement, kept as a document. */
public abstract class Project3 extends Project2 {

	protected Project3(Placement placement) {
		super(placement);
	}
}
