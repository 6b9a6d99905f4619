package unnamed;

/** Controls what the program's view shows. */
public class ViewController {
}
