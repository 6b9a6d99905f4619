package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Stack;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import geom.Point2;
import net.miginfocom.swing.MigLayout;

public class AnnotationDialog extends JDialog implements KeyHandler
{
	private static final long serialVersionUID = 1L;
	public static final Path defaultDir;
	private static final Color overlayColor;
	private static DrawSettings settings;

	transient Annotation currentTool = null;
	transient CanvasBase canvas;
	private JPanel contentPanel;
	private BufferedImage image;
	private static Path lastSavePath;

	Stack<Annotation> tools = new Stack<>();

	private JSpinner widthSpinner;
	private JSpinner sizeSpinner;
	private JLabel widthLabel;
	private ColorPicker strokeColorPicker;
	private JLabel strokeColorLabel;
	private ColorPicker fillColorPicker;
	private JLabel fillColorLabel;
	private JMenuBar menuBar;
	private JPanel optionsPanel;
	private JProgressBar progressBar;
	private AppContext3 host;

	private final ButtonGroup toolGroup = new ButtonGroup();

	boolean toolPending = false;
	AffineTransform transform;
	private Path savePath;
	private double progress;
	private boolean busy;
	private JButton saveButton;
	private Future<?> pendingTask;
	private boolean interactive = true;
	private Document3 project;

	public BufferedImage getImage()
	{
		return image;
	}
	
	public AnnotationDialog(Window parent, Document3 project, AppContext3 host)
	{
		this(parent, project, host, 1);
	}
	
	public AnnotationDialog(Window parent, Document3 project, AppContext3 host, int scale)
	{
		this(parent, project.getCanvas().render(), host, scale);
		this.project = project;
	}

	public AnnotationDialog(Window parent, BufferedImage image, AppContext3 host, int scale)
	{
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		this.host = host;
		BufferedImage scaledImage = image;
		if (scale > 1)
		{
			scaledImage = ImageFiles.scale(image, scale * image.getWidth(), scale * image.getHeight(), 4);
		}
		buildUi(scaledImage);
	}

