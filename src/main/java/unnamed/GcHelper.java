package unnamed;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.text.NumberFormat;

/** Figures of the Java garbage collectors, for diagnostics. */
public final class GcHelper {

	private GcHelper() {
	}

	/** How many collections all collectors have run. */
	public static long collectionCount() {
		long count = 0;
		for (GarbageCollectorMXBean bean : ManagementFactory.getGarbageCollectorMXBeans()) {
			count += Math.max(0, bean.getCollectionCount());
		}
		return count;
	}

	/** How long, in milliseconds, all collectors have run. */
	public static long collectionTime() {
		long time = 0;
		for (GarbageCollectorMXBean bean : ManagementFactory.getGarbageCollectorMXBeans()) {
			time += Math.max(0, bean.getCollectionTime());
		}
		return time;
	}

	public static String format(long value) {
		return NumberFormat.getIntegerInstance().format(value);
	}

	/** Asks the collectors to free memory; where told to wait, it waits for the finalizers too. */
	public static void collect(boolean wait) {
		System.gc();
		if (wait) {
			System.runFinalization();
		}
	}
}
