package unnamed;

/** The program's window, as the context hands it out. */
public interface AppWindow {
}
