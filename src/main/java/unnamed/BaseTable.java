package unnamed;

import java.nio.file.Path;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * A table with a row per file of its owner and the columns of its column settings; a column's header is its
 * setting, where one is set.
 */
public abstract class BaseTable extends JXTable
{
	private static final long serialVersionUID = 1L;

	private final TableOwner owner;
	private final Context2 settings;
	private final Context2 parent;
	private final List<String> columns;
	private boolean locked;

	/**
	 * Creates the table and fills it.
	 * @param owner whose files the rows show
	 * @param settings the headers of the columns by column name, or null
	 * @param parent the values of the view the table is shown in
	 * @param columns the names of the columns
	 */
	protected BaseTable(TableOwner owner, Context2 settings, Context2 parent, List<String> columns)
	{
		this.owner = owner;
		this.settings = settings;
		this.parent = parent;
		this.columns = columns;
		reload();
	}

	/** The values of the view the table is shown in. */
	public Context2 getParentValues()
	{
		return parent;
	}

	/** Whether the table keeps its columns as they are. */
	public boolean isLocked()
	{
		return locked;
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	/** Fills the table again from its owner's files, then shows the columns that apply. */
	public void reload()
	{
		DefaultTableModel model = new DefaultTableModel(0, columns.size());
		String[] headers = new String[columns.size()];
		for (int i = 0; i < headers.length; i++)
		{
			headers[i] = settings == null ? columns.get(i) : settings.getString(columns.get(i), columns.get(i));
		}
		model.setColumnIdentifiers(headers);
		for (Path file : owner.getImports().keySet())
		{
			Object[] row = new Object[headers.length];
			row[0] = file.getFileName().toString();
			model.addRow(row);
		}
		setModel(model);
		updateColumnVisibility(null);
	}

	/** Shows the columns that apply after a change (null: after the table is filled); the base shows them all. */
	public void updateColumnVisibility(UpdateEvent e)
	{
		for (TableColumn column : getColumns(true))
		{
			((TableColumnExt) column).setVisible(true);
		}
	}
}