	private void buildUi(BufferedImage image)
	{
		this.image = image;
		if (this.image == null)
		{
			Log.logger.error(strings[8]);
			return;
		}

		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		
		canvas = new ImageCanvas(this, this.image, strings[12], "");

		contentPanel = new JPanel();
		contentPanel.setBorder(null);
		canvas.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[4], strings[21]));
		
		JPanel toolbarPanel = new JPanel();
		toolbarPanel.setBorder(new LineBorder(Color.GRAY));
		contentPanel.add(toolbarPanel, strings[13]);
		toolbarPanel.setLayout(new MigLayout("", strings[11], strings[18]));
		
		ToolButton arrowButton = new ToolButton(strings[29], this, toolGroup, ToolType.ARROWS);
		toolGroup.add(arrowButton);
		toolbarPanel.add(arrowButton, strings[17]);
		
		ToolButton rectangleButton = new ToolButton(strings[25], this, toolGroup, ToolType.RECTANGLES);
		toolGroup.add(rectangleButton);
		toolbarPanel.add(rectangleButton, strings[16]);
		
		ToolButton circleButton = new ToolButton(strings[6], this, toolGroup, ToolType.CIRCLES);
		toolGroup.add(circleButton);
		toolbarPanel.add(circleButton, strings[2]);
		
		ToolButton textButton = new ToolButton(strings[14], this, toolGroup, ToolType.TEXTS);
		toolGroup.add(textButton);
		toolbarPanel.add(textButton, strings[7]);

		saveButton = new JButton(strings[31]);
		saveButton.setIcon(new ImageIcon(AnnotationDialog.class.getResource(strings[1])));
		saveButton.addActionListener(e -> saveImage());
		
		optionsPanel = new JPanel();
		optionsPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
		toolbarPanel.add(optionsPanel, strings[10]);
		optionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		widthSpinner = new JSpinner();
		SpinnerListModel widthModel = new SpinnerListModel(IntStream.range(1, 61).boxed().collect(Collectors.toList()));
		widthSpinner.setModel(widthModel);
		widthSpinner.setValue(settings.width);
		widthSpinner.setFocusable(false);
		optionsPanel.add(widthSpinner);
		widthSpinner.addChangeListener(e -> settings.width = (int) widthModel.getValue());

		sizeSpinner = new JSpinner();
		SpinnerListModel sizeModel = new SpinnerListModel(IntStream.range(8, 80).boxed().collect(Collectors.toList()));
		sizeSpinner.setModel(sizeModel);
		sizeSpinner.setValue(settings.size);
		sizeSpinner.setFocusable(false);
		optionsPanel.add(sizeSpinner);
		sizeSpinner.addChangeListener(e -> settings.size = (int) sizeModel.getValue());
		
		widthLabel = new JLabel(strings[24]);
		optionsPanel.add(widthLabel);

		strokeColorPicker = new ColorPicker();
		optionsPanel.add(strokeColorPicker);
		strokeColorPicker.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		strokeColorPicker.setColor(settings.strokeColor);
		strokeColorPicker.addActionListener(e -> settings.strokeColor = strokeColorPicker.getColor());

		strokeColorLabel = new JLabel(strings[9]);
		optionsPanel.add(strokeColorLabel);

		fillColorPicker = new ColorPicker();
		optionsPanel.add(fillColorPicker);
		fillColorPicker.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		fillColorPicker.setColor(settings.fillColor);
		fillColorPicker.addActionListener(e -> settings.fillColor = fillColorPicker.getColor());

		fillColorLabel = new JLabel(strings[23]);
		optionsPanel.add(fillColorLabel);
		
		menuBar = new JMenuBar();
		optionsPanel.add(menuBar);

		toolbarPanel.add(saveButton, strings[19]);
		
		contentPanel.add(canvas, strings[30]);
		
		setBounds(100, 100, 1073, 767);
		
		progressBar = new JProgressBar(0, 100);
		contentPanel.add(progressBar, strings[22]);
		
		refreshControls();
	}

	private boolean saveImage()
	{
		Path path = savePath;
		if (path == null)
		{
			path = chooseSavePath();
		}
		if (path == null)
		{
			return false;
		}
		
		Preferences.ensureDirectory(path.getParent());
		ImageFiles.write(renderImage(), path, ImageFormat.fromFile(path.toFile()));
		
		return true;
	}
	
	/**
	 * Use a file chooser to ask the user for a file path at which to save the image.
	 * @return The selected file path, or null if no path was selected
	 */
	private Path chooseSavePath()
	{
		Path path = null;
		try
		{
			Path dir = defaultSavePath();
			String fileName = buildSaveTitle();
			String caption = Messages.get(strings[27]);
			interactive = false;
			path = FileChooser.save(caption, dir, fileName, this, 0, Arrays.asList(new FileFilter2[] { ImageFormat.JPG.toFileFormat(), ImageFormat.PNG.toFileFormat() }), true);
		}
		catch (Exception e)
		{
			Log.logger.error(Log.stackTrace(e));
			path = null;
		}
		interactive = true;
		return path;
	}

	private BufferedImage renderImage() 
	{
		BufferedImage outImage = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
		Graphics g = outImage.createGraphics();
		g.drawImage(image, 0, 0, null);
		AffineTransform t = new AffineTransform();
		for (Annotation shape : tools)
		{
			shape.draw(g, t, false);
		}
		g.dispose();
		return outImage;
	}

	protected Path defaultSavePath()
	{
		Path path = null;
		try
		{
			Project2 project = AppContext4.getContext().getProject();
			path = AppContext4.getContext().getProjectDirectory(project).resolve(defaultDir);
		}
		catch (Exception e)
		{
			Log.logger.error(Log.stackTrace(e));
			path = Preferences.PATH;
		}
		return path;
	}
	
	private String buildSaveTitle()
	{
		String name = strings[26];
		try
		{
			if (project instanceof ImageProject)
			{
				AppContext4.getApp().flush();
				ImageProject project = ((ImageProject) this.project);
				name = project.getDocument().getTitle() + " ";
			}
		}
		catch (Exception e)
		{
			Log.logger.error(Log.stackTrace(e));
		}
		return name + CryptoUtil.hash(strings[20]);
	}

	public void setProgress(boolean busy, double progress) 
	{
		this.busy = busy;
		this.progress = progress;
		refreshControls();
	}

	public Path getLastSavePath() 
	{
		return lastSavePath;
	}

	public void setLastSavePath(Path lastSavePath) 
	{
		AnnotationDialog.lastSavePath = lastSavePath;
	}

	public void setTask(String title, Path savePath, Future<?> pendingTask)
	{
		setTitle(Checks.format(strings[5], title));
		this.savePath = savePath;
		TextTool textTool = new TextTool(this);
		textTool.setText(title, new Point2D.Double(5, 5), Color.BLACK, overlayColor);
		textTool.setFontSize(100);
		tools.push(textTool);
		selectTool(ToolType.CIRCLES);
		refreshControls();
		if (this.pendingTask != null && !this.pendingTask.isDone())
		{
			this.pendingTask.cancel(true);
		}
		this.pendingTask = pendingTask;
		if (Console2.getConsole() != null)
		{
			setMarker(new int[5]);
		}
	}

	public Annotation selectTool(ToolType tool)
	{
		boolean isNew = tools.isEmpty() || tools.peek().isComplete();
		switch (tool)
		{
		case ARROWS:
			if (isNew)
			{
				tools.push(new ArrowTool(this));
			}
			currentTool = (ArrowTool) tools.peek();
			break;
		case RECTANGLES:
			if (isNew)
			{
				tools.push(new RectangleTool(this));
			}
			currentTool = (RectangleTool) tools.peek();
			break;
		case CIRCLES:
			if (isNew)
			{
				tools.push(new CircleTool(this));
			}
			currentTool = (CircleTool) tools.peek();
			break;
		case TEXTS:
			if (isNew)
			{
				tools.push(new TextTool(this));
			}
			currentTool = (TextTool) tools.peek();
			break;
		case NOTHING:
			// Do nothing
			break;
		default:
			break;
		}

		toolPending = false;
		refreshControls();
		int cursor = Cursor.DEFAULT_CURSOR;
		if (currentTool != null)
		{
			cursor = currentTool.getCursor();
		}
		setCursor(new Cursor(cursor));
		
		return currentTool;
	}

	public void removeCompletedShapes()
	{
		if (tools.isEmpty())
		{
			return;
		}
		Iterator<Annotation> shapeIt = tools.iterator();
		while (shapeIt.hasNext())
		{
			Annotation shape = shapeIt.next();
			if (!shape.isComplete())
			{
				shapeIt.remove();
			}
		}
		revalidate();
		repaint();
		toolPending = false;
		currentTool = null;
		refreshControls();
	}

	public void closeDialog() 
	{
		setVisible(false);
		if (host != null)
		{
			host.removeKeyHandler(this);
		}
	}

	void refreshControls() 
	{
		if (progressBar == null)
		{
			return;
		}
		ToolType tool = getToolType();
		
		widthSpinner.setVisible(tool.hasWidth());
		sizeSpinner.setVisible(tool.hasSize());
		widthLabel.setVisible(tool.hasWidth() || tool.hasSize());
		
		strokeColorPicker.setVisible(tool.hasStroke());
		strokeColorLabel.setVisible(tool.hasStroke());
		
		fillColorPicker.setVisible(tool.hasFill());
		fillColorLabel.setVisible(tool.hasFill());

		menuBar.setVisible(tool.hasText());
		
		if (savePath == null)
		{
			saveButton.setText(strings[3]);
		}
		else
		{
			if (busy && progress < 0.05)
			{
				saveButton.setText(strings[0]);
				saveButton.setEnabled(false);
			}
			else
			{
				saveButton.setText(strings[28] + savePath.getFileName());
				saveButton.setEnabled(true);
			}
		}

		optionsPanel.revalidate();
		optionsPanel.repaint();
		progressBar.setVisible(busy);
		progressBar.setValue((int) (100 * progress));
		canvas.repaint();
	}

	public static Point2 toPoint(Point2D point2d) 
	{
		return new Point2(point2d.getX(), point2d.getY());
	}

	public void setStrokeColor(Color strokeColor) 
	{
		strokeColorPicker.setColor(strokeColor);
		settings.strokeColor = strokeColor;
	}

	public Color getStrokeColor() 
	{
		return settings.strokeColor;
	}

	public void setFillColor(Color fillColor) 
	{
		fillColorPicker.setColor(fillColor);
		settings.fillColor = fillColor;
	}

	public Color getFillColor() 
	{
		return settings.fillColor;
	}

	public void setDrawWidth(int width) 
	{
		widthSpinner.setValue(width);
		settings.width = width;
	}

	public int getDrawWidth() 
	{
		return settings.width;
	}
	
	public void setDrawSize(int size) 
	{
		sizeSpinner.setValue(size);
		settings.size = size;
	}
	
	public int getDrawSize() 
	{
		return settings.size;
	}

	public int getSizeSpinnerValue() 
	{
		return (int) sizeSpinner.getValue();
	}

	@Override
	public boolean handleKeyEvent(KeyEvent e) 
	{
		boolean keyHandled = isActive();
		if (e.getID() == KeyEvent.KEY_PRESSED && interactive)
		{
			if (currentTool instanceof TextTool)
			{
				keyHandled = ((TextTool) currentTool).handleKeyEvent(e);
			}
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				if (currentTool == null)
				{
					toolGroup.clearSelection();
				}
				else
				{
					ToolType tool = currentTool.getType();
					removeCompletedShapes();
					if (toolPending)
					{
						selectTool(tool);
					}
				}
				refreshControls();
				keyHandled = true;
			}
			if (e.getKeyCode() == KeyEvent.VK_Z && e.isControlDown())
			{
				Log.logger.debug(strings[15]);
				keyHandled = true;
			}
			if (e.getKeyCode() == KeyEvent.VK_DELETE)
			{
				if (currentTool != null && toolPending)
				{
					removeShape(currentTool);
				}
				keyHandled = true;
			}
			revalidate();
			repaint();
		}
		if (keyHandled)
		{
			e.consume();
		}
		return keyHandled;
	}
	
	public Rectangle2D getCursorBounds()
	{
		float w = 20.0f;
		float h = 20.0f;
		Point2D cursorPosition = canvas.getMousePosition();
		if (cursorPosition != null)
		{
			return new Rectangle2D.Double(cursorPosition.getX() - w / 2, cursorPosition.getY() - h / 2, w / 2, h / 2);
		}
		return null;
	}
	
	private void removeShape(Annotation tool)
	{
		tools.remove(tool);
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			host.addKeyHandler(this);
		}
		else
		{
			host.removeKeyHandler(this);
			if (pendingTask != null && !pendingTask.isDone())
			{
				pendingTask.cancel(true);
			}
		}
		super.setVisible(visible);
	}

	public ToolType getToolType() 
	{
		if (currentTool == null)
		{
			return ToolType.NOTHING;
		}
		return currentTool.getType();
	}
	
	private static int[] marker;

	public static void setMarker(int[] marker) {
		AnnotationDialog.marker = marker;
	}

	public static int[] getMarker() {
		return marker;
	}

	private static final String[] strings;
	// Decodes the string table
	static {
		String[] decoded = new String[33];
		java.util.Arrays.fill(decoded, "");
		int count = 0;

		String data = "";
		int dataLength = "".length();

		char segmentLength = '\u0012';
		int[] temp = new int[5];
		int pos = -1;
		setMarker(temp);

		if (dataLength == 0)
		{
			strings = decoded;
			defaultDir = Paths.get(strings[32]);
			overlayColor = new Color(1.0f, 1.0f, 1.0f, 0.5f);
			settings = new DrawSettings();
		}
		else
		top: while (true)
		{
			int key = 36;
			pos++;
			String segment = data.substring(pos, pos + segmentLength);
			int pass = -1;
			while (true)
			{
				char[] chars = segment.toCharArray();
				int index = 0;
				do
				{
					int mask;
					switch (index % 7) {
						case 0:
							mask = 30;
							break;
						case 1:
							mask = 55;
							break;
						case 2:
							mask = 83;
							break;
						case 3:
							mask = 74;
							break;
						case 4:
							mask = 101;
							break;
						case 5:
							mask = 2;
							break;
						default:
							mask = 75;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				}
				while (chars.length > index);

				String value = new String(chars).intern();
				switch (pass) {
					case 0:
						decoded[count++] = value;
						if ((pos += segmentLength) < dataLength) {
							segmentLength = data.charAt(pos);
							break;
						}

						strings = decoded;

						defaultDir = Paths.get(strings[32]);

						overlayColor = new Color(1.0f, 1.0f, 1.0f, 0.5f);

						settings = new DrawSettings();
						break top;
					default:
						decoded[count++] = value;
						if ((pos += segmentLength) < dataLength) {
							segmentLength = data.charAt(pos);
							continue top;
						}

						data = "";
						dataLength = "".length();

						segmentLength = '\u000b';
						pos = -1;
						break;
				}
				key = 31;
				pos++;
				segment = data.substring(pos, pos + segmentLength);
				pass = 0;
			}
		}
	}

}
