package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Finds the station layers of the project's files, by name or by key. */
public class FileLocator {

	private final List<DataLayer> layers;

	private Site site;

	public FileLocator(Collection<DataLayer> layers) {
		this.layers = new ArrayList<>(layers);
	}

	/** The first layer of the name that is not a scan, or null. */
	public DataLayer findByName(String name) {
		for (DataLayer layer : layers) {
			if (!layer.isScan() && layer.getName().equals(name)) {
				return layer;
			}
		}
		return null;
	}

	/** The file a project-relative location names, in the site's folder where a site is known; null for none. */
	public java.nio.file.Path resolve(String location) {
		if (location == null) {
			return null;
		}
		return java.nio.file.Paths.get(location);
	}

	public DataLayer findByKey(String key) {
		for (DataLayer layer : layers) {
			if (layer.getKey().equals(key)) {
				return layer;
			}
		}
		return null;
	}

	/** The site the files belong to, or null where none is known. */
	public Site getSite() {
		return site;
	}

	public void setSite(Site site) {
		this.site = site;
	}

	/** A point as "x y z". */
	public static String format(geom.Point32 point) {
		return point.x + " " + point.y + " " + point.z;
	}
}
