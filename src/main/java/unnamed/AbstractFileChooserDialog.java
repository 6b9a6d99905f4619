package unnamed;

import unnamed.Internal;
import annotations.NonNull;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JDialog;

/** Base class for file chooser dialogs. */
public abstract class AbstractFileChooserDialog extends JDialog
{
	
	private static final long serialVersionUID = -5460344758856904363L;
	
	/** Returns the selected files. */
	public @NonNull List<File> getSelectedFiles() { return selectedFiles; }
	protected @NonNull AppContext2 context;
	protected @NonNull List<File> selectedFiles;
	
	protected AbstractFileChooserDialog(Window window, AppContext2 context)
	{
		super(window, ModalityType.APPLICATION_MODAL);
		selectedFiles = new ArrayList<>();
		this.context = Objects.requireNonNull(context);
	}
	
	/** Extension filters offered by the dialog. */
	public abstract @Internal List<ExtensionFilter> getFilters();
	public abstract @NonNull DialogMode getStartDirectory();
	/** Filepath to start the selection at. */
	public abstract @Internal File getInitialFile();
	/** Called with the first selected file after the dialog was confirmed. */
	protected abstract boolean isAcceptedFile(
			final @Internal File fh);
	/** Returns the filter to select. */
	public abstract @Internal ExtensionFilter getSelectedFilter();
	/** Called with the filter chosen in the confirmed dialog. */
	protected abstract boolean isAcceptedFilter(
			final @Internal ExtensionFilter f);
	/** Returns null by default. */
	protected Messages createAccessory()
	{
		return null;
	}
	/** Whether the filters are sorted before the dialog opens. */
	protected boolean isSortEnabled() {
		return true;
	}
	
	
	/** Creates the FileDialog and shows it
	 * @return false if the dialog has been canceled or its file or filter not accepted; true on ok */
	public boolean showDialog()
	{
		List<ExtensionFilter> filters = getFilters();
		if (isSortEnabled())
			SortUtil.sort(filters);
		FileDialogResult result = FileDialogs.open(
				getStartDirectory(),
				getInitialFile(),
				"",
				filters, getSelectedFilter(), createAccessory());
		
		if (result == null || !result.isOk())
			return false;
		
		selectedFiles = result.getFiles();
		boolean accepted = isAcceptedFile(Preferences.normalize(getSelectedFiles().get(0)));
		accepted &= isAcceptedFilter(result.getFilter());
		
		return accepted;
	}
	
	/** Falls back to project paths when the file is unset or missing. */
	public static File resolveFile(
			@Internal File file,
			@NonNull Context            context,
			@NonNull Project2 project)
	{
		if (Checks.isUnset(file))
		{
			file = context.getProjectDirectory(project).toFile();
		}
		if (file.exists() == false)
		{
			file = context.getOutputPath(project, false).toFile();
		}
		return file;
	}
}
