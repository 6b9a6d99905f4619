package unnamed;

/** A record of a placement that can be locked against changes. */
public interface Record {

	boolean isLocked();

	void setLocked(boolean locked);
}
