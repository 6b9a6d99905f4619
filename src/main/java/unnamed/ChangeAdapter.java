/*
 * Gives OutcomeListener an empty onChange, so a subclass overrides it only if it needs it.
 */
package unnamed;

public abstract class ChangeAdapter implements OutcomeListener {
	
	@Override
	public void onChange(Outcome2 e) {}
}
