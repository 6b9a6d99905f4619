package unnamed;

import org.jogamp.java3d.BranchGroup;

/** The scene node an item is drawn with. */
public class GroupNode extends BranchGroup {
}
