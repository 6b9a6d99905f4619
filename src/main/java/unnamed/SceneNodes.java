package unnamed;

import java.util.List;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;

/** Helpers for the nodes of the scene tree and their geometry. */
public final class SceneNodes {

	private SceneNodes() {
	}

	/** The list with the node added. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List append(List list, Object node) {
		list.add(node);
		return list;
	}

	/** A tree node that shows the name. */
	public static Object node(String name) {
		return new javax.swing.tree.DefaultMutableTreeNode(name);
	}

	public static void setGeometry(Shape3D shape, Object geometry) {
		shape.setGeometry((Geometry) geometry);
	}
}
