/*
 * Ownership check and display text for a tracked item's status.
 */
package unnamed;

public interface ItemStatusProvider {
        boolean isOwnedBy(TrackedItem item);
        String getStatusText(TrackedItem item);
}
