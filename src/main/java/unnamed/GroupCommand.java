/*
 * SelectionEditor tied to a GroupSource that adds nothing to the scene: buildGroup always returns
 * null and accepts rejects every canvas.
 */
package unnamed;

import org.jogamp.java3d.BranchGroup;

class GroupCommand extends SelectionEditor {

    /**
     * The {@link GroupSource} this command belongs to.
     */
    final GroupSource group;

    GroupCommand(GroupSource group, AppContext2 context, LayoutMode mode,
                 boolean enabled, String name) {
        super(context, mode, enabled, name);
        this.group = group;
    }

    @Override
    public BranchGroup buildGroup(Canvas canvas, BranchGroup group) {
        return null;
    }

    @Override
    public boolean accepts(Canvas canvas) {
        return false;
    }
}
