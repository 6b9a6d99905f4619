package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class PathPanel extends JPanel {

	private static final String COLUMN_CONSTRAINTS;

	private static final String LAYOUT_CONSTRAINTS;

	private static final long serialVersionUID = 1L;

	public static final int LIMIT = 2000;

	private boolean typesVisible = false;

	private Component owner = null;

	private JPanel borderPanel = null;

	private boolean built = false;

	private boolean updating = false;

	private JPanel modePanel;

	private JPanel radioPanel;

	private File applicationDir = null;

	private File projectDir = null;

	private JRadioButton applicationButton;

	private JRadioButton projectButton;

	JRadioButton customButton;

	private JTextField pathField;

	private JButton browseButton;

	private final ButtonGroup modeGroup = new ButtonGroup();

	private String basePath;

	private JPanel pathRow;

	private JLabel statusIcon;

	private boolean validating;

	private boolean createIfMissing;

	private static String ICON_VALID;

	private static String ICON_WARNING;

	private static String ICON_INVALID;

	private boolean relative;

	// Active path.
	private Path path = Preferences.EMPTY_PATH;

	private String baseSuffix = "";

	private String title = "";

	private String tooltip = "";

	private JLabel spacerLabel;

	private String lastTypedPath = "";

	private String applicationPath;

	private String projectPath = "";

	private boolean appendLeafName = false;

	private JLabel typeLabel;

	public TitledBorder border;

	public Path getPath() {
		return path;
	}

	@Deprecated
	public void setPathText(String path) {
		this.path = Paths.get(path);
		var mute = isQuietMode();

		this.pathField.setText(path);

		refreshState();

		if (AppContext.getCurrent() != null)
			setQuietMode(!mute);
	}

	public void setPath(@NonNull Path path) {
		this.path = path;

		this.pathField.setText(this.path.toString());

		refreshState();
	}

	public PathMode getMode() {
		if (this.pathField.getText().equals(this.applicationPath))
			return PathMode.APPLICATION;
		else if (this.pathField.getText().equals(this.projectPath))
			return PathMode.PROJECT;
		else
			return PathMode.CUSTOM;
	}

	private Path getFieldPath() {
		return Paths.get(this.pathField.getText());
	}

	public void setMode(PathMode mode) {
		var mute = isQuietMode();

		if (mode.equals(PathMode.APPLICATION)) {
			this.applicationButton.setSelected(true);
			if (!mute)
				return;
		}

		if (mode.equals(PathMode.PROJECT)) {
			this.projectButton.setSelected(true);
			if (!mute)
				return;
		}

		if (mode.equals(PathMode.CUSTOM))
			this.customButton.setSelected(true);
	}

	public void addPathChangeListener(ImportListener listener) {
		this.listenerList.add(ImportListener.class, listener);
	}

	public void removePathChangeListener(ImportListener listener) {
		this.listenerList.remove(ImportListener.class, listener);
	}

	public void addPathFilter(PathFilter filter) {
		this.listenerList.add(PathFilter.class, filter);
	}

	public void removePathFilter(PathFilter filter) {
		this.listenerList.remove(PathFilter.class, filter);
	}

	public ImportListener[] getPathChangeListeners() {
		return this.listenerList.getListeners(ImportListener.class);
	}

	public void showStatus(boolean valid, String title, String toolTip) {
		EventQueue.invokeLater(() -> {
			try {
				var icon = valid ? ICON_VALID : ICON_INVALID;

				this.statusIcon.setIcon(new ImageIcon(IconLoader.loadImage(icon)));
				this.statusIcon.setToolTipText(toolTip);

				var titledBorder = (TitledBorder) this.borderPanel.getBorder();
				if (titledBorder != null) {
					var color = valid ? Color.GREEN.darker() : Color.RED;
					titledBorder.setTitle(title);
					titledBorder.setTitleColor(color);
				}

				this.borderPanel.validate();
				this.borderPanel.updateUI();
			} catch (Exception e) {
				Log.logger.error(e);
			}
		});
	}

	public boolean pathExists() {
		if (Checks.isEmpty(this.getPath()))
			return false;
		else
			return Files.exists(getPath());
	}

	public boolean isEmptyDirectory() {
		var path = this.getPath();
		if (!Checks.isEmpty(path)) {
			var file = path.toFile();
			if (file.isDirectory() && file.list().length == 0)
				return true;
			else
				return false;
		} else
			return false;
	}

	public boolean isRelative() {
		return this.relative;
	}

	public void setAppendLeafName(boolean append) {
		this.appendLeafName = append;
	}

	public void setDirectories(String applicationDir, String projectDir) {
		if (applicationDir != null)
			this.applicationDir = new File(applicationDir);

		if (projectDir != null)
			this.projectDir = new File(projectDir);
	}

	/**
	 * @param title     An empty string will remove titled border
	 */
	public PathPanel(Component owner, String applicationDirName, String projectDirName, String title, String baseSuffix, String tooltip, boolean applicationDirShown, boolean validatePath, boolean createIfMissing) {
		try {
			borderPanel = new JPanel();

			if (applicationDirName != null)
				this.applicationDir = new File(applicationDirName);

			if (projectDirName != null)
				this.projectDir = new File(projectDirName);

			this.owner = owner;
			this.baseSuffix = baseSuffix;

			this.title = title;
			this.tooltip = tooltip;

			this.validating = validatePath;
			this.createIfMissing = createIfMissing;

			setLayout(new MigLayout(STRINGS[39], STRINGS[32], STRINGS[14]));

			this.setPreferredSize(new Dimension(425, 58));

			if (!this.title.equals("")) {
				border = new TitledBorder(null, this.title, TitledBorder.LEADING, TitledBorder.TOP, null, null);
				borderPanel.setBorder(border);
			}

			borderPanel.setLayout(new MigLayout(STRINGS[24], STRINGS[1], STRINGS[3]));

			this.add(borderPanel, STRINGS[7]);

			this.modePanel = new JPanel();
			borderPanel.add(modePanel, STRINGS[23]);
			modePanel.setLayout(new MigLayout(STRINGS[24], STRINGS[1], STRINGS[27]));

			this.radioPanel = new JPanel();
			radioPanel.setBorder(null);
			modePanel.add(radioPanel, STRINGS[20]);
			radioPanel.setLayout(new MigLayout(STRINGS[24], STRINGS[33], STRINGS[3]));

			this.spacerLabel = new JLabel("");
			radioPanel.add(spacerLabel, STRINGS[30]);

			this.customButton = new JRadioButton(Localizer.translate(STRINGS[28]));
			this.customButton.setSelected(true);
			this.modeGroup.add(this.customButton);
			this.customButton.addActionListener(e -> {
				if (!this.lastTypedPath.equals(""))
					this.pathField.setText(this.lastTypedPath);

				this.refreshState();
			});
			this.customButton.setEnabled(false);

			this.applicationButton = new JRadioButton(Localizer.translate(STRINGS[36]));
			this.modeGroup.add(this.applicationButton);

			this.applicationButton.addActionListener(e -> {
				this.refreshState();
			});
			this.applicationButton.setVisible(applicationDirShown);

			this.projectButton = new JRadioButton(Localizer.translate(STRINGS[21]));
			this.projectButton.setSelected(true);
			this.modeGroup.add(this.projectButton);

			this.projectButton.addActionListener(e -> {
				this.refreshState();
			});

			radioPanel.add(this.projectButton, STRINGS[5]);
			radioPanel.add(this.applicationButton, STRINGS[40]);
			this.customButton.setAlignmentX(0.5f);
			radioPanel.add(this.customButton, STRINGS[0]);

			typeLabel = new JLabel(Localizer.translate(STRINGS[10]));
			radioPanel.add(typeLabel, STRINGS[22]);
			radioPanel.setVisible(this.typesVisible);

			this.pathRow = new JPanel();
			modePanel.add(pathRow, STRINGS[12]);
			pathRow.setLayout(new MigLayout(STRINGS[24], STRINGS[16], STRINGS[3]));

			this.statusIcon = new JLabel(STRINGS[31]);
			pathRow.add(statusIcon, STRINGS[8]);

			this.pathField = new JTextField();
			pathRow.add(pathField, STRINGS[34]);
			pathField.setColumns(10);
			Colors.addDocumentListener(this.pathField, this::onFieldChanged);
			this.pathField.addKeyListener(new PathKeyListener(this));
			this.pathField.setToolTipText(tooltip);
			this.pathField.setFont(new Font(STRINGS[38], Font.PLAIN, 11));
			this.pathField.setColumns(10);

			this.browseButton = new JButton();

			this.browseButton.setIcon(IconLoader.load(STRINGS[19], STRINGS[25], 24));
			this.browseButton.setMaximumSize(new Dimension(30, 30));
			this.browseButton.setFocusPainted(false);
			pathRow.add(browseButton, STRINGS[13]);

			this.browseButton.addActionListener(e -> {
				var currentDir = new File(pathField.getText());

				var fileChooser = new FileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				fileChooser.setCurrentDirectory(currentDir.getAbsoluteFile());
				fileChooser.setSelectedFile(currentDir.getAbsoluteFile());
				fileChooser.setDialogTitle(Localizer.translate(STRINGS[11]));
				fileChooser.setApproveButtonText(Localizer.translate(STRINGS[18]));

				var result = fileChooser.showOpenDialog(this.owner);
				
				if (this.owner != null) 
					this.owner.requestFocus();

				switch (result) {
				case JFileChooser.APPROVE_OPTION: 
					if (fileChooser.getSelectedFile() != null) {
	
						File target;
						if (fileChooser.getSelectedFile().exists()) {
							target = fileChooser.getSelectedFile();
						}
						else {
							target = new File(fileChooser.getSelectedFile().getParent());
						}
	
						this.pathField.setText(target.getAbsolutePath());
						this.lastTypedPath = this.pathField.getText();
					}
				}

				fileChooser.removeAll();
				fileChooser = null;

				if (!this.customButton.isSelected())
					this.customButton.setSelected(true);

				refreshState();
			});

			this.built = true;

			refreshState();
		} catch (Exception e) {
			Log.logger.error(e);
		}
	}

	public static Boolean checkPath(JTextField pathField, JLabel iconLabel, String path, String remainder, boolean validating, boolean createIfMissing) {
		var verbose = isVerbose();
		Boolean ok = null;

		try {
			var checkRemainder = true;

			if (path.equals("")) {
				// Remove trailing slash
				path = pathField.getText();
				if (path.endsWith(File.separator)) {
					path = path.substring(0, path.lastIndexOf(File.separator));

					if (verbose)
						checkRemainder = false;
				} else
					checkRemainder = false;
			}

			if (checkRemainder) {
				var addRemainder = !new File(path).exists() && remainder != null && !(remainder.equals("") && path.endsWith(remainder));

				if (addRemainder)
					path = path.substring(0, path.lastIndexOf(File.separator));
			}

			var file = new File(path);

			var icon = "";
			var toolTip = "";

			iconLabel.setText("");

			if (validating) {
				if (!new File(pathField.getText()).exists()) {
					icon = ICON_INVALID;
					toolTip = Localizer.translate(STRINGS[29]);

					pathField.setForeground(Color.RED);
					ok = false;
				} else {
					icon = ICON_VALID;
					toolTip = Localizer.translate(STRINGS[2]);

					pathField.setForeground(iconLabel.getForeground());
					ok = true;
				}
			} else {
				var canWrite = !file.toString().equals("") && file.getParent() != null && new File(file.getParent()).canWrite();

				if (canWrite) {
					if (new File(pathField.getText()).exists()) {
						icon = ICON_VALID;

						toolTip = Localizer.translate(STRINGS[15]);

						pathField.setForeground(Color.BLACK);
						ok = true;
					} else {
						icon = ICON_WARNING;

						toolTip = Localizer.translate(STRINGS[37]);

						pathField.setForeground(ColorPalette.WARNING);
						ok = false;
					}
				} else {
					icon = ICON_INVALID;

					toolTip = Localizer.translate(STRINGS[26]);

					pathField.setForeground(Color.RED);
				}
			}

			iconLabel.setIcon(IconLoader.load(STRINGS[17], icon, 14));
			iconLabel.setToolTipText(toolTip);
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		}

		return ok;
	}

	final void refreshState() {
		var verbose = isVerbose();

		try {
			if (!this.built || this.updating) {
				this.updating = false;
				return;
			}

			this.updating = true;

			this.relative = false;

			this.applicationButton.setEnabled(true);
			this.projectButton.setEnabled(true);
			this.customButton.setEnabled(true);

			String folder = "";

			String suffix;
			if (appendLeafName) {
				suffix = baseSuffix + File.separator + this.projectDir.getName();

				if (!verbose)
					suffix = baseSuffix;
			} else
				suffix = this.baseSuffix;

			if (this.applicationButton.isSelected()) {
				this.basePath = this.applicationDir.getAbsolutePath();
				folder = suffix;
				this.applicationPath = this.basePath + folder;
				this.pathField.setText(this.applicationPath);
			}

			if (this.projectButton.isSelected()) {
				this.basePath = this.projectDir.getAbsolutePath();
				folder = baseSuffix;

				this.projectPath = this.basePath + folder;

				this.pathField.setText(this.projectPath);
			}

			if (this.customButton.isSelected()) {
				this.lastTypedPath = this.pathField.getText();

				this.basePath = this.pathField.getText();

				var inAppDir = this.applicationDir != null && this.basePath.toLowerCase().startsWith(this.applicationDir.getAbsolutePath().toLowerCase());

				if (inAppDir) {
					folder = this.basePath.substring(this.applicationDir.getAbsolutePath().length());
					this.basePath = this.applicationDir.getAbsolutePath();
					if (!verbose)
						folder = "";
				} else {
					folder = "";
				}
			}

			// Check path
			var checkOk = checkPath(this.pathField, this.statusIcon, this.basePath, folder, this.validating, this.createIfMissing);

			var done = false;
			if (this.validating) {
				if (!checkOk) {
					this.path = Preferences.EMPTY_PATH;
					this.relative = false;
					done = verbose;
				}

				if (!done) {
					this.path = Paths.get(this.basePath, folder);

					this.relative = true;
					done = verbose;
				}
			}

			if (!done) {
				if (checkOk == null) {
					// Not valid
					this.path = Preferences.EMPTY_PATH;
					this.relative = false;
					done = verbose;
				}

				if (!done) {
					// Valid and exists
					this.path = Paths.get(this.basePath, folder);

					this.relative = true;
				}
			}

			this.pathField.setToolTipText(this.pathField.getText());

			ChangeEvent3 event = null;
			for (ImportListener listener : this.getPathChangeListeners()) {
				if (event == null)
					event = new ChangeEvent3(this);
				listener.onUpdate(event);
			}

			this.updating = false;
		} catch (Exception e) {
			Log.logger.error(STRINGS[35] + e.getMessage());
		}

		this.updating = false;
	}

	private void onFieldChanged(ChangeEvent event) {
		var source = this.relative ? this.path : this.getFieldPath();

		var newPath = this.applyPathFilters(source);

		if (!newPath.equals(source)) {
			setPath(newPath);
		}
	}


	private Path applyPathFilters(Path path) {
		var verbose = isVerbose();
		var filters = this.listenerList.getListeners(PathFilter.class);
		var index = 0;

		// In quiet mode the first filter is applied without a bounds check
		if (!verbose) {
			path = filters[index].filter(path);
			index++;
		}

		for (; index < filters.length; index++)
			path = filters[index].filter(path);

		return path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;

		if (border != null)
			border.setTitle(title);
	}

	public String getBaseSuffix() {
		return baseSuffix;
	}

	public void setBaseSuffix(String baseSuffix) {
		this.baseSuffix = baseSuffix;
	}

	private static boolean quietMode;

	public static void setQuietMode(boolean mute) {
		quietMode = mute;
	}

	public static boolean isQuietMode() {
		return quietMode;
	}

	public static boolean isVerbose() {
		if (!isQuietMode()) {
			return true;
		}
		else {
			return false;
		}
	}
	

	private static final String[] STRINGS;

	// Decodes the string table.
	static {
		final String[] str = new String[41];
		java.util.Arrays.fill(str, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = '\u001a';
		int position = -1;
		int key = 79;
		boolean lastPart = false;
		setQuietMode(false);
		while (dataLength > 0) {
			position++;
			char[] values = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 59;
					break;
				case 1:
					mask = 91;
					break;
				case 2:
					mask = 50;
					break;
				case 3:
					mask = 98;
					break;
				case 4:
					mask = 13;
					break;
				case 5:
					mask = 7;
					break;
				default:
					mask = 107;
					break;
				}
				values[index] = (char) (values[index] ^ (key ^ mask));
				index++;
			} while (index < values.length);
			str[count++] = new String(values).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart)
				break;
			data = "";
			dataLength = "".length();
			chunkLength = '\u0005';
			position = -1;
			key = 16;
			lastPart = true;
		}
		STRINGS = str;
		COLUMN_CONSTRAINTS = STRINGS[1];
		LAYOUT_CONSTRAINTS = STRINGS[24];
		ICON_VALID = STRINGS[4];
		ICON_WARNING = STRINGS[9];
		ICON_INVALID = STRINGS[6];
	}

}
