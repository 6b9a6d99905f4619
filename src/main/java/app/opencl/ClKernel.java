package app.opencl;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLKernel;

/** A kernel of the built program, with its arguments, run on the context's queue. */
public class ClKernel {

	private final CLKernel kernel;

	private final CLCommandQueue queue;

	ClKernel(CLKernel kernel, CLCommandQueue queue) {
		this.kernel = kernel;
		this.queue = queue;
	}

	CLKernel getCLKernel() {
		return kernel;
	}

	/** Starts the arguments again from the first. */
	public ClKernel rewind() {
		kernel.rewind();
		return this;
	}

	public ClKernel putInt(int value) {
		kernel.putArg(value);
		return this;
	}

	public ClKernel putBuffer(ClBuffer buffer) {
		kernel.putArg(buffer.getCLBuffer());
		return this;
	}

	/** Adds a local memory argument of the size in bytes. */
	public ClKernel putLocalSize(int size) {
		kernel.putNullArg(size);
		return this;
	}

	public void setInt(int index, int value) {
		kernel.setArg(index, value);
	}

	public void setBuffer(int index, ClBuffer buffer) {
		kernel.setArg(index, buffer.getCLBuffer());
	}

	/** Runs the kernel over the global size from the offset; a local size of 0 leaves the work groups to OpenCL. */
	public void run(int offset, int globalSize, int localSize) {
		queue.put1DRangeKernel(kernel, offset, globalSize, localSize);
	}
}
