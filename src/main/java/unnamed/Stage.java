package unnamed;

/** A stage that moves on a step at a time. */
interface Stage {

	void advance();
}
