package unnamed;

import java.io.File;

/** Places the elements read for a project into it. */
public interface ElementHandler {

	void handle(ElementSink element, ModelSource source, RenderOptions options, boolean recolor, int size, File textureDir);
}
