package unnamed;

import java.awt.event.ActionEvent;

/** An action event fired on behalf of another object, the delegate. */
class DelegateActionEvent extends ActionEvent {

	private static final long serialVersionUID = 1L;

	private final transient Object delegate;

	DelegateActionEvent(Object source, Object delegate, int id, String command) {
		super(source, id, command);
		this.delegate = delegate;
	}
}
