package app.opencl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.jogamp.opencl.CLMemory;

class OpenClBenchmarkTest {

	/** The benchmark's own main, in a process of its own; with no OpenCL driver listed it finds no device. */
	private static String runMain(Path home, Path vendors) throws Exception {
		ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Duser.home=" + home, "-cp",
				System.getProperty("java.class.path"), OpenClBenchmark.class.getName()).redirectErrorStream(true);
		if (vendors != null) {
			builder.environment().put("OCL_ICD_VENDORS", vendors.toString());
		}
		Process process = builder.start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, process.exitValue(), output);
		return output;
	}

	/**
	 * The benchmark finds the CPU device and hands each kernel's program to the context (the kernel sources are named by
	 * hidden, empty strings, so nothing is built and each kernel reports a failure before its table); with no OpenCL
	 * device it says so and stops.
	 */
	@Test
	void mainFindsDeviceAndRunsKernelsOrStopsWithoutDevice(@TempDir Path home) throws Exception {
		String output = runMain(home, null);
		assertTrue(output.contains("OpenCL device:"), output);
		assertEquals(2, output.split("No OpenCL program to build", -1).length - 1, output);

		Path none = Files.createDirectories(home.resolve("no-drivers"));
		output = runMain(home, none);
		assertFalse(output.contains("OpenCL device:"), output);
		assertFalse(output.contains("OpenCL source"), output);
		assertTrue(output.contains("ERROR"), output);
	}

	/** The context builds a kernel source from its source folder with a define, runs the kernel and reads its results back. */
	@Test
	void contextBuildsAndRunsKernel(@TempDir Path folder) throws Exception {
		Files.writeString(folder.resolve("scale.cl"),
				"__kernel void scale(__global const int* in, __global int* out) { int i = get_global_id(0); out[i] = in[i] * FACTOR; }\n");
		ClContext context = ClContext.create();
		assertTrue(context.isAvailable());
		try {
			context.setSourcePath(folder.toString());
			context.addSource("scale.cl");
			context.define("FACTOR", "3");
			assertNotNull(context.buildProgram(""));
			assertNull(context.createKernel("missing"));
			ClKernel kernel = context.createKernel("scale");
			int size = context.alignedSize(8, 10);
			assertEquals(16, size);
			ClBuffer in = context.createBuffer(size, ClDataType.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.READ_ONLY});
			ClBuffer out = context.createBuffer(size, ClDataType.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.WRITE_ONLY});
			int[] values = new int[size];
			for (int i = 0; i < size; i++) {
				values[i] = i;
			}
			in.putInts(values);
			kernel.rewind().putBuffer(in).putBuffer(out);
			context.writeBuffer(in, true);
			kernel.run(0, size, 0);
			context.finish();
			context.readBuffer(out, true);
			int[] result = new int[size];
			((IntBuffer) out.getBuffer()).get(0, result);
			for (int i = 0; i < size; i++) {
				values[i] *= 3;
			}
			assertArrayEquals(values, result);

			context.resetProgram();
			Files.writeString(folder.resolve("broken.cl"), "__kernel void broken( {");
			context.addSource("broken.cl");
			assertNull(context.buildProgram(""));
			assertNull(context.getProgram());
		} finally {
			context.shutdown();
		}
	}
}
