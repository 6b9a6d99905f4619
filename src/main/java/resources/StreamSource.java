package resources;

import java.io.IOException;
import java.io.InputStream;

/** What a resource's bytes are read from. */
public interface StreamSource {

	InputStream openStream() throws IOException;
}
