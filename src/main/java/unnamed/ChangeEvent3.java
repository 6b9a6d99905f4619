package unnamed;

/** A change of the files that can be imported. */
public class ChangeEvent3 extends java.util.EventObject {

	private static final long serialVersionUID = 1L;

	public ChangeEvent3(Object source) {
		super(source);
	}
}
