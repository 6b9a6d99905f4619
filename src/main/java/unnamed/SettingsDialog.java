/*
 * A modal settings window with five tabs (general paths, sharing paths, bindings, interface,
 * system) that loads its fields from the shared Context settings object, re-checks them as they
 * change and writes them back on save. The constructor builds the button bar and the tabs, then
 * runs reload, loadValues and applyLanguage, and only then sets initialized; until that point
 * validateInputs does nothing. Listeners mark the dialog dirty and call validateInputs or
 * markDirty, which decide whether Save is enabled. Closing goes through confirmClose or the Save
 * button into close, which runs saveSettings and then persists display state before disposing.
 * Many branches also depend on whether SettingsDialog2.getOverrideFlags() returns null.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import net.miginfocom.swing.MigLayout;

/**
 * Needed for the generic cast in rethrowUnchecked, which rethrows any Throwable as the type
 * parameter.
 */
@SuppressWarnings("unchecked")
public class SettingsDialog extends JDialog  implements ImportListener, KeyHandler {
		private static final long serialVersionUID = 1L;
		
		/**
		 * The constructor binds this to the Escape key for the whole focused window, so Escape
		 * behaves like the Close button, including the unsaved-changes prompt.
		 */
		ActionListener escapeAction = event -> confirmClose();

		/**
		 * Supplies the frame, controller and icon scale; the constructor rejects null with
		 * Objects.requireNonNull.
		 */
		@NonNull private CallHandler host;

		/**
		 * Stays false until the constructor has loaded all values. While it is false,
		 * validateInputs returns at once and the language box ignores events, so setup calls
		 * neither validate nor prompt.
		 */
		private boolean initialized = false;

		/**
		 * True while the code itself is changing fields. markDirty, onThemeSelected and the
		 * override checkbox do not mark the dialog dirty while it is set, and validateInputs sets
		 * it around its checks so nested calls skip the checks.
		 */
		@Deprecated
		boolean updatingUi = false;
		/**
		 * When set, a null result from PathPanel.checkPath for the first sharing path makes
		 * validation fail. The sharing browse button sets it, and reload clears it.
		 */
		boolean requireFirstPath = false;
		/**
		 * When set, a null result from checking the second sharing path fails validation. Only the
		 * second browse button sets it.
		 */
		boolean requireSecondPath = false;
		/**
		 * When set, a failed data path check blocks Save. The data browse button sets it, and
		 * reload clears it.
		 */
		boolean requireDataPath = false;
		/**
		 * Holds the Save button returned by buildButtonBar; validateInputs and markDirty toggle
		 * its enabled state.
		 */
		private JButton applyButton;
		/**
		 * Set by user edits and cleared by reload and close; confirmClose only asks before
		 * discarding when this is true.
		 */
		boolean dirty = false;

		/**
		 * Static so that the static selectMatch can reach it; every createInterfaceTab call
		 * replaces it with the newest dialog's list.
		 */
		protected static JList<?> optionList; 
		/**
		 * Theme index last applied; onThemeSelected compares against it to ignore reselection, and
		 * refreshLookAndFeel applies it.
		 */
		protected int lastSelectedIndex = 0;
		protected ListSelectionListener selectionListener = null;
		@NonNull private final JTabbedPane tabs;
		private JTextField homeField;
		private JTextField nameField;
		private JTextField basePathField;
		private JTextField pathField;
		private JCheckBox overrideCheckBox;
		private JButton overrideButton;
		private JButton browseButton;
		private JTextField secondaryPathField;
		private JLabel statusLabel;
		private JLabel nameStatusLabel;
		private JLabel projectInfoLabel;
		private JLabel pathStatusLabel;
		private JLabel dataPathStatusLabel;
		private JPanel generalPanel;
		private GroupedComboBox languageBox;
		/**
		 * Language captured from Context by the first reload that finds this empty; close compares
		 * currentPath against it to decide whether to store a new language setting.
		 */
		private String initialValue = "";
		/* 
		*  Used for language tracking 
		*/
		public String currentPath = "";
		private JCheckBox bookmarkCheckBox;
		private JLabel bookmarkLabel;
		private JTextField bookmarkField;
		private JCheckBox syncCheckBox;
		private JCheckBox backupCheckBox;
		/**
		 * Static, so a new dialog reopens on the tab that was last selected in any earlier one.
		 */
		private static int selectedTab = 0;
		
		public void setHost(CallHandler host) { this.host = host; } 
		public CallHandler getHost() { return host; } 
		private Context settings;
		private JCheckBox enabledCheckBox;
		private JLabel titleLabel;
		private JTextField sharingPathField;
		private JLabel sharingLabel;
		private JLabel sharingNameLabel;
		private JTextField sharingSecondField;
		private JLabel sharingSecondLabel;
		private JLabel sharingSecondNameLabel;
		@NonNull private final JPanel rootPanel;
		private JPanel interfacePanel;
		private PathPanel pathPanel;
		/**
		 * Starts at the current theme, is replaced by refreshLookAndFeel, and close stores it when
		 * saving.
		 */
		private String themeName = LookAndFeelManager.currentTheme;
		private MainFrame3 activeSession;
		private JTextField infoField;
		private JLabel modeLabel;
		/*
		 * Selects the first theme entry matching the given prefix.
		 */
		public static void selectMatch(String s) {
			int[] overrideFlags = SettingsDialog2.getOverrideFlags();
			try {
				int index = optionList.getNextMatch(s, 0, Position.Bias.Forward);
				if (index != -1) {
					optionList.setSelectedIndex(index);
					if (overrideFlags == null) {
						return;
					}
				}
				optionList.clearSelection();
			} catch (Exception ex) {
				Log.logger.error(ex);
			} 
		}

