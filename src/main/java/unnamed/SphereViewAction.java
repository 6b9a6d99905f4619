/*
 * Each action opens a new window. It wraps a Canvas3D in the document canvas, builds a SphereView
 * fed by a ViewDispatcher, and registers that view for history-change events. It then lights a
 * SimpleUniverse and adds the view's scene. Closing the window unregisters the view and cleans up
 * the universe. The fields keep only the latest window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import org.jogamp.java3d.AmbientLight;
import org.jogamp.java3d.BoundingSphere;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.DirectionalLight;
import org.jogamp.java3d.utils.universe.SimpleUniverse;
import org.jogamp.vecmath.Vector3f;

/** Opens a point-of-view window on a Java3D canvas that shows the sphere view, which follows the views' events. */
class SphereViewAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainFrame3 owner;

	/** The last window opened, its document canvas and its view. */
	JFrame frame;

	Canvas canvas;

	SphereView view;

	SphereViewAction(MainFrame3 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Canvas3D canvas3D = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
		canvas = new Canvas(owner.getTitle(), "");
		canvas.setCanvas3D(canvas3D, ViewMode.POV);
		SphereView sphereView = new SphereView(new ViewDispatcher(owner, owner.getTitle()));
		view = sphereView;
		// Paired with the removal in windowClosed; without that, a closed view would stay
		// registered.
		ListenerRegistry.addListener(EventType.EVT_TYPE_HISTORY_CHANGE, sphereView);

		SimpleUniverse universe = new SimpleUniverse(canvas3D);
		// Moves the viewer back along z so that objects around the origin are in view.
		universe.getViewingPlatform().setNominalViewingTransform();
		BranchGroup lights = new BranchGroup();
		// The default sphere has radius 1 at the origin; the lights only affect shapes whose
		// bounds meet it.
		BoundingSphere bounds = new BoundingSphere();
		AmbientLight ambient = new AmbientLight();
		ambient.setInfluencingBounds(bounds);
		lights.addChild(ambient);
		DirectionalLight light = new DirectionalLight();
		light.setDirection(new Vector3f(0, 0, -1));
		light.setInfluencingBounds(bounds);
		lights.addChild(light);
		universe.addBranchGraph(lights);
		// The lights go in before the view's branch group.
		universe.addBranchGraph(sphereView.getBranchGroup(canvas));

		frame = new JFrame(getValue(NAME).toString());
		frame.getContentPane().add(canvas3D, BorderLayout.CENTER);
		// DISPOSE_ON_CLOSE is what makes windowClosed fire, which runs the cleanup.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				ListenerRegistry.removeListener(EventType.EVT_TYPE_HISTORY_CHANGE, sphereView);
				universe.cleanup();
			}
		});
		frame.setSize(400, 400);
		frame.setLocationRelativeTo(owner);
		frame.setVisible(true);
	}
}
