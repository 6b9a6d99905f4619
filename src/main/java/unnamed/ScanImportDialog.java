package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import geom.Matrix4;
import geom.Point3;
import geom.Vec3;
import geom.Vector2;

import smoothBox.ExportFormat;
import smoothBox.ImageLoaders;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ScanImportDialog extends JDialog implements KeyHandler
{

	private static final long serialVersionUID = 2980663771578329442L;
	private static final String[] strings;

	static
	{
		// Decode the packed string table: each block is a run of length-prefixed chunks
		final String[] decoded = new String[116];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		final String[] packed = {"", ""};
		final char[] firstLength = {'\u0003', '\u0004'};
		final int[] keys = {116, 98};
		final int[] mask = {64, 91, 115, 59, 114, 72, 42};
		for (int block = 0; block < 2; block++)
		{
			final String data = packed[block];
			if (data.isEmpty()) continue;
			int chunkLength = firstLength[block];
			int index = -1;
			do
			{
				index++;
				final char[] chars = data.substring(index, index + chunkLength).toCharArray();
				for (int k = 0; k < chars.length; k++)
				{
					chars[k] = (char) (chars[k] ^ (keys[block] ^ mask[k % 7]));
				}
				decoded[count++] = new String(chars).intern();
				index += chunkLength;
				if (index < data.length())
				{
					chunkLength = data.charAt(index);
				}
			} while (index < data.length());
		}
		strings = decoded;
	}

	private static final FileNameExtensionFilter imageFilter = strings[37].isEmpty() ? null : new FileNameExtensionFilter(strings[20], strings[37], strings[44], strings[54], strings[65], strings[88]);
	private final JPanel contentPanel = new ContentPanel(this);
	private ScanSession session;
	private int height = 450;
	private int width = 400;
	private int viewerWidth = 800;

	private double[] position = new double[] {0, 0, 0};
	double rotationAngle = Math.PI;

	// Components
	private JButton browseButton;
	private JButton advancedButton;
	private JButton startButton;
	private JButton closeButton;
	private JComboBox<java.nio.file.Path> fileCombo;

	private JPanel inputPanel;
	private JPanel notesPanel;
	JPanel optionsPanel;

	private JLabel notesLabel;
	private JLabel descriptionLabel;
	private JLabel distanceLabel;

	JTextField inputPathField;
	private JTextField outputDirField;
	private JTextField nameField;
	private JTextField positionFields[] = new JTextField[3];
	private JTextField fileField;
	private JTextArea notesArea;
	private CanvasBase imageViewer;
	private BufferedImage image = null;
	private File imageFile = null;
	protected JButton chooseFilesButton;
	private JButton quickButton;
	private JCheckBox autoCheckBox;

	private int stage = 0;

	private JComboBox<String> outputFormatCombo;
	private MouseAdapter viewerMouseListener;
	private boolean viewerAdded = false;
	private File lastDirectory = Paths.get(strings[0]).toFile();
	private JButton resetButton;
	private ProjectContext initialScan;
	private Matrix4 transform;
	ViewerPoint viewerPoint;
	private int selectedIndex;
	private final DropTarget dropTarget = new ImageDropTarget(this);
	private final InputVerifier verifier;
	private JCheckBox poiCheckBox;
	private ScanSource sourceScan;

	@Override
	public boolean handleKeyEvent(KeyEvent evt)
	{
		if (!isActive())
		{
			return false;
		}
		if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			runProcess(false);
		}
		return true;
	}

	public Point3 getPosition()
	{
		return new Point3(position);
	}

	public ScanImportDialog(Frame parent, Matrix4 initialMatrix, RenderSettings mode, @Nullable2 ProjectContext scan, String file)
	{
		super(parent, "", false);
		verifier = new FieldVerifier(this);
		session = ScanSession.create(scan == null ? App.getInstance().getProject() : scan.getProject(), initialMatrix, mode, file, false);
		contentPanel.setPreferredSize(new Dimension(width, height));
		contentPanel.setMinimumSize(new Dimension(width, height));
		initialScan = scan;
		setMinimumSize(new Dimension(width + 10, height));

		updateTitle(mode);
		getContentPane().setLayout(new MigLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[114]);
		contentPanel.setLayout(new MigLayout("", strings[63], strings[39]));

		buildInputPanel();
		buildOutputPanel();
		buildPositionPanel();

		imageViewer = new CanvasBase(null, "", strings[112], new Color(128, 128, 128));
		imageViewer.setPreferredSize(new Dimension(viewerWidth, height));
		buildOptionsPanel();
		buildButtonPanel();

		refreshFields(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	public ScanImportDialog(Frame parent, Matrix4 matrix, RenderSettings mode, String file)
	{
		this(parent, matrix, mode, null, file);
	}

	public ScanImportDialog(Frame parent, Matrix4 matrix, ScanSource scan)
	{
		this(parent, matrix, RenderSettings.POI, null, scan.getTitle());
		this.sourceScan = scan;
	}

	@NonNull
	private ComponentHost getHost()
	{
		return ComponentHost.getInstance();
	}

	private void updateTitle(RenderSettings mode)
	{
		String title = null;
		switch (mode)
		{
			case VIRTUAL:
				title = strings[69];
				break;
			case POI:
				title = strings[9];
				break;
			default:
				title = strings[79];
		}
		setTitle(Localizer.get(title));
	}

	private void buildInputPanel()
	{
		// Input Panel
		inputPanel = new JPanel();
		inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Localizer.get(strings[95]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		contentPanel.add(inputPanel, strings[109]);
		inputPanel.setLayout(new MigLayout("", strings[58], strings[113]));

		String labelInput = session.isPreview() ? strings[77] : Localizer.get(strings[28]);
		if (getMode() != RenderSettings.POI)
		{
			final JLabel inputLabel = new JLabel(labelInput);
			inputPanel.add(inputLabel, strings[36]);

			inputPathField = new JTextField();
			inputPathField.setToolTipText(Localizer.get(strings[22]));
			inputPathField.setDropTarget(dropTarget);
			inputPathField.setInputVerifier(verifier);
			inputPathField.setFont(new Font(strings[51], Font.PLAIN, 11));
			inputPathField.setColumns(10);
			inputPathField.setEditable(false);
			inputPanel.add(inputPathField, strings[52]);
			inputPathField.getDocument().addDocumentListener(new ImagePathListener(this));

			// Input file browse button
			browseButton = buildBrowseButton();
			inputPanel.add(browseButton, strings[24]);
		}

		// Output directory
		final JLabel outputLabel = new JLabel(Localizer.get(strings[80]));
		inputPanel.add(outputLabel, strings[4]);

		outputDirField = new JTextField(session.getOutputDirectory().toString());
		outputDirField.setToolTipText(Localizer.get(strings[75]));
		outputDirField.setEditable(false);
		outputDirField.setFont(new Font(strings[99], Font.PLAIN, 11));
		outputDirField.setColumns(10);
		inputPanel.add(outputDirField, strings[62]);

		// Filename
		final JLabel filenameLabel = new JLabel(Localizer.get(strings[81]));
		inputPanel.add(filenameLabel, strings[67]);

		nameField = new JTextField("");
		inputPanel.add(nameField, strings[13]);
		nameField.setInputVerifier(verifier);
		nameField.setFont(new Font(strings[99], Font.PLAIN, 11));
		nameField.setColumns(10);
		if (getMode() == RenderSettings.POI)
		{
			poiCheckBox = new JCheckBox(Messages.get(strings[23]));
			inputPanel.add(poiCheckBox, strings[68]);
			poiCheckBox.setSelected(true);
		}
		else
		{
			// Output format
			final JLabel outputFormatLabel = new JLabel(strings[61]);
			inputPanel.add(outputFormatLabel, strings[68]);

			outputFormatCombo = new JComboBox<String>(ExportFormat.labels());
			outputFormatCombo.setToolTipText(Localizer.get(strings[34]));
			inputPanel.add(outputFormatCombo, strings[94]);
		}
	}

	private void buildOutputPanel()
	{
		// Notes and description
		notesPanel = new JPanel();
		notesPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Localizer.get(strings[10]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		contentPanel.add(notesPanel, strings[11]);
		notesPanel.setLayout(new MigLayout("", strings[55], strings[17]));

		notesLabel = new JLabel(Localizer.get(strings[15]));
		notesPanel.add(notesLabel, strings[66]);

		notesArea = new JTextArea();
		notesPanel.add(notesArea, strings[47]);

		descriptionLabel = new JLabel(Localizer.get(strings[85]));
		notesPanel.add(descriptionLabel, strings[100]);

		fileField = new JTextField();
		notesPanel.add(fileField, strings[92]);
		fileField.setColumns(10);

		advancedButton = buildAdvancedButton();
		notesPanel.add(advancedButton, strings[104]);
	}

	private void buildPositionPanel()
	{
		final NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
		DecimalFormat decimalFormat = (DecimalFormat) format;
		final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		decimalFormat.setDecimalFormatSymbols(symbols);
		for (int t = 0; t < 3; t += 1)
		{
			positionFields[t] = new JFormattedTextField(decimalFormat);
		}
		final JPanel positionPanel = new JPanel();
		positionPanel.setLayout(new MigLayout("", strings[7], strings[98]));

		// Position coordinates
		positionPanel.add(new JLabel(Localizer.get(strings[35])), strings[4]);
		positionPanel.add(positionFields[0], strings[31]);
		positionPanel.add(new JLabel(Localizer.get(strings[33])), strings[67]);
		positionPanel.add(positionFields[1], strings[5]);
		positionPanel.add(new JLabel(Localizer.get(strings[82])), strings[83]);
		positionPanel.add(positionFields[2], strings[91]);
		positionPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Localizer.get(strings[84]), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		chooseFilesButton = new JButton(Localizer.get(strings[101]));
		positionPanel.add(chooseFilesButton, strings[78]);

		chooseFilesButton.addActionListener(e -> chooseFiles());
		positionPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Localizer.get(strings[86]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		contentPanel.add(positionPanel, strings[89]);
	}

	private void chooseFiles()
	{
		final List<ExtensionFilter> filters = new ArrayList<>();
		filters.add(new ExtensionFilter(strings[60], strings[72]));
		FileChooseResult result = FileDialogs.choose(DialogMode.OPEN_MULTIPLE, null, filters);
		if (result == null || !result.isApproved())
		{
			return;
		}
		File file = result.getFile();
		File found = file;
		java.nio.file.Path path = found.toPath();
		if (Checks.isInvalid(path))
		{
			return;
		}
		Matrix4 initialTransform = loadMatrix(path);
		Matrix4 projectTransform = Project2.create(null, App.getCurrentProject(), true);
		Matrix4 invertedTransform = Defaults.invert(projectTransform);
		transform = Defaults.multiply(new Matrix4[] {projectTransform, initialTransform, invertedTransform});

		refreshFields(false);
		refreshState();
	}

	public static Matrix4 loadMatrix(java.nio.file.Path path)
	{
		String line;
		String[] elements;
		try (final BufferedReader reader = new BufferedReader(new FileReader(path.toFile())))
		{
			Matrix4 initialMatrix = new Matrix4();
			for (int row = 0; row < 4; row++)
			{
				line = reader.readLine();
				if (line == null)
				{
					return initialMatrix;
				}
				elements = line.split("");
				if (elements.length < 4)
				{
					// Malformed row
					Log.logger.error(strings[53] + elements.length);
					return null;
				}
				for (int col = 0; col < 4; col++)
				{
					initialMatrix.setElement(row, col, Numbers.parseOr(elements[col], Double.NaN).doubleValue());
				}
			}
			return initialMatrix;
		}
		catch (Exception e)
		{
			Log.logger.error(Log.describe(e));
		}
		return null;
	}

	private void buildOptionsPanel()
	{
		boolean quickImport = session.isPreview();
		// Options panel
		optionsPanel = new JPanel();
		optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Localizer.get(strings[12]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		contentPanel.add(optionsPanel, strings[16]);

		optionsPanel.setLayout(new MigLayout("", strings[103], strings[71]));

		String distanceMessage = quickImport ? "" : Localizer.get(strings[50]);
		final JLabel distanceMessageLabel = new JLabel(distanceMessage);
		distanceMessageLabel.setEnabled(!quickImport);
		optionsPanel.add(distanceMessageLabel, strings[90]);

		distanceLabel = new JLabel("");
		distanceLabel.setEnabled(!quickImport);
		optionsPanel.add(distanceLabel, strings[32]);
		updateDistance(ColorMath.toDistance(rotationAngle));

		final JLabel autoLabel = new JLabel(Localizer.get(strings[42]));
		optionsPanel.add(autoLabel, strings[1]);

		// Auto-import checkbox
		autoCheckBox = new JCheckBox(Localizer.get(strings[2]), true);
		autoCheckBox.setToolTipText(Localizer.get(strings[76]));
		autoCheckBox.setEnabled(quickImport);
		autoCheckBox.addActionListener(e -> refreshState());
		autoCheckBox.setSelected(true);
		optionsPanel.add(autoCheckBox, strings[8]);

		resetButton = new JButton(Localizer.get(strings[110]));
		resetButton.addActionListener(e -> {
			boolean selection = PatchSettingsDialog.showDialog(SwingUtilities.getWindowAncestor(ScanImportDialog.this), PatchMode.VIRTUAL, false);
			if (selection)
			{
				refreshState();
			}

		});
		chooseFilesButton.setEnabled(quickImport);
		resetButton.setEnabled(quickImport);
		optionsPanel.add(resetButton, strings[56]);

		autoCheckBox.addActionListener(e -> refreshState());

		setModel(new ProjectListModel(this, session.getProjectList()));
		fileCombo.addActionListener(e -> {
			selectedIndex = ((JComboBox<?>) (e.getSource())).getSelectedIndex();
		});
		optionsPanel.add(fileCombo, strings[64]);
	}

	protected void setModel(ProjectListModel model)
	{

		fileCombo = new JComboBox<>();
		fileCombo.setModel(model);
		fileCombo.setInputVerifier(verifier);
		if (model.getSize() == 0)
		{
			return;
		}
		if (initialScan == null)
		{
			fileCombo.setSelectedIndex(0);
			return;
		}
		setSelectedScan(initialScan);

	}

	private void buildButtonPanel()
	{
		boolean quickImport = session.isPreview();
		// Button panel
		final JPanel buttonPanel = new JPanel();
		contentPanel.add(buttonPanel, strings[43]);
		startButton = new JButton();
		startButton.setIcon(IconLoader.load(strings[93], strings[45], 12));
		updateStartLabel();
		startButton.addActionListener(e -> {
			if (quickImport && stage < 2)
			{
				startProcess(getSelectedFormat(), 2);
				return;
			}
			runProcess(true);
		});
		buttonPanel.add(startButton, strings[49]);

		closeButton = new JButton(Messages.get(strings[3]));
		closeButton.setIcon(IconLoader.load(strings[107], strings[111], 12));
		closeButton.addActionListener(e -> runProcess(false));
		buttonPanel.add(closeButton, strings[30]);

		quickButton = new JButton(Messages.get(strings[108]));
		quickButton.setToolTipText(Messages.get(strings[27]));
		quickButton.setIcon(IconLoader.load(strings[107], strings[21], 16));
		quickButton.setEnabled(quickImport);
		quickButton.addActionListener(e -> startProcess(ExportFormat._2K, 1));
		buttonPanel.add(quickButton);
	}

	private void refreshState()
	{
		// Drop back from the final stage
		if (stage >= 2)
		{
			stage = 1;
		}
		updateStartLabel();

	}

	private void updateStartLabel()
	{
		boolean quickImport = session.isPreview();
		if (!quickImport || stage == 2)
		{
			startButton.setText(Localizer.get(strings[40]));
		}
		else if (stage < 2)
		{
			startButton.setText(strings[14]);
		}
		session.setAutoStart(autoCheckBox.isSelected());
	}

	private void setBusy(int busy)
	{
		// Controls are enabled only while idle (busy == 0)
		setDefaultCloseOperation(busy == 0 ? WindowConstants.DISPOSE_ON_CLOSE : WindowConstants.DO_NOTHING_ON_CLOSE);
		startButton.setEnabled(busy == 0);
		if (resetButton != null)
		{
			resetButton.setEnabled(busy == 0);
		}
		if (outputFormatCombo != null)
		{
			outputFormatCombo.setEnabled(busy == 0);
		}
		autoCheckBox.setEnabled(busy == 0);
		quickButton.setEnabled(busy == 0);
		closeButton.setText(Messages.get(busy == 0 ? strings[41] : strings[70]));
	}

	private ExportFormat getSelectedFormat()
	{
		return ExportFormat.values()[outputFormatCombo.getSelectedIndex()];
	}

	private void startProcess(ExportFormat format, int stage)
	{
		session.setFormat(format);
		session.setTransform(transform);
		startAndWait().thenRunAsync(() -> {
			if (session.getCurrentScan() == null)
			{
				return;
			}
			else if (session.getCurrentScan().isComplete())
			{
				this.stage = stage;
			}
			updateStartLabel();
		});

	}

	private CompletableFuture<java.lang.Void> startAndWait()
	{

		setBusy(1);
		return session.prepare().thenRunAsync(this::onFinished);
	}

	private void onFinished()
	{
		// Complete. Enable the buttons
		setBusy(0);
		// Refresh the fields from the session
		refreshFields(false);
	}

	public Point3 buildResult(boolean snapToProject)
	{
		Point3 position = new Point3();
		Defaults.transform(position, transform);
		if (snapToProject)
		{
			position = Project2.place(position, null, null);
		}
		return position;
	}

	private void refreshFields(boolean refreshTransform)
	{

		boolean quickImport = session.isPreview();
		// Do not allow position adjustments in POI mode
		boolean renderMode = getMode() == RenderSettings.POI;
		final String nameRoot = session.getName();
		if (refreshTransform)
		{
			checkConfig(false, nameRoot);
			java.nio.file.Path store = session.getOutputRoot().resolve(nameRoot + ScanData.SUFFIX.getSuffix());
			nameField.setText(nameRoot);
			if (outputFormatCombo != null)
			{
				if (quickImport)
				{
					outputFormatCombo.setSelectedItem(session.getFormat().getName());
					outputFormatCombo.addActionListener(e -> refreshState());
				}
				else
				{
					outputFormatCombo.setSelectedIndex(0);
					outputFormatCombo.setEnabled(false);
				}
			}
			if (inputPathField != null)
			{
				inputPathField.setText(quickImport ? store.toString() : "");
			}
		}

		if (browseButton != null)
		{
			browseButton.setEnabled(!quickImport);
		}

		ScanData currentScan = session.getCurrentScan();
		if (currentScan != null)
		{
			if (refreshTransform)
			{
				transform = currentScan.getMatrix();

			}
			Point3 match = new Point3();
			currentScan.getMatrix().transform(match);
			Point3 snappedScanPosition = Project2.place(match, null, null);
			position[0] = (float) snappedScanPosition.x;
			position[1] = (float) snappedScanPosition.y;
			position[2] = (float) snappedScanPosition.z;

			if (currentScan.getImageSource() != null)
			{
				BufferedImage existingScanImage = currentScan.getImageSource().getImage();
				showImage(existingScanImage, null, false);
			}
			selectPoint(match);
		}
		for (int i = 0; i < 3; i++)
		{
			positionFields[i].setText(Double.toString(position[i]));
			positionFields[i].setInputVerifier(verifier);
			positionFields[i].setEnabled(!quickImport && !renderMode);
		}
		updateValidity();
		pack();
	}

	public boolean selectPoint(Point3 match)
	{
		ProjectContext found = ProjectLocator.find(match);
		if (initialScan == null && found != null)
		{
			fileCombo.setSelectedItem(found.getName(false));
			return true;
		}
		return false;
	}

	final void fitToContent()
	{
		// Fit the size of the dialog to the content
		final LayoutManager mgr2 = contentPanel.getLayout();
		final Dimension size = mgr2.minimumLayoutSize(contentPanel);
		size.width = this.getSize().width;
		size.height += 35;
		SwingUtilities.invokeLater(() -> setSize(size));
	}

	final void updateValidity()
	{
		// Disable the import button if the inputs are invalid
		boolean valid = true;
		for (int i = 0; i < 3; i++)
		{
			final String text = positionFields[i].getText();
			if (text.isEmpty())
			{
				valid = false;
				break;
			}
			final Number parsed = Numbers.parse(text);
			position[i] = parsed.doubleValue();
		}
		final String name = nameField.getText();
		final String root = inputPathField != null ? inputPathField.getText() : strings[57];
		final Path inputPath = Paths.get(root);
		session.setName(name);

		boolean noFile = getMode() != RenderSettings.VIRTUAL && getMode() != RenderSettings.POI;
		// Validity checks
		if (name.isEmpty() || noFile && distanceLabel.getText().isEmpty() || inputPath.toString().isEmpty() || Checks.isInvalid((java.nio.file.Path) fileCombo.getSelectedItem()))
		{
			valid = false;
		}
		startButton.setEnabled(valid);
	}

	private JButton buildBrowseButton()
	{
		final JButton browseButton = new JButton(strings[87]);
		browseButton.setToolTipText(Localizer.get(strings[19]));
		browseButton.addActionListener(e -> {
			openFileChooser(e, Localizer.get(strings[74]), lastDirectory, strings[29]);
		});
		return browseButton;
	}

	private JButton buildAdvancedButton()
	{
		final JButton button = new JButton(strings[106]);
		button.setToolTipText(Localizer.get(strings[115]));
		button.addActionListener(e -> {
			openFileChooser(e, Localizer.get(strings[25]), lastDirectory, strings[26]);
		});
		return button;
	}

	private boolean openFileChooser(ActionEvent e, String title, File defaultPath, String type)
	{
		final ScanFileChooser chooser = new ScanFileChooser(defaultPath);
		chooser.setDialogTitle(title);
		chooser.setMultiSelectionEnabled(true);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		if (type.equals(strings[97]) && imageFilter != null)
		{
			chooser.addChoosableFileFilter(imageFilter);
		}
		chooser.setAcceptAllFileFilterUsed(true);
		if (chooser.showDialog(this, Localizer.get(strings[73])) == JFileChooser.APPROVE_OPTION)
		{
			// Check it is valid
			File selection = chooser.getSelectedFile();
			if (type.equals(strings[29]))
			{
				if (!acceptImage(selection.toPath()))
				{
					return false;
				}
			} else if (type.equals(strings[48]))
			{
				final String absolutePath = selection.getAbsolutePath();
				fileField.setText(absolutePath);
			}
			lastDirectory = selection;
		}
		return true;
	}

	@Override
	public void setVisible(boolean b)
	{
		ComponentHost host = getHost();
		if (b)
		{
			host.register(this);
		} else
		{
			host.unregister(this);
		}
		super.setVisible(b);
	}

	final boolean acceptImage(java.nio.file.Path imageFile)
	{
		if (Checks.isInvalid(imageFile))
		{
			return false;
		}
		BufferedImage img = ImageLoaders.reader.load(imageFile).getImage();
		// Wide images need UHD processing, which the host has to support
		if (img.getWidth() >= SettingsData.getMaxWidth())
		{
			ComponentHost host = getHost();
			if (!host.isAvailable())
			{
				JOptionPane.showMessageDialog(this, strings[18], strings[6], JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			session.setMode(RenderSettings.UHD);
		} else
		{
			session.setMode(RenderSettings.PANO);
		}
		return showImage(img, imageFile, true);
	}

	RenderSettings getMode()
	{
		return session.getRenderMode();
	}

	private boolean showImage(@Nullable2 BufferedImage loaded, @Nullable2 java.nio.file.Path imageFile, boolean showResolutionMessage)
	{
		if (loaded == null)
		{
			return false;
		}
		if (imageFile != null)
		{
			this.imageFile = imageFile.toFile();
		}

		image = loaded;
		if (!ScanSession.isValid(loaded))
		{
			JOptionPane.showMessageDialog(this, strings[38], strings[105], JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		if (!viewerAdded)
		{
			// Set the width to 800
			imageViewer.setSize(viewerWidth, getHeight());
			setMinimumSize(new Dimension(viewerWidth + width, height));
			getContentPane().add(imageViewer, strings[96]);
			viewerAdded = true;
		}
		imageViewer.setImage(ImageFiles.toIntImage(loaded));
		if (showResolutionMessage)
		{
			if (viewerPoint != null)
			{
				imageViewer.clear();
			}
			// Set the position of the image
			viewerPoint = new ViewerPoint(loaded);
			viewerPoint.setPosition(new Vector2(loaded.getWidth() / 2, loaded.getHeight() / 2));
			imageViewer.setLayer(0, viewerPoint, true);
			if (viewerMouseListener != null)
			{
				imageViewer.removeMouseListener(viewerMouseListener);
			}
			viewerMouseListener = new ViewerMouseAdapter(this, loaded);
		} else
		{
			viewerPoint = null;
			imageViewer.clear();
			viewerMouseListener = null;
		}
		imageViewer.addMouseListener(viewerMouseListener);
		if (!session.isPreview())
		{
			String baseName = FilenameUtils.getBaseName(imageFile.getFileName().toString());
			nameField.setText(baseName);
			outputFormatCombo.setSelectedIndex(PatchStatus.forHeight(image.getHeight()).ordinal() - 1);
			inputPathField.setText(imageFile.toString());
		}
		updateValidity();
		// Centre once the content is known
		this.setLocationRelativeTo(this.getParent());
		this.revalidate();
		this.pack();
		return true;
	}

	private void updateDistance(double angle)
	{
		if (getMode() == RenderSettings.VIRTUAL || getMode() == RenderSettings.POI)
		{
			return;
		}
		final DecimalFormat format = new DecimalFormat();
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(2);
		format.setDecimalSeparatorAlwaysShown(true);
		String distance = format.format(angle);
		if (distanceLabel != null)
		{
			distanceLabel.setText(distance + strings[59]);
		}
	}

	private CompletableFuture<?> runProcess(boolean process)
	{
		// Try to do the right thing according to the current state
		boolean cancelled = session.getStatus() != 0;
		if (!process)
		{
			if (cancelled)
			{
				setBusy(0);
			} else
			{
				if (imageViewer != null && viewerMouseListener != null)
				{
					imageViewer.removeMouseListener(viewerMouseListener);
				}

				this.dispose();
				return CompletableFuture.completedFuture(null);
			}
			return CompletableFuture.completedFuture(null);
		}

		ProgressLog log = ProgressFactory.create(strings[46]);

		ProjectContext scan = getSelectedScan();
		CompletableFuture<?> future = session.start(image, imageFile, scan, process, log);
		setBusy(2);
		applyTransform();

		if (future == null)
		{
			finish(log);
			return future;
		}
		future.thenRunAsync(() -> finish(log));
		return future;
	}

	private void applyTransform()
	{
		session.setDescription(notesArea.getText()).setNotes(fileField.getText());
		if (session.isPreview())
		{
			return;
		}
		Matrix4 matrix = Defaults.identity();
		matrix.rotZ(ColorMath.normalize(rotationAngle));

		matrix = CoordinateConverter.convert(matrix);
		Point3 position = getPosition();
		Point3 targetPosition = Project2.unplace(position, null, null);
		matrix.setTranslation(new Vec3(targetPosition));
		session.setTransform(matrix);
	}

	protected void setSelectedScan(ProjectContext selected)
	{
		this.selectedIndex = session.getProjects().indexOf(selected);
		fileCombo.setSelectedIndex(selectedIndex);
	}

	protected ProjectContext getSelectedScan()
	{
		List<ProjectContext> scans = session.getProjects();
		if (selectedIndex >= scans.size() || selectedIndex == -1)
		{
			return null;
		}
		return scans.get(selectedIndex);
	}

	private void finish(@NonNull ProgressLog parent)
	{

		boolean success = session.getOutcome() == Outcome.SUCCESS;

		setBusy(0);
		parent.close(false);
		if (!success)
		{
			return;
		}
		if (imageViewer != null && viewerMouseListener != null)
		{
			imageViewer.removeMouseListener(viewerMouseListener);
		}
		this.dispose();
		boolean keep = poiCheckBox != null && poiCheckBox.isSelected();
		saveOrDiscard(sourceScan, keep);
	}

	private static boolean saveOrDiscard(ScanSource scan, boolean add)
	{
		if (scan == null)
		{
			return true;
		}
		ComponentHost component = ComponentHost.getInstance();
		if (add && component != null)
		{
			component.show(scan);
			scan = null;
		} else
		{
			scan.release(false, true);
		}
		return true;
	}

	private boolean checkConfig(boolean checkAll, String name)
	{
		if (session.validate(checkAll, name))
		{
			return true;
		}
		JOptionPane.showMessageDialog(null, strings[102]);
		return false;
	}

}