		/**
		 * Recomputes status icons, tooltips and control states, then enables Save only when the
		 * dialog is dirty and no required check failed. If updatingUi is already set, the checks
		 * are skipped and passed stays true, so Save then follows dirty alone.
		 */
		public void validateInputs() {
			boolean passed = true;
			int[] overrideFlags = SettingsDialog2.getOverrideFlags();
			boolean isValidName = false;
			if (this.initialized)  {

				// The wait cursor is shown on both this dialog and the host frame, and both are
				// reset at the end of the method.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				host.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				Log.trace(strings[128]);
				if (!this.updatingUi) {
					// Raised here so that listeners fired by the field changes below do not re-run
					// the checks; it is lowered again after the last check.
					this.updatingUi = true;
					// A blank name skips this block entirely, which leaves isValidName false and
					// the status labels unchanged.
					nameCheck: {
						//Let's first check Name.
						if (!nameField.getText().trim().isEmpty()) {
							ProjectDocument project = App.lookup(App.getContext(), ProjectDocument.class);
							JLabel svg = nameStatusLabel;
							JLabel svg2 = projectInfoLabel; 
							// A found project gets the success icon, a status text of its key, a
							// separator and its title, and a visible info label with an HTML
							// tooltip. With null flags the block ends here with a valid name.
							if (project != null) {

								svg.setIcon(
										IconLoader.load(
												strings[174], 
												strings[75],
												14
												)
										);
								svg.setToolTipText(Localizer.get(strings[53]));
								String oid = String.valueOf(project.getKey()); 

								statusLabel.setText(oid + strings[93] + project.getTitle());
								statusLabel.setToolTipText(null);
								nameField.setToolTipText(null);
								svg2.setVisible(true);

								//Send our HTML tooltip text.
								svg2.setToolTipText(HtmlToolTip.buildHtml(project));
								isValidName = true;
								if (overrideFlags == null) {
									break nameCheck;
								}
							}
							// Reached when no project was found, or after success when override
							// flags are set; in that second case the error styling is applied
							// while isValidName stays true.
							svg.setIcon(
									IconLoader.load(
											strings[159], 
											strings[32],
											14
											)
									);
							svg.setToolTipText(Localizer.get(strings[88]));
							statusLabel.setForeground(Color.RED);
							statusLabel.setToolTipText(Localizer.get(strings[98]));
							nameField.setForeground(Color.RED);
							nameField.setToolTipText(Localizer.get(strings[98]));
							svg2.setVisible(false);
						}
					}
					// The override and data path checks below run only when the home field is
					// non-blank and the name was accepted.
					boolean isValidPath = homeField.getText().trim().equals("") ? false : true;
					Boolean isValidPath2 = Boolean.valueOf(false);
					JLabel label2 = pathStatusLabel;
					JLabel label3 = dataPathStatusLabel;
					if (isValidPath) {
						if (isValidName) {
							overrideCheck: {
								// With override on, the path controls are enabled and the path is
								// checked; a non-null result keeps them enabled. A null result
								// fails validation and, with null flags, still leaves the controls
								// enabled. With override off, or flags set after a failure, the
								// controls are disabled and the status icon hidden.
								if (overrideCheckBox.isSelected()) {
									overrideButton.setEnabled(true);
									pathField.setEnabled(true);
									browseButton.setEnabled(true);
									label2.setVisible(true);
									isValidPath2 = PathPanel.checkPath(pathField, label2, "", "", false, false);
									if (isValidPath2 != null) {
										break overrideCheck;
									}
									passed = false;
									if (overrideFlags == null) {
										break overrideCheck;
									}
								}
								label2.setVisible(false);
								overrideButton.setEnabled(false);
								pathField.setEnabled(false);
								browseButton.setEnabled(false);
							}
							label3.setVisible(true);
							// The data path is always checked and displayed here, but a failure
							// only counts once requireDataPath is set.
							Boolean Pass = PathPanel.checkPath(secondaryPathField, label3, "", "", false, false);
							if (this.requireDataPath) {
								if (Pass == null) {
									passed = false;
								}
							}	
						}
					}
					// Both sharing paths are checked on every pass, whatever the name and home
					// state, and each failure counts only under its own require flag.
					Boolean range = PathPanel.checkPath(sharingPathField, sharingLabel, "", "", false, false);
					if (this.requireFirstPath) {
						if (range == null) {
							passed = false;
						} 
					}
					Boolean number = PathPanel.checkPath(sharingSecondField, sharingSecondLabel, "", "", true, false);
					if (this.requireSecondPath) {
						if (number == null) {
							passed = false;
						}
					} 	
					this.updatingUi = false;
				}
				// Disabled first, so that any pass that is not both dirty and passing leaves Save
				// off.
				applyButton.setEnabled(false);
				if (dirty) {
					if (passed) {
						applyButton.setEnabled(true);
					}
				}
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				host.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

		}

		/**
		 * Records the selected tab in the static field, then gives each tab an icon with a suffix
		 * chosen by selection. The selected tab gets strings[165] and the others strings[94]; with
		 * override flags set, every tab gets strings[165].
		 */
		public void updateTabIcons() { 
			int[] overrideFlags = SettingsDialog2.getOverrideFlags();
			selectedTab = tabs.getSelectedIndex();
			String temp = ""; 
			// with override flags set, the first tab is handled before the bound check
			boolean skipCheck = overrideFlags != null;
			for (int i = 0; skipCheck || i < tabs.getTabCount(); i++) {
				skipCheck = false;
				if (i != selectedTab) {
					temp = strings[94];
					if (overrideFlags != null) {
						temp = strings[165]; 
					} 
				} else {
					temp = strings[165];
				} 
				// Indices with no matching SettingsTab keep the icon they already have.
				SettingsTab tab = SettingsTab.fromIndex(i);
				if (tab != null) {
					// Use SettingsTab for icon selection
					ImageIcon icon = IconLoader.load(
							strings[159]+temp,
							tab.getIconName(),
							24
							);
					tabs.setIconAt(i, icon); 
				}
			} 
			tabs.repaint(); //Ensure Tabs update
		}

		/**
		 * Negative or too-large indices are ignored and leave the static selectedTab unchanged;
		 * the dialog is returned so calls can be chained.
		 */
		public @NonNull SettingsDialog selectTab(int index) {
			if (index > -1) {
				if (index < tabs.getTabCount()) {
					selectedTab = index; 
					tabs.setSelectedIndex(selectedTab);
				}
			}
			return this;
		}

		/**
		 * Create the dialog.
		 * @param window 
		 * @param host 
		 */
		public SettingsDialog(Window window, @NonNull CallHandler host) {
			// Application-modal, so the rest of the application is blocked while the dialog is
			// shown; the window and locale listeners receive this dialog.
			super(window,  Dialog.ModalityType.APPLICATION_MODAL);
			addWindowListener(new SettingsWindowListener(this));
			LocaleManager.addListener(new SettingsLocaleListener(this));
			getContentPane().setLayout(new MigLayout("", strings[37], strings[13]));

			// The tabbed pane is added into this panel, so it must exist before the tabs are
			// built.
			this.rootPanel = buildRootPanel();

			this.tabs = new JTabbedPane(JTabbedPane.TOP);
			// Any exception during setup is logged with its stack trace, and the dialog is left
			// built only as far as it got.
			try {
				KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
				getRootPane().registerKeyboardAction(escapeAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW); 
				this.host = Objects.requireNonNull(host, strings[107]);
				this.settings = Context.getInstance();
				setSize(650, 720);
				this.setResizable(true);
				Log.logger.debug(strings[136]);
				rootPanel.add(tabs);

				tabs.setFocusable(false);
				//Add Tabs
				tabs.addChangeListener(new SettingsTabListener(this));

				String variant = strings[119];

				// Built before the tabs and before reload, because reload disables applyButton and
				// markDirty calls from the tabs enable it.
				this.applyButton = buildButtonBar(variant);

				// Tab indices follow this order: general 0, sharing 1, bindings 2, interface 3,
				// system 4.
				tabs.addTab(
						SettingsTab.GENERAL.getTitle(),
						SettingsTab.GENERAL.getIcon(),
						createGeneralTab(variant),
						null
						);

				// The general tab must already exist, because the sharing tab copies
				// secondaryPathField's border.
				tabs.addTab(
						SettingsTab.SHARING.getTitle(),
						SettingsTab.SHARING.getIcon(),
						createSharingTab(variant),
						null
						);

				tabs.addTab( 
						SettingsTab.BINDINGS.getTitle(),
						SettingsTab.BINDINGS.getIcon(),
						createCallbackPanel(),
						null
						);


				tabs.addTab( 
						SettingsTab.INTERFACE.getTitle(),
						SettingsTab.INTERFACE.getIcon(),
						createInterfaceTab(variant),
						null
						);

				tabs.addTab( 
						SettingsTab.SYSTEM.getTitle(),
						SettingsTab.SYSTEM.getIcon(),
						createSystemTab(),
						null
						);


				// Order matters: reload needs every field built, it ends by calling loadValues,
				// and applyLanguage then syncs the language box. All of these run before
				// initialized is set, so their validateInputs calls and the language listener do
				// nothing.
				reload();



				loadValues();

				applyLanguage();

				this.initialized = true;
				// Cleared again after loading, so the dialog starts unchanged and Escape closes it
				// without a prompt.
				this.dirty = false;
				selectTab(SettingsDialog.selectedTab);
				setLocationRelativeTo(window);

			} catch (Exception ex) {
				Log.logger.error(Localizer.get(strings[97]) + ex.getMessage());
				Log.logger.error(Log.stackTrace(ex));
			}



		}
		/**
		 * The panel is added to the content pane with a layout constraint and returned so the tabs
		 * can be placed inside it.
		 */
		private JPanel buildRootPanel() {
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout(0, 0));
			getContentPane().add(panel, strings[34]);
			return panel;
		}


		/**
		 * The bindings panel reports its edits through markDirty, and its confirmAndSave is queued
		 * in checks, so saveSettings stops before storing anything if that panel refuses.
		 */
		private SettingsPanel3 createCallbackPanel() {
			SettingsPanel3 panel = new SettingsPanel3(getHost(), this::markDirty);
			checks.add(panel::confirmAndSave);
			return panel;

		}

		/**
		 * Save-time checks run in insertion order by runChecks; the bindings panel registers the
		 * only one here.
		 */
		@NonNull
		private List<Callable<Boolean>> checks = new ArrayList<>();

		/**
		 * Stops at the first check that returns anything other than TRUE, including null, or that
		 * throws (the exception is logged), and returns false. If no check fails, the result is
		 * true.
		 */
		public boolean runChecks() {
			int[] overrideFlags = SettingsDialog2.getOverrideFlags();
			Iterator<Callable<Boolean>> iterator = checks.iterator();
			// with override flags set, the first check runs before hasNext is asked
			boolean skipCheck = overrideFlags != null;
			while (skipCheck || iterator.hasNext()) {
				skipCheck = false;
				Callable<Boolean> check = iterator.next();
				try {
					if (!Boolean.TRUE.equals(check.call())) {
						return false;
					}
				} catch (Exception e) {
					Log.logger.error(Log.stackTrace(e));
					return false;
				}
			}
			return true;
		}


