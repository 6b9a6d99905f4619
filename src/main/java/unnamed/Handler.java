package unnamed;

/** Listens to the value of a model item's holder. */
interface Handler {
}
