package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * The files of the import folder against the open project: a row per file, new (not in the project yet), outdated
 * (newer than its copy in the project) or up to date, and a row per file imported into the project before whose source
 * is gone (deleted): its copy in the project's folder itself or in the folder named as the import folder there.
 * Importing copies the selected new and outdated files into the project's folder, under their target names, and
 * removes the deleted ones.
 */
public class DocumentRegistry {

	private static final DocumentRegistry instance = new DocumentRegistry();

	/** The table of the files, a column per ImportColumn. */
	public final JTable table;

	private final DefaultTableModel model;

	/** The files imported, by the path of their copy in the project: the path of their source. */
	private final Map<Path, Path> imported = new LinkedHashMap<>();

	private final List<Row> rows = new ArrayList<>();

	/** Whether the table shows only the rows to import: as the import dialog's box says. */
	boolean filtered = true;

	private String parent = "";

	private String prefix = "";

	private boolean overwrite = true;

	/** The project the files are imported into: the one of the window the import dialog was shown over. */
	Project3 project;

	private static final class Row {
		Path source;
		Path target;
		ItemState state;
		boolean selected;
	}

	private DocumentRegistry() {
		model = new DefaultTableModel(new Object[0][], names()) {
			private static final long serialVersionUID = 1L;

			@Override
			public Class<?> getColumnClass(int column) {
				return column == ImportColumn.selectionColumn.getIndex() ? Boolean.class : Object.class;
			}

			@Override
			public boolean isCellEditable(int row, int column) {
				return column == ImportColumn.selectionColumn.getIndex();
			}
		};
		model.addTableModelListener(e -> {
			int column = ImportColumn.selectionColumn.getIndex();
			if (e.getFirstRow() >= 0 && (e.getColumn() == column)) {
				for (int i = e.getFirstRow(); i <= e.getLastRow() && i < model.getRowCount(); i++) {
					rowAt(i).selected = Boolean.TRUE.equals(model.getValueAt(i, column));
				}
			}
		});
		table = new JTable(model);
	}