		/**
		 * Builds the project section (read-only base path, override checkbox, path field with
		 * browse button, data path field with browse button, status icons), the name and status
		 * row, the home row and the sync and backup options. The path controls start disabled, and
		 * validateInputs later enables them according to the override checkbox.
		 */
		private JPanel createGeneralTab(String variant) {
			JPanel panel = new JPanel();
			this.generalPanel = new JPanel();
			this.generalPanel.setPreferredSize(new Dimension(503, 90));
			JLabel lbl_general_settings = new JLabel(
					Localizer.get(strings[58])
					);

			lbl_general_settings.setOpaque(true);
			lbl_general_settings.setFont(lbl_general_settings.getFont().deriveFont(Font.BOLD | Font.ITALIC));
			panel.setLayout(new MigLayout("", strings[16], strings[85]));
			LabelledBorder labelledBorder = new LabelledBorder(lbl_general_settings, generalPanel, BorderFactory.createEtchedBorder());
			generalPanel.setBorder(labelledBorder);
			panel.add(generalPanel, strings[110]);
			generalPanel.setLayout(new MigLayout("", strings[6], strings[55]));

			JLabel projectLabel = new JLabel(Localizer.get(strings[154]));
			projectLabel.setToolTipText(Localizer.get(strings[17]));
			generalPanel.add(projectLabel, strings[82]);
			projectLabel.setFont(new Font(variant, Font.ITALIC, 11));

			basePathField = new JTextField();
			generalPanel.add(basePathField, strings[76]);

			// Display only; loadValues fills it from the stored base path.
			basePathField.setEnabled(false);
			basePathField.setEditable(false);
			basePathField.setToolTipText(Localizer.get(strings[86]));
			basePathField.setFont(new Font(variant, Font.PLAIN, 11));
			basePathField.setColumns(10);
			//Padding Left
			Border padding = BorderFactory.createEmptyBorder(0, 5, 0, 0);
			Border oldBorder = basePathField.getBorder();
			oldBorder = BorderFactory.createCompoundBorder(oldBorder, padding);
			basePathField.setBorder(oldBorder);

			overrideCheckBox = new JCheckBox(Localizer.get(strings[105]));
			overrideCheckBox.setEnabled(false);
			generalPanel.add(overrideCheckBox, strings[113]);
			// Clicks made while the code is updating the UI are ignored; otherwise the dialog
			// becomes dirty and revalidates, so the path controls follow the checkbox.
			overrideCheckBox.addActionListener(event -> {
				if (!updatingUi) {
					dirty = true;
					validateInputs();
				}
			});
			String tooltip = Localizer.get(strings[114]);
			overrideCheckBox.setToolTipText(strings[125] + tooltip + strings[36]);
			overrideCheckBox.setFont(new Font(variant, Font.PLAIN, 11));

			pathField = new JTextField();
			pathField.setToolTipText(Localizer.get(strings[160]));
			pathField.addKeyListener(new PathFieldListener(this));
			generalPanel.add(pathField, strings[64]);
			pathField.setEnabled(false);
			pathField.setFont(new Font(variant, Font.PLAIN, 11));
			pathField.setColumns(10);
			//Padding Left
			padding = BorderFactory.createEmptyBorder(0, 5, 0, 0);
			oldBorder = pathField.getBorder();
			oldBorder = BorderFactory.createCompoundBorder(oldBorder, padding);
			pathField.setBorder(oldBorder);

			browseButton = new JButton("");
			browseButton.setIcon(
					IconLoader.load(
							strings[159], 
							strings[77],
							24
							)
					);
			generalPanel.add(browseButton, strings[109]);
			// The chooser opens at the current path. On approval an existing selection is used as
			// is, and a nonexistent one is replaced by its parent, so choosing /a/b/new when new
			// does not exist stores /a/b. This sets dirty but does not revalidate, so Save
			// reflects the change at the next validation.
			browseButton.addActionListener((v0) -> {
				final File PROJECT_FILE = new File(pathField.getText());
				final FileChooser chooser = new FileChooser();
				chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				chooser.setCurrentDirectory(PROJECT_FILE.getAbsoluteFile());
				chooser.setSelectedFile(PROJECT_FILE.getAbsoluteFile());
				chooser.setDialogTitle(Localizer.get(strings[112]));
				chooser.setApproveButtonText(Localizer.get(strings[79]));
				final int result = chooser.showOpenDialog(this);
				requestFocus();
				switch (result) {
				case JFileChooser.APPROVE_OPTION: {

					File file = null;
					if (chooser.getSelectedFile() != null) {
						if (chooser.getSelectedFile().exists()) {
							file = chooser.getSelectedFile();
						} else {
							file = new File(chooser.getSelectedFile().getParent());
						}
						dirty = true;
						pathField.setText(file.getAbsolutePath());
						pathField.setToolTipText(pathField.getText());
					}

				}
				break;
				}
				// Reached for approve, cancel and error results alike.
				chooser.removeAll();
			}
					);

			browseButton.setEnabled(false);

			secondaryPathField = new JTextField();
			secondaryPathField.addKeyListener(new DataPathFieldListener(this));
			JLabel data_path = new JLabel(Localizer.get(strings[14]));
			generalPanel.add(data_path, strings[41]);
			data_path.setToolTipText(null);
			data_path.setFont(new Font(variant, Font.ITALIC, 11));

			generalPanel.add(secondaryPathField, strings[42]);
			secondaryPathField.setToolTipText(Localizer.get(strings[163]));
			secondaryPathField.setFont(new Font(variant, Font.PLAIN, 11));
			secondaryPathField.setColumns(10);
			//Padding Left
			padding = BorderFactory.createEmptyBorder(0, 5, 0, 0);
			oldBorder = secondaryPathField.getBorder();
			oldBorder = BorderFactory.createCompoundBorder(oldBorder, padding);
			secondaryPathField.setBorder(oldBorder);

			JLabel label1 = new JLabel("");
			label1.setIcon(
					IconLoader.load(
							strings[159], 
							strings[40],
							14
							)
					);
			label1.setHorizontalAlignment(SwingConstants.CENTER);
			label1.setFont(new Font(variant, Font.PLAIN, 11));
			generalPanel.add(label1, strings[127]);

			JLabel label2 = pathStatusLabel = new JLabel("");
			label2.setIcon(
					IconLoader.load(
							strings[159], 
							strings[40],
							14
							)
					);
			label2.setHorizontalAlignment(SwingConstants.CENTER);
			label2.setFont(new Font(variant, Font.PLAIN, 11));

			generalPanel.add(label2, strings[138]);


			JLabel label3 = dataPathStatusLabel = new JLabel("");
			label3.setIcon(
					IconLoader.load(
							strings[159], 
							strings[40],
							14
							)
					);
			label3.setHorizontalAlignment(SwingConstants.CENTER);
			label3.setFont(new Font(variant, Font.PLAIN, 11));
			generalPanel.add(label3, strings[90]);

			JButton dataBrowseButton = new JButton();
			dataBrowseButton.setIcon(
					IconLoader.load(
							strings[159], 
							strings[152],
							24
							)
					);
			dataBrowseButton.setMaximumSize(new Dimension(30, 30));
			// A locked data path cannot be browsed; loadValues also disables its text field.
			dataBrowseButton.setEnabled(!settings.isDataPathLocked());
			generalPanel.add(dataBrowseButton, strings[103]);
			this.overrideButton = new JButton(Localizer.get(strings[117]));
			generalPanel.add(this.overrideButton, strings[99]);
			this.overrideButton.setEnabled(false);

			// Same selection rule as the project browse button, but it also sets requireDataPath,
			// so a bad data path then blocks Save.
			dataBrowseButton.addActionListener((v0) -> {
				final File DATA_FILE = new File(secondaryPathField.getText());
				FileChooser chooser = new FileChooser();
				chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				chooser.setCurrentDirectory(DATA_FILE.getAbsoluteFile());
				chooser.setSelectedFile(DATA_FILE.getAbsoluteFile());
				chooser.setDialogTitle(Localizer.get(strings[108]));
				chooser.setApproveButtonText(Localizer.get(strings[25]));
				final int result = chooser.showOpenDialog(this);
				requestFocus();
				switch (result) {
				case JFileChooser.APPROVE_OPTION: {

					File file = null;
					if (chooser.getSelectedFile() != null) {
						if (chooser.getSelectedFile().exists()) {
							file = chooser.getSelectedFile();
						} else {
							file = new File(chooser.getSelectedFile().getParent());
						}
						dirty = true; requireDataPath = true;
						secondaryPathField.setText(file.getAbsolutePath());
						secondaryPathField.setToolTipText(secondaryPathField.getText());
					}

				}
				break;
				}
				chooser.removeAll();
			});


			JPanel panel2 = new JPanel();
			panel2.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			panel.add(panel2, strings[90]);
			panel2.setLayout(new MigLayout("", strings[156], strings[7]));

			// validateInputs shows or hides this info label and gives it the project tooltip.
			JLabel lbl_status = projectInfoLabel = new JLabel("");
			panel2.add(lbl_status, strings[28]);
			lbl_status.setIcon(
					IconLoader.load(
							strings[159], 
							strings[15],
							24
							)
					);
			lbl_status.setHorizontalAlignment(SwingConstants.CENTER);
			lbl_status.setFont(new Font(variant, Font.PLAIN, 11));

			statusLabel = new JLabel(strings[129]);
			panel2.add(statusLabel, strings[59]);
			statusLabel.setFont(new Font(variant, Font.BOLD, 11));

			JLabel lblProject_2 = nameStatusLabel = new JLabel("");
			panel2.add(lblProject_2, strings[149]);
			lblProject_2.setIcon(
					IconLoader.load(
							strings[159], 
							strings[40],
							14
							)
					);
			lblProject_2.setHorizontalAlignment(SwingConstants.CENTER);
			lblProject_2.setFont(new Font(variant, Font.PLAIN, 11));

			// Read-only and disabled; validateInputs checks only whether its text is blank and
			// looks the project up from the application context.
			nameField = new JTextField("");
			panel2.add(nameField, strings[70]);
			nameField.setEnabled(false);
			nameField.setEditable(false);
			nameField.setFont(new Font(variant, Font.PLAIN, 11));
			nameField.setColumns(10);


			//Padding Left
			padding = BorderFactory.createEmptyBorder(0, 5, 0, 0);
			oldBorder = nameField.getBorder();
			oldBorder = BorderFactory.createCompoundBorder(oldBorder, padding);
			nameField.setBorder(oldBorder);

			// The path panel is disabled throughout and serves as a display; reload sets its text
			// from the context document's path.
			Project2 project = App.getCurrentProject();
			String appdataTitle = Messages.format(
					strings[61]
							);
			pathPanel = new PathPanel(
					this,
					settings.getWorkspacePath(),
					project.getLocation(),
					appdataTitle,
					"",
					strings[141],
					true, 
					true, 
					false);
			panel2.add(pathPanel, strings[24]);
			Colors.setEnabledRecursive(pathPanel, false);

			JPanel panel_3 = new JPanel();
			panel_3.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			panel.add(panel_3, strings[167]);
			panel_3.setLayout(new MigLayout("", strings[31], strings[72]));

			titleLabel = new JLabel("");
			panel_3.add(titleLabel, strings[139]);
			titleLabel.setFont(new Font(variant, Font.PLAIN, 11));

			JLabel homeLabel = new JLabel(Localizer.get(strings[30]));
			panel_3.add(homeLabel, strings[166]);
			homeLabel.setFont(new Font(variant, Font.PLAIN, 11));

			homeField = new JTextField();
			panel_3.add(homeField, strings[12]);
			homeField.setEditable(false);
			homeField.setToolTipText(Localizer.get(strings[22]));
			homeField.setFont(new Font(variant, Font.BOLD, 14));
			homeField.setColumns(10);

			JTextField systemLabel = new JTextField();
			panel_3.add(systemLabel, strings[51]);
			systemLabel.setEditable(false);
			systemLabel.setEnabled(false);
			systemLabel.setColumns(10);

			JPanel panel_4 = new JPanel();
			panel_4.setBorder(new TitledBorder(
					UIManager.getBorder(strings[89]),
					Localizer.get(strings[96]), 
					TitledBorder.LEADING,
					TitledBorder.TOP,
					null));
			panel_4.setLayout(new MigLayout(strings[47], strings[87], strings[66]));

			// The sync and backup options start disabled and unchecked, and reload unchecks them
			// again; saveSettings writes their states to the controller.
			syncCheckBox = new JCheckBox(Localizer.get(strings[145]));
			syncCheckBox.setEnabled(false);
			syncCheckBox.addActionListener(event -> {
				markDirty();
			});
			panel_4.add(syncCheckBox, strings[179]);

			backupCheckBox = new JCheckBox(Localizer.get(strings[27]));
			backupCheckBox.setEnabled(false);
			backupCheckBox.addActionListener(event -> {
				markDirty();
			});
			backupCheckBox.setSelected(false);
			panel_4.add(backupCheckBox, strings[45]);

			panel.add(panel_4, strings[172]);
			return panel;
		}

