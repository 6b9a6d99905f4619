package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The Java object the web region's page calls (set on its window); it knows where the page's bundle is. */
public class MultipartUploader {

	/** The folder of the page bundle: the program's base folder; an error where it is missing. */
	public static String getBundlePath() throws IOException {
		Path bundle = Paths.get(LocationService.getInstance().getBaseDirectory());
		if (!Files.isDirectory(bundle)) {
			throw new NoSuchFileException(bundle.toString(), null, "no page bundle");
		}
		return bundle.toString();
	}
}
