package unnamed;

import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.Map;

import geom.Matrix4;
import geom.RgbColor;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.geometry.Sphere;

/**
 * View that shows a sphere in point-of-view canvases.
 */
public class SphereView extends BranchGroupView {

	/** The key of the transform an edit event carries. */
	static final String stateKey;

	static {
		// Each character is XOR-ed with the key and a rotating mask.
		char[] chars = "".toCharArray();
		int index = 0;
		while (index < chars.length) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 57;
					break;
				case 1:
					mask = 54;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 30;
					break;
				case 4:
					mask = 15;
					break;
				case 5:
					mask = 69;
					break;
				default:
					mask = 121;
					break;
			}
			chars[index] = (char) (chars[index] ^ (76 ^ mask));
			index++;
		}
		stateKey = new String(chars).intern();
	}

	public SphereView(ViewDispatcher pDispatcher) {
		super(pDispatcher);
	}

	@Override
	protected BranchGroup createBranchGroup(Canvas pCanvas) {
		GlobalFlags.primaryFlag();

		switch (pCanvas.getViewMode()) {
			case POV: {
				// Builds a branch-group that can be detached.
				BranchGroup branchGroup = new BranchGroup();

				branchGroup.setCapability(BranchGroup.ALLOW_DETACH);

				// Also creates the inner transformation used to place the sphere;
				// it is kept as the branch-group's user data.
				TransformGroup transformGroup = new TransformGroup();
				transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				branchGroup.setUserData(transformGroup);
				branchGroup.addChild(transformGroup);

				// Creates the sphere with a red diffuse color.
				Material material = new Material();
				material.setDiffuseColor(new RgbColor(1.0F, 0.0F, 0.0F));
				Appearance appearance = new Appearance();
				appearance.setMaterial(material);
				transformGroup.addChild(new Sphere(1.0F, appearance));

				return branchGroup;
			}
			default:
				return null;
		}
	}

	/**
	 * Processes incoming events.
	 *
	 * @param pEvent      the event to handle
	 */
	@Override
	protected void handleEvent(SceneEvent pEvent) {
		boolean checkFirst = GlobalFlags.secondaryFlag();

		switch (pEvent.getKind()) {
			case EDITION_START: {
				pEvent.getSource();
				Matrix4 matrix4 = pEvent.getProperties().get(stateKey, Matrix4.class);

				// Updates all the groups with the new transform.
				Iterator<Map.Entry<Canvas3D, BranchGroup>> iterator =
						groupsByCanvas.entrySet().iterator();
				while (!checkFirst || iterator.hasNext()) {
					checkFirst = true;
					BranchGroup branchGroup = iterator.next().getValue();
					TransformGroup transformGroup =
							(TransformGroup) branchGroup.getUserData();
					transformGroup.setTransform(new Transform3D(matrix4));
				}
				return;
			}
			default:
				break;
		}
	}

	@Override
	public boolean render(Graphics2D pGraphics2D, ViewMode pViewMode, Canvas pCanvas) {
		return false;
	}

}