		/**
		 * When nothing changed the answer defaults to NO, so the dialog closes without saving.
		 * When dirty, Yes saves and closes, No discards and closes, and Cancel keeps the dialog
		 * open. Dismissing the prompt yields a value outside the three cases and also keeps it
		 * open, but without changing the close operation.
		 */
		final void confirmClose() {
			int[] overrideFlags = SettingsDialog2.getOverrideFlags();
			int options = JOptionPane.NO_OPTION;
			if (dirty) {
				options = JOptionPane.showConfirmDialog(this,
						Localizer.get(strings[0]),
						Localizer.get(strings[164]),
						JOptionPane.YES_NO_CANCEL_OPTION);
			}
			switch (options) {
			case JOptionPane.YES_OPTION:
				break;
			case JOptionPane.NO_OPTION:
				close(false);
				return;
			case JOptionPane.CANCEL_OPTION:
				// Stops the window's own close request from hiding the dialog after the user chose
				// to stay.
				setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				if (overrideFlags != null) {
					break; 
				}
				return;
			default:
				return;
			}
			// With override flags set, a successful save is followed by a close without saving,
			// which reloads host settings and this dialog.
			close(true);
			if (overrideFlags == null) {
				return;
			}
			close(false);

		}
		private JRadioButton modeRadio16;
		private JRadioButton modeRadio32;
		private JRadioButton modeRadio48;

