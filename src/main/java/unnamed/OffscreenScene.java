package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import geom.Point3;
import geom.Vec3;

import org.jogamp.java3d.AmbientLight;
import org.jogamp.java3d.Background;
import org.jogamp.java3d.BoundingSphere;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.DirectionalLight;
import org.jogamp.java3d.ImageComponent;
import org.jogamp.java3d.ImageComponent2D;
import org.jogamp.java3d.Screen3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.View;
import org.jogamp.java3d.utils.universe.PlatformGeometry;
import org.jogamp.java3d.utils.universe.SimpleUniverse;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;
import org.jogamp.vecmath.Vector3f;

/**
 * The Java3D content of a 3-D view's items, rendered off screen through the view's camera into an image the view draws under
 * its overlay. The lights go with the camera, as the sphere view's light its scene: an ambient light and one along the view.
 */
class OffscreenScene {

	private static final double METRES_PER_PIXEL = 0.0254 / 90;

	/** The canvases' configuration, chosen once: Java3D shows a window of its own while it chooses, which takes the activation. */
	private static java.awt.GraphicsConfiguration configuration;

	private final Canvas3D canvas = new Canvas3D(configuration(), true);
	private final SimpleUniverse universe = new SimpleUniverse(canvas);
	private final Background background = new Background();
	private BranchGroup content;
	private final Point3 centre = new Point3();
	private double radius;

	OffscreenScene() {
		BoundingSphere everywhere = new BoundingSphere(new Point3d(), Double.POSITIVE_INFINITY);
		PlatformGeometry lights = new PlatformGeometry();
		AmbientLight ambient = new AmbientLight();
		ambient.setInfluencingBounds(everywhere);
		lights.addChild(ambient);
		DirectionalLight light = new DirectionalLight();
		light.setDirection(new Vector3f(0, 0, -1));
		light.setInfluencingBounds(everywhere);
		lights.addChild(light);
		universe.getViewingPlatform().setPlatformGeometry(lights);
		BranchGroup back = new BranchGroup();
		background.setCapability(Background.ALLOW_COLOR_WRITE);
		background.setApplicationBounds(everywhere);
		back.addChild(background);
		universe.addBranchGraph(back);
		View view = canvas.getView();
		view.setFrontClipPolicy(View.VIRTUAL_EYE);
		view.setBackClipPolicy(View.VIRTUAL_EYE);
	}

	/** The canvases' configuration; a view asks for it before its window is shown, which so stays active. */
	static java.awt.GraphicsConfiguration configuration() {
		if (configuration == null) {
			configuration = SimpleUniverse.getPreferredConfiguration();
		}
		return configuration;
	}

	/** Builds the scene again: the items' own Java3D content for the pass, and a copy of the measure's nodes. */
	void setContent(List<ModelItem> items, BranchGroup measure, NodeKey pass) {
		BranchGroup built = new BranchGroup();
		built.setCapability(BranchGroup.ALLOW_DETACH);
		BoundingBox box = new BoundingBox();
		for (ModelItem item : items) {
			item.addToScene(built, pass, null);
			if (BoundingBox.isUsable(item.getBounds())) {
				box.include(item.getBounds());
			}
		}
		if (measure != null && measure.numChildren() > 0) {
			built.addChild(measure.cloneTree());
		}
		radius = BoundingBox.isUsable(box) ? box.getMin().distance(box.getMax()) / 2 : 1;
		centre.set(BoundingBox.isUsable(box) ? box.centerPoint() : new Point3());
		if (content != null) {
			content.detach();
		}
		content = built;
		universe.addBranchGraph(built);
	}

	/** The scene seen from the eye (direction, up, horizontal field of view), of the size; the background colour left transparent. */
	BufferedImage render(Point3 eye, Vec3 direction, Vec3 up, double fieldOfView, int width, int height, Color back) {
		ImageComponent2D buffer = canvas.getOffScreenBuffer();
		if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
			Screen3D screen = canvas.getScreen3D();
			screen.setSize(width, height);
			screen.setPhysicalScreenWidth(METRES_PER_PIXEL * width);
			screen.setPhysicalScreenHeight(METRES_PER_PIXEL * height);
			canvas.setOffScreenBuffer(new ImageComponent2D(ImageComponent.FORMAT_RGB, new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)));
		}
		background.setColor(new Color3f(back.getRGBColorComponents(null)));
		Transform3D camera = new Transform3D();
		camera.lookAt(new Point3d(eye.x, eye.y, eye.z), new Point3d(eye.x + direction.x, eye.y + direction.y, eye.z + direction.z),
				new Vector3d(up.x, up.y, up.z));
		camera.invert();
		universe.getViewingPlatform().getViewPlatformTransform().setTransform(camera);
		double far = eye.distance(centre) + 2 * radius + 1;
		View view = canvas.getView();
		view.setFieldOfView(fieldOfView);
		view.setBackClipDistance(far);
		view.setFrontClipDistance(far / 1000);
		canvas.renderOffScreenBuffer();
		canvas.waitForOffScreenRendering();
		BufferedImage rendered = canvas.getOffScreenBuffer().getImage();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		int key = back.getRGB() & 0xffffff;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int rgb = rendered.getRGB(x, y) & 0xffffff;
				image.setRGB(x, y, rgb == key ? 0 : 0xff000000 | rgb);
			}
		}
		return image;
	}

	/** Lets the universe go, with its canvas. */
	void cleanup() {
		universe.cleanup();
	}
}