	private static String[] names() {
		ImportColumn[] columns = ImportColumn.values();
		String[] names = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			names[i] = columns[i].name();
		}
		return names;
	}

	public static DocumentRegistry getInstance() {
		return instance;
	}

	/** Takes a column out of the table's view. */
	public void hideColumn(int index) {
		TableColumn column = table.getColumnModel().getColumn(index);
		column.setMinWidth(0);
		column.setMaxWidth(0);
		column.setPreferredWidth(0);
	}

	/**
	 * The targets of the files: under the parent folder (none: the project's), named with the prefix. Unless overwrite,
	 * the files that are in the project already keep their targets. A row whose target changes is selected when it is
	 * to be imported, as where the folder is read.
	 */
	public synchronized void updateTargets(String parent, String prefix, boolean overwrite) {
		this.parent = parent;
		this.prefix = prefix;
		this.overwrite = overwrite;
		for (Row row : rows) {
			Path target = row.target;
			if (row.source != null && (overwrite || row.state == ItemState.NEW)) {
				row.target = targetOf(row.source);
			}
			row.state = stateOf(row);
			row.selected = row.target.equals(target) ? row.selected : row.state != ItemState.UP_TO_DATE;
		}
	}

	private Path targetOf(Path source) {
		Path folder = projectFolder();
		if (!Checks.isEmpty(parent)) {
			folder = folder.resolve(parent);
		}
		return folder.resolve(prefix + source.getFileName());
	}

	private Path projectFolder() {
		return project instanceof BaseDocument ? ((BaseDocument) project).getProjectFolder() : Preferences.PATH;
	}

	private ItemState stateOf(Row row) {
		if (row.source == null || !Files.exists(row.source)) {
			return ItemState.DELETED;
		}
		if (!Files.exists(row.target)) {
			return ItemState.NEW;
		}
		return row.source.toFile().lastModified() > row.target.toFile().lastModified() ? ItemState.OUTDATED : ItemState.UP_TO_DATE;
	}

	/** Shows the rows in the table: all of them, or (filtered) only those to import. */
	public synchronized void refreshTable() {
		model.setRowCount(0);
		for (Row row : visibleRows()) {
			Object[] values = new Object[ImportColumn.values().length];
			values[ImportColumn.selectionColumn.getIndex()] = row.selected;
			values[ImportColumn.stateColumn.getIndex()] = row.state;
			values[ImportColumn.fileNameColumn.getIndex()] = row.source == null ? "" : row.source.getFileName().toString();
			values[ImportColumn.nameColumn.getIndex()] = row.target.getFileName().toString();
			values[ImportColumn.originColumn.getIndex()] = row.source == null ? "" : row.source.getParent().toString();
			values[ImportColumn.dateColumn.getIndex()] = row.source == null ? "" : new Date(row.source.toFile().lastModified());
			values[ImportColumn.importedIdColumn.getIndex()] = row.target.toString();
			values[ImportColumn.filteredColumn.getIndex()] = row.state == ItemState.UP_TO_DATE;
			model.addRow(values);
		}
	}

	private List<Row> visibleRows() {
		List<Row> visible = new ArrayList<>();
		for (Row row : rows) {
			if (!filtered || row.state != ItemState.UP_TO_DATE) {
				visible.add(row);
			}
		}
		return visible;
	}

	private Row rowAt(int index) {
		return visibleRows().get(index);
	}

	/** The number of rows of each state (by its index), of the rows shown when filtered. */
	public synchronized int[] countStates(boolean filtered) {
		int[] counts = new int[ItemState.values().length];
		for (Row row : rows) {
			if (!filtered || row.state != ItemState.UP_TO_DATE) {
				counts[row.state.getIndex()]++;
			}
		}
		return counts;
	}

	/** Reads the import folder again, and shows its files (all of them, or only those to import). */
	public synchronized void reload(boolean filtered) {
		this.filtered = filtered;
		rows.clear();
		File[] files = AppConfig.getInstance().getImportPath().toFile().listFiles(File::isFile);
		if (files != null) {
			for (File file : files) {
				Row row = new Row();
				row.source = file.toPath();
				row.target = targetOf(row.source);
				rows.add(row);
			}
		}
		for (Map.Entry<Path, Path> entry : imported.entrySet()) {
			if (!Files.exists(entry.getValue()) && Files.exists(entry.getKey())
					&& List.of(projectFolder(), projectFolder().resolve(AppConfig.getInstance().getFolderName())).contains(entry.getKey().getParent())) {
				Row row = new Row();
				row.target = entry.getKey();
				rows.add(row);
			}
		}
		for (Row row : rows) {
			row.state = stateOf(row);
			row.selected = row.state != ItemState.UP_TO_DATE;
		}
		refreshTable();
	}

	/** Drops the rows. */
	public synchronized void reset() {
		rows.clear();
		refreshTable();
	}

	/** Works out the states of the rows again. */
	public synchronized void update() {
		updateTargets(parent, prefix, overwrite);
		refreshTable();
	}

	/** Imports the selected rows away from the event thread; true when all of them were imported. */
	public CompletableFuture<Boolean> importSelected() {
		List<Row> selected = new ArrayList<>();
		synchronized (this) {
			for (Row row : rows) {
				if (row.selected && row.state != ItemState.UP_TO_DATE) {
					selected.add(row);
				}
			}
		}
		return CompletableFuture.supplyAsync(() -> {
			for (Row row : selected) {
				try {
					if (row.state == ItemState.DELETED) {
						Files.deleteIfExists(row.target);
						synchronized (this) {
							imported.remove(row.target);
						}
					} else {
						Files.createDirectories(row.target.getParent());
						Files.copy(row.source, row.target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
						synchronized (this) {
							imported.put(row.target, row.source);
						}
					}
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
			return true;
		}).whenComplete((done, error) -> {
			if (error != null) {
				Log.logger.error(Log.stackTrace(error));
			}
		}).thenApplyAsync(done -> done, SwingUtilities::invokeLater);
	}
}
