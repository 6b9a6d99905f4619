package app.opencl;

/** The element types of OpenCL buffers, each with its size in bytes. */
public enum ClDataType {
	CL_INT(4), CL_FLOAT(4), CL_UCHAR(1);

	private final int size;

	ClDataType(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}
}
