/*
 * Times OpenCL kernels through one shared ClContext. main picks a mode, which sets the column
 * labels, the kernel names, the repeat count and one of four runner methods. It applies that
 * runner to each kernel name and prints a table of timings, their means, and each mean as a
 * percentage of the first. Each runner builds the program only when the context has none loaded,
 * then creates kernels and buffers, binds arguments, writes input, runs, waits and reads back. It
 * returns elapsed milliseconds, or a negative code on failure. Log text, paths, sources and kernel
 * names come from an index table filled once at class load.
 */
package app.opencl;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.function.Function;

import unnamed.ImageFiles;
import unnamed.ImageFormat;
import unnamed.Log;

public class OpenClBenchmark {
	
	/**
	 * Index table read by every method; it has 79 slots, and each entry is interned.
	 */
	private static final String[] strings;
	
	// Decodes the packed string table.
	static {
		final int[] salts = new int[] {53, 127, 95, 2, 44, 25, 21};
		String[] decoded = new String[79];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = ' ';
		int position = -1;
		int key = 69;
		boolean secondPart = false;
		// Pre-filling with empty strings keeps every slot non-null, including slots the loop never
		// writes.
		java.util.Arrays.fill(decoded, "");
		// The first segment is 32 chars long, because segmentLength starts as the space char;
		// every later segment is preceded by one char giving its length. Each char is XORed with
		// key ^ salts[index % 7] and the result is stored in the next slot. When the first packed
		// string runs out, the loop switches once to the second string with key 33, then stops.
		while(packedLength > 0) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char)(chars[index] ^ (key ^ salts[index % 7]));
				index++;
			} while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			if((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if(secondPart) break;
			secondPart = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = ' ';
			position = -1;
			key = 33;
		}
		strings = decoded;
	}
	
	// Shared OpenCL context wrapper.
	private static ClContext context;

	/**
	 * main must assign context before any runner is called, since all runners read that static
	 * field.
	 */
	public static void main(String[] args) {
		Log.init(strings[14]);
		context = ClContext.create();
		
		// Abort when OpenCL cannot be used.
		if(!context.isAvailable()) {
			Log.logger.error(strings[25]);
			return;
		}
		
		String[] labels = new String[] {};
		String[] kerns = new String[] {};
		int runs = 1;
		
		// Fallback runner, used if the mode matches no branch; it logs and returns 0.
		Function<String, Long> funct = OpenClBenchmark::unsupported;

		final String mode = strings[7];
		// mode is read from the same table entry it is compared with, so this first branch is
		// taken whenever it is reached.
		if(mode.equals(strings[7])) {
			runs = 1;
			labels = new String[] {
					strings[11],
					strings[8],
			};
			kerns = new String[] {
					strings[17],
					strings[54],
			};
			funct = OpenClBenchmark::renderImage;
		} else if(mode.equals(strings[76])) {
			runs = 10;
			labels = new String[] {
					strings[69],
					strings[6],
					strings[46],
			};
			kerns = new String[] {
					strings[50],
					strings[74],
					strings[36],
			};
			funct = OpenClBenchmark::runIntKernel;
		} else if(mode.equals(strings[1])) {
			runs = 5;
			labels = new String[] {
					strings[39],
			};
			kerns = new String[] {
					strings[4],
			};
			funct = OpenClBenchmark::runBandwidth;
		} else if(mode.equals(strings[30])) {
			runs = 1;
			labels = new String[] {
					strings[9],
					strings[18],
			};
			kerns = new String[] {
					strings[13],
					strings[57],
			};
			funct = OpenClBenchmark::runReduction;
		}
		
		final int totalResult = kerns.length;
		// One zero-filled row per kernel, with one column per run.
		long[][] result = new long[totalResult][runs];
		float[] means = new float[totalResult];
		
		// Stop repeating a kernel as soon as it reports a failure.
		for(int run, k = totalResult - 1; k >= 0; k--) {
			// Kernels run from last to first. A result of 0 or below ends that kernel's runs and
			// leaves its later slots at 0, and those zeros then lower its mean.
			for(run = 0; run < runs; run++) {
				result[k][run] = funct.apply(kerns[k]);
				if(result[k][run] > 0) continue;
				break;
			}
		}

		System.out.println("");
		
		for(int i = 0; i < totalResult;) System.out.print(labels[i++]);
		System.out.println("");

		for(int run = 0; run < runs;) {
			// Prints one row per run, with one column per kernel.
			for(int i = 0; i < totalResult;) System.out.printf(strings[15], result[i++][run]);
			System.out.println("");
			run++;
		}
		
		for(int i = 0; i < totalResult; i++) System.out.print(strings[67]);
		System.out.println("");

		for(int i = 0; i < totalResult;) {
			means[i] = average(result[i]);
			System.out.printf(strings[27], means[i++]);
		}
		System.out.println("");

		// Percentages are relative to the first kernel: means of 40 and 50 print as 100 and 125. A
		// first mean of 0 gives infinity or NaN under float division rather than an exception.
		for(int i = 0; i < totalResult;) System.out.printf(strings[37], means[i++] * 100f / means[0]);
		System.out.println("");

		context.shutdown();

		System.out.println(strings[51]);
	}

	
	/**
	 * Sums into a float and divides by the count, so {10, 20, 30} gives 20; an empty array gives
	 * 0/0, which is NaN.
	 */
	public static float average(long[] n) {
		float g = 0;
		for(int i = 0; i < n.length;) g += n[i++];
		return (float)g / n.length;
	}
	
	public static long runBandwidth(String kern) {
		// Number of elements: 16 * 2^20.
		final int dMajor = 16;
		
		// 16 * 1024 * 1024 = 16,777,216 elements; this count is only passed to workSize.
		final int dataSize = dMajor * 1024 * 1024;
		
		// The program stays loaded across calls, so it is built only on the first call or after
		// something clears it.
		CLProgram prog = context.getProgram();
		if(prog == null) {
			
			context.resetProgram();
			
			context.setSourcePath(strings[71]);
			context.addSource(strings[58]);
			
			context.define(strings[44], "");
			
			prog = context.buildProgram(strings[42]);
			if(prog == null) {
				Log.logger.error(strings[47]);
				return -1;
			}
		}
		
		ClKernel zero = context.createKernel(strings[70]);
		ClKernel one = context.createKernel(strings[55]);
		context.createKernel(strings[32]);
		
		// localWorkSize sizes both buffers and is also the global range for every kernel run
		// below.
		int localWorkSize = context.workSize(zero, dataSize);
		
		// The timer starts before buffer allocation, so the result covers allocation plus all four
		// passes.
		final long startTime = System.currentTimeMillis();
		
		ClBuffer blocksSums;
		ClBuffer workgroupPrefixSums;
		
		try {
			blocksSums = context.createBuffer(localWorkSize, ClDataType.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.READ_WRITE});
			workgroupPrefixSums = context.createBuffer(localWorkSize, ClDataType.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.READ_WRITE});
		} catch (Exception e) {
			Log.logger.error(strings[0] + e.getMessage() + "\n" + Log.stackTrace(e));
			context.releaseAll();
			return -4;
		}
		
		for(int i = 0; i < 4; ++i) {
			System.out.printf(strings[48], i);
			
			IntBuffer bob = (IntBuffer)blocksSums.getBuffer();
			bob.rewind();
			// The host copy is zeroed each pass, so a pass never starts from the previous pass's
			// readback.
			for(int j = 0; j < localWorkSize; j++) bob.put(j, 0);
			
			try {
				zero.rewind();
				zero.setInt(0, 1);
				zero.setBuffer(1, blocksSums);
				
				one.rewind();
				one.setInt(0, 2);
				one.setBuffer(1, blocksSums);
			} catch (Exception e) {
				Log.logger.error(strings[73] + e.getMessage() + "\n" + Log.stackTrace(e));
				return -3;
			}
			
			context.writeBuffer(blocksSums, false);
			
			// The global range must be a multiple of the work group size; otherwise the context is
			// shut down and -4 is returned. The check repeats on every pass.
			if(localWorkSize % context.getWorkGroupSize() != 0) {
				Log.logger.error(strings[65]);
				context.shutdown();
				return -4;
			}
			
			try {
				zero.run(0, localWorkSize, 0);
				one.run(0, localWorkSize, 0);
				
				// zero is rebound to the second buffer and run again. The blocking read then
				// refreshes the host copy of blocksSums before the next pass clears it.
				zero.rewind();
				zero.setInt(0, 1);
				zero.setBuffer(1, workgroupPrefixSums);
				
				zero.run(0, localWorkSize, 0);
				
				context.readBuffer(blocksSums, true);
			} catch (Exception e) {
				Log.logger.error(strings[40] + e.getMessage() + "\n" + Log.stackTrace(e));
				return -3;
			}
		}
		
		context.releaseBuffer(workgroupPrefixSums);
		context.releaseBuffer(blocksSums);
		// Buffers are released one by one, then everything else the context holds.
		context.releaseAll();
		
		return System.currentTimeMillis() - startTime;
	}
	
	public static long runReduction(String kern) {
		final int numElements = 2048;
		
		CLCommandQueue queue = context.getQueue();
		
		// Load the kernel from a file if one isn't loaded already.
		if(context.getProgram() == null) {
			context.resetProgram();
			
			context.setSourcePath(strings[38]);
			context.addSource(strings[59]);
			
			context.define(strings[45], "");
			
			CLProgram prog = context.buildProgram(strings[21]);
			if(prog == null) {
				Log.logger.error(strings[2]);
				return -2;
			}
		}
		
		ClKernel scan = context.createKernel(strings[43]);
		ClKernel dbgval = context.createKernel(strings[68]);
		
		int numDataSets = context.workSize(scan, numElements);
		// A quarter of the device group size, for example 256 / 4 = 64.
		int wgSize = context.getWorkGroupSize() / 4;
		
		// Integer division: with 2048 data sets and groups of 64 this gives 32 blocks, and any
		// remainder is dropped.
		final int numBlocks = numDataSets / wgSize;
		
		ClBuffer d_in;
		ClBuffer d_out;
		
		try {
			// Allocate device memory.
			d_in = context.createBuffer(numDataSets, ClDataType.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.READ_WRITE});
			// One int result per block, read back after the kernels finish.
			d_out = context.createBuffer(numBlocks, ClDataType.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.WRITE_ONLY});
		} catch (Exception e) {
			Log.logger.error(strings[31] + e.getMessage() + "\n" + Log.stackTrace(e));
			context.releaseAll();
			return -4;
		}
		
		try {
			scan.rewind();
			scan.putInt(1).putBuffer(d_in);
			
			dbgval.rewind();
			// dbgval receives local memory sized to one group, in addition to input and output.
			dbgval.putBuffer(d_in).putBuffer(d_out).putLocalSize(wgSize);
		} catch (Exception e) {
			Log.logger.error(strings[12] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -3;
		}
		
		// Mark when kernel execution starts
		final long start = System.currentTimeMillis();
		
		try {
			context.writeBuffer(d_in, true);
			scan.run(0, numDataSets, wgSize);
			dbgval.run(0, numDataSets, wgSize);
		} catch (Exception e) {
			Log.logger.error(strings[26] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -4;
		}
		
		// Waiting on the queue makes the duration cover kernel completion, not just enqueueing.
		queue.finish();
		
		final long duration = System.currentTimeMillis() - start;
		
		context.readBuffer(d_out, true);
		
		int accum = 0;
		
		IntBuffer data = (IntBuffer)d_out.getBuffer();
		data.rewind();
		// Prints each block's value and adds it to a running total, which is printed afterwards.
		for(int i = 0; i < numBlocks; i++) {
			int val = data.get(i);
			System.out.printf(strings[41], val);
			accum += val;
		}
		
		System.out.printf(strings[33], accum);
		
		context.releaseAll();
		
		System.out.println(strings[19] + duration + strings[60]);
		return duration;
	}
	
	/**
	 * Unlike the other runners, it neither resets the program nor sets a source path before adding
	 * sources.
	 */
	public static long renderImage(String kern) {
		CLProgram prog = context.getProgram();
		
		if(prog == null) {
			context.define(strings[22], "");
			
			context.addSource(strings[66]);
			context.addSource(strings[23]);
			context.addSource(strings[78]);
			context.addSource(strings[35]);
			context.addSource(strings[3]);
			
			prog = context.buildProgram(strings[5]);
			
			if(prog == null) {
				context.shutdown();
				return -2;
			}
		}
		
		// The kernel is chosen by the name main passes in, so one built program serves both render
		// columns.
		ClKernel kernel = context.createKernel(kern);
		
		if(kernel == null) {
			context.shutdown();
			return -3;
		}
		
		ClBuffer d_input;
		ClBuffer d_luts;
		ClBuffer d_props;
		ClBuffer d_mask;
		ClBuffer d_output;
		
		// The image is converted to int pixels so the DataBufferInt cast further down holds.
		final BufferedImage img = ImageFiles.toIntImage(ImageFiles.load(strings[34]));
		
		final int imgWidth = img.getWidth();
		final int imgHeight = img.getHeight();
		
		// Sized from the pixel count; a 640x480 image passes 307,200.
		final int localWorkSize = context.workSize(kernel, imgWidth * imgHeight);
		final int entryCount = 2;
		// One header value followed by six values per entry.
		final int parameters = 1 + entryCount * 6;
		
		float[] mask = new float[16];
		// 4x4 identity matrix.
		mask[0] = mask[5] = mask[10] = mask[15] = 1;
		
		final int propsSize = 28;
		
		try {
			d_output = context.createHostBuffer(localWorkSize, ClDataType.CL_FLOAT, 1, CLMemory.Mem.WRITE_ONLY);
			d_input = context.createBuffer(localWorkSize, ClDataType.CL_UCHAR, 4, new CLMemory.Mem[] {CLMemory.Mem.READ_ONLY});
			d_luts = context.createParamBuffer(parameters, ClDataType.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
			
			d_mask = context.createHostBuffer(mask.length, ClDataType.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
			d_props = context.createStructBuffer(localWorkSize, propsSize, new CLMemory.Mem[] {CLMemory.Mem.READ_WRITE});
			
			d_input.putInts(((DataBufferInt)img.getRaster().getDataBuffer()).getData());
		} catch (Exception e) {
			Log.logger.error(strings[75] + e.getMessage() + "\n" + Log.stackTrace(e));
			context.releaseAll();
			return -4;
		}
		
        try {
			ByteBuffer b = (ByteBuffer)d_luts.getBuffer();
	        
			b.rewind();
			// Layout: an int entry count, then per entry two ints and four floats. That is 4 + 2 *
			// 24 = 52 bytes, matching the buffer size exactly.
			b.putInt(entryCount);
			
			b.putInt(3408);
			b.putInt(4);
			b.putFloat(2.0f);
			b.putFloat(0.0f);
			b.putFloat(0.0f);
			b.putFloat(1.5f);
			
			b.putInt(3408);
			b.putInt(4);
			b.putFloat(0.0f);
			b.putFloat(0.0f);
			b.putFloat(0.5f);
			b.putFloat(0.4999f);
			// Rewinding leaves the position at the start for the later upload.
			b.rewind();
			
		} catch (Exception e) {
			Log.logger.error(strings[49] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -1;
		}
        
		try {
			d_mask.putFloats(mask);
			
	        kernel.rewind();
	        // Argument order must match the kernel's parameter order, with image width and height
	        // last.
	        kernel.putBuffer(d_output).putBuffer(d_input).putBuffer(d_luts).putBuffer(d_props).putBuffer(d_mask).putInt(imgWidth).putInt(imgHeight);
		} catch (Exception e) {
			Log.logger.error(strings[24] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -1;
		}
		
		// Non-blocking uploads; the blocking read after finish is where the host waits.
		context.writeBuffer(d_input, false);
		context.writeBuffer(d_mask, false);
		context.writeBuffer(d_luts, false);
		
		// Selects the number appended to the output file name, so the two kernels write separate
		// images.
		final int variant = kern.equals(strings[77]) ? 2 : 1;
        
		// Mark when kernel execution starts
		final long startTime = System.currentTimeMillis();
		
		// Enqueue kernel for crunching.
		try {
			kernel.run(0, localWorkSize, 0);
		} catch (Exception e) {
			Log.logger.error(strings[53] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -1;
		}
		
		// Waits for the kernel, so the measured time covers its execution.
		context.finish();
		
		// Total duration of kernel execution time.
		final long duration = System.currentTimeMillis() - startTime;

		System.out.println(strings[64] + duration + strings[61]);
		
		context.readBuffer(d_output, true);
        
		BufferedImage output = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_ARGB);
		
		FloatBuffer chunks = (FloatBuffer)d_output.getBuffer();
		
		// Maps the linear index to pixel coordinates: with width 640, i = 1285 gives x = 5, y = 2.
		for(int i = 0, l = imgWidth*imgHeight;i < l;i++)
		{
			float c = chunks.get(i);
			
			int x = i % imgWidth;
			int y = i / imgWidth;
			
			// Zero, including negative zero, maps to black; the infinities map to cyan and red;
			// positive and negative values map to green and yellow. NaN fails every comparison
			// above, so it reaches the gray case.
			if (c == 0)
				output.setRGB(x, y, Color.BLACK.getRGB());
			else if (c == Float.POSITIVE_INFINITY)
				output.setRGB(x, y, Color.CYAN.getRGB());
			else if (c == Float.NEGATIVE_INFINITY)
				output.setRGB(x, y, Color.RED.getRGB());
			else if (c > 0)
				output.setRGB(x, y, Color.GREEN.getRGB());
			else if (c < 0)
				output.setRGB(x, y, Color.YELLOW.getRGB());
			else if(Float.isNaN(c))
				output.setRGB(x, y, Color.GRAY.getRGB());
			else 
				output.setRGB(x, y, Color.WHITE.getRGB());
		}
		
		context.releaseBuffer(d_output);
		context.releaseBuffer(d_input);
		context.releaseBuffer(d_luts);
		context.releaseBuffer(d_mask);
		context.releaseBuffer(d_props);
		
		// The file name is formed from two table entries, the variant number and the PNG
		// extension.
		ImageFiles.save(output, strings[62] + strings[16] + variant + ImageFormat.PNG.getExtension(), ImageFormat.PNG);
		
		return duration;
	}

	public static long runIntKernel(final String kern) {
		long startTime = 0;
		
		final int NX = 7000, NY = 2000;
		
		// Buffer size.
		final int n = NX * NY;
		
    	CLProgram prog = context.getProgram();
		
		// totalWorkers sizes both buffers and the host array, and is the global range for every
		// run.
		final int totalWorkers = context.alignedSize(32, n);
		
    	if(prog == null) {
    		
    		context.addSource(strings[63]);
        	
        	context.define(strings[56], "");
         	
    		prog = context.buildProgram(strings[29]);
    		
    		if(prog == null) {
    			context.shutdown();
    			return -2;
    		}
    	}
    	
        // Extract kernel from compiled context
        ClKernel kernel = context.createKernel(kern);
        
    	if(kernel == null) {
			context.shutdown();
			return -3;
    	}
    	
        ClBuffer d_in = null;
        ClBuffer d_out = null;
        
        int[] data = new int[totalWorkers];

		// The indices j + i * NX cover 0 through n - 1 exactly once; any entries past n keep
		// Java's default 0.
		for(int i = 0; i < NY; i++) for(int j = 0; j < NX; j++) data[j + i * NX] = 1;
		
		try {
			// Allocate device memory.
			d_in = context.createBuffer(totalWorkers, ClDataType.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.READ_WRITE});
			d_out = context.createBuffer(totalWorkers, ClDataType.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.WRITE_ONLY});
			
			d_in.putInts(data);
			
			kernel.rewind();
			kernel.putInt(NX).putInt(NY).putBuffer(d_in).putBuffer(d_out);
		} catch (Exception e) {
			Log.logger.error(strings[52] + e.getMessage() + "\n" + Log.stackTrace(e));
			context.releaseBuffer(d_in);
			context.releaseBuffer(d_out);
			return -1;
		}
        
		context.writeBuffer(d_in, true);
		
		// The global range must be a multiple of the work group size, otherwise the context is
		// shut down and -4 is returned.
		if(totalWorkers % context.getWorkGroupSize() != 0) {
			Log.logger.error(strings[72]);
			
			context.shutdown();
			return -4;
		}
        
		// The timer starts after the blocking upload, so only the kernel runs are measured.
		startTime = System.currentTimeMillis();
		
        try {
			// Execute the kernel for 20 runs.
			for(int i = 0; i < 20; i++) {
				// All twenty runs are queued back to back; finish below waits for the last of
				// them, and the duration covers all twenty.
				kernel.run(0, totalWorkers, 0);
			}
		} catch (Exception e) {
			Log.logger.error(strings[20] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -1;
		}
		
		context.finish();
		
		long duration = System.currentTimeMillis() - startTime;
        
        context.readBuffer(d_out, true);
        
		System.out.println(strings[28] + duration + strings[60]);
		
		int[] results = new int[n];
        
        context.releaseAll();

        return duration;
	}
	
	/**
	 * 	Convert float to byte array.
	 * @param value
	 * 	The float to convert.
	 * @return
	 * 	The bytes of the float.
	 */
	public static byte[] floatToBytes(float value) {
		// Emits the IEEE bits in big-endian order: 1.0f has bits 0x3F800000 and yields 0x3F, 0x80,
		// 0x00, 0x00.
		int exInts = Float.floatToIntBits(value);
		byte[] bytes = new byte[4];
		bytes[0] = (byte)(exInts >> 24);
		bytes[1] = (byte)(exInts >> 16);
		bytes[2] = (byte)(exInts >> 8);
		bytes[3] = (byte)(exInts);
		return bytes;
	}
	/**
	 * Returning 0 makes main stop after one run of each kernel, leaving that kernel's remaining
	 * slots at zero.
	 */
	public static long unsupported(final String kern) {
		Log.logger.error(strings[10]);
		return 0;
	}
}
