package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ProjectChooserDialog extends JDialog implements MouseListener,KeyHandler {

    ActionListener cancelListener = e -> cancel();

    private static final long serialVersionUID = 1L;

    @NonNull
	private Path currentPath = Preferences.PATH;
    private boolean confirmed = false;

    private final AppContext3 projectContext;

	private final ResourceLocator settings;
	private final Context preferences;

    private FilterPanel folderTree = null;
    private JPanel tablePanel = null;
    private final ButtonGroup radioGroup = new ButtonGroup();
    private JRadioButton primaryRadio;
    private JRadioButton fallbackRadio;
    private JRadioButton secondaryRadio;

    @Nullable2
    private InitialItem initialSelection;

    protected @Nullable2 TreeTable table=null;
    private JTextField pathField;
    private JLabel iconLabel;
    private JLabel nameLabel;
    private JLabel pathLabel;

    public ProjectChooserDialog(@Nullable2 Window parent, @NonNull AppContext3 context,
                                @NonNull Context prefs, @NonNull ResourceLocator settings,
                                @Nullable2 InitialItem preselect) {
        
        super(parent,ModalityType.APPLICATION_MODAL);
        this.settings = Objects.requireNonNull(settings);
        this.projectContext = Objects.requireNonNull(context);
        this.preferences = Objects.requireNonNull(prefs);
        this.initialSelection = preselect;
    }

    public ProjectChooserDialog initialize() {

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setIconImage(Toolkit.getDefaultToolkit().getImage(ProjectChooserDialog.class.getResource(strings[60])));
		setTitle(Localizer.get(strings[21]));
        addWindowListener(new DialogWindowListener(this));

        final Owner contextOwner = this.projectContext.getLayerOwner();
        final TreeModel treeModel = createTreeModel(contextOwner);

        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
        this.getRootPane().registerKeyboardAction(cancelListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        this.setBounds(100, 100, 700, 600);
		this.getContentPane().setLayout(new MigLayout(strings[45],
				strings[44],
				strings[48]));

		this.getContentPane().add(createPathPanel(), strings[38]);
		this.getContentPane().add(createMainPanel(), strings[65]);

        boolean hasInitSelection = this.initialSelection != null;
        if(hasInitSelection) {
            RootNode root = treeModel.createRoot(contextOwner.findNode(this.initialSelection.getKey()),null);
            this.table.setRoot(root);
			updateInfo();
        }

		return this;
    }

    private JPanel createPathPanel() {
		/*
		 * Switch folders panel
		 */
		JPanel switchFolderPanel = new JPanel();
		switchFolderPanel.setLayout(new MigLayout(strings[45],
				strings[29],
				strings[46]));

		this.pathField = new JTextField();
		this.pathField.setEditable(false);
		switchFolderPanel.add(this.pathField, strings[20]);

		JButton browseBtn = new JButton();
		browseBtn.setIcon(IconLoader.load(strings[57],strings[9],24));

		browseBtn.setMaximumSize(new Dimension(30,30));

		browseBtn.addActionListener( action -> ClassRef.open(getPath()));

		browseBtn.setToolTipText(Messages.get(strings[68]));
		switchFolderPanel.add(browseBtn, strings[4]);

		return switchFolderPanel;
	}

    private JPanel createMainPanel() {
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		mainPanel.setLayout(new MigLayout("",
				strings[52],
				strings[30]));

		JPanel treePanel = createTreePanel();
		 
		mainPanel.add(treePanel, strings[37]);
		
		createTablePanel();
		mainPanel.add(tablePanel, strings[55]);
		
		JPanel infoPanel = createInfoPanel();
		mainPanel.add(infoPanel, strings[17]);
		
		JPanel optionPanel = createOptionPanel();
		mainPanel.add(optionPanel, strings[25]);
		return mainPanel;
    }

    private JPanel createTreePanel() {
		JPanel treePanel = new JPanel();
		treePanel.setLayout(new MigLayout(strings[40],
				strings[12],
				strings[58]));
		this.folderTree = new FilterPanel(projectContext,TreeTable.DEFAULT_FILTER);
		this.folderTree.addFilterListener(this.table);
		
		treePanel.add(folderTree,strings[59]);
		return treePanel;
    }


    private void createTablePanel() {
		this.tablePanel = new JPanel();
		this.tablePanel.setLayout(new MigLayout(strings[45],
				strings[54],
				strings[16]));

		JScrollPane scrollPane = new JScrollPane(table);
		table.setHorizontalScrollEnabled(true);
		this.tablePanel.add(scrollPane,strings[38]);
		table.addMouseListener(new TableClickListener(this));
    }

    private JPanel createInfoPanel() {
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		infoPanel.setLayout(new MigLayout(strings[45],
				strings[44],
				strings[19]));

		this.nameLabel = new JLabel(strings[69]);
		this.nameLabel.setFont(new Font(strings[47], Font.BOLD, 11));
		infoPanel.add(this.nameLabel, strings[5]);
		
		this.pathLabel = new JLabel(strings[66]);
		this.pathLabel.setFont(new Font(strings[63], Font.ITALIC, 10));
		infoPanel.add(this.pathLabel, strings[70]);
		
		this.iconLabel = new JLabel(Messages.get(strings[11]));
		this.iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		infoPanel.add(this.iconLabel, strings[56]);
		
		JPanel buttonPanel = createButtonPanel();

		infoPanel.add(buttonPanel, strings[51]);
		return infoPanel;
    }

    private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout(strings[43],
				strings[33],
				strings[34]));

		JButton cancel = new JButton(Messages.get(hasInitialSelection() ?
				strings[49] : 
					ProjectChooserDialog.strings[36]));
		if(this.hasInitialSelection()) {
			cancel.setIcon(IconLoader.load(strings[35],strings[6],16));	
		}

		buttonPanel.add(cancel, strings[7]);
		cancel.addActionListener(cancelListener);
		cancel.setActionCommand(strings[28]);
		if(this.hasInitialSelection()) {
			final JButton select = new JButton(Messages.get(strings[53]));
			select.setIcon(IconLoader.load(strings[57],strings[3],16));

			buttonPanel.add(select,strings[26]);
			select.addActionListener(e -> confirm());
			select.setActionCommand(strings[64]);
			this.getRootPane().setDefaultButton(select);
		}
		

		return buttonPanel;
    }

    private JPanel createOptionPanel() {
		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new MigLayout(strings[27],
				strings[62],
				strings[32]));
		
		final JLabel modeLabel = new JLabel(Localizer.get(strings[24]));
		optionsPanel.add(modeLabel,strings[10]);
		
		this.primaryRadio = new JRadioButton(Localizer.get(strings[42]));
		this.primaryRadio.addActionListener(e -> updateRowHeight());
		this.primaryRadio.setSelected(true);;
		this.radioGroup.add(this.primaryRadio);
		
		optionsPanel.add(this.primaryRadio, strings[14]);
		
		this.fallbackRadio = new JRadioButton(Localizer.get(strings[31]));
		this.fallbackRadio.addActionListener(e -> updateRowHeight());
		this.radioGroup.add(this.fallbackRadio);
		optionsPanel.add(this.fallbackRadio, strings[13]);
		
		this.secondaryRadio = new JRadioButton(Localizer.get(strings[1]));
		this.secondaryRadio.addActionListener(e -> updateRowHeight());
		this.radioGroup.add(this.secondaryRadio);
		
		optionsPanel.add(this.secondaryRadio, strings[50]);
		return optionsPanel;
    }

    final boolean hasInitialSelection() {
    	return this.initialSelection != null;
    }

    /**
     * Launches the dialog and returns the selected {@link LayerNode}.
     * If the dialog is closed without confirming the selection,
     * the result will be null.
     */
    public final LayerNode showDialog() {

        try {

			this.confirmed = false;
            restoreState();
            loadPathIfExists();
            // Show dialog until a valid selection has been entered or
            // until it is cancelled
			this.setLocationRelativeTo(getParent());
            AppContext3.getInstance().addKeyHandler(this);
            this.tablePanel.requestFocus();
            this.setVisible(true);
        } catch(Exception e) {
            Log.logger.error(strings[61],
            		e.getMessage());
        }

        if (this.confirmed) {
            return getResult();
        }
        return null;
    }

    public boolean isConfirmed() {
		return this.confirmed;
	}

    public LayerNode getResult() {
		return this.table.getSelectedNode();
	}

	@NonNull
	protected Path getPath() {
		return Paths.get(this.pathField.getText());
	}

	private boolean setPathText(@Nullable2 String path) {
		if(path == null) {
			return false;
		}

		this.pathField.setText(path);
		return true;
	}

    public boolean loadPathIfExists() {
		final Path path = getPath();
		if(path.equals(this.currentPath)) {
			return true;
		}
		
		final File folder = path.toFile();
		if(folder.exists()) {
			return loadPath(folder.toPath());
		}

		return false;
	}


	public boolean loadPath(Path path) {

		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		loadFromPath(path);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

    private void restoreState() {
		try {
	
	        restoreSelection();
	        updateRowHeight();
	
		} catch (Exception ex) {
	        Log.logger.error(strings[18],
	        		ex.getMessage());
		}
	}

	private String selectedMode() {
		int[] flags = SettingsDialog2.getOverrideFlags();
		String mode = "";
		if(primaryRadio.isSelected()) {
			mode = strings[39];
			if(flags == null) {
				return mode;	
			}
		}

		if(secondaryRadio.isSelected()) {
			mode = strings[67];
			if(flags == null) {
				return mode;	
			}

		}

		mode = strings[2];
		return mode;
		
	}
    
    private void savePreferences() {
		final String mode = selectedMode();
		this.preferences.setMode(mode);
	}

    private void updateRowHeight() {
		int[] flags = SettingsDialog2.getOverrideFlags();
		int rowHeight = 20;
		if(primaryRadio.isSelected()) {
			// Small row height
			rowHeight = 16;

			if(flags == null) {
				this.table.setRowHeight(rowHeight + rowHeight/2);
				return;
			}

		} 

		if(secondaryRadio.isSelected()) {
			// Large row height
			rowHeight = 26;
		} 

		this.table.setRowHeight(rowHeight + rowHeight/2);
	}

	private void restoreSelection() {
		//
		// Read settings
		//
		int[] flags = SettingsDialog2.getOverrideFlags();
		Project2 project = AppContext4.getContext().getProject();
		String text = this.preferences.getPathText(project);
		setPathText(text);

		String mode = this.preferences.getMode();
		if(mode.equals(strings[41])) {
			primaryRadio.setSelected(true);
			if(flags == null) {
				return;
			}
		} 

		if(mode.equals(strings[8])) {
			this.secondaryRadio.setSelected(true);
			if(flags == null) {
				return;
			}
		} 

		this.fallbackRadio.setSelected(true);
	}

    @Override
    public void dispose() {
		AppContext3.getInstance().removeKeyHandler(this);
		super.dispose();
	}

    @Override
    public boolean handleKeyEvent(KeyEvent evt) {
		return true;
	}

    final void confirm() {
		this.confirmed = true;
		String mode = this.selectedMode();
		
		this.preferences.setMode(mode);

		Project2 project = AppContext4.getContext().getProject();
		this.preferences.saveProject(project);

		dispose();
		this.folderTree.reset();
		updateInfo();
	}

    public void loadFromPath(Path path) {
		String projectPath = this.projectContext.toProjectPath(path);
		
			setPathText(projectPath);
		
	}

    private static final String defaultIconPath;
    private static final String[] strings;

    private TreeModel createTreeModel(Owner contextOwner) {
        final List<String> predefinedColumns = Arrays.asList(strings[15]);
        final List<String> canGroupByColumns = Arrays.asList(strings[23]);
		int[] flags = SettingsDialog2.getOverrideFlags();

		final NodeSource source = contextOwner.getSource();
		final TreeModel resultModel = new TreeModel(source,predefinedColumns,canGroupByColumns);
		resultModel.addTreeModelListener(new TreeModelLogger());

        int maxHeight = 32;

        final List<String> defaultShownColumn = new ArrayList<>();

		defaultShownColumn.add(strings[0]);

        final NodeRenderer renderer = new NodeRenderer(defaultShownColumn,strings[22], 500,maxHeight);
        if(this.table == null) {
            this.table = new TreeTable(resultModel, renderer, maxHeight + 5);
            this.table.setSortable(true);
            this.table.getColumnModel().getColumn(0).setPreferredWidth(200);
            this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            this.table.setRowHeight(maxHeight + 5);
            contextOwner.register(this.table);
            this.table.setSortKeys(this.projectContext.getSortKeys());
            this.table.addMouseListener(this);
			if(flags == null) {
				return resultModel;	
			}
        }
		this.table.setTreeTableModel(resultModel);
        this.table.setTreeCellRenderer(renderer);
        this.table.getColumnModel().getColumn(0).setPreferredWidth(200);
		return resultModel;
    }
    
    // Close the dialog on a button event
	final void cancel() {
		this.confirmed = false;
    	savePreferences();
		Project2 project = AppContext4.getContext().getProject();
		this.preferences.saveProject(project);
        this.folderTree.reset();
        dispose();
    }

    private void updateInfo() {

        try {
            Project2 project = AppContext4.getContext().getProject();
            final Path basePath = this.preferences.getDefaultPath(project);
            if (Checks.isNull(this.currentPath)) {
				this.currentPath = basePath;
			}
            LayerNode layerNode = getResult();
            boolean isFileSelected = layerNode != null;
            this.nameLabel.setVisible(isFileSelected);
            this.pathLabel.setVisible(isFileSelected);
            this.iconLabel.setVisible(isFileSelected);
            if(isFileSelected) {
                Path fullPath = layerNode.getFullPath();
                String fullPathString = basePath.resolve(fullPath).toString();

                this.nameLabel.setText(layerNode.getPath());
                this.pathLabel.setText(fullPath.toString());
                this.pathLabel.setToolTipText(fullPathString);
                this.iconLabel.setText("");
                this.iconLabel.setIcon(layerNode.getIcon());
                this.iconLabel.setToolTipText(fullPathString);
				this.confirmed = true;
            }
        } catch (Exception ex) {
            Log.logger.debug(Log.stackTraceOf(ex));
            this.confirmed = false;
        }
    }

	@Override
	public void mouseReleased(MouseEvent e) {
        updateInfo();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

    // Decodes the string table from two length-prefixed blocks
    static {
        String[] decoded = new String[71];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0002';
        int pos = -1;
        int key = 85;
        boolean lastBlock = false;
        while (dataLength > 0) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 85;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 21;
                        break;
                    case 3:
                        mask = 49;
                        break;
                    case 4:
                        mask = 101;
                        break;
                    case 5:
                        mask = 35;
                        break;
                    default:
                        mask = 1;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\t';
            pos = -1;
            key = 29;
            lastBlock = true;
        }
        strings = decoded;
        defaultIconPath = strings[57];
    }
}
