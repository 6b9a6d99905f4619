package unnamed;

import javax.swing.event.ChangeEvent;

/** A change of the state of a panel, from the panel. */
public class ChangeEvent3 extends ChangeEvent {

	private static final long serialVersionUID = 1L;

	public ChangeEvent3(Object source) {
		super(source);
	}
}
