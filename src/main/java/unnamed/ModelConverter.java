/*
 * Activates the native SDK license and loads its native libraries, then converts a model file into
 * a Document2. convertFile calls activateLicense, whose success is cached in a static flag. It
 * then has a ProgressListener read the file into a byte buffer and gives those bytes to a
 * TreeLoader, with import flags in its context. Finally it publishes the resulting document
 * through ResultPublisher. Log messages, context keys and library names all come from a string
 * table built once in the static initializer.
 */
package unnamed;

import cadex.LicenseManager;
import cadex.ModelData_Model;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FilenameUtils;

public class ModelConverter extends AbstractModelConverter {
	/**
	 * Set only after a successful activation; once true, activateLicense returns without calling
	 * LicenseManager again.
	 */
	private static boolean licenseChecked;
	/**
	 * Indexed by fixed positions throughout the class; slots the decoding never reaches keep their
	 * initial fill value.
	 */
	private static final String[] strings;
	static {
		// Decodes two packed string tables; every entry is preceded by its length.
		String[] decoded = new String[35];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Length of the first entry; each later length is read from the char that directly follows
		// the previous entry.
		char entryLength = '\u001B';
		int pos = -1;
		int seed = 55;
		boolean secondTable = false;
		java.util.Arrays.fill(decoded, "");

		while (packedLength > 0) {
			// pos starts at -1 and is pre-incremented, so the first entry begins at 0; after each
			// entry pos sits on the next length char, which this increment steps past.
			pos++;
			final char[] chrArr = packed.substring(pos, pos + entryLength).toCharArray();
			int idx = 0;
			do {
				int mask;
				// The mask cycles through seven values by position within the entry and is
				// combined with the table's seed, so equal chars at different offsets decode
				// differently.
				switch (idx % 7) {
					case 0:
						mask = 33;
						break;
					case 1:
						mask = 65;
						break;
					case 2:
						mask = 80;
						break;
					case 3:
						mask = 59;
						break;
					case 4:
						mask = 19;
						break;
					case 5:
						mask = 18;
						break;
					default:
						mask = 86;
						break;
				}
				chrArr[idx] = (char) (chrArr[idx] ^ (seed ^ mask));
				idx++;
			} while (idx < chrArr.length);

			// count keeps growing across both tables, so the second table's entries follow the
			// first's in the array.
			decoded[count++] = new String(chrArr).intern();
			pos += entryLength;
			// Chars remain, so the char at pos is the length of the next entry.
			if (pos < packedLength) {
				entryLength = packed.charAt(pos);
				continue;
			}
			if (secondTable) {
				break;
			}
			// After the first table ends, restart with the second table's own first length and
			// seed; after the second table ends, the loop stops.
			secondTable = true;
			packed = "";
			packedLength = packed.length();
			entryLength = '\u0011';
			pos = -1;
			seed = 124;
		}
		strings = decoded;
	}

	/**
	 * Returns true once either library set loads completely; synchronized so concurrent callers do
	 * not load the sets at the same time.
	 */
	public static synchronized boolean loadNativeLibraries() {
		// A non-null state makes a failed primary load return false without trying the fallback
		// set.
		final String[] guardState = ThreadGuard.state();
		final String libraryPath = System.getProperty(strings[12]);
		Log.logger.debug(String.format(strings[0], libraryPath));

		final AtomicBoolean res = new AtomicBoolean(false);

		loaded: {
			fallback: {
				UnsatisfiedLinkError primaryError;
				try {
					// With debug flags off, the nine-library set is skipped and only the
					// five-library set is tried.
					if (!DebugFlags.isEnabled()) {
						break fallback;
					}
					try {
						// Loaded in this order; the first failure abandons the rest and keeps the
						// error for the report below.
						System.loadLibrary(strings[16]);
						System.loadLibrary(strings[29]);
						System.loadLibrary(strings[25]);
						System.loadLibrary(strings[21]);
						System.loadLibrary(strings[32]);
						System.loadLibrary(strings[6]);
						System.loadLibrary(strings[5]);
						System.loadLibrary(strings[3]);
						System.loadLibrary(strings[8]);
						res.set(true);
						break loaded;
					} catch (UnsatisfiedLinkError ex3) {
						primaryError = ex3;
					}
				} catch (LicenseException ex) {
					throw wrapException(ex);
				}

				// Report where the libraries were looked for
				final String[] split = libraryPath.split("");
				// Logs each candidate directory with the resolved file and whether it exists, to
				// show where the load looked.
				for (int i = 0; i < split.length; i++) {
					final Path resolve = Paths.get(split[i]).resolve(strings[22]);
					Log.logger.error(String.format(strings[11], resolve, Boolean.valueOf(resolve.toFile().exists())));
				}
				try {
					Log.logger.error(new StringBuilder(strings[4]).append(primaryError).toString());
					Log.logger.error(Log.stackTrace(primaryError));
					Log.logger.error("");
					if (guardState != null) {
						break loaded;
					}
				} catch (LicenseException ex2) {
					throw wrapException(ex2);
				}
			}
			try {
				// Reached when debug flags are off, or after a failed primary load with no guard
				// state.
				System.loadLibrary(strings[34]);
				System.loadLibrary(strings[28]);
				System.loadLibrary(strings[24]);
				System.loadLibrary(strings[2]);
				System.loadLibrary(strings[19]);
				res.set(true);
			} catch (UnsatisfiedLinkError ex4) {
				// Failure here leaves res false, so the method returns false.
				Log.logger.error(new StringBuilder(strings[9]).append(Log.stackTrace(ex4)).toString());
			} catch (LicenseException ex5) {
				throw wrapException(ex5);
			}
		}

		return res.get();
	}

