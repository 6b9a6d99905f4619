package unnamed;

import java.nio.file.Path;
import java.util.Map;

/**
 * What a {@link BaseTable} shows a row for: the files of its owner.
 */
public interface TableOwner
{
	/** The owner's files, each with where it is placed (or null). */
	Map<Path, geom.Point3> getImports();
}
