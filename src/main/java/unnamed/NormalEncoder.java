package unnamed;

/** Packs a unit normal into one int: each component in the given number of bits. */
public final class NormalEncoder {

	private NormalEncoder() {
	}

	public static int encode(double nx, double ny, double nz, int bits) {
		int max = (1 << bits) - 1;
		int x = (int) Math.round((nx + 1) / 2 * max);
		int y = (int) Math.round((ny + 1) / 2 * max);
		int z = (int) Math.round((nz + 1) / 2 * max);
		return (x << (2 * bits)) | (y << bits) | z;
	}
}