	public static boolean activateLicense() {
		final String[] guardState = ThreadGuard.state();
		try {
			if (ModelConverter.licenseChecked) {
				return true;
			}
		} catch (LicenseException ex5) {
			throw wrapException(ex5);
		}

		final String key = strings[17];

		try {
			if (!LicenseManager.Activate(key)) {
				// Without a logger the failure goes only to stderr; with one it is logged, and
				// also printed when the guard state is null.
				if (Log.logger == null) {
					System.err.println(strings[18]);
					return false;
				}
				Log.logger.error(strings[13]);
				if (guardState == null) {
					System.err.println(strings[18]);
				}
				return false;
			}
		} catch (LicenseException ex6) {
			throw wrapException(ex6);
		}
		// The assignment yields true, so success is both cached and returned.
		return ModelConverter.licenseChecked = true;
	}

	@Override
	public TreeNode unsupported() {
		// Always throws, whatever the caller passes.
		throw new LicenseException();
	}

	/**
	 * Returns null when license activation fails or when loading or publishing throws; otherwise
	 * the loaded document.
	 */
	public static Document2 convertFile(final File file, final String s, final ImportContext importContext) {
		final long currentTimeMillis = System.currentTimeMillis();
		try {
			if (!activateLicense()) {
				Log.logger.info(strings[10]);
				return null;
			}
		} catch (RuntimeException e) {
			throw wrapException(e);
		}
		final long currentTimeMillis2 = System.currentTimeMillis();
		// Logs how long activation took, in milliseconds.
		Log.logger.info(strings[27] + (currentTimeMillis2 - currentTimeMillis));
		Log.logger.info(String.format(strings[14], file));
		final ModelData_Model modelData_Model = new ModelData_Model();
		final ModelSource modelSource = importContext.getModelSource();
		// The listener gets a null config when the context has no model source.
		final ProgressListener progressListener = new ProgressListener(file.toString(), importContext, modelData_Model, (modelSource != null) ? modelSource.getConfig() : null);
		progressListener.read(s, modelData_Model, modelSource, true, true, true, true);
		final byte[] byteArray = progressListener.getOutput().toByteArray();
		byte[] outputBytes = byteArray;
		final boolean geometryOnly = !importContext.isFullImport();
		// The TreeLoader reads exactly the bytes the listener produced.
		final InputPacket inputPacket = new InputPacket(new ByteArrayInputStream(byteArray));
		Document2 document2;
		try {
			final TreeLoader treeLoader = new TreeLoader(AppContext2.current(), modelSource.getConfig());
			final Context2 context = new Context2();
			context.put(strings[1], importContext.isFullImport());
			context.put(strings[30], modelSource);
			context.put(strings[7], geometryOnly);
			treeLoader.setContext(context);
			treeLoader.load(inputPacket);
			document2 = treeLoader.getResult().get(strings[33], Document2.class);
			// The part is attached only while ElementRecorder serializes, so the attachments end
			// up in outputBytes; it is detached right after.
			if (document2 != null && progressListener.hasAttachment()) {
				final DocumentPart documentPart = new DocumentPart();
				documentPart.format = strings[26];
				documentPart.data = byteArray;
				documentPart.attachmentData = progressListener.getAttachmentData();
				documentPart.attachmentInfo = progressListener.getAttachmentInfo();
				document2.attachPart(documentPart);
				outputBytes = ElementRecorder.record(document2, true, true, false, progressListener.getAttachmentData(), progressListener.getAttachmentInfo());
				document2.attachPart((DocumentPart) null);
			}
			// Publishes outputBytes, which is the recorded form when an attachment exists and
			// otherwise the raw listener bytes.
			new ResultPublisher(document2, null, ImportType.MSZ, true, importContext.isFullImport(), true, importContext.getDestination(), false, modelSource, null, importContext.getSession(), importContext.getOwner(), outputBytes, true, treeLoader.getStatistics(), treeLoader.getDiagnostics(), null).publish();
			final DocumentPart mainPart = document2.getMainPart();
			// The main part keeps the raw listener bytes in both cases.
			mainPart.data = byteArray;
			mainPart.hasAttachment = progressListener.hasAttachment();
		}
		catch (Exception e) {
			Log.logger.error(strings[31]);
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
		final long currentTimeMillis3 = System.currentTimeMillis();
		final String upperCase = FilenameUtils.getExtension(file.toString()).toUpperCase();
		Log.logger.info(String.format(strings[20], upperCase, file));
		// Total time since entry, activation included: a start at 1000 ms and an end at 4500 ms
		// logs 3500.
		Log.logger.info(strings[15] + upperCase + strings[23] + (currentTimeMillis3 - currentTimeMillis));
		return document2;
	}

	// Returns the given exception unchanged so that callers can rethrow it.
	private static <T extends Exception> T wrapException(T e) {
		return e;
	}
}
