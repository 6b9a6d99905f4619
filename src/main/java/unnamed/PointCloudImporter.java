package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** Imports point-cloud files into the model: copies them into the open project's folder and adds them, placed, to the model source. */
public class PointCloudImporter {

	/**
	 * @param wait whether the import runs now rather than on its own thread
	 * @param limit the most files taken, -1 for all
	 * @param done run when the import is over, or null
	 */
	public void run(ImportPointCloudsSettings settings, ModelSource source, ImportOptions options, boolean wait, int limit, Runnable done) {
		List<Path> files = new ArrayList<>(settings.getFiles());
		if (limit >= 0 && files.size() > limit) {
			files = files.subList(0, limit);
		}
		List<Path> taken = files;
		Runnable work = () -> {
			for (Path file : taken) {
				Path imported = options.copy ? copy(file, options.replace) : file;
				if (imported != null && options.register) {
					source.addImport(imported, settings.getPosition());
				}
			}
			if (done != null) {
				done.run();
			}
		};
		if (wait) {
			work.run();
		} else {
			new Thread(work, "import").start();
		}
	}

	// copies the file next to the open project's file; null where it cannot
	private static Path copy(Path file, boolean replace) {
		App2 session = App2.getInstance(false);
		ProjectDocument document = session == null ? null : session.getDocument();
		if (document == null || document.getPrimaryFile() == null) {
			return file;
		}
		Path target = document.getPrimaryFile().toPath().resolveSibling(file.getFileName());
		try {
			if (replace) {
				Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
			} else if (!Files.exists(target)) {
				Files.copy(file, target);
			}
			return target;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}
}
