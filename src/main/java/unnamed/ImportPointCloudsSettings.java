package unnamed;

import geom.Point3;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** What an import of point-cloud files takes: the files, the name, the date and where the clouds are placed. */
public class ImportPointCloudsSettings {

	private final Canvas document;
	private final Context context;
	private final List<Path> files = new ArrayList<>();
	private Date date;
	private String name;
	private Point3 position;
	private DataLayer pivot;

	public ImportPointCloudsSettings(Canvas document, Context context) {
		this.document = document;
		this.context = context;
	}

	public Canvas getDocument() {
		return document;
	}

	public Context getContext() {
		return context;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/** Adds a file (first in the list where asked); a unique add leaves out a file already there. */
	public void addFile(Path file, boolean first, boolean unique) {
		if (unique && files.contains(file)) {
			return;
		}
		if (first) {
			files.add(0, file);
		} else {
			files.add(file);
		}
	}

	public List<Path> getFiles() {
		return files;
	}

	public String getName() {
		return name;
	}

	/** Sets the name; without overwrite, a name already set stays. */
	public void setName(String name, boolean overwrite) {
		if (overwrite || this.name == null || this.name.isEmpty()) {
			this.name = name;
		}
	}

	/** Places the clouds at the position (in the context's frame), relative to the pivot's station where asked. */
	public void setPlacement(Point3 position, DataLayer pivot, boolean relative) {
		this.pivot = pivot;
		this.position = new Point3(position);
		if (relative && pivot != null) {
			this.position.sub(pivot.getPosition());
		}
	}

	public Point3 getPosition() {
		return position;
	}

	public DataLayer getPivot() {
		return pivot;
	}
}
