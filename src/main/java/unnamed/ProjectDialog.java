/*
 * Shows a modal Swing dialog where the user picks or opens a project, gives it a name and chooses
 * to store it as a project file or in a directory, then writes that choice to the registry and
 * settings. The constructor builds the panels, sets ready, applies the locale and shows the
 * dialog, so it returns only after the dialog closes; callers then read saved, getProject,
 * getPathText and localeCode. Combo changes and radio clicks lead into refreshButtons and
 * updateFieldStates, which recompute the status icons and whether OK is enabled. The ready flag
 * keeps these handlers idle while the UI is built or the combo is rearranged.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

public class ProjectDialog extends JDialog implements ImportListener {

    /**
     * Import change events are accepted and ignored; the dialog does not refresh on them.
     */
    @Override
    public void onUpdate(ChangeEvent3 changeEvent) { }

    /**
     * Holds the document that was loaded or passed in; it is null after Cancel and for a new
     * project until a project is loaded.
     */
    public ProjectDocument getProject() {
        return project;
    }

    /**
     * Returns the trimmed name last taken from the name field; Cancel resets it to "".
     */
    public String getPathText() {
        return pathText;
    }

    /**
     * Generated once per dialog in the constructor; it is null only before construction finishes.
     */
    public UUID getUuid() {
        return uuid;
    }

    private static final long serialVersionUID = 1L;
    private final Context settings;
    private final FileRegistry2 registry;

    /**
     * Replaced each time loadProjectFromPath opens a document, so it always reflects the most
     * recent load.
     */
    private ProjectDocument project = null;
    private String pathText = "";
    /**
     * Text shown in the status label; updateValidState rewrites it from the project or with an
     * invalid-state message.
     */
    private String headerText = "";
    /**
     * Directory target chosen by the user or taken from a registry entry; when blank,
     * getTargetName falls back to the settings default.
     */
    private String selectedFilePath;
    /**
     * Set to true only by saveProject just before the dialog closes; Cancel sets it back to false.
     */
    public boolean saved = false;
    private UUID uuid = null;
    /**
     * Stays false until every panel exists; the listeners and refresh methods return early while
     * it is false, because they touch fields that would otherwise still be null.
     */
    private boolean ready = false;

    private final JPanel contentPanel = new JPanel();
    private JButton okButton;
    private JButton cancelButton;
    private JComboBox<Option> pathCombo;
    private JTextField nameField;
    private JTextField projectPathField;
    private JTextField directoryField;
    private JRadioButton projectFileRadio;
    private JRadioButton directoryRadio;
    private JLabel statusLabel, statusIcon;
    private JLabel nameIcon;
    private JLabel projectFileIcon, directoryIcon, infoLabel;
    private JLabel versionLabel;
    private JLabel nameLabel;
    private JButton directoryBrowseButton;
    private GroupedComboBox languageSelector;
    private String language = "";
    /**
     * Updated by the language selector and reset by applyLocale; saveProject writes it to the
     * language setting only when it is non-empty.
     */
    public String localeCode = "";

    /**
     * Bound to Escape in the constructor; unlike Cancel it only hides the dialog and leaves
     * project, pathText and saved as they are.
     */
    ActionListener closeListener = ee -> setVisible(false);
    private final ButtonGroup radioGroup = new ButtonGroup();
    private JPanel projectFilePanel;
    private JPanel directoryPanel;
    private JPanel comboPanel;
    private JLabel titleLabel;
    private JButton projectBrowseButton;
    private JButton openFileButton;
    private boolean newProject, advancedMode;
    private static final String iconFolder, fontFamily;
    /**
     * Lookup table indexed throughout the class for layout constraints, resource names and
     * localization keys; it is filled once by the static block below.
     */
    private static final String[] strings;
    static
    {
        // Every slot starts as "" so that an index the loop never fills still yields a non-null
        // string.
        String[] decoded = new String[120];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk; every later chunk length is read from the character that
        // follows the previous chunk.
        char chunkLength = 24;
        // Starts at -1 because the substring call pre-increments it, so the first chunk begins at
        // offset 0 and each later one begins just past its length character.
        int pos = -1;
        int key = 122;
        boolean lastPart = false;
        // Runs only while the current block has data; each pass decodes one chunk into the next
        // table slot.
        while (dataLength > 0)
        {
            String part = data.substring(++pos, pos + chunkLength);
            char[] chars = part.toCharArray();
            int index = 0;
            do
            {
                int mask;
                // The mask cycles over seven values by position in the chunk, so a character at
                // index 8 uses the same mask as one at index 1.
                switch (index % 7)
                {
                    case 0:
                    {
                        mask = 112;
                        break;
                    }
                    case 1:
                    {
                        mask = 118;
                        break;
                    }
                    case 2:
                    {
                        mask = 119;
                        break;
                    }
                    case 3:
                    {
                        mask = 60;
                        break;
                    }
                    case 4:
                    {
                        mask = 26;
                        break;
                    }
                    case 5:
                    {
                        mask = 94;
                        break;
                    }
                    default:
                    {
                        mask = 9;
                        break;
                    }
                }
                // Each character is XORed with key ^ mask; with key 122 and mask 112, for example,
                // the combined value is 10.
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Moves pos to the length character after this chunk; if it is still inside the block,
            // that character becomes the next chunk length.
            if ((pos += chunkLength) < dataLength)
            {
                chunkLength = data.charAt(pos);
                continue;
            }
            // After the second block has been consumed the loop ends; otherwise it switches over
            // exactly once, with a new key and chunk length.
            if (lastPart) break;
            // switch over to the second block of data
            data = "";
            dataLength = "".length();
            chunkLength = '8';
            pos = -1;
            key = 119;
            lastPart = true;
        }
        // iconFolder and fontFamily are cached from fixed slots because nearly every icon and font
        // call uses them.
        strings = decoded;
        iconFolder = decoded[91];
        fontFamily = decoded[34];
    }

    /**
     * Creates the dialog for the given project, or for a new project when
     * {@code project} is null.
     *
     * @param settings        the {@code Context} object
     * @param registry        the {@code FileRegistry2} object
     * @param project         the project to edit, or null
     */
    public ProjectDialog(Context settings, FileRegistry2 registry, ProjectDocument project) {
        // Starts as toolkit modal; the modality is changed to application modal further down,
        // before the dialog is shown.
        super(null, ModalityType.TOOLKIT_MODAL);
        this.settings = settings;
        this.registry = registry;
        // Advanced mode picks other icon, title and OK-button strings and adds the open-file
        // button in buildProjectPanel.
        advancedMode = AppContext2.getSetting(AppContext2::isAlternateMode, false);

        if (project != null) {
            this.project = project;
            newProject = false;
        } else {
            newProject = true;
        }

        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(closeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        setResizable(false);
        Toolkit kit = Toolkit.getDefaultToolkit();
        setIconImage(kit.getImage(ResourceLocator.getBasedUrl((advancedMode) ? strings[3] : strings[66])));

        // For a new project the header shows the current application project if there is one,
        // otherwise a localized placeholder when the registry is empty, otherwise the first sorted
        // registry entry.
        if (newProject) {
            List<Option> docs = registry.sortedEntries();
            Project2 docProject = AppContext4.getInstance().getCurrentProject();
            if (docProject != null)
                headerText = docProject.getName() + strings[19] + docProject.getDescription();
            else if (Checks.isEmpty(docs))
                headerText = Localizer.get(strings[33]);
            else {
                Option entry = docs.get(0);
                headerText = entry.getName() + strings[116] + entry.getDescription();
            }
        } else
            headerText = this.project.getName() + strings[116] + this.project.getDescription();

        uuid = UUID.randomUUID();
        setModalityType(ModalityType.APPLICATION_MODAL);
        String title = Localizer.get((advancedMode) ? strings[83] : strings[75]);
        setTitle(title);
        setBounds(100, 100, 747, 439);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 747 by 439 dialog; on a 1920 by 1080 screen it lands at x = (1920 - 747) / 2
        // = 586, y = (1080 - 439) / 2 = 320.
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.setLayout(new MigLayout("", strings[107], strings[41]));
        // The build methods must run in this order: buildProjectPanel reads headerText and
        // newProject, and buildOptionsPanel creates the fields that the later refreshes use.
        buildInfoPanel();
        buildProjectPanel();
        buildOptionsPanel();
        buildButtonBar();
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Set only after all components exist, so refreshFields and the refreshButtons call inside
        // applyLocale are the first calls that actually run.
        ready = true;
        refreshFields();
        applyLocale();
        languageSelector.selectByKey(language);
        // For a modal dialog this call blocks until the dialog is hidden, so the constructor
        // returns only once the user has finished.
        setVisible(true);
    }

    public ProjectDialog(Context settings, FileRegistry2 registry) {
        this(settings, registry, null);
    }

    /**
     * Builds the top strip: an icon, a small italic title label (filled by applyLocale) and a
     * version label whose tooltip shows runtime information.
     */
    private void buildInfoPanel() {
        JPanel topPanel = new JPanel();
        contentPanel.add(topPanel, strings[105]);
        topPanel.setLayout(new MigLayout(Localizer.get(strings[47]), strings[106], strings[9]));
        JLabel tzLabel = new JLabel("");
        tzLabel.setHorizontalAlignment(JLabel.CENTER);
        tzLabel.setIcon(ResourceLocator.getVariantIcon(true));
        topPanel.add(tzLabel, strings[78]);
        titleLabel = new JLabel("");
        titleLabel.setFont(new Font(strings[68], Font.ITALIC, 9));
        titleLabel.setHorizontalAlignment(JLabel.LEFT);
        topPanel.add(titleLabel,strings[35]);
        versionLabel = new JLabel("");
        versionLabel.setText(strings[56] + AppInfo.getName() + " " + AppInfo.getVersion() + " ");
        String javaInfo = Localizer.get(strings[72]) + settings.getRuntimeInfo();
        versionLabel.setToolTipText(javaInfo);
        versionLabel.setFont(new Font(strings[34], Font.ITALIC, 9));
        versionLabel.setHorizontalAlignment(JLabel.RIGHT);
        topPanel.add(versionLabel, strings[40]);
    }

    /**
     * Builds the project row: info icon, status text and icon, the path combo and browse buttons;
     * the browse buttons are enabled only for a new project.
     */
    private void buildProjectPanel() {
        comboPanel = new JPanel();
        contentPanel.add(comboPanel, strings[82]);
        comboPanel.setLayout(new MigLayout("",strings[49],strings[87]));

        infoLabel = new JLabel("");
        comboPanel.add(infoLabel, strings[110]);
        // The info icon's tooltip is set by updateValidState from the loaded project, and the icon
        // is hidden while the project is invalid.
        infoLabel.addMouseListener(new InfoMouseListener(this));
        infoLabel.setIcon(IconLoader.load(strings[100], strings[84], 16));

        statusLabel = new JLabel(strings[115] + headerText);
        comboPanel.add(statusLabel, strings[14]);
        statusLabel.setAlignmentX(4.0F);
        statusLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        statusLabel.setFont(new Font(fontFamily, Font.BOLD, 12));

        statusIcon = new JLabel("");
        comboPanel.add(statusIcon, strings[111]);
        statusIcon.setIcon(IconLoader.load(iconFolder, strings[67], 12));

        buildProjectCombo();

        projectBrowseButton = new JButton("", IconLoader.load(iconFolder, strings[79], 16));
        projectBrowseButton.addActionListener(ee -> {
            chooseProjectFile();
        });
        comboPanel.add(projectBrowseButton, strings[7]);
        projectBrowseButton.setEnabled(newProject);

        // Outside advanced mode no open-file button is created, so openFileButton stays null;
        // applyLocale checks for this.
        if (!advancedMode) return;

        openFileButton = new JButton("", IconLoader.load(iconFolder, strings[27], 16));
        openFileButton.addActionListener(ee -> {
            // A failed open, whether cancelled or unreadable, shows the error dialog;
            // chooseAndOpenFile returns false in both cases.
            if (!chooseAndOpenFile()) showErrorDialog();
        });
        openFileButton.setEnabled(newProject);

        // The button is created and wired in advanced mode, but it is only added to the panel when
        // this check item is enabled.
        if (CheckItem.MSCREATOR.isEnabled())
            comboPanel.add(openFileButton, strings[12]);
    }

    /**
     * Logs the localized message and shows it in a modal error box over this dialog.
     */
    private void showErrorDialog() {
        String msg0 = Localizer.get(strings[45]);
        Log.logger.error(msg0);
        JOptionPane.showMessageDialog(this, msg0,
            strings[8], JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Builds the lower panel with the name field, the language selector and the two radio rows;
     * the radios share one group, so exactly one of them is selected.
     */
    private void buildOptionsPanel() {
        JPanel bottomPanel = new JPanel();
        bottomPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        contentPanel.add(bottomPanel, strings[93]);
        bottomPanel.setLayout(new MigLayout("", strings[90], strings[65]));

        buildNameField(bottomPanel);
        buildLocalePanel(bottomPanel);

        projectFilePanel = new JPanel();
        bottomPanel.add(projectFilePanel, strings[112]);
        projectFilePanel.setLayout(new MigLayout(strings[32], strings[50], strings[39]));

        projectFileRadio = new JRadioButton(Localizer.get(strings[51]));
        projectFilePanel.add(projectFileRadio, strings[76]);
        radioGroup.add(projectFileRadio);
        projectFileRadio.addActionListener(
            ee -> {
                // Selecting the project-file mode enables its path field, then
                // updateFieldStates(true) re-checks the target for that mode.
                projectPathField.setEnabled(projectFileRadio.isSelected());
                updateFieldStates(true);
            }
        );
        projectFileRadio.setFont(new Font(fontFamily, Font.ITALIC, 11));
        projectFileRadio.setVerticalAlignment(SwingConstants.TOP);
        projectFileRadio.setText(Localizer.get(strings[85]));

        projectFileIcon = new JLabel("");
        projectFilePanel.add(projectFileIcon, strings[89]);
        projectFileIcon.setIcon(IconLoader.load(iconFolder, strings[5], 12));

        projectPathField = new JTextField("");
        styleField(projectPathField, strings[25]);
        projectFilePanel.add(projectPathField, strings[69]);

        directoryPanel = new JPanel();
        bottomPanel.add(directoryPanel, strings[117]);
        directoryPanel.setLayout(new MigLayout(strings[26], strings[109], strings[96]));

        directoryRadio = new JRadioButton(Localizer.get(strings[104]));
        directoryPanel.add(directoryRadio, strings[103]);
        directoryRadio.addActionListener(ee -> {
            directoryField.setEnabled(directoryRadio.isSelected());
            updateFieldStates(true);
        });
        // The directory mode is selected by default; refreshFields may switch to project-file mode
        // depending on settings.
        directoryRadio.setSelected(true);
        radioGroup.add(directoryRadio);
        directoryRadio.setFont(new Font(fontFamily, Font.ITALIC, 11));
        directoryRadio.setVerticalAlignment(SwingConstants.TOP);

        directoryIcon = new JLabel("");
        directoryIcon.setIcon(IconLoader.load(iconFolder, strings[5], 12));
        directoryPanel.add(directoryIcon, strings[89]);

        directoryField = new JTextField("");
        styleField(directoryField, strings[99]);
        directoryPanel.add(directoryField, strings[77]);

        directoryBrowseButton = new JButton("");
        directoryBrowseButton.setIcon(IconLoader.load(iconFolder, strings[55], 16));
        directoryPanel.add(directoryBrowseButton, strings[98]);
        directoryBrowseButton.setToolTipText(Localizer.get(strings[52]));
        directoryBrowseButton.addActionListener(ee -> {
            chooseDirectory();
        });

        nameIcon = new JLabel("");
        nameIcon.setIcon(IconLoader.load(iconFolder, strings[5], 12));
        bottomPanel.add(nameIcon, strings[81]);
    }

    /**
     * Opens a directories-only chooser that starts at the current directory text; a confirmed
     * choice becomes selectedFilePath, and the path fields and statuses are refreshed.
     */
    private void chooseDirectory() {
        String buffer = directoryField.getText();
        File file = new File(buffer);
        FileChooser fileChooser = new FileChooser(file);
        String title = Localizer.get(strings[0]);
        fileChooser.setDialogTitle(title);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        int result = fileChooser.showOpenDialog(this);

        File selectedFile = null;
        if (result == JFileChooser.APPROVE_OPTION) {
            selectedFile = fileChooser.getSelectedFile();
        }

        // Returns without changes when the chooser is cancelled or returns no file.
        if (selectedFile == null) return;

        selectedFilePath = selectedFile.getAbsolutePath();
        refreshPathFields();
        updateFieldStates(true);
    }

    /**
     * The name is prefilled from the registry title and locked when that title is non-empty;
     * otherwise the settings default name is shown and can be edited.
     */
    private void buildNameField(JPanel bottomPanel) {
        nameField = new JTextField("");
        nameField.setHorizontalAlignment(JTextField.CENTER);
        nameField.setToolTipText(Localizer.get(strings[42]));
        nameField.addKeyListener(new NameFieldKeyListener(this));
        nameLabel = new JLabel(Localizer.get(strings[64]));
        nameLabel.setFont(new Font(fontFamily, Font.BOLD, 12));
        bottomPanel.add(nameLabel, strings[54]);

        if (!registry.getTitle().equals("")) {
            nameField.setText(registry.getTitle());
            nameField.setEditable(false);
        } else {
            nameField.setText(settings.getDefaultName());
            nameField.setEditable(true);
        }
        nameField.setFont(new Font(fontFamily, Font.BOLD, 14));
        nameField.setColumns(10);
        bottomPanel.add(nameField, strings[16]);
    }

    /**
     * Changing the language sets the locale for the localizer and the display, then relabels the
     * whole dialog; changes made before ready is set are ignored.
     */
    private void buildLocalePanel(JPanel panel) {
        languageSelector = new GroupedComboBox();
        languageSelector.setVisible(true);
        languageSelector.addActionListener(e -> {
            if (!ready) return;
            localeCode = languageSelector.getSelectedKey();
            Locale locale = new Locale(localeCode);
            Localizer.setLocale(locale);
            LocaleManager.setDisplayLocale(locale);
            applyLocale();
        });
        panel.add(languageSelector, strings[113]);
    }

    /**
     * Turns a text field into a read-only, borderless, transparent label used to display a
     * computed path.
     */
    private void styleField(JTextField field, String toolTip) {
        field.setEditable(false);
        field.setBorder(null);
        field.setBackground(null);
        field.setOpaque(false);
        field.setFont(new Font(fontFamily, Font.PLAIN, 11));
        field.setColumns(10);
        field.setToolTipText(Localizer.get(toolTip));
    }

    /**
     * OK starts disabled and becomes the default button, so Enter saves only once validation has
     * enabled it.
     */
    private void buildButtonBar() {
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        String cancelText = Localizer.get(strings[74]);
        cancelButton = new JButton(cancelText, IconLoader.load(iconFolder, strings[86], 12));
        // Cancel clears the results that callers read, so a cancelled dialog reports no project
        // and saved as false.
        cancelButton.addActionListener(ee -> {
            pathText = "";
            project = null;
            saved = false;
            setVisible(false);
            dispose();
        });
        cancelButton.setFont(new Font(fontFamily, Font.PLAIN, 14));
        cancelButton.setActionCommand(strings[114]);
        buttonPane.add(cancelButton);
        String okText = (advancedMode) ? Localizer.get(strings[31]) : Localizer.get(strings[6]);
        okButton = new JButton(okText, IconLoader.load(iconFolder, strings[5], 12));
        okButton.addActionListener(e -> saveProject());
        okButton.setFont(new Font(fontFamily, Font.BOLD, 14));
        okButton.setEnabled(false);
        okButton.setActionCommand(strings[38]);
        buttonPane.add(okButton);
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * The combo is editable and enabled only for a new project; when editing an existing project
     * it shows that project's single entry.
     */
    private void buildProjectCombo() {
        pathCombo = new JComboBox<>();
        pathCombo.setEditable(newProject);
        pathCombo.setEnabled(newProject);
        comboPanel.add(pathCombo, strings[20]);
        populateProjectCombo();
    }

    /**
     * For a new project, it installs the path editor, refreshes on every combo action and accepts
     * dropped files on both the panel and the combo, loading the first dropped file's path.
     */
    private void populateProjectCombo() {
        Vector<Option> items = new Vector<>();
        if (newProject) {
            pathCombo.setRenderer(new BasicComboBoxRenderer());
            pathCombo.setEditor(new PathEditor());
            // This refresh listener exists only for new projects, so combo changes on an existing
            // project do not re-run validation.
            pathCombo.addActionListener(e -> refreshButtons());
            new ComponentBinder(comboPanel, files -> loadProjectFromText(files[0].getPath()));
            new ComponentBinder(pathCombo, files -> loadProjectFromText(files[0].getPath()));
            List<Option> entries = registry.sortedEntries();
            if (entries != null) {
                for (Option entry : entries) {
                    items.add(entry);
                }
            }
        } else {
            Option entry = registry.getOrCreateEntry(settings, project);
            if (entry != null) items.add(entry);
        }
        DefaultComboBoxModel<Option> model = new DefaultComboBoxModel<>(items);
        pathCombo.setModel(model);
        // Selecting index 0 fires the combo's action, which for a new project runs refreshButtons
        // once ready is set.
        if (!items.isEmpty()) pathCombo.setSelectedIndex(0);
    }

    /**
     * Blank text, for example an empty drop path, is ignored.
     */
    private void loadProjectFromText(String text) {
        if (Checks.isBlank(text)) return;
        loadProjectFromPath(Paths.get(text));
    }

    /**
     * Opens the document at path, then moves its registry entry to the top of the combo and
     * selects it.
     */
    private void loadProjectFromPath(Path path) {
        project = ProjectDocument.open(path, false);
        // If the base-context entry cannot be created, the radios and selectedFilePath keep their
        // current values.
        boolean errorFlag = registry.getOrCreateEntry(settings.getBaseContext(), project) == null;
        Option selectedFolder = registry.getOrCreateEntry(settings, project);
        selectedFolder.setFileName(project.getFileName());
        if (!errorFlag) {
            selectedFilePath = selectedFolder.getTargetName();
            projectFileRadio.setSelected(selectedFolder.isProjectFile());
            directoryRadio.setSelected(!selectedFolder.isProjectFile());
        }
        // Clearing ready while the item is removed and reinserted keeps the combo listener's
        // refreshButtons from running on the half-updated list; finally restores it even if the
        // combo throws.
        ready = false;
        try {
            pathCombo.removeItem(selectedFolder);
            pathCombo.insertItemAt(selectedFolder, 0);
        } finally {
            ready = true;
        }
        pathCombo.setSelectedIndex(0);
    }

    /**
     * Only a file that FileUtils can load as a ProjectDocument is accepted; that file is then
     * resolved to its project file, which may be null, in which case nothing is loaded.
     */
    private boolean chooseAndOpenFile() {
        Path selectedPath = getSelectedPath();
        FileDialogResult chosen = FileDialogs.open(DialogMode.OPEN_ONE,
            selectedPath.toFile(), "", new ArrayList<>(), null, new Messages(strings[73]));
        if (!chosen.isOk()) return false;
        File file = chosen.getFiles().get(0);
        if (FileUtils.load(file.toPath(),
            ProjectDocument.class, ProjectDocument.DEFAULT_DIR) == null)
            return false;
        file = DocumentState.findProjectFile(file,false);
        loadProjectFromFile(file);
        return true;
    }

    /**
     * The document opened here is replaced by the one loadProjectFromPath opens from the parent
     * directory, whose path is also put into the combo editor.
     */
    private void loadProjectFromFile(File file) {
        if (file == null) return;
        project = ProjectDocument.open(file.toPath(), true);
        Path path = file.toPath().getParent();
        pathCombo.getEditor().setItem(path.toString());
        loadProjectFromPath(path);
        project.ensureProjectState();
        refreshPathFields();
    }

    /**
     * The file dialog filters for project files; choosing a directory resolves it to the project
     * file inside it before loading.
     */
    private boolean chooseProjectFile() {
        Path selectedPath = getSelectedPath();
        final List<ExtensionFilter> FILTERS = new ArrayList<>();
        FILTERS.add(new ExtensionFilter(Localizer.get(strings[44]), new String[]{strings[15]}));
        FileDialogResult result = FileDialogs.open(DialogMode.OPEN_ONE, selectedPath.toFile(),
            "", FILTERS, null,
            new Messages(strings[29]));
        if (!result.isOk()) return false;
        File selectedFile = result.getFiles().get(0);
        if (selectedFile.isDirectory()) {
            selectedFile = DocumentState.findProjectFile(selectedFile,false);
        }
        loadProjectFromFile(selectedFile);
        return true;
    }

    /**
     * True only for an existing directory that contains a project file that exists; empty paths
     * and regular files give false.
     */
    private boolean isProjectDirectory(Path path) {
        if (Checks.isEmpty(path))
            return false;
        File file = path.toFile();
        if (file.isDirectory()) {
            file = DocumentState.findProjectFile(file, false);
            return file != null && file.exists();
        } else
            return false;
    }

    /**
     * Loads the project when the selected path is a project directory; refreshButtons uses the
     * result as its directory validity.
     */
    private boolean tryOpenDirectory() {
        Path selectedPath = getSelectedPath();
        if (isProjectDirectory(selectedPath)) {
            loadProjectFromPath(selectedPath);
            project.ensureProjectState();
            refreshPathFields();
            return true;
        }
        return false;
    }

    /**
     * The text typed in the combo editor takes priority, then the selected entry's path; if both
     * are missing the shared empty path is returned, never null.
     */
    @NonNull
    private Path getSelectedPath() {
        Option selectedFolder = getSelectedEntry();
        Path selectedPath = Paths.get(pathCombo.getEditor().getItem().toString());
        if (!Checks.isEmpty(selectedPath)) return selectedPath;
        if (selectedFolder != null) return selectedFolder.getPath();
        return Preferences.EMPTY_PATH;
    }

    /**
     * Returns null when the combo holds a plain typed string instead of an Option.
     */
    private Option getSelectedEntry() {
        Option selectedFolder = null;
        Object selectedItem = pathCombo.getSelectedItem();
        if (selectedItem instanceof Option) {
            selectedFolder = (Option) selectedItem;
        }
        return selectedFolder;
    }

    /**
     * Colours the status label and combo black or red, swaps the status icon and rewrites the
     * header; project must be non-null when valid is true.
     */
    private void updateValidState(boolean valid) {
        String toolTip;
        Color color;
        if (valid) {
            toolTip = Localizer.get(strings[53]);
            color = Color.BLACK;
            statusIcon.setIcon(IconLoader.load(iconFolder, strings[5], 12));
            headerText = project.getName() + strings[116] + project.getDescription();
            infoLabel.setVisible(true);
            infoLabel.setToolTipText(HtmlToolTip.buildHtml(project));
        } else {
            toolTip = Localizer.get(strings[119]);
            color = Color.RED;
            statusIcon.setIcon(IconLoader.load(iconFolder, strings[62], 12));
            headerText = Localizer.get(strings[88]);
            infoLabel.setVisible(false);
        }
        statusIcon.setToolTipText(toolTip);
        statusLabel.setForeground(color);
        statusLabel.setText(headerText);
        statusLabel.setToolTipText(toolTip);
        pathCombo.setForeground(color);
        pathCombo.setToolTipText(toolTip);
    }

    /**
     * Applies settings after construction: name locking, the file-or-directory mode, and hiding
     * the unselected mode's panel when the location is fixed.
     */
    private void refreshFields() {
        if (!ready) return;
        nameField.setEditable(!settings.isNameLocked());
        boolean useProjectFile = settings.usesProjectFile(project);
        projectFileRadio.setSelected(useProjectFile);
        if (useProjectFile) {
            directoryPanel.setVisible(!settings.isLocationFixed());
        } else {
            projectFilePanel.setVisible(!settings.isLocationFixed());
        }
    }

    /**
     * Revalidates everything in order: the directory must load as a project, then the name is
     * checked, then the target only when both passed; OK needs all three.
     */
    private void refreshButtons() {
        boolean dirValid = false;
        boolean nameValid = false;
        boolean fileValid = false;

        if (!ready) return;

        projectPathField.setEnabled(projectFileRadio.isSelected());
        directoryField.setEnabled(directoryRadio.isSelected());
        directoryBrowseButton.setEnabled(directoryRadio.isSelected());

        // tryOpenDirectory also loads the project, so updateValidState and refreshPathFields see
        // the newly opened document.
        dirValid = tryOpenDirectory();
        updateValidState(dirValid);
        refreshPathFields();

        nameValid = validateName();
        fileValid = updateFieldStates(dirValid && nameValid);

        okButton.setEnabled(dirValid && nameValid && fileValid);
    }

    /**
     * Re-checks the name and whether the selected path is a project directory without reloading
     * the project.
     */
    final void validateAll() {
        boolean nameValid = validateName();
        updateFieldStates(nameValid && isProjectDirectory(getSelectedPath()));
    }

    /**
     * With enabled false it disables both radio rows, hides their icons and disables OK; with true
     * it validates the selected mode's target and returns that result.
     */
    private boolean updateFieldStates(boolean enabled) {
        if (!ready) return false;

        boolean valid = true;
        projectPathField.setEnabled(projectFileRadio.isSelected());
        directoryField.setEnabled(directoryRadio.isSelected());
        directoryBrowseButton.setEnabled(directoryRadio.isSelected());

        // Now enable selection... if enabled is true
        if (enabled) {
            projectFileRadio.setEnabled(true);
            directoryRadio.setEnabled(true);

            boolean radio = projectFileRadio.isSelected();
            projectFileIcon.setVisible(radio);
            directoryIcon.setVisible(!radio);

            // Passes true in directory mode, which disables the project-file controls; in
            // project-file mode the directory controls are disabled instead.
            updateDirectoryControls(!radio);
            valid = (radio) ? updateFileStatus(true, projectFileIcon)
                : updateFileStatus(false, directoryIcon);
            okButton.setEnabled(valid);

            return valid;
        } else {
            projectFileRadio.setEnabled(false);
            projectPathField.setEnabled(false);
            projectFileIcon.setVisible(false);
            directoryRadio.setEnabled(false);
            directoryField.setEnabled(false);
            directoryBrowseButton.setEnabled(false);
            directoryIcon.setVisible(false);
            okButton.setEnabled(false);

            return false;
        }
    }

    /**
     * flag true means directory mode, so the project-file field and icon are turned off; otherwise
     * the directory field, browse button and icon are turned off.
     */
    private void updateDirectoryControls(boolean flag) {
        if (flag) {
            projectPathField.setEnabled(false);
            projectFileIcon.setVisible(false);
            return;
        }
        directoryField.setEnabled(false);
        directoryBrowseButton.setEnabled(false);
        directoryIcon.setVisible(false);
    }

    /**
     * An existing target is valid only if writable; a missing one counts as valid because
     * saveProject creates it with mkdirs.
     */
    private boolean updateFileStatus(boolean radio, JLabel statusIcon) {
        File file = null;
        if (radio) {
            file = getProjectFilePath().toFile();
        } else {
            file = getDirectoryPath().toFile();
        }
        boolean valid = false;
        if (file != null) {
            // This overwrites the OK text set by applyLocale, because applyLocale calls
            // refreshButtons after setting it.
            okButton.setText((advancedMode) ? Localizer.get(strings[92]) : Localizer.get(strings[10]));
            if (file.exists()) {
                statusIcon.setIcon(IconLoader.load(iconFolder, strings[5], 12));
                statusIcon.setToolTipText(Localizer.get(strings[37]));
                okButton.setIcon(IconLoader.load(iconFolder, strings[5], 12));
                valid = file.canWrite();
            } else {
                statusIcon.setIcon(IconLoader.load(iconFolder, strings[71], 12));
                statusIcon.setToolTipText(Localizer.get(strings[58]));
                okButton.setIcon(IconLoader.load(iconFolder, strings[60], 12));
                valid = true;
            }
        }
        // Any invalid result, such as an existing read-only target, ends with the error icon and
        // tooltip, replacing the ones set above.
        if (!valid) {
            statusIcon.setIcon(IconLoader.load(iconFolder, strings[4], 12));
            statusIcon.setToolTipText(Localizer.get(strings[108]));
        }
        return valid;
    }

    /**
     * Returns false only for a blank name; otherwise it stores the normalized name in pathText and
     * in the settings, and marks whether the project already exists in storage.
     */
    private boolean validateName() {
        String newName = nameField.getText();
        boolean valid = true;
        if (newName.trim().equals("")) {
            valid = false;
            nameIcon.setIcon(IconLoader.load(iconFolder, strings[62], 12));
            nameIcon.setToolTipText(Localizer.get(strings[97]));
        } else {
            pathText = Context.normalizeName(newName);
            settings.setProjectName(pathText);
            if (!(newName.endsWith(" ") && nameField.getCaretPosition() == newName.length()) && !pathText.equals(newName)) { // normalizeName trims: a space just typed at the end stays until the next character; the caret stays where it was in the text
                // Keeps the caret relative to the trimmed text: for "  abc" with the caret at 5,
                // indexOf gives 2, so the caret becomes 3, capped at the new length.
                int caret = Math.max(0, nameField.getCaretPosition() - newName.indexOf(newName.trim()));
                nameField.setText(pathText);
                nameField.setCaretPosition(Math.min(caret, pathText.length()));
            }
            if (project != null &&
                FileRegistry2.fileExists(settings.getStorageRoot(), settings.getStorageName(), project)) {
                nameIcon.setIcon(IconLoader.load(iconFolder, strings[5], 12));
                nameIcon.setToolTipText(Localizer.get(strings[94]) + pathText + Localizer.get(strings[36]));
            } else {
                nameIcon.setIcon(IconLoader.load(iconFolder, strings[60], 12));
                nameIcon.setToolTipText(Localizer.get(strings[11]) + pathText + Localizer.get(strings[24]));
            }
            refreshPathFields();
            return true;
        }
        return valid;
    }

    /**
     * Shows the resolved directory and project-file paths in the two read-only fields.
     */
    private void refreshPathFields() {
        directoryField.setText(getDirectoryPath().toString());
        projectPathField.setText(getProjectFilePath().toString());
    }

    /**
     * Without a loaded project this returns the shared empty path.
     */
    private Path getProjectFilePath() {
        Path path = Preferences.EMPTY_PATH;
        if (project != null)
            path = settings.resolvePath(project, false, project.getFileName().toString());
        return path;
    }

    /**
     * Resolves the target name against the project through settings; project may still be null
     * here.
     */
    private Path getDirectoryPath() {
        String targetName = getTargetName();
        return settings.resolvePath(project, false, targetName);
    }

    private String getTargetName() {
        return (Checks.isBlank(selectedFilePath)) ? settings.getDefaultTargetName() : selectedFilePath;
    }

    /**
     * Takes the language from the dialog's locale, falls back to a fixed code when it is empty,
     * and relabels every control with the current localizer.
     */
    private void applyLocale() {
        language = getLocale().getLanguage();
        if (language.equals("")) {
            language = strings[13];
        }
        localeCode = language;

        String title = (advancedMode) ? Localizer.get(strings[70]) : Localizer.get(strings[28]);
        setTitle(title);
        String spFormat = Localizer.get(strings[59]);
        ProfileStore profile = settings.getProfileStore();
        // Includes the active profile's name in the title label when a profile store exists, and a
        // fixed message otherwise.
        String formatted = (profile != null) ?
            String.format(spFormat, Messages.get(profile.getActiveProfile().getNameKey(), new Object[0]) + " ") :
            String.format(spFormat, Messages.get(strings[61], new Object[0]) + " ");

        titleLabel.setText(formatted);
        versionLabel.setToolTipText(Localizer.get(strings[22]) + settings.getRuntimeInfo());
        projectBrowseButton.setToolTipText(Localizer.get(strings[46]));
        if (openFileButton != null)
            openFileButton.setToolTipText(Localizer.get(strings[63]));
        nameField.setToolTipText(Localizer.get(strings[2]));
        nameLabel.setText(Localizer.get(strings[18]));
        projectPathField.setToolTipText(Localizer.get(strings[118]));
        directoryBrowseButton.setToolTipText(Localizer.get(strings[102]));
        directoryField.setToolTipText(Localizer.get(strings[23]));
        cancelButton.setText(Localizer.get(strings[43]));
        okButton.setText(Localizer.get(strings[57]));
        projectFileRadio.setText(Localizer.get(strings[101]));
        directoryRadio.setText(Localizer.get(strings[17]));

        // Runs last so the validation state and status-specific texts replace the plain labels set
        // above.
        refreshButtons();
    }

    /**
     * Writes the language, name and chosen target to settings and the registry, then closes with
     * saved set to true; a declined overwrite leaves the dialog open with nothing saved.
     */
    private void saveProject() {
        try {
            if (!localeCode.equals("")) LocationService.setLanguageSetting(localeCode);
            Path projectPath;
            settings.prepareSave();
            pathText = nameField.getText().trim();
            registry.setTitle(pathText);
            if (projectFileRadio.isSelected()) {
                projectPath = getProjectFilePath();
            } else {
                projectPath = getDirectoryPath();
            }
            File file = projectPath.toFile();
            // A missing target is created as directories; an existing file or non-empty directory
            // asks for confirmation only when the overwrite check is enabled in the settings.
            if (file.exists() == false) file.mkdirs();
            else {
                if ((file.isFile() || file.list().length > 0) && settings.isOverwriteCheckEnabled()) {
                    String overwriteMsg = Localizer.get(strings[1])
                        + "\n" + projectPath + "\n"
                        + Localizer.get(strings[30]);
                    System.out.println(overwriteMsg);
                    int result = JOptionPane.showConfirmDialog(this,
                        overwriteMsg,
                        Localizer.get(strings[21]),
                        JOptionPane.OK_CANCEL_OPTION);
                    if (result != JOptionPane.OK_OPTION)
                        projectPath = Preferences.EMPTY_PATH;
                }
            }

            // Reached with the empty path only when the overwrite was declined, so the dialog
            // stays open.
            if (Checks.isEmpty(projectPath)) return;

            registry.setTitle(pathText);
            Option selectedDir = registry.getOrCreateEntry(settings, project);
            selectedDir.setPath(projectPath);
            selectedDir.setProjectFile(projectFileRadio.isSelected());

            // In project-file mode a fixed target name is stored; in directory mode the chosen or
            // default directory name goes to both the settings and the registry entry.
            if (projectFileRadio.isSelected()) {
                settings.setTargetName(strings[95]);
            } else {
                String fileName = getTargetName();
                settings.setTargetName(fileName);
                selectedDir.setTargetName(fileName);
            }

            saved = true;
            setVisible(false);
            dispose();
        } catch (HeadlessException e) {
            setVisible(false);
            Log.logger.debug(Log.stackTrace(e));
            System.exit(-1);
        }
    }
}
