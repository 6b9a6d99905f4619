/*
 * Static helpers that search a Java 3D scene graph by user data. One scans the direct children of
 * a TransformGroup for a name, and two walk up through getParent to the nearest node carrying user
 * data: any user data, or a FilterWrapper.
 */
package unnamed;

import annotations.Nullable2;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.TransformGroup;

public class SceneNodeLookup {
   public static BranchGroup findChildByUserData(String name, TransformGroup group) {
      String flag = ShapeRenderer.getFlag();
      if (group == null) {
         return null;
      }

      int index = 0;
      // with the flag set, the bounds check is skipped on the first pass
      boolean checkBounds = flag == null;

      while(true) {
         if (checkBounds && index >= group.numChildren()) {
            return null;
         }

         Node child = group.getChild(index);
         Object userData = child.getUserData();
         // The first child by index whose user data is a String equal to name wins; the cast
         // requires that child to be a BranchGroup.
         if (userData != null && userData instanceof String text && text.equals(name)) {
            return (BranchGroup)child;
         }

         ++index;
         checkBounds = true;
      }
   }

   public static Object findUserData(Node node) {
      if (node == null) {
         return null;
      }

      Node current = node;

      // The start node is checked before its ancestors, and the walk returns null after the root.
      while(true) {
         if (current.getUserData() != null) {
            return current.getUserData();
         }

         current = current.getParent();
         if (current == null) {
            return null;
         }
      }
   }

   @Nullable2
   public static FilterWrapper findFilterWrapper(@Nullable2 Node node) {
      String flag = ShapeRenderer.getFlag();
      Node current = node;
      // with the flag set, the null check is skipped on the first pass
      boolean checkNull = flag == null;

      while(true) {
         if (checkNull && current == null) {
            return null;
         }

         Object userData = current.getUserData();
         // User data of any other type does not stop the walk, unlike in findUserData.
         if (userData instanceof FilterWrapper wrapper) {
            return wrapper;
         }

         current = current.getParent();
         checkNull = true;
      }
   }
}
