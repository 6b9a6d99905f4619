/*
 * A callback interface that receives an Outcome2 through onChange; ChangeAdapter supplies an empty
 * default for it.
 */
package unnamed;

import java.util.EventListener;

public interface OutcomeListener extends EventListener {

	public void onChange(Outcome2 e);
}
