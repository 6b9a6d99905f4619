package unnamed;

import java.io.File;
import java.util.List;

/**
 * What the user chose in a file dialog.
 */
public class FileDialogResult
{
	private final boolean approved;
	private final List<File> files;

	public FileDialogResult(boolean approved, List<File> files)
	{
		this.approved = approved;
		this.files = files;
	}

	public boolean isApproved()
	{
		return approved;
	}

	public List<File> getFiles()
	{
		return files;
	}

	/** The first file chosen, or null. */
	public File getFile()
	{
		return files.isEmpty() ? null : files.get(0);
	}
}
