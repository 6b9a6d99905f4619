package unnamed;

/** Told of the records of a session (a marker: the session is one). */
public interface RecordListener extends java.util.EventListener {
}