		/**
		 * Builds two labelled sections, each with a path field, a status icon and a browse button.
		 * The first section also holds the bookmark row; the second shows the main window
		 * document's path when one is open.
		 */
		private Component createSharingTab(String variant) {
			JPanel panel = new JPanel();
			panel.setLayout(
					new MigLayout(
							"",
							strings[48],
							strings[60]
							)
					);

			JPanel sharingPanel = new JPanel();
			sharingPanel.setPreferredSize(new Dimension(503, 90));
			sharingPanel.setBounds(3, 339, 581, 119);

			JLabel lbl_sharing_settings = new JLabel(
					Localizer.get(strings[2])
					);
			lbl_sharing_settings.setOpaque(true);
			lbl_sharing_settings.setFont(lbl_sharing_settings.getFont().deriveFont(Font.BOLD | Font.ITALIC));
			Border labelledBorder = new LabelledBorder(lbl_sharing_settings, sharingPanel, BorderFactory.createEtchedBorder());
			sharingPanel.setBorder(labelledBorder);
			panel.add(sharingPanel, strings[167]);
			sharingPanel.setLayout(new MigLayout(strings[80], strings[78], strings[46]));

			sharingNameLabel = new JLabel( 
					Localizer.get(strings[143])
					);
			sharingNameLabel.setToolTipText(null);
			sharingNameLabel.setFont(new Font(variant, Font.ITALIC, 11));
			sharingPanel.add(sharingNameLabel, strings[54]);

			sharingLabel = new JLabel("");
			sharingLabel.setIcon(
					IconLoader.load(
							strings[159], 
							strings[40],
							14
							)
					);
			sharingLabel.setHorizontalAlignment(SwingConstants.CENTER);
			sharingLabel.setFont(new Font(variant, Font.PLAIN, 11));
			sharingPanel.add(sharingLabel, strings[44]);

			sharingPathField = new JTextField();
			sharingPathField.addKeyListener(new SharingPathFieldListener(this));
			sharingPathField.setFont(new Font(variant, Font.PLAIN, 11));
			sharingPathField.setColumns(10);
			//Padding Left
			Border padding = BorderFactory.createEmptyBorder(0, 5, 0, 0);
			// The border is copied from secondaryPathField, so createGeneralTab must run first or
			// this field is still null.
			Border oldBorder = secondaryPathField.getBorder();
			oldBorder = BorderFactory.createCompoundBorder(oldBorder, padding);
			sharingPathField.setBorder(oldBorder);
			sharingPanel.add(sharingPathField, strings[153]);

			JButton button1 = new JButton("");
			sharingPanel.add(button1, strings[142]);
			button1.setMaximumSize(new Dimension(30, 30));
			button1.setIcon(
					IconLoader.load(
							strings[159], 
							strings[152],
							24
							)
					);
			button1.setEnabled(!settings.isSharingPathLocked());
			// The host controller is paused before the chooser opens. An approved choice follows
			// the existing-or-parent rule, marks the dialog dirty, makes this path required and
			// revalidates at once.
			button1.addActionListener(event -> {
				host.getController().pause();
				File pk = new File(sharingPathField.getText());
				FileChooser chooser = new FileChooser();
				chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				chooser.setCurrentDirectory(pk.getAbsoluteFile());
				chooser.setSelectedFile(pk.getAbsoluteFile());
				chooser.setDialogTitle(
						Localizer.get(strings[57])
						);
				chooser.setApproveButtonText(Localizer.get(strings[144]));
				final int result = chooser.showOpenDialog(this);
				requestFocus();
				switch (result) {
				case JFileChooser.APPROVE_OPTION: {

					File file = null;
					if (chooser.getSelectedFile() != null) {
						if (chooser.getSelectedFile().exists()) {
							file = chooser.getSelectedFile();
						} else {
							file = new File(chooser.getSelectedFile().getParent());
						}
						sharingPathField.setText(file.getAbsolutePath());
						dirty = true;
						requireFirstPath = true;
						validateInputs();
					} 

				}
				break;
				}
				chooser.removeAll();
			});


			JPanel bookmarkPanel = new JPanel();
			sharingPanel.add(bookmarkPanel, strings[150]);
			bookmarkPanel.setLayout(new MigLayout(strings[80], strings[21], strings[26]));

			bookmarkCheckBox = new JCheckBox(Localizer.get(strings[132]));
			// Starts disabled, yet its state is still written by saveSettings.
			bookmarkCheckBox.setEnabled(false);
			bookmarkPanel.add(bookmarkCheckBox, strings[123]);

			bookmarkLabel = new JLabel(
					Localizer.get(strings[168])
					);
			bookmarkPanel.add(bookmarkLabel, strings[56]);

			bookmarkField = new JTextField();
			bookmarkField.addKeyListener(new BookmarkFieldListener(this));
			bookmarkPanel.add(bookmarkField, strings[67]);

			bookmarkField.setColumns(10);

			JPanel secondPanel = new JPanel();
			secondPanel.setPreferredSize(new Dimension(503, 90));
			secondPanel.setBounds(3, 339, 581, 119);

			JLabel secondTitleLabel  = new JLabel(
					Localizer.get(strings[146])
					);
			secondTitleLabel.setOpaque(true);
			secondTitleLabel.setFont(secondTitleLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC));
			labelledBorder = new LabelledBorder(secondTitleLabel, secondPanel, BorderFactory.createEtchedBorder());
			secondPanel.setBorder(labelledBorder);
			panel.add(secondPanel, strings[90]);
			secondPanel.setLayout(new MigLayout(strings[80], strings[178], strings[162]));

			sharingSecondNameLabel = new JLabel( 
					Localizer.get(strings[4])
					);
			sharingSecondNameLabel.setToolTipText(null);
			sharingSecondNameLabel.setFont(new Font(variant, Font.ITALIC, 11));
			secondPanel.add(sharingSecondNameLabel, strings[33]);

			sharingSecondLabel = new JLabel("");
			sharingSecondLabel.setIcon(
					IconLoader.load(
							strings[159], 
							strings[40],
							14
							)
					);
			sharingSecondLabel.setHorizontalAlignment(SwingConstants.CENTER);
			sharingSecondLabel.setFont(new Font(variant, Font.PLAIN, 11));
			secondPanel.add(sharingSecondLabel, strings[81]);

			sharingSecondField = new JTextField();
			sharingSecondField.addKeyListener(new SecondPathFieldListener(this));
			sharingSecondField.setFont(new Font(variant, Font.PLAIN, 11));
			sharingSecondField.setColumns(10);
			//Padding Left
			padding = BorderFactory.createEmptyBorder(0, 5, 0, 0);
			oldBorder = secondaryPathField.getBorder();
			oldBorder = BorderFactory.createCompoundBorder(oldBorder, padding);
			sharingSecondField.setBorder(oldBorder);
			secondPanel.add(sharingSecondField, strings[153]);
			JButton button2 = new JButton("");
			secondPanel.add(button2, strings[177]);
			button2.setMaximumSize(new Dimension(30, 30));
			button2.setIcon(
					IconLoader.load(
							strings[159], 
							strings[152],
							24
							)
					);
			button2.setEnabled(!settings.isSecondPathLocked());
			AppContext3.getInstance();
			// The extra read-only row is added only when the main window has a document, and it
			// shows that document's path.
			if (AppContext3.getMainWindow().getDocument() != null) {
				secondPanel.add(new JLabel(Localizer.get(strings[43])), strings[115]);
				infoField = new JTextField();
				infoField.setEditable(false);
				infoField.setText(AppContext3.getMainWindow().getDocument().getPath().toString());
				secondPanel.add(infoField, strings[23]);
				infoField.setColumns(10);
			} 

