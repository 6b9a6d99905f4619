package unnamed;

/** A registry of the projects the program knows, from which a project is picked and opened. */
public interface Registry2 {
}
