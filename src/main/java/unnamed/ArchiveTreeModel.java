package unnamed;

import java.util.List;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/** The archive as a tree table: its tracks under it, one column per name given (name, kind, visible), filtered by a filter chain. */
public class ArchiveTreeModel extends AbstractTreeTableModel {

	private final String[] columns;

	private FilterChain filter;

	public ArchiveTreeModel(Archive archive, String[] columns) {
		super(archive);
		this.columns = columns;
	}

	private List<Track> tracks() {
		List<Track> tracks = ((Archive) getRoot()).getTracks();
		if (filter != null) {
			tracks.removeIf(track -> !filter.matches(field -> valueOf(track, indexOf(field))));
		}
		return tracks;
	}

	private int indexOf(String field) {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].equals(field)) {
				return i;
			}
		}
		return 0;
	}

	private static Object valueOf(Track track, int column) {
		switch (column) {
		case 0:
			return track.getDisplayName();
		case 1:
			return track.getElement() == null ? "" : track.getElement().getClass().getSimpleName();
		default:
			return track.isVisible();
		}
	}

	/** Shows only the tracks the chain matches (all where none is given). */
	public void setFilter(FilterChain filter) {
		this.filter = filter;
		modelSupport.fireNewRoot();
	}

	/** Tells the tree that the archive changed. */
	public void reload() {
		modelSupport.fireTreeStructureChanged(new TreePath(getRoot()));
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public Object getValueAt(Object node, int column) {
		return node instanceof Track ? valueOf((Track) node, column) : column == 0 ? node.toString() : null;
	}

	@Override
	public Object getChild(Object parent, int index) {
		return parent == getRoot() ? tracks().get(index) : null;
	}

	@Override
	public int getChildCount(Object parent) {
		return parent == getRoot() ? tracks().size() : 0;
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return parent == getRoot() ? tracks().indexOf(child) : -1;
	}
}
