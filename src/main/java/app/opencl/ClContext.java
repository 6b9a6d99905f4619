package app.opencl;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLException;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLPlatform;
import com.jogamp.opencl.CLProgram;

import unnamed.Log;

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

	private CLCommandQueue queue;

	private CLProgram program;

	private Path sourcePath;

	private final StringBuilder sources = new StringBuilder();

	private final Map<String, String> defines = new LinkedHashMap<>();

	private final List<ClBuffer> buffers = new ArrayList<>();

	/** A context on the first device of the machine (none where OpenCL is not available), with its queue. */
	public static ClContext create() {
		ClContext created = new ClContext();
		if (created.isAvailable()) {
			for (CLDevice each : created.getDevices()) {
				if (created.selectDevice(each)) {
					created.queue = each.createCommandQueue();
					Log.logger.info("OpenCL device: " + each.getName() + " (" + each.getPlatform().getName() + ")");
					break;
				}
			}
		}
		return created;
	}

	public CLCommandQueue getQueue() {
		return queue;
	}

	/** The largest work group of the device. */
	public int getWorkGroupSize() {
		return device.getMaxWorkGroupSize();
	}

	/** The size rounded up to a multiple of the alignment. */
	public int alignedSize(int alignment, int size) {
		return (size + alignment - 1) / alignment * alignment;
	}

	/** The global work size for the count: the count rounded up to a multiple of the kernel's work group size. */
	public int workSize(ClKernel kernel, int count) {
		int group = kernel == null ? getWorkGroupSize() : (int) kernel.getCLKernel().getWorkGroupSize(device);
		return alignedSize(Math.max(1, group), count);
	}

	public CLProgram getProgram() {
		return program;
	}

	/** Drops the built program, its sources and its defines. */
	public void resetProgram() {
		if (program != null && !program.isReleased()) {
			program.release();
		}
		program = null;
		sources.setLength(0);
		defines.clear();
	}

	/** The folder the source files are read from. */
	public void setSourcePath(String path) {
		sourcePath = Paths.get(path);
	}

	/** Adds the text of a kernel source file (read from the source folder) to the program's sources. */
	public void addSource(String name) {
		Path file = sourcePath == null ? Paths.get(name) : sourcePath.resolve(name);
		try {
			sources.append(Files.readString(file)).append('\n');
		} catch (IOException e) {
			Log.logger.error("OpenCL source not read: " + file.toAbsolutePath() + " (" + e + ")");
		}
	}

	/** A preprocessor define the program is built with. */
	public void define(String name, String value) {
		defines.put(name, value);
	}

	/** Builds the sources with the defines and the options; null where there is no source or the build fails. */
	public CLProgram buildProgram(String options) {
		if (context == null || sources.length() == 0) {
			Log.logger.error("No OpenCL program to build");
			return null;
		}
		StringBuilder flags = new StringBuilder(options);
		defines.forEach((name, value) -> flags.append(" -D").append(name).append(value.isEmpty() ? "" : "=" + value));
		CLProgram built = context.createProgram(sources.toString());
		try {
			built.build(flags.toString().trim(), device);
		} catch (CLException e) {
			Log.logger.error(e.getMessage() + "\n" + built.getBuildLog());
			built.release();
			return null;
		}
		if (program != null && !program.isReleased()) {
			program.release();
		}
		program = built;
		return program;
	}

	/** The kernel of the name from the built program; null where there is no program or no such kernel. */
	public ClKernel createKernel(String name) {
		if (program == null) {
			return null;
		}
		try {
			return new ClKernel(program.createCLKernel(name), queue);
		} catch (CLException e) {
			Log.logger.error(e.getMessage());
			return null;
		}
	}

	/** A device buffer of count elements of the type, each of the given number of components. */
	public ClBuffer createBuffer(int count, ClDataType type, int components, CLMemory.Mem[] flags) {
		int length = count * components;
		CLBuffer<?> buffer;
		switch (type) {
			case CL_INT:
				buffer = context.createIntBuffer(length, flags);
				break;
			case CL_FLOAT:
				buffer = context.createFloatBuffer(length, flags);
				break;
			default:
				buffer = context.createByteBuffer(length * type.getSize(), flags);
				break;
		}
		ClBuffer created = new ClBuffer(buffer);
		buffers.add(created);
		return created;
	}

	/** A buffer kept in host memory (the device reads and writes it there). */
	public ClBuffer createHostBuffer(int count, ClDataType type, int components, CLMemory.Mem flag) {
		return createBuffer(count, type, components, new CLMemory.Mem[] {flag, CLMemory.Mem.ALLOCATE_BUFFER});
	}

	/** A byte buffer of parameters: count entries of the type's size times the components, written field by field. */
	public ClBuffer createParamBuffer(int count, ClDataType type, int components, CLMemory.Mem flag) {
		ClBuffer created = new ClBuffer(context.createByteBuffer(count * type.getSize() * components, flag));
		buffers.add(created);
		return created;
	}

	/** A byte buffer of count structures of the size in bytes. */
	public ClBuffer createStructBuffer(int count, int structSize, CLMemory.Mem[] flags) {
		ClBuffer created = new ClBuffer(context.createByteBuffer(count * structSize, flags));
		buffers.add(created);
		return created;
	}

	public void writeBuffer(ClBuffer buffer, boolean blocking) {
		queue.putWriteBuffer(buffer.getCLBuffer(), blocking);
	}

	public void readBuffer(ClBuffer buffer, boolean blocking) {
		queue.putReadBuffer(buffer.getCLBuffer(), blocking);
	}

	public void releaseBuffer(ClBuffer buffer) {
		if (buffer != null) {
			buffer.release();
			buffers.remove(buffer);
		}
	}

	/** Releases every buffer made on the context. */
	public void releaseAll() {
		for (ClBuffer buffer : new ArrayList<>(buffers)) {
			releaseBuffer(buffer);
		}
	}

	/** Waits until the queue has run everything put on it. */
	public void finish() {
		long start = System.nanoTime();
		queue.finish();
		frameTimeMs = (System.nanoTime() - start) / 1000000L;
		waitedMs += frameTimeMs;
	}

	private final long createdAt = System.currentTimeMillis();
	private long frameTimeMs;
	private long waitedMs;

	/** The milliseconds the last {@link #finish()} waited for the queue. */
	public long getFrameTimeMs() {
		return frameTimeMs;
	}

	/** The share of the time since the context was made that was spent waiting for the queue, from 0 to 1. */
	public float getRenderLoad() {
		return Math.min(1f, waitedMs / (float) Math.max(1L, System.currentTimeMillis() - createdAt));
	}

	/** The megabytes the buffers made on the context take on the device. */
	public long getCacheSizeMb() {
		long bytes = 0;
		for (ClBuffer buffer : buffers) {
			bytes += buffer.getCLBuffer().getCLSize();
		}
		return bytes / (1024L * 1024L);
	}

	/** Releases the buffers, the program, the queue and the context. */
	public void shutdown() {
		releaseAll();
		resetProgram();
		if (queue != null && !queue.isReleased()) {
			queue.release();
		}
		if (context != null && !context.isReleased()) {
			context.release();
		}
		queue = null;
		context = null;
	}
}