			// Mirrors the first sharing button for the second path: pause, choose, apply the
			// existing-or-parent rule, set requireSecondPath and revalidate.
			button2.addActionListener(event -> {
				host.getController().pause();
				File pk = new File(sharingSecondField.getText());
				FileChooser chooser = new FileChooser(pk.getAbsoluteFile());
				chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				chooser.setCurrentDirectory(pk.getAbsoluteFile());
				chooser.setSelectedFile(pk.getAbsoluteFile());
				chooser.setDialogTitle(
						Localizer.get(strings[62])
						);
				chooser.setApproveButtonText(
						Localizer.get(strings[131])
						);
				final int result = chooser.showOpenDialog(this);
				requestFocus();
				switch (result) {
				case JFileChooser.APPROVE_OPTION: {

					File file = null;
					if (chooser.getSelectedFile() != null) {
						if (chooser.getSelectedFile().exists()) {
							file = chooser.getSelectedFile();
						} else {
							file = new File(chooser.getSelectedFile().getParent());
						}
						sharingSecondField.setText(file.getAbsolutePath());
						dirty = true;
						requireSecondPath = true;
						validateInputs();
					} 

				}
				break;
				}
				chooser.removeAll();
			}
					);
			return panel;
		}
		/**
		 * Builds the language box, the theme list, the tooltips option and three radio buttons for
		 * icon scale. selectionListener is assigned before the list exists so it can be attached
		 * once the list is built.
		 */
		private Component createInterfaceTab(String variant) {
			JPanel panel = new JPanel();
			selectionListener = this::onThemeSelected;
			panel.setLayout(new MigLayout("", strings[69], strings[71]));

			interfacePanel = new JPanel();

			panel.add(interfacePanel, strings[167]);
			interfacePanel.setLayout(
					new MigLayout(
							"",
							strings[52],
							strings[133]
							)
					);

			JLabel localeLabel = new JLabel(
					Localizer.get(strings[171])
					);
			interfacePanel.add(localeLabel, strings[155]);

			languageBox = new GroupedComboBox();

			interfacePanel.add(languageBox, strings[65]);

			// Ignored before initialized, so the selectByKey call in applyLanguage during
			// construction has no effect. Afterwards the chosen key becomes currentPath and is
			// applied at once to Localizer and LocaleManager, a notice is shown, and the box is
			// re-synced. close stores currentPath only if it differs from initialValue.
			languageBox.addActionListener(event -> {
				if(!initialized) {
					return;
				}


				String language_code = languageBox.getSelectedKey();
				this.currentPath = language_code;
				Locale locale = new Locale(language_code);
				Localizer.setLocale(locale);
				LocaleManager.setLocale(locale);

				JOptionPane.showMessageDialog(
						this,
						Localizer.get(strings[68]),
						Localizer.get(strings[95]),
						JOptionPane.INFORMATION_MESSAGE
						);

				markDirty();
				applyLanguage();
			}
					);

			int[] overrideFlags = SettingsDialog2.getOverrideFlags();

			JLabel themeListLabel = new JLabel(
					Localizer.get(strings[35])
					);
			interfacePanel.add(themeListLabel, strings[100]);
			optionList = new JList<>(LookAndFeelManager.themeAliases);
			interfacePanel.add(optionList, strings[19]);
			SettingsDialog.optionList.setFont(new Font(variant, Font.PLAIN, 12));
			SettingsDialog.optionList.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			// Row 0 is selected before the listener is attached, so building the list triggers no
			// theme change, and it matches the initial lastSelectedIndex of 0.
			optionList.setSelectedIndex(0);
			optionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			optionList.addListSelectionListener(selectionListener);

			this.enabledCheckBox = new JCheckBox(
					Localizer.get(strings[116])
					);
			enabledCheckBox.setEnabled(false);
			interfacePanel.add(enabledCheckBox, strings[101]);
			enabledCheckBox.setSelected(true);

			JCheckBox allowTooltipsCheck = new JCheckBox(
					Localizer.get(strings[73])
					);
			interfacePanel.add(allowTooltipsCheck, strings[91]);
			// The choice is applied globally through the shared ToolTipManager right away, not at
			// save time. setSelected afterwards fires no ActionEvent, so this listener does not
			// run during setup.
			allowTooltipsCheck.addActionListener(event -> {
				markDirty();
				ToolTipManager.sharedInstance().setEnabled(allowTooltipsCheck.isSelected());
			});
			allowTooltipsCheck.setSelected(true);

			modeLabel = new JLabel(
					Localizer.get(strings[175])
					);
			
			interfacePanel.add(modeLabel, strings[1]);
			// The group keeps exactly one scale radio selected.
			ButtonGroup bg = new ButtonGroup();


			modeRadio16 = new JRadioButton(
					Localizer.get(strings[92])
					);
			interfacePanel.add(modeRadio16, strings[134]);
			modeRadio32 = new JRadioButton(
					Localizer.get(strings[8])
					);
			interfacePanel.add(modeRadio32, strings[49]);
			modeRadio48 = new JRadioButton(
					Localizer.get(strings[106])
					);
			interfacePanel.add(modeRadio48, strings[111]);
			bg.add(modeRadio16);
			bg.add(modeRadio32);
			bg.add(modeRadio48);
			// setSelected below fires no ActionEvent, so choosing the initial radio does not call
			// onThemeChanged.
			modeRadio16.addActionListener(this::onThemeChanged);
			modeRadio32.addActionListener(this::onThemeChanged);
			modeRadio48.addActionListener(this::onThemeChanged);
			// Scale 16 or 48 selects its own radio, and any other value selects 32; for example
			// scale 24 ends on the 32 radio. With override flags set, 32 is selected last in every
			// case.
			if (host.getScale() == 16) {
				modeRadio16.setSelected(true);
				if (overrideFlags == null) {
					return panel; 
				} 
			} 
			if (host.getScale() == 48) {
				modeRadio48.setSelected(true);
				if (overrideFlags == null) {
					return panel; 
				} 
			}
			modeRadio32.setSelected(true);
			return panel;
		}
		/**
		 * Close goes through confirmClose, while Save calls close(true) directly. The bar is added
		 * to the content pane, and the Save button is returned for use as applyButton.
		 */
		private JButton buildButtonBar(String variant) {
			JPanel panel = new JPanel();
			panel.setBorder(null);
			panel.setBounds(0, 513, 589, 37);

			JButton saveButton = new JButton(
					Localizer.get(strings[39])
					);

			saveButton.setIcon(
					IconLoader.load(
							strings[159], 
							strings[40],
							24
							)
					);

			saveButton.setFont(new Font(variant, Font.BOLD, 11));
			saveButton.addActionListener(event -> close(true));

			JButton closeButton = new JButton(
					Localizer.get(strings[18])
					);
			closeButton.addActionListener(event -> confirmClose());

			panel.setLayout(new MigLayout("", strings[104], strings[63]));

			closeButton.setIcon(
					IconLoader.load(
							strings[159], 
							strings[3],
							24
							)
					);
			closeButton.setActionCommand(strings[157]);
			panel.add(closeButton, strings[167]);
			saveButton.setActionCommand(strings[10]);
			panel.add(saveButton, strings[147]);
			// As the default button, Save is pressed by Enter anywhere in the dialog.
			getRootPane().setDefaultButton(saveButton);
			//Main Panel Layout
			getContentPane().add(panel,strings[120]);
			return saveButton;
		}
		/**
		 * A display-only tab of fixed choices, disabled fields and a system info panel. No
		 * listeners are attached here, so nothing on this tab marks the dialog dirty or is saved.
		 */
		private JPanel createSystemTab() {
			JPanel panel = new JPanel();

			panel.setBorder(new TitledBorder(
					UIManager.getBorder(strings[9]),
					Localizer.get(strings[84]),
					TitledBorder.LEADING, 
					TitledBorder.TOP,
					null));
			panel.setLayout(new ComponentSpec()
					.columns(strings[50])
					.rows(strings[74])
					.build());

			JRadioButton current = new JRadioButton(
					Localizer.get(strings[118])
					);

			current.setSelected(true);
			panel.add(current, strings[121]);
			JRadioButton isolated = new JRadioButton(
					Localizer.get(strings[173])
					);

			isolated.setEnabled(false);
			panel.add(isolated, strings[170]);
			JLabel txt = new JLabel(
					Localizer.get(strings[83])
					);
			panel.add(txt, strings[126]);
			JLabel txt1 = new JLabel(strings[102]);
			panel.add(txt1, strings[137]);
			JTextField textcursor = new JTextField();
			textcursor.setEnabled(false);
			textcursor.setText("");
			textcursor.setHorizontalAlignment(SwingConstants.RIGHT);
			textcursor.setColumns(10);
			panel.add(textcursor, strings[122]);
			JLabel txt2 = new JLabel(strings[158]);

			panel.add(txt2, strings[176]);
			JTextField textcursor2 = new JTextField();
			textcursor2.setEnabled(false);
			textcursor2.setText("");
			textcursor2.setHorizontalAlignment(SwingConstants.RIGHT);
			textcursor2.setColumns(10);
			panel.add(textcursor2, strings[38]);
			JLabel txt3 = new JLabel(strings[135]);
			panel.add(txt3, strings[130]);
			JTextField textcursor3 = new JTextField();
			textcursor3.setEnabled(false);
			textcursor3.setText("");
			textcursor3.setHorizontalAlignment(SwingConstants.RIGHT);
			textcursor3.setColumns(10);
			panel.add(textcursor3, strings[148]);


			JCheckBox edi = new JCheckBox(
					Localizer.get(strings[161])
					);

			edi.setEnabled(false);
			panel.add(edi, strings[20]);
			panel.add(new SystemInfoPanel(), strings[11]);

			return panel;
		}



		/**
		 * Picks the target scale from the radios (48, else 16, else 32) and returns early if the
		 * host already uses it, so clicking the current choice does nothing. Otherwise it stores
		 * the scale in Context, refreshes host icons and layout, sets the theme again and updates
		 * the frame's component tree. With override flags set, the later checks still run after 48
		 * or 16 is set.
		 */
		public void onThemeChanged(ActionEvent event) { 
			int[] overrideFlags = SettingsDialog2.getOverrideFlags();
			scale: {
				if (modeRadio48.isSelected()) {
					if (host.getScale() == 48) {
						return;    
					}
					host.setScale(48);
					if (overrideFlags == null) {
						break scale;
					}
				}
				if (modeRadio16.isSelected()) { 
					if (host.getScale() == 16) {
						return;  
					}
					host.setScale(16);
					if (overrideFlags == null) {
						break scale;
					}
				}
				if (host.getScale() == 32) {
					return;  
				} 
				host.setScale(32);
			} 
			/*
			 * Set current scaling option.
			 */
			Context.setScale(
					host.getScale()
					);

			host.updateScale();
			host.reloadIcons();
			String theme = LookAndFeelManager.getSelectedTheme();
			// The theme is switched to another entry and then back to the one read just above, so
			// the selected theme is set again after the scale change.
			LookAndFeelManager.setTheme(LookAndFeelManager.themeIds[8]);
			LookAndFeelManager.setTheme(theme);
			host.refreshLayout();
			SwingUtilities.updateComponentTreeUI(host.getFrame());
			markDirty();

		}

		@Override
		public void dispose() {
			// Unregisters from the controller before the normal dispose, as setVisible(false) also
			// does.
			host.getController().unregister(this);
			super.dispose();
		}
		@Override
		public void setVisible(boolean b) {
			// Showing registers the dialog with the host controller and hiding unregisters it;
			// with override flags set, the registration is undone straight away.
			int[] overrideFlags = SettingsDialog2.getOverrideFlags();
			if (b) {
				host.getController().register(this);
				if (overrideFlags != null) {
					host.getController().unregister(this);
				} 
			} else {
				host.getController().unregister(this);
			}
			super.setVisible(b);
		}

		/** 
		 * Marks the settings as changed and enables the save button,
		 * unless the UI is being updated.
		 */
		public void markDirty() {
			// Does not run validateInputs, so Save becomes enabled even when a required path check
			// would fail until the next validation.
			if (updatingUi) {
				return; 
			}
			dirty = true;

			if (applyButton != null) {
				applyButton.setEnabled(true);
			}
		}

		/**
		 * Raises updatingUi so that field changes do not mark the dialog dirty, then clears the
		 * dirty and require flags, disables Save and refills paths, override, bookmark and
		 * options. currentPath is reset to initialValue, which discards an unsaved language
		 * choice. Errors are logged, and loadValues still runs afterwards to lower the flag and
		 * revalidate.
		 */
		public void reload() {
			this.updatingUi = true;

			try {

				Project2 project = App.getCurrentProject();
				try {

					dirty = false; requireFirstPath = false; requireDataPath = false;
					applyButton.setEnabled(false);

					if (initialValue.isEmpty()) {
						initialValue = Context.getLanguage();
					}
				} catch (Exception e) {
					// wrapException returns its argument, so this rethrows the same exception to
					// the outer catch.
					throw wrapException(e);
				}

				currentPath = initialValue;
				pathField.setText(settings.getPath(project));
				pathField.setToolTipText(pathField.getText());
				overrideCheckBox.setSelected(settings.isOverride());
				secondaryPathField.setText(settings.getDataPath(project).toString());
				secondaryPathField.setToolTipText(secondaryPathField.getText());
				BaseDocument document = App.getContext();
				pathPanel.setPathText(document.getPath().toString());

				String lastBook = settings.getBookmark();
				// With no stored bookmark, the home value is used instead.
				if (lastBook.equals("")) {
					lastBook = settings.getHome();
				}
				bookmarkField.setText(lastBook);
				syncCheckBox.setSelected(false);
				backupCheckBox.setSelected(false);
			} catch (Exception e) {
				Log.logger.error(Log.stackTrace(e)); 
			}

			loadValues();
		}

		/**
		 * Validates and stores the entered paths and options.
		 *
		 * @return true if everything was stored; false if a check fails or a directory could not be used
		 */
		private boolean saveSettings() {
			try {
				int[] overrideFlags = SettingsDialog2.getOverrideFlags();
				boolean valid = false;
				try {
					valid = runChecks();
				} catch (Exception e) {
					throw wrapException(e);
				}
				if (!valid) {
					return false;
				}
				// This prefix is placed before each failing directory in the collected error text.
				String message = Messages.format(strings[5]);

				String errorMessage = "";
				File base = new File(pathField.getText());
				if (!base.exists()) {

					try {
						Files.createDirectories(base.toPath());
					} catch (Exception e) {
						// Each failure appends one newline-separated entry, so two failing
						// directories yield two lines; the log receives the whole accumulated text
						// each time.
						errorMessage += ("\n" + message + base.getAbsolutePath());
						Log.logger.error(errorMessage);
					} 
				}
				File data = new File(secondaryPathField.getText());
				if (!data.exists()) {

					try {
						Files.createDirectories(data.toPath());
					} catch (Exception e) {
						errorMessage += ("\n" + message + data.getAbsolutePath());
						Log.logger.error(errorMessage);
					} 
				}
				if (!data.exists()) {

					try {
						Files.createDirectories(data.toPath());
					} catch (Exception e) {
						errorMessage += ("\n" + message + data.getAbsolutePath());
						Log.logger.error(errorMessage);
					} 
				}

				try {
					settings.setPath(pathField.getText());
					settings.setOverride(
							String.valueOf(overrideCheckBox.isSelected())
							);
					if (!settings.isDataPathLocked()) { 
						settings.setDataPath(secondaryPathField.getText());
					}
				} catch (Exception e) {
					throw wrapException(e);
				}
				try {
					// Compared ignoring case, so a change that only alters letter case counts as
					// unchanged and is not stored. A missing directory is created first, and its
					// path is stored only if creation succeeds.
					if (!sharingPathField.getText().equalsIgnoreCase(settings.getSharingPath().toString())) {
						File custom0 = new File(sharingPathField.getText());
						if (!custom0.exists()) {
							try {
								Files.createDirectories(custom0.toPath());
								settings.setSharingPath(sharingPathField.getText());
							} catch (Exception e) {
								errorMessage += ("\n" + message + "\n" + custom0.getAbsolutePath());
								Log.logger.error(errorMessage);
								if (overrideFlags != null) {
									settings.setSharingPath(sharingPathField.getText());
								}	 
							}
						} else {
							try {
								settings.setSharingPath(sharingPathField.getText());
							} catch (Exception x) {
								throw wrapException(x);
							}
						}
					} 
				} catch (Exception e) {
					throw wrapException(e);
				}
				try {
					settings.setBookmarkEnabled(String.valueOf(bookmarkCheckBox.isSelected()));
					if (!settings.isBookmarkLocked()) {
						settings.setBookmark(bookmarkField.getText());
					}
				} catch (Exception e) {
					throw wrapException(e);
				}
				try {
					// A changed second path is stored only if it already exists; a missing one
					// adds an error entry and is not stored unless override flags are set.
					if (!sharingSecondField.getText().equalsIgnoreCase(settings.getSecondPath().toString())) {
						File custom0 = new File(sharingSecondField.getText());
						if (!custom0.exists()) {
							errorMessage += ("\n" + Messages.format(strings[151]) + "\n" + custom0.getAbsolutePath());
							try {
								Log.logger.error(errorMessage);
							} catch (Exception e) {
								throw wrapException(e);
							}
							if (overrideFlags != null) {
								settings.setSecondPath(sharingSecondField.getText());
							}	
						} else {

							try {
								settings.setSecondPath(sharingSecondField.getText());
							} catch (Exception z) {
								throw wrapException(z);
							}
						}
					} 
				} catch (Exception e) {
					throw wrapException(e);
				}
				AppContext2 controller = getHost().getController();
				try {
					controller.setSync(syncCheckBox.isSelected());
					controller.setBackup(backupCheckBox.isSelected());
					// Refreshed so that close, which compares currentPath right after this
					// returns, tests against the language now saved.
					initialValue = Context.getLanguage();
					if (errorMessage.isEmpty()) {
						return true;
					}
				} catch (Exception a) {
					throw wrapException(a);
				}

				JOptionPane.showMessageDialog(
						this,
						errorMessage,
						strings[124],
						JOptionPane.ERROR_MESSAGE
						);
				return false;
			} catch (Throwable throwable) {
				// Rethrows the original throwable unchanged, checked or not, without wrapping it.
				throw rethrowUnchecked(throwable);
			}
		}

		/**
		 * With save, a failed saveSettings keeps the dialog open; otherwise language, theme,
		 * display and frame state and host sizes are persisted, the stored second path is assigned
		 * to the main window's default slot, and settings and project are saved. Without save,
		 * host settings and the dialog are reloaded, which drops edits. Both paths end clean and
		 * disposed.
		 */
		private void close(boolean save) {
			int[] overrideFlags = SettingsDialog2.getOverrideFlags();
			if (save) {
				if (!saveSettings()) {
					// Keeps the window from closing on its own request while the error dialog has
					// left invalid values in place.
					setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
					return;
				}
				if (!currentPath.equals(initialValue)) {
					LocationService.setLanguageSetting(currentPath);
				}
				if (themeName != null) {
					settings.setTheme(themeName);
				}

				LocationService.save(
						DisplayState.current()
						);
				LocationService.saveScale(
						(int) DisplayState.scale()
						);
				LocationService.saveLayout(
						FrameState.current()
						);
				// save, saveLayout and saveSize are each called twice: first with the current
				// display and frame state, then with the host's saved values.
				LocationService.saveSize(host.savedWidth);
				LocationService.saveExtent(host.savedHeight);
				LocationService.save(host.savedState);
				LocationService.saveLayout(host.savedLayout);
				LocationService.saveSize(host.savedSize);

				Project2 pr8 = App.getCurrentProject();

				// Read after saveSettings, so this is the second path as just stored.
				File file_custom0 = settings.getSecondPath().toFile();
				AppContext3 Game = AppContext3.getInstance();
				activeSession = null;
				// The main window is looked up only when the application context instance exists;
				// otherwise nothing is assigned.
				if (Game != null) {  
					activeSession = AppContext3.getMainWindow();
				} 

				if (activeSession != null) {
					activeSession.assign(
							MainFrame3.DEFAULT_SLOT, 
							file_custom0
							);
				}

				settings.save();
				settings.saveProject(pr8);
				if (overrideFlags != null) {
					host.reloadSettings();
					reload();
				}
			} else {
				host.reloadSettings();
				reload();
			}
			dirty = false;
			dispose();
		}

		/**
		 * Applies the selected look and feel to the host and all open windows.
		 */
		public void refreshLookAndFeel() {
			int[] overrideFlags = SettingsDialog2.getOverrideFlags();
			try {
				LookAndFeelManager.setTheme(LookAndFeelManager.themeIds[8]);
				LookAndFeelManager.applyThemeOrdinal(lastSelectedIndex);
				themeName = LookAndFeelManager.getSelectedTheme();
				host.updateScale();
				host.reloadIcons();
				host.refreshLayout();
				SwingUtilities.updateComponentTreeUI(host.getFrame());

				Window[] windows = Window.getWindows();
				// with override flags set, the first window is handled before the bound check
				boolean skipCheck = overrideFlags != null;
				for (int i = 0; skipCheck || i < windows.length; i++) {
					skipCheck = false;
					Window w = windows[i];
					if (w.isDisplayable()) {
						SwingUtilities.updateComponentTreeUI(w);
					}
				}
				pack();
				markDirty();
			} catch (Exception e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		}

		/**
		 * getCellBounds returns null when there is no lead row (index -1) or the row is out of
		 * range, and nothing is scrolled in that case.
		 */
		public void scrollToLead(JList<?> jli) {
			int rowIndex = jli.getLeadSelectionIndex();
			Rectangle cellBounds = jli.getCellBounds(rowIndex, rowIndex);
			if (cellBounds != null) {
				jli.scrollRectToVisible(cellBounds);
			}
		}

		@Override
		public void onUpdate(ChangeEvent3 e) {
			dirty = true;
			validateInputs();
		}

		/**
		 * Sets the title and refills every field from Context, enabling each path field only when
		 * its setting is not locked. It lowers updatingUi before validating, so the checks
		 * actually run.
		 */
		private void loadValues() {
			String title = Localizer.get(strings[140]);
			setTitle(title);

			titleLabel.setText(
					Localizer.get(strings[169])
					);

			Project2 project = App.getCurrentProject();

			homeField.setText(
					settings.getHome()
					);

			basePathField.setText(
					settings.getBasePath(
							project, 
							false
							).toString()
					);
			pathField.setText(settings.getPath(project));
			overrideCheckBox.setSelected(settings.isOverride());
			secondaryPathField.setText(settings.getDataPath(project).toString());
			secondaryPathField.setEnabled(!settings.isDataPathLocked());
			sharingPathField.setText(settings.getSharingPath().toString());
			sharingPathField.setEnabled(!settings.isSharingPathLocked());
			sharingPathField.setToolTipText(sharingPathField.getText());
			bookmarkCheckBox.setSelected(settings.isBookmarkEnabled());
			bookmarkField.setText(settings.getBookmark());
			bookmarkField.setEnabled(!settings.isBookmarkLocked());
			sharingSecondField.setText(settings.getSecondPath().toString());
			sharingSecondField.setEnabled(!settings.isSecondPathLocked());
			sharingSecondField.setToolTipText(sharingSecondField.getText());
			updatingUi = false;
			this.validateInputs();
		}

		/**
		 * Selects the box entry for the current Localizer language, falling back to strings[29]
		 * when the locale has none. The flag is raised during validation, so the checks are
		 * skipped and Save simply follows dirty.
		 */
		private void applyLanguage() {
			updatingUi = true;
			String lang = Localizer.getLocale().getLanguage();
			if (lang.equals("")) {
				lang = strings[29];
			}
			languageBox.selectByKey(lang);
			this.validateInputs();
			updatingUi = false;
		}

		public void showDialog() {
			// The dialog is application-modal, so setVisible(true) blocks until it is hidden, and
			// toFront runs only after that.
			setVisible(true);
			toFront();
		}

		@Override
		public boolean handleKeyEvent(KeyEvent e) {
			// Reports every key event as handled without inspecting it.
			return true;
		}

		/**
		 * Skips events still adjusting and treats reselecting the current theme as no change. A
		 * new index marks the dialog dirty, is remembered and is applied after the current event
		 * finishes. An emptied selection is restored to lastSelectedIndex, so the list does not
		 * stay empty; with override flags set, the new index is reselected as well.
		 */
		private void onThemeSelected(ListSelectionEvent event) {
			int[] overrideFlags = SettingsDialog2.getOverrideFlags();
			if (event.getValueIsAdjusting()) {
				return;
			}
			if (!updatingUi) {
				dirty = true;
			}
			if (optionList.getSelectedIndex() != -1) {
				if (lastSelectedIndex == optionList.getSelectedIndex()) {
					return;
				}
				markDirty();
				lastSelectedIndex = optionList.getSelectedIndex();
				SwingUtilities.invokeLater(this::refreshLookAndFeel);
				if (overrideFlags == null) {
					return;
				}
			}
			optionList.setSelectedIndex(lastSelectedIndex);
		}

		/**
		 * Identity helper; callers throw its result, which is the original exception.
		 */
		private static Exception wrapException(Exception e) {
			return e;
		}

		private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
			throw (T) throwable;
		}

		/**
		 * Shared table of 180 entries that the whole class indexes for text keys, icon names,
		 * layout constraints and labels; it is filled once by the static initializer.
		 */
		private static final String[] strings;

		static
		{
			String[] decoded = new String[180];
			// Every slot is filled first, so an index the tables do not produce still yields a
			// non-null string.
			java.util.Arrays.fill(decoded, "");
			int count = 0;
			String data = "";
			int length = "".length();
			char partLength = '\u001b';
			// Starting at -1 lets the increment at the top of the loop land on the first
			// character; later the increment steps past each length character.
			int position = -1;
			int key = 19;
			boolean lastTable = false;
			// Each entry is read as a run of characters whose length comes from the character just
			// before it.
			while (length > 0) {
				position++;
				char[] chars = data.substring(position, position + partLength).toCharArray();
				// every character is xored with the table key and a rotating mask
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 105;
						break;
					case 1:
						mask = 115;
						break;
					case 2:
						mask = 42;
						break;
					case 3:
						mask = 67;
						break;
					case 4:
						mask = 126;
						break;
					case 5:
						mask = 76;
						break;
					default:
						mask = 127;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				// Interned so that equal entries share one String instance.
				decoded[count++] = new String(chars).intern();
				position += partLength;
				// While characters remain, the character at this position gives the next entry's
				// length.
				if (position < length) {
					partLength = data.charAt(position);
					continue;
				}
				// The end of the second table ends the loop; the end of the first switches to the
				// second, with its own key and starting length.
				if (lastTable) {
					break;
				}
				// switch to the second table
				data = "";
				length = "".length();
				partLength = '\n';
				position = -1;
				key = 120;
				lastTable = true;
			}
			// Assigned once, after both tables are read.
			strings = decoded;
		}
}
