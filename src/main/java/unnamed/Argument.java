package unnamed;

/** An argument handed to a command's dispatcher when the command's action is performed. */
class Argument {
}
