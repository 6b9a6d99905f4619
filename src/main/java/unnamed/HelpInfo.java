package unnamed;

/** The tool an item is made with, and the help it shows. */
public class HelpInfo {
}
