/*
 * A document-modal Swing dialog for choosing how items in a shared DocumentRegistry table are
 * imported, and for confirming that import. Each option control (keep folder, custom prefix with
 * its keep/overwrite radios, filtered) calls applyImport, which pushes parent and prefix targets
 * to the registry, refreshes the table and rewrites the status counts. The initialized and
 * updating flags gate applyImport during construction and against re-entry. Confirming runs the
 * registry's asynchronous import, then resets and reloads the registry and loads its project into
 * Context. Every show or hide passes through the overridden setVisible, which notifies the owner
 * first.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ImportDialog extends JDialog implements ImportListener
{
	private static final long serialVersionUID = 2627537664082565699L;
	/**
	 * Owning context; supplies the parent frame and receives the shown/hidden callbacks from
	 * setVisible.
	 */
	public AppContext3 owner = null;
	/**
	 * Re-entry guard: applyImport skips its recompute while this is true, and refreshPath holds it
	 * true while it runs.
	 */
	boolean updating = false;
	/**
	 * Set from DocumentRegistry.getInstance(); its table is embedded in this dialog, and its
	 * project, filtered flag and targets are written here.
	 */
	public DocumentRegistry importManager;

	private AppConfig settings;

	private Path selectedPath = null;
	/**
	 * Stays false until every control exists, so applyImport calls made earlier in the constructor
	 * do nothing.
	 */
	private boolean initialized = false;

	private JPanel pathPanel;
	private JPanel optionsPanel;
	private JPanel advancedPanel;
	private JTextField pathField;
	private JLabel pathLabel;
	private JCheckBox filteredBox;
	private JCheckBox keepFolderBox;
	private JCheckBox customPrefixBox;
	private JLabel statusLabel;
	private JTextField prefixField;
	private JRadioButton keepRadio;
	private JRadioButton overwriteRadio;
	private JButton confirmButton;
	private JToggleButton advancedToggle;

	/**
	 * Lookup table filled once by the static initializer; indexes into it give layout constraints,
	 * icon names, font names, log text and message keys.
	 */
	private static final String[] STRINGS;

	static
	{
		// the texts are stored as length-prefixed chunks, each masked with a per-blob key
		String[] strings = new String[81];
		// Shared by both loops, so the entries from the second blob follow straight after those of
		// the first.
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		int chunkLength = 24;
		// Starts at -1 because each pass increments pos before reading. The first chunk therefore
		// starts at 0, and later chunks start just after the length character that precedes them.
		int pos = -1;
		// Pre-filling means unused slots hold an empty string rather than null.
		java.util.Arrays.fill(strings, "");
		while (blobLength > 0)
		{
			pos++;
			// Trace with the first length 24: substring(0, 24), pos becomes 24, then the character
			// at 24 gives the next length n, and the next pass reads substring(25, 25 + n).
			strings[count++] = decode(blob.substring(pos, pos + chunkLength), 17);
			pos += chunkLength;
			// Stops once the end of a chunk reaches the blob's end, so no length character is read
			// past it.
			if (pos >= blobLength) break;
			chunkLength = blob.charAt(pos);
		}

		blob = "";
		blobLength = blob.length();
		chunkLength = 25;
		pos = -1;
		while (blobLength > 0)
		{
			pos++;
			strings[count++] = decode(blob.substring(pos, pos + chunkLength), 113);
			pos += chunkLength;
			if (pos >= blobLength) break;
			chunkLength = blob.charAt(pos);
		}

		STRINGS = strings;
	}

	/**
	 * XORs each character with key ^ mask, where the mask cycles through seven values by index %
	 * 7. For example, index 8 gives 8 % 7 = 1, so that character is XORed with key ^ 118. Applying
	 * the same key twice restores the input. The result is interned.
	 */
	private static String decode(String chunk, int key)
	{
		char[] chars = chunk.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			switch (index % 7)
			{
				case 0:
					mask = 98;
					break;
				case 1:
					mask = 118;
					break;
				case 2:
					mask = 23;
					break;
				case 3:
					mask = 96;
					break;
				case 4:
					mask = 99;
					break;
				case 5:
					mask = 112;
					break;
				default:
					mask = 19;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	public ImportDialog(AppContext3 owner, AppConfig settings)
	{
		// DOCUMENT_MODAL blocks input only to windows in the owner frame's document, not to the
		// whole application.
		super(owner.getFrame(), ModalityType.DOCUMENT_MODAL);	
    	setTitle(Messages.getString(STRINGS[25]));
    	this.owner = owner;
    	this.importManager = DocumentRegistry.getInstance();

		addWindowListener(new WindowCloser(this));
    	addComponentListener(new ResizeListener(this));

	    // All UI construction sits in this try. Any exception is only logged at debug level, and
	    // the dialog keeps whatever parts were built before the failure.
	    try
	    {
			this.addWindowFocusListener(new FocusListener(this));

			this.addWindowListener(new WindowStateListener(this));
			    	
			this.settings = settings;

			KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			// Escape calls close(), which only hides the dialog and leaves the registry's state as
			// it is, unlike cancel().
			this.getRootPane().registerKeyboardAction(e -> close(), stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

			setSize(883, 486);

			JPanel panel = new JPanel();
			ButtonGroup mergeGroup = new ButtonGroup();

			getContentPane().setLayout(new MigLayout(STRINGS[53], STRINGS[31], STRINGS[64]));
			panel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(panel, STRINGS[16]);
			panel.setLayout(new MigLayout(STRINGS[71], STRINGS[64], STRINGS[26]));

			pathPanel = new JPanel();
			panel.add(pathPanel, STRINGS[70]);
			pathPanel.setLayout(new MigLayout("", STRINGS[3], STRINGS[57]));

			pathLabel = new JLabel("");
			pathLabel.setIcon(IconFactory.getIcon(STRINGS[18], STRINGS[13], 12));
			pathPanel.add(pathLabel, STRINGS[44]);

			pathField = new JTextField();
			pathField.setEnabled(false);
			pathField.setEditable(false);
			pathPanel.add(pathField, STRINGS[48]);

			final JButton exportShowButton = new JButton("");
			// Opens the settings view with tab 1 selected.
			exportShowButton.addActionListener(e -> this.owner.getMainView().getSettingsView().selectTab(1).open());
			exportShowButton.setIcon(IconFactory.getIcon(STRINGS[54], STRINGS[62], 12));
			pathPanel.add(exportShowButton, STRINGS[51]);

			optionsPanel = new JPanel();
			panel.add(optionsPanel, STRINGS[50]);
			optionsPanel.setLayout(new MigLayout(STRINGS[71], STRINGS[77], STRINGS[27]));

			customPrefixBox = new JCheckBox(Messages.getString(STRINGS[68]));
			optionsPanel.add(customPrefixBox, STRINGS[63]);
			// The prefix field and both merge radios are meaningful only with a custom prefix, so
			// they are enabled or disabled together before the targets are recomputed.
			customPrefixBox.addActionListener(e -> 
			{
			    prefixField.setEnabled(customPrefixBox.isSelected());
				keepRadio.setEnabled(customPrefixBox.isSelected());
				overwriteRadio.setEnabled(customPrefixBox.isSelected());
				applyImport();
			});

			prefixField = new JTextField();
			prefixField.setHorizontalAlignment(SwingConstants.LEFT);
			prefixField.setEnabled(false);
			// Edits to the prefix text are reported to DocumentChangeListener with this dialog.
			prefixField.getDocument().addDocumentListener(new DocumentChangeListener(this));

			keepRadio = new JRadioButton(Messages.getString(STRINGS[12]));
			keepRadio.setSelected(true);
			keepRadio.addActionListener(e -> applyImport());
			// Grouping makes keep and overwrite mutually exclusive; keep starts selected.
			mergeGroup.add(keepRadio);
			optionsPanel.add(keepRadio, STRINGS[28]);

			overwriteRadio = new JRadioButton(Messages.getString(STRINGS[23]));
			overwriteRadio.addActionListener(e -> applyImport());
			mergeGroup.add(overwriteRadio);
			optionsPanel.add(overwriteRadio, STRINGS[59]);
			optionsPanel.add(prefixField, STRINGS[58]);
			prefixField.setColumns(10);

			keepFolderBox = new JCheckBox(Messages.getString(STRINGS[76]));
			optionsPanel.add(keepFolderBox, STRINGS[38]);
			keepFolderBox.addActionListener(e -> 
			{
				applyImport();
			});
			keepFolderBox.setSelected(true);
			keepFolderBox.setVisible(true);
			keepFolderBox.setHorizontalAlignment(SwingConstants.RIGHT);
			keepFolderBox.setFont(new Font(STRINGS[29], Font.PLAIN, 11));

			filteredBox = new JCheckBox(Messages.getString(STRINGS[11]));
			optionsPanel.add(filteredBox, STRINGS[20]);

			filteredBox.addActionListener(e ->
			{
				applyImport();
			});
			filteredBox.setSelected(true);

			JPanel filePanel = new JPanel();
			filePanel.setBounds(0, 115, 584, 326);
			panel.add(filePanel, STRINGS[36]);
			filePanel.setLayout(new MigLayout(STRINGS[71], STRINGS[64], STRINGS[49]));
			
			JPanel toolBar = new JPanel();
			toolBar.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			filePanel.add(toolBar, STRINGS[43]);
			toolBar.setLayout(new MigLayout(STRINGS[71], STRINGS[17], STRINGS[64]));

			final JButton refreshButton = new JButton("");
			refreshButton.setIcon(IconFactory.getIcon(STRINGS[54], STRINGS[52], 16));
			// Reloads the registry with filtering off; compare the reload with filtering on after
			// a confirmed import.
			refreshButton.addActionListener(e -> setFiltering(false));
			toolBar.add(refreshButton, STRINGS[41]);

			statusLabel = new JLabel(Messages.getString(STRINGS[80]));
			toolBar.add(statusLabel, STRINGS[55]);

			advancedPanel = new JPanel();
			advancedPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			filePanel.add(advancedPanel, STRINGS[14]);
			advancedPanel.setLayout(new MigLayout(STRINGS[71], STRINGS[60], STRINGS[74]));

			JPanel filterPanel = new JPanel();
			advancedPanel.add(filterPanel, STRINGS[15]);
			filterPanel.setLayout(new MigLayout(STRINGS[71], STRINGS[32], STRINGS[39]));

			final JCheckBox filterFilesBox = new JCheckBox(Messages.getString(STRINGS[61]));
			filterFilesBox.setEnabled(false);
			filterPanel.add(filterFilesBox, STRINGS[65]);
			
			JPanel subpathPanel = new JPanel();
			advancedPanel.add(subpathPanel, STRINGS[19]);
			subpathPanel.setLayout(new MigLayout(STRINGS[9], STRINGS[37], STRINGS[2]));

			final JLabel subpathLabel = new JLabel(Messages.getString(STRINGS[69]));
			subpathLabel.setEnabled(false);
			subpathPanel.add(subpathLabel, STRINGS[0]);
			
			final JComboBox subpathField = new JComboBox();
			subpathField.setEnabled(false);
			subpathField.setModel(new DefaultComboBoxModel(ImportOption.values()));
			subpathPanel.add(subpathField, STRINGS[7]);

			final JCheckBox selectAddBox = new JCheckBox(Messages.getString(STRINGS[47]));
			selectAddBox.setEnabled(false);
			advancedPanel.add(selectAddBox, STRINGS[34]);

			JPanel selectionPanel = new JPanel();
			advancedPanel.add(selectionPanel, STRINGS[79]);
			selectionPanel.setLayout(new MigLayout(STRINGS[71], STRINGS[33], STRINGS[10]));

			JPanel selectionFilterPanel = new JPanel();
			selectionPanel.add(selectionFilterPanel, STRINGS[21]);
			selectionFilterPanel.setLayout(new MigLayout(STRINGS[71], STRINGS[45], STRINGS[45]));

			final JCheckBox typeSelectBox = new JCheckBox(Messages.getString(STRINGS[30]));
			typeSelectBox.setEnabled(false);
			selectionFilterPanel.add(typeSelectBox, STRINGS[66]);
			
			JScrollPane tableScrollpane = new JScrollPane();
			filePanel.add(tableScrollpane, STRINGS[41]);

			// The table belongs to the registry, so hiding columns and setting widths here changes
			// that shared table.
			JTable table = importManager.table;
			tableScrollpane.setViewportView(table);
			importManager.hideColumn(ImportColumn.idColumn.getIndex());
			importManager.hideColumn(ImportColumn.chargeColumn.getIndex());
			importManager.hideColumn(ImportColumn.projectNameColumn.getIndex());
			importManager.hideColumn(ImportColumn.projectIdColumn.getIndex());
			importManager.hideColumn(ImportColumn.initialStateColumn.getIndex());
			importManager.hideColumn(ImportColumn.originUserColumn.getIndex());
			importManager.hideColumn(ImportColumn.originDateColumn.getIndex());
			importManager.hideColumn(ImportColumn.importedIdColumn.getIndex());
			importManager.hideColumn(ImportColumn.filteredColumn.getIndex());
			importManager.hideColumn(ImportColumn.refreshColumn.getIndex());
			importManager.hideColumn(ImportColumn.ignoredColumn.getIndex());
			table.getColumnModel().getColumn(ImportColumn.selectionColumn.getIndex()).setMaxWidth(25);
			table.getColumnModel().getColumn(ImportColumn.stateColumn.getIndex()).setMaxWidth(120);
			table.getColumnModel().getColumn(ImportColumn.fileNameColumn.getIndex()).setPreferredWidth(130);
			table.getColumnModel().getColumn(ImportColumn.nameColumn.getIndex()).setPreferredWidth(130);
			table.getColumnModel().getColumn(ImportColumn.originColumn.getIndex()).setPreferredWidth(100);
			table.getColumnModel().getColumn(ImportColumn.dateColumn.getIndex()).setPreferredWidth(120);

			// With a row sorter, view row indices can differ from model indices once the user
			// sorts.
			table.setAutoCreateRowSorter(true);

			JPanel buttonPanel = new JPanel();
			filePanel.add(buttonPanel, STRINGS[46]);
			buttonPanel.setLayout(new MigLayout(STRINGS[71], STRINGS[45], STRINGS[64]));

			confirmButton = new JButton(Messages.getString(STRINGS[24]));
			// The follow-up runs only if the import future completes normally. It resets the
			// registry, reloads with filtering on and loads the registry's project into Context.
			confirmButton.addActionListener(e -> confirmImport().thenAccept((completion) ->
			{
				importManager.reset();
				setFiltering(true);
				Context.getInstance().loadProject(importManager.project);
			}));
			confirmButton.setFont(new Font(STRINGS[4], Font.BOLD, 11));
			confirmButton.setIcon(IconFactory.getIcon(STRINGS[54], STRINGS[72], 16));
			confirmButton.setFocusPainted(false);
			buttonPanel.add(confirmButton, STRINGS[1]);

			advancedToggle = new JToggleButton("");
			advancedToggle.setIcon(IconFactory.getIcon(STRINGS[54], STRINGS[5], 16));
			advancedToggle.setSelectedIcon(IconFactory.getIcon(STRINGS[54], STRINGS[73], 16));
			advancedToggle.setFocusPainted(false);
			advancedToggle.addActionListener(e ->
			{
				toggleAdvancedPanel();
			});
			buttonPanel.add(advancedToggle, STRINGS[41]);

			// Brings the initial enabled state into line with the unchecked prefix box, because
			// the listener above fires only on user action.
			prefixField.setEnabled(customPrefixBox.isSelected());
			keepRadio.setEnabled(customPrefixBox.isSelected());
			overwriteRadio.setEnabled(customPrefixBox.isSelected());

			// Set only after every control exists, since applyImport reads most of them.
			initialized = true;

			this.setLocationRelativeTo(owner.getFrame());
			
			// Runs after initialized is true.
			refreshPath();
	    }
	    catch (Exception ex)
		{
	    	Log.logger.debug(Log.getStackTrace(ex));
	    }
	}

	/**
	 * While the toggle is selected, the path, options and advanced panels are hidden and the
	 * dialog shrinks by their combined heights; deselecting restores both. The heights are read
	 * before any relayout, so they still hold the last laid-out sizes. Example: panels of 60, 90
	 * and 120 take a 486-high dialog to 216 and back.
	 */
	private void toggleAdvancedPanel()
	{
		if (advancedToggle.isSelected())
		{
			pathPanel.setVisible(false);
			optionsPanel.setVisible(false);
			advancedPanel.setVisible(false);
			this.setSize(getWidth(), getHeight() - (pathPanel.getHeight() + optionsPanel.getHeight() + advancedPanel.getHeight()));
		}
		else
		{
			pathPanel.setVisible(true);
			optionsPanel.setVisible(true);
			advancedPanel.setVisible(true);
			this.setSize(getWidth(), getHeight() + (pathPanel.getHeight() + optionsPanel.getHeight() + advancedPanel.getHeight()));	
		}
	}
	
	@Override
	public void doLayout() 
	{
		// Revalidates the shared table before the dialog lays out, so the scroll pane gets the
		// table's current size.
		importManager.table.revalidate();
		super.doLayout();
	}
	/**
	 * Works as a toggle: a visible dialog is hidden, and a hidden one is shown over the given
	 * frame.
	 */
	public void reshow(JFrame frame, boolean rebuild)
	{
		if (this.isVisible())
		{
			this.setVisible(false);
			return;
		}
		
		showRelativeTo(frame);
	}

	public void showRelativeTo(JFrame frame)
	{
		// The frame must be a MainFrame3, or the cast throws. The project is set before
		// applyImport so the targets are computed for it.
		importManager.project = ((MainFrame3) frame).getController();
		applyImport();
		setLocationRelativeTo(frame);
		setVisible(true);
		toFront();
	}

	String getPathField()
	{
		return pathField.getText();
	}

	boolean isFilteredSelected()
	{
		return filteredBox.isSelected();
	}

	boolean isKeepFolderSelected()
	{
		return keepFolderBox.isSelected();
	}

	/**
	 * Maps the options onto updateTargets(parent, prefix, flag). The parent is the configured
	 * folder name only if keep-folder is checked. The prefix is used only if the box is checked
	 * and the text is non-empty. The flag is false only for a custom prefix with keep selected.
	 * Example: keep-folder on and prefix off gives updateTargets(folderName, "", true).
	 */
	void applyImport()
	{
		if (initialized)
		{
			if (!updating)
			{
				updating = true;

				String parent = "";
				String prefix = "";

				if (keepFolderBox.isSelected()) parent = settings.getFolderName();

				if (customPrefixBox.isSelected() && !prefixField.getText().equals(""))
				{
					prefix = prefixField.getText();
					if (keepRadio.isSelected())
					{	
						importManager.updateTargets(parent, prefix, false);
					}
					else
					{
						importManager.updateTargets(parent, prefix, true);
					}
				}
				else
				{
					importManager.updateTargets(parent, prefix, true);
				}

				// The filtered flag is set before refreshTable, so the refresh uses it.
				importManager.filtered = filteredBox.isSelected();
				importManager.refreshTable();
				updateStatusLabel();
			}
			
			updating = false;
			confirmButton.setEnabled(true);
		}
	}

	void updateStatusLabel()
	{
		// Counts are indexed by ItemState index, and the same filtered choice is passed so the
		// counts match what the table shows.
		int[] counts = importManager.countStates(filteredBox.isSelected());
		
		int newCounter = counts[ItemState.NEW.getIndex()];
		int updateCounter = counts[ItemState.OUTDATED.getIndex()];
		int deleteCounter = counts[ItemState.DELETED.getIndex()];

		// With no new, outdated or deleted items, the label shows a single fixed message.
		if (newCounter + updateCounter + deleteCounter == 0) statusLabel.setText(Messages.getString(STRINGS[67]));
		else
		{
			String newS = "";
			String updateS = "";
			String deleteS = "";
			
			// Each nonzero count is followed by the plural message when it is above 1 and the
			// singular one when it is exactly 1.
			if (newCounter > 0) newS = newCounter > 1 
					? newCounter + Messages.getString(STRINGS[6]) 
					: newCounter + Messages.getString(STRINGS[42]);
			if (updateCounter > 0) updateS = updateCounter > 1
					? updateCounter + Messages.getString(STRINGS[8]) 
						: updateCounter + Messages.getString(STRINGS[22]);
			if (deleteCounter > 0) deleteS = deleteCounter > 1 
					? deleteCounter + Messages.getString(STRINGS[78]) 
						: deleteCounter + Messages.getString(STRINGS[40]);

			String selectionMessage = newS + updateS + deleteS;
			// Drops the final two characters of the joined text. Math.max keeps the end index at 0
			// or more if the text is shorter than two.
			selectionMessage = selectionMessage.substring(0, Math.max(0, selectionMessage.length() - 2));
			
			statusLabel.setText(selectionMessage);
		}	
	}

	private void setFiltering(boolean isEnabled)
	{
		importManager.reload(isEnabled);
	}

	@SuppressWarnings("all")
	final void refreshPath()
	{
		updating = true;
		
		// The field changes only when the configured path exists on disk; otherwise a warning is
		// logged and the field keeps its previous text.
		if(settings.getImportPath().toFile().exists())
		{
			selectedPath = settings.getImportPath();
			pathField.setText(selectedPath.toString());
			pathField.setToolTipText(selectedPath.toString());

			Log.logger.info(STRINGS[75] + settings.getImportPath());
		}
		else
		{
			Log.logger.warn(STRINGS[35] + settings.getImportPath());
		}
		
		updating = false;
	}

	public void close()
	{
		this.setVisible(false);
	}

	/**
	 * Unlike close(), clears the registry before hiding.
	 */
	public void cancel()
	{
		importManager.reset();
		this.setVisible(false);
	}

	public CompletableFuture<Boolean> confirmImport()
	{
		Log.logger.error(STRINGS[56]);
		// Goes through DocumentRegistry.getInstance() rather than the importManager field. The
		// returned future drives the confirm button's follow-up.
		return DocumentRegistry.getInstance().importSelected();
	}

	@Override
	public void setVisible(boolean b)
	{
		// The owner is notified before the window actually changes, for every show or hide path:
		// reshow, showRelativeTo, close, cancel and Escape.
		if (b)
		{
			owner.onDialogShown();
		}
		else
		{
			owner.onDialogHidden();
		}

		super.setVisible(b);
	}

	@Override
	public void onUpdate(ChangeEvent3 e) 
	{
		// Recomputes the targets and table from the current options first, then tells the registry
		// to update.
		applyImport();
		importManager.update();
	}
}
