/*
 * Shows a titled file-path field with a status icon and a browse button, checks the typed path and
 * publishes it with a fixed suffix to change listeners. The constructor builds an inner panel
 * holding the title label, status label, text field and browse button, and attaches a
 * paste/copy/clear popup. Browse results and setValue go through refreshState. refreshState calls
 * the static validatePath to color the field and set the icon, stores the field text plus suffix
 * in value (or an empty value when the path is rejected, outside quiet mode) and fires onUpdate on
 * every registered ImportListener. The initialized and validating flags stop refreshState from
 * running before the widgets exist or from running inside itself.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class FilePathPanel extends javax.swing.JPanel
{
	private static final long serialVersionUID = 1L;

	public FilePathPanel(final javax.swing.JDialog parentDialog,
			final AppContext3 controller,
			final Context checker,
			String title,
			final String suffix,
			String tooltip,
			final boolean mustExist)
	{
		// Any exception while building is only logged, so the widgets after the failing step are
		// left unbuilt; a null title, for example, fails at the equals check.
		try
		{
			fieldPanel = new JPanel();
			this.checker = checker;
			this.controller = controller;
			this.suffix = suffix;
			this.title = title;
			this.tooltip = tooltip;
			requireExisting = mustExist;
			setLayout(new MigLayout(FilePathPanel.strings[26], FilePathPanel.strings[27], FilePathPanel.strings[24]));
			setPreferredSize(new java.awt.Dimension(425, 57));
			// An empty title leaves the inner panel without a border.
			if (!this.title.equals(""))
			{
				fieldPanel.setBorder(new TitledBorder(null, this.title, TitledBorder.LEADING, TitledBorder.TOP, null, null));
			}
			popupMenu = new javax.swing.JPopupMenu();
			installPopup(fieldPanel, popupMenu);
			pasteItem = new JMenuItem(FilePathPanel.strings[13]);
			popupMenu.add(pasteItem);
			copyItem = new JMenuItem(FilePathPanel.strings[4]);
			popupMenu.add(copyItem);
			clearItem = new JMenuItem(FilePathPanel.strings[20]);
			popupMenu.add(clearItem);
			fieldPanel.setLayout(new MigLayout("", FilePathPanel.strings[11], FilePathPanel.strings[29]));
			add(fieldPanel, FilePathPanel.strings[0]);

			titleLabel = new JLabel(FilePathPanel.strings[6]);
			fieldPanel.add(titleLabel, FilePathPanel.strings[22]);
			errorLabel = new JLabel(FilePathPanel.strings[15]);
			fieldPanel.add(errorLabel, FilePathPanel.strings[30]);
			pathField = new JTextField();
			fieldPanel.add(pathField, FilePathPanel.strings[10]);
			pathField.setColumns(10);
			// The key listener is handed this panel, so it can work with the panel directly.
			pathField.addKeyListener(new PathKeyListener(this));
			pathField.setToolTipText(this.tooltip);
			pathField.setFont(new java.awt.Font(FilePathPanel.strings[28], Font.PLAIN, 11));
			pathField.setColumns(10);
			browseButton = new JButton();
			browseButton.setIcon(IconLoader.load(FilePathPanel.strings[21], FilePathPanel.strings[9], 16));
			browseButton.setMaximumSize(new java.awt.Dimension(30, 30));
			browseButton.setFocusPainted(false);
			fieldPanel.add(browseButton, FilePathPanel.strings[3]);
			// The chooser opens on the current field text. A chosen file that does not exist is
			// replaced by its parent folder, so picking a missing /data/out.xml puts /data in the
			// field.
			browseButton.addActionListener(e ->
			{
				this.controller.onBrowse();
				final File parent = new File(pathField.getText());
				final FileChooser chooser = new FileChooser();
				chooser.setFileSelectionMode(FileChooser.FILES_ONLY);
				chooser.setCurrentDirectory(parent.getAbsoluteFile());
				chooser.setSelectedFile(parent.getAbsoluteFile());
				chooser.setDialogTitle(Localizer.localize(FilePathPanel.strings[16]));
				chooser.setApproveButtonText(Localizer.localize(FilePathPanel.strings[8]));
				final int result = chooser.showOpenDialog(parentDialog);
				// Gives focus back to the owning dialog once the modal chooser closes.
				parentDialog.requestFocus();
				switch (result)
				{
				case javax.swing.JFileChooser.APPROVE_OPTION:
					if (chooser.getSelectedFile() != null)
					{
						final File selected = chooser.getSelectedFile().exists() ? chooser.getSelectedFile() :
								new File(chooser.getSelectedFile().getParent());
						pathField.setText(selected.getAbsolutePath());
					}
					break;
				case javax.swing.JFileChooser.CANCEL_OPTION:
					break;
				}
				chooser.removeAll();
				// Runs after approve and cancel alike, so the status icon and value always match
				// the field text.
				refreshState();
			});

			// refreshState does nothing until this flag is set, so its first real run is the call
			// just below, once every widget exists.
			initialized = true;
			Colors.setPopupMenu(fieldPanel, popupMenu);
			refreshState();
		}
		catch (final Exception e)
		{
			Log.logger.error(e);
		}

	}

	public String getValue()
	{
		return value;
	}

	/**
	 * Keeps the raw value but shows it without the suffix. With suffix .csv, /tmp/a.csv shows as
	 * /tmp/a. refreshState then rebuilds value from the shown text, giving /tmp/a.csv again, or an
	 * empty string if the path is rejected.
	 */
	public void setValue(final String value)
	{
		this.value = value;
		pathField.setText(value != null && value.endsWith(suffix) ? value.substring(0, value.length() - suffix.length()) : value);
		refreshState();
	}

	private AppContext3 controller;
	private Context checker;
	private JTextField pathField;
	private javax.swing.JPanel fieldPanel;
	private JLabel titleLabel;
	private JLabel errorLabel;
	private javax.swing.JButton browseButton;
	/**
	 * The published path including the suffix. It is empty when validation fails, unless quiet
	 * mode is on.
	 */
	private String value = "";
	private String pathText;

	private String suffix = "";

	public void addChangeListener(final ImportListener listener)
	{
		listeners.add(ImportListener.class, listener);
	}

	public void removeChangeListener(final ImportListener listener)
	{
		listeners.remove(ImportListener.class, listener);
	}

	public ImportListener[] getChangeListeners()
	{
		return listeners.getListeners(ImportListener.class);
	}

	/**
	 * Listeners are stored under the ImportListener class key, which the add, remove and get
	 * methods all share.
	 */
	private final EventListenerList listeners = new EventListenerList();

	private javax.swing.JPopupMenu popupMenu;
	private JMenuItem pasteItem;
	private JMenuItem copyItem;
	private JMenuItem clearItem;

	private boolean requireExisting;
	private boolean initialized = false;
	/**
	 * Set while refreshState runs, so a listener that triggers another refresh does not fire
	 * listeners again.
	 */
	private boolean validating = false;

	private String title = "";
	private String tooltip = "";

	/**
	 * Runs only when a checker was supplied. The checker is tested for null and is not otherwise
	 * used here.
	 */
	final void refreshState()
	{
		final boolean flag = PathPanel.isQuietMode();
		try
		{
			if (checker != null && initialized && !validating)
			{
				validating = true;
				Boolean ok = false;
				pathText = pathField.getText();
				// Passing an empty name makes validatePath read the field text itself. The empty
				// suffix makes its missing-path check strip the last path segment whenever it
				// runs.
				ok = validatePath(pathField, errorLabel, pathText, "", requireExisting);
				// A null result, from an unwritable folder or a caught exception, counts as a
				// rejection just like false.
				if (ok == null || !ok)
				{
					value = "";
					if (flag)
						value = pathText + suffix;
				}
				else
				{
					value = pathText + suffix;
				}
				pathField.setToolTipText(pathField.getText());
				// One event is built lazily and shared by every listener. None is created when
				// there are no listeners.
				ChangeEvent3 event = null;
				for (final ImportListener listener : getChangeListeners())
				{
					if (event == null)
						event = new ChangeEvent3(FilePathPanel.this);
					listener.onUpdate(event);
				}
				validating = false;
			}
		}
		catch (final Exception e)
		{
			Log.logger.error(FilePathPanel.strings[12] + e.getMessage());
		}
		// Reset again after the catch, so an exception thrown by a listener cannot leave
		// refreshing blocked for good.
		validating = false;
	}

	/**
	 * Returns TRUE when the file named by the field text exists. It returns FALSE when that file
	 * is missing and either mustExist is set or the folder derived from name is writable. It
	 * returns null when mustExist is off and that folder is not writable, or when an exception is
	 * caught.
	 */
	public static Boolean validatePath(final JTextField field,
			final JLabel iconHolder,
			String name,
			final String suffix,
			final boolean mustExist)
	{
		final boolean quiet = PathPanel.isQuietMode();
		Boolean valid = null;
		try
		{
			boolean checkMissing = true;
			if (name.equals(""))
			{
				// With no name given, the field text is used. A trailing separator is cut off (for
				// example /data/out/ becomes /data/out), and only that case can go on to the
				// missing-path check, and not in quiet mode.
				name = field.getText();
				if (!name.endsWith(File.separator))
				{
					checkMissing = false;
				}
				else
				{
					name = name.substring(0, name.lastIndexOf(File.separator));
					if (quiet)
						checkMissing = false;
				}
			}
			// A missing path ending with the suffix is checked through its parent folder
			if (checkMissing && !new File(name).exists() && name.endsWith(suffix))
			{
				// A name without any separator gives lastIndexOf of -1, so substring throws; the
				// exception is caught and the method returns null.
				name = name.substring(0, name.lastIndexOf(File.separator));
			}
			String iconLocation = "";
			String iconSource = "";
			final File file = new File(name);
			iconHolder.setText("");
			// In this mode folder writability is ignored and only the existence of the full field
			// text decides.
			if (mustExist)
			{
				final File target = new File(field.getText());
				if (target.exists())
				{
					iconLocation = FilePathPanel.strings[18];
					iconSource = Localizer.localize(FilePathPanel.strings[2]);
					valid = true;
					field.setForeground(java.awt.Color.BLACK);
				}
				else
				{
					iconLocation = FilePathPanel.strings[23];
					iconSource = Localizer.localize(FilePathPanel.strings[7]);
					valid = false;
					field.setForeground(java.awt.Color.RED);
				}
			}
			else if (file.canWrite())
			{
				// Reached only when the folder in name is writable. Existence is still judged on
				// the full field text, not on name.
				final File target = new File(field.getText());
				if (target.exists())
				{
					iconLocation = FilePathPanel.strings[5];
					iconSource = Localizer.localize(FilePathPanel.strings[17]);
					valid = true;
					field.setForeground(java.awt.Color.BLACK);
				}
				else
				{
					iconLocation = FilePathPanel.strings[25];
					iconSource = Localizer.localize(FilePathPanel.strings[19]);
					field.setForeground(ColorPalette.highlight);
					valid = false;
				}
			}
			else
			{
				// Neither required nor writable, so valid stays null and the field turns red.
				iconLocation = FilePathPanel.strings[1];
				iconSource = Localizer.localize(FilePathPanel.strings[14]);
				field.setForeground(java.awt.Color.RED);
			}
			iconHolder.setIcon(IconLoader.load("", iconLocation, 16));
			iconHolder.setToolTipText(iconSource);
		}
		catch (final Exception ex)
		{
			Log.logger.error(Log.describe(ex));
		}
		return valid;
	}

	private static void installPopup(final Component component, final JPopupMenu menu)
	{
		component.addMouseListener(new PopupMouseListener(menu));
	}

	/**
	 * Holds the 31 layout constraints, labels, font, icon names and messages that the constructor
	 * and validatePath look up by index.
	 */
	private static final String[] strings;

	// Decodes the layout and text constants from two length-prefixed, xor-masked blocks
	static
	{
		final String[] decoded = new String[31];
		// Filling with empty strings makes any slot that is not decoded read as empty rather than
		// null.
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 13;
		int position = -1;
		int seed = 119;
		boolean secondPart = false;
		while (dataLength > 0)
		{
			position++;
			final char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				final int key;
				switch (index % 7)
				{
				case 0:
					key = 124;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 6;
					break;
				case 4:
					key = 87;
					break;
				case 5:
					key = 17;
					break;
				default:
					key = 48;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength)
			{
				// The character after each chunk holds the next chunk's length. When a block runs
				// out, the second block is loaded once and the loop stops after it.
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart)
				break;
			data = "";
			dataLength = "".length();
			chunkLength = 8;
			position = -1;
			seed = 68;
			secondPart = true;
		}
		strings = decoded;
	}
}
