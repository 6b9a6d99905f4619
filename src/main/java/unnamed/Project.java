package unnamed;

import java.io.File;

/**
 * A project file opened in the workspace.
 */
public class Project
{
	private final File file;

	public Project(File file)
	{
		this.file = file;
	}

	public File getFile()
	{
		return file;
	}

	/** The name of the project: its file's. */
	public String getName()
	{
		return file.getName();
	}
}
