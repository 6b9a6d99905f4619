package unnamed;

/** An object whose life (opened, started, stopped, cleared, closed) the program's windows follow. */
public interface ManagedObject {

	String getName();
}
