package app.opencl;

import java.util.ArrayList;
import java.util.List;

import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLPlatform;

/** The program's OpenCL context: the devices of the machine and the one the program computes on. */
public class ClContext {

	private static ClContext instance;

	private CLContext context;

	private CLDevice device;

	private List<CLDevice> devices;

	public static synchronized ClContext getInstance() {
		if (instance == null) {
			instance = new ClContext();
		}
		return instance;
	}

	/** Whether OpenCL can be used on this machine. */
	public boolean isAvailable() {
		try {
			return CLPlatform.isAvailable() && CLPlatform.listCLPlatforms().length > 0;
		} catch (RuntimeException | LinkageError e) {
			return false;
		}
	}

	/** The devices of every OpenCL platform of the machine (listed once, so the same objects each time). */
	public synchronized List<CLDevice> getDevices() {
		if (devices == null) {
			List<CLDevice> found = new ArrayList<>();
			for (CLPlatform platform : CLPlatform.listCLPlatforms()) {
				for (CLDevice each : platform.listCLDevices()) {
					found.add(each);
				}
			}
			devices = found;
		}
		return new ArrayList<>(devices);
	}

	/** The device the program computes on, or null before one is chosen. */
	public CLDevice getDevice() {
		return device;
	}

	/** Makes the device the one the program computes on; false where no context can be made on it. */
	public synchronized boolean selectDevice(CLDevice device) {
		try {
			CLContext created = CLContext.create(device);
			if (context != null) {
				context.release();
			}
			context = created;
			this.device = device;
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
