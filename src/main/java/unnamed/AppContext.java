package unnamed;

/** The program-wide state that registry exports switch while they write their entries. */
public final class AppContext {

	public static final ActiveState state = new ActiveState(false);

	private AppContext() {
	}

	/** A direction the transform steps go along. */
	public static class Vec3 extends geom.Vec3 {

		private static final long serialVersionUID = 1L;

		public Vec3(org.jogamp.vecmath.Tuple3d direction) {
			super(direction);
		}
	}

	/** Opaque guard read by the path panel; the real path runs with none (null). */
	static Object getCurrent() {
		return null;
	}
}
