package unnamed;

import geom.Matrix4;
import geom.Point3;
import geom.Vec3;

import java.nio.file.Path;
import java.util.Map;
import java.util.WeakHashMap;

/** The placement of a context's frame in the world; coordinates of a context without one are world coordinates. */
public class ProjectContext {

	private static final Map<Context, ProjectContext> placed = new WeakHashMap<>();

	private final Context context;
	private final Matrix4 placement;
	private final Matrix4 inverse;

	/** Places the context's frame in the world. */
	public ProjectContext(Context context, Matrix4 placement) {
		this.context = context;
		this.placement = new Matrix4(placement);
		this.inverse = new Matrix4(placement);
		this.inverse.invert();
		synchronized (placed) {
			placed.put(context, new ProjectContext(null, this.placement, this.inverse));
		}
	}

	private ProjectContext(Context context, Matrix4 placement, Matrix4 inverse) {
		this.context = context;
		this.placement = placement;
		this.inverse = inverse;
	}

	public Context getContext() {
		return context;
	}

	private static ProjectContext of(Context context) {
		synchronized (placed) {
			ProjectContext frame = context == null ? null : placed.get(context);
			return frame == null ? null : new ProjectContext(context, frame.placement, frame.inverse);
		}
	}

	public Point3 toLocal(Point3 world) {
		Point3 local = new Point3(world);
		inverse.transform(local);
		return local;
	}

	public Vec3 toLocal(Vec3 world) {
		Vec3 local = new Vec3(world.x, world.y, world.z);
		inverse.transform(local);
		return local;
	}

	public Point3 toWorld(Point3 local) {
		Point3 world = new Point3(local);
		placement.transform(world);
		return world;
	}

	public static Point3 toLocal(Point3 world, Context context) {
		ProjectContext frame = of(context);
		return frame == null ? new Point3(world) : frame.toLocal(world);
	}

	public static Vec3 toLocal(Vec3 world, Context context) {
		ProjectContext frame = of(context);
		return frame == null ? new Vec3(world.x, world.y, world.z) : frame.toLocal(world);
	}

	public static Point3 toWorld(Point3 local, Context context) {
		ProjectContext frame = of(context);
		return frame == null ? new Point3(local) : frame.toWorld(local);
	}

	/** The folder of the context's project. */
	public Path getRoot() {
		return ((BaseDocument) context.getProject()).getProjectFolder();
	}

	/** The file of a page's path: a relative path is taken in the project folder. */
	public Path resolve(Path path, PageStatus status) {
		return path == null ? null : getRoot().resolve(path);
	}

	/** The placed frame of the context; where it has none, its frame is the world's. */
	public static ProjectContext forContext(Context context) {
		ProjectContext frame = of(context);
		return frame != null ? frame : new ProjectContext(context, new Matrix4());
	}

	/** The context's project. */
	public Project3 getProject() {
		return context.getProject();
	}

	/** The project's folder, which names it: its whole path, or (relative) its last name. */
	public Path getName(boolean relative) {
		return relative ? getRoot().getFileName() : getRoot();
	}
}
