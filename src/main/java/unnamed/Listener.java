/*
 * Declares checks for whether tracked items are accepted, rejected or contained, optionally at a
 * given date, plus active and paused state.
 */
package unnamed;

import java.util.Date;

public interface Listener {
  boolean isActive();
  
  boolean isPaused();
  
  boolean accepts(TrackedItem item);
  
  boolean acceptsOn(TrackedItem item, Date date);
  
  boolean rejectsOn(TrackedItem item, Date date);
  
  boolean rejects(TrackedItem item);
  
  boolean contains(TrackedItem item);
  
  boolean isActiveOn(Date date);
}
