package unnamed;

/** A solid that takes part in a cut. */
public interface CsgOperand {

	/** Whether the solid is taken away from the others. */
	boolean isSubtracted();
}
