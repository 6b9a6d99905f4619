/*
 * A single shared Swing window that shows an archive as a filterable tree table under a
 * rebuildable tool bar. The constructor wires the document, controller, view model and settings
 * into the table, then publishes the parts in Settings5.panelState. Tool bar actions feed back
 * into the model: loadFromDirectory runs the controller on a worker thread and finishes on the
 * event thread, while importFile registers and groups file entries and then fires one structure
 * change. The static mode field changes logging and return paths in importFile, describeIcon and
 * getAboutText. All user-facing text comes from the strings table built in the last static block.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * get hands out the frame, so code that needs a JFrame can take this window as a Supplier.
 */
public class MainWindow2 implements KeyHandler, Supplier<JFrame> {
	/**
	 * Set once in the constructor by casting the host context, so a host context that is not an
	 * AppContext3 makes construction throw ClassCastException.
	 */
	private AppContext3 appContext = null;
	/**
	 * While false, handleKeyEvent consumes nothing and isInactive reports true.
	 */
	boolean active = false;
	/**
	 * Replaced on every createToolBar call; its selected state is copied from alwaysOnTop at build
	 * time.
	 */
	JRadioButton radioButton = null;
	/**
	 * Static, so it is shared by both choosers and survives frame disposal; only an approved
	 * directory in loadFromDirectory updates it.
	 */
	private static File lastDirectory;

	/**
	 * Built on the first show call and reused by every later one.
	 */
	private static MainWindow2 instance;
	
	JFrame frame;
	private MainController controller;
	
	private JToolBar toolBar;
	
	/**
	 * Reset to false whenever the tool bar is rebuilt, then follows the check box;
	 * loadFromDirectory passes it to processFiles.
	 */
	private boolean checked;

	static boolean alwaysOnTop = false;
	
	/**
	 * Applied after pack, so it overrides the packed size.
	 */
	static Dimension windowSize = new Dimension(1000, 800);

	public AppContext3 getAppContext() {
		return appContext;
	}
	
	/**
	 * Only the first call uses hostContext; later calls ignore it and re-show the same frame.
	 */
	public static void show(AppContext2 hostContext) {
		if (instance == null) {
			instance = new MainWindow2(hostContext);
		}
		
		instance.showFrame();
	}

	private MainWindow2(AppContext2 hostContext) {
		BaseDocument doc = App.getContext();
		ChangeCheck changeCheck = doc.getChangeCheck();
		// An empty update pair is run on the document before its change check and view model are
		// read below.
		doc.beginUpdate();
		doc.endUpdate();

		final JFrame parentFrame = hostContext.getParentFrame();
		
		frame = new VisibilityFrame(this);
		appContext = (AppContext3)hostContext;
		
		frame.addWindowFocusListener(new FrameFocusListener(this));

		controller = new MainController(appContext, doc);
		
		String iconLocation = strings[67];
		URL baseUrl = ResourceLocator.getBasedUrl(iconLocation);
		List<Image> imagesList = new ArrayList<>();
		// The same icon is rendered at six square sizes from 10 to 20 in steps of 2, so the window
		// system can pick the closest one.
		imagesList.add(SvgRenderer.renderUrlSquare(baseUrl, 10));
		imagesList.add(SvgRenderer.renderUrlSquare(baseUrl, 12));
		imagesList.add(SvgRenderer.renderUrlSquare(baseUrl, 14));
		imagesList.add(SvgRenderer.renderUrlSquare(baseUrl, 16));
		imagesList.add(SvgRenderer.renderUrlSquare(baseUrl, 18));
		imagesList.add(SvgRenderer.renderUrlSquare(baseUrl, 20));
		frame.setIconImages(imagesList);

		String folderIconKey = Messages.get(strings[54]);
		String listIconKey = strings[16];
		
		ArchiveViewModel viewModel = changeCheck.getViewModel();
		// The view model is marked busy before the tree is built from its archive.
		viewModel.setBusy(true);

		Archive archive = viewModel.getArchive();
		String[] columnNames = Settings5.getColumnNames();
		boolean showFolders = Settings5.isShowFolders();
		int sortColumn = Settings5.getSortColumn();
		// The three reads above happen before initDefaults, while favorites and filters are read
		// after it.
		Settings5.initDefaults();
		// Both maps are parsed from the same column names that the tree model receives.
		Context2 columnMap = Parser.parseColumns(columnNames);

		Context2 sortMap = Parser.parseSorts(columnNames);
		ArrayList favorites = Settings5.getFavorites();
		Context2 filterSelections = Settings5.getFilters();

		ArchiveTreeModel treeModel = new ArchiveTreeModel(archive, columnNames);
		treeModel.addTreeModelListener(new TreeModelLogger());
		ArchiveTreeTable treeView = new ArchiveTreeTable(viewModel, treeModel, Settings5.iconMap, showFolders,
				sortColumn, columnMap, sortMap, favorites, filterSelections);
		// The same table is registered with both the application and the AppContext4 singleton.
		App.getApplication().register(treeView);
		AppContext4.getInstance().register(treeView);
		treeView.setRowSource(this.appContext.getRowSource());
		treeView.setAutoCreateRowSorter(true);
		treeView.setHorizontalScrollEnabled(true);
		treeView.expandAll();
		
		// Defaults to the one-entry static array; a stored choice is split with an empty pattern,
		// which yields one tag per character, e.g. "abc" becomes "a", "b", "c".
		String[] tagNames = MainWindow2.tagNames;

		String choicesText = Settings5.getTagNames();
		if (choicesText != null) {
			tagNames = choicesText.split("");
		}
		FilterPanel filterTree = new FilterPanel(this.appContext, tagNames);
		filterTree.addFilterListener(treeView);

		JPanel treePanel = new JPanel(new BorderLayout());
		treePanel.add(filterTree, BorderLayout.NORTH);
		treePanel.add(new JScrollPane(treeView), BorderLayout.CENTER);

		Context2 panelState = new Context2();
		// The view model, table, panel and both icon keys are published in a static field, so
		// other code reaches them through Settings5 and not through this window.
		panelState.put(strings[76], viewModel);
		panelState.put(strings[34], treeView);
		panelState.put(strings[40], treePanel);
		panelState.put(strings[110], folderIconKey);
		panelState.put(strings[77], listIconKey);
		Settings5.panelState = panelState;

		viewModel.setListener(null);

		JToolBar bar = toolBar = createToolBar();
		// createToolBar already disables the about button when no selection exists; this loop
		// repeats that by looking the button up by its name.
		if (controller.getSelection() == null) {
			Component[] components = bar.getComponents();
			for (Component comp : components) {
				if (strings[55].equals(comp.getName())) {
					comp.setEnabled(false);
				}
			}
		}
		
		frame.getContentPane().add(BorderLayout.NORTH, bar);
		frame.getContentPane().add(BorderLayout.CENTER, treePanel);

		frame.setTitle(Messages.get(strings[107]));

		// Closing disposes the frame, but instance still refers to this window, so a later show
		// makes the same frame visible again.
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		frame.pack();
		frame.setSize(windowSize);
		// If parentFrame is null, Swing centres the window on the screen.
		frame.setLocationRelativeTo(parentFrame);
		frame.setAlwaysOnTop(alwaysOnTop);
		frame.toFront();
	}
	
	/** The window shown now: the frame while it shows, none while hidden. */
	JFrame window;

	/** How many check reports were opened while a console writer was set. */
	private static int count;

	static int getCount() {
		return count;
	}

	static void setCount(int value) {
		count = value;
	}

	/** Shows the frame anew: it becomes the window shown, with a new tool bar. */
	void refresh() {
		window = frame;
		refreshToolBar();
	}

	/**
	 * The bar is rebuilt from scratch, so the check box resets checked to false and both spinners
	 * re-read SpinnerValues; the change appears once the content pane is revalidated, as showFrame
	 * does.
	 */
	final void refreshToolBar() {
		if (toolBar != null) {
			frame.getContentPane().remove(toolBar);
		}
		toolBar = this.createToolBar();
		frame.getContentPane().add(BorderLayout.NORTH, toolBar);
	}
	
	public void showFrame() {
		// Revalidate and repaint after showing, so a tool bar swapped while hidden gets laid out.
		frame.setVisible(true);
		frame.revalidate();
		frame.repaint();
	}
	
	/**
	 * Every call returns a new bar and rebinds radioButton and checked, so the caller must remove
	 * any old bar.
	 */
	private JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
		toolBar.setFloatable(false);
		String icon = strings[37];
		String selectedIcon = null;
		int buttonSize = LocationService.getButtonSize();
		// A non-positive size from LocationService falls back to 32 pixels.
		if (buttonSize <= 0) {
			buttonSize = 32;
		}
		radioButton = ButtonFactory.createRadioButton(Messages.DEFAULT_GROUP,
				strings[100], strings[73], strings[27], strings[12],
				icon, selectedIcon,
				new ActionHandler(this, "", null),
				new Messages(strings[81]),
				buttonSize);
		radioButton.setSelected(alwaysOnTop);
		toolBar.add(radioButton);
		toolBar.add(createSeparator());
		toolBar.add(ButtonFactory.createButton(null, strings[42], strings[89], strings[105], strings[20], icon,
				selectedIcon, ButtonFactory.create(() -> loadFromDirectory()),
				new Messages(strings[93]), buttonSize));

		// The import button exists only while the feature flag is on when the bar is built.
		if (Features.isEnabled()) {
			toolBar.add(ButtonFactory.createButton(null, strings[42], strings[89], strings[105], strings[20], icon,
					selectedIcon, ButtonFactory.create(() -> importFile()),
					new Messages(strings[63]), buttonSize));
		}
		toolBar.add(createSeparator());
		JButton aboutButton = ButtonFactory.createButton(null,
				strings[61], strings[90], strings[9], strings[68], icon, selectedIcon,
				ButtonFactory.create(() -> new AboutDialog(frame, controller).show()),
				new Messages(strings[13]), buttonSize);
		// The name lets the constructor and loadFromDirectory find this button among the bar's
		// components.
		aboutButton.setName(strings[55]);
		if (controller.getSelection() == null) {
			aboutButton.setEnabled(false);
		}
		toolBar.add(aboutButton);

		checked = false;
		JCheckBox checkBox = new JCheckBox(strings[103]);
		checkBox.addActionListener(e -> {
			checked = checkBox.isSelected();
			}
		);
		toolBar.add(checkBox);

		// *** Spinners***
		toolBar.add(Box.createHorizontalGlue());
		double initialValue1 = SpinnerValues.getFirstValue();

		// Range 1 to 10 in steps of 1; SpinnerNumberModel throws IllegalArgumentException if the
		// stored first value lies outside that range.
		SpinnerNumberModel spinnerModel1 = new SpinnerNumberModel(
				initialValue1, 
				1.0f, 
				10.0f, 
				1.0f  
				);

		spinnerModel1.addChangeListener(e -> {
			// The value goes through its text form and is parsed back, e.g. 3.0 becomes "3.0" and
			// then 3.0 again.
			applyFirstValue(spinnerModel1.getValue().toString());
		});

		toolBar.add(new JLabel(strings[8]));
		JSpinner spinner1 = new JSpinner(spinnerModel1);
		spinner1.setMaximumSize(new Dimension(150, 25));
		toolBar.add(spinner1);

	    double initialValue2 = SpinnerValues.getSecondValue();
		// Same scheme as the first spinner, with a range of 1 to 20.
		SpinnerNumberModel spinnerModel2 = new SpinnerNumberModel(
				initialValue2,
				1.0f,
				20.0f,
				1.0f
				);

		spinnerModel2.addChangeListener(e -> {
			applySecondValue(spinnerModel2.getValue().toString());
		});

		toolBar.add(new JLabel(strings[18]));

		JSpinner spinner2 = new JSpinner(spinnerModel2);
		spinner2.setMaximumSize(new Dimension(150, 25));
		toolBar.add(spinner2);
		
		// This button is given no action.
		toolBar.add(ButtonFactory.createButton(Messages.DEFAULT_GROUP, strings[38], 
				strings[78], strings[78], strings[78], icon, selectedIcon, null, new Messages(strings[26]), buttonSize));
		return toolBar;
	}
	
	/**
	 * On a parse failure the error is logged and the stored second value stays unchanged.
	 */
	private void applySecondValue(final String value) {
		try {
			SpinnerValues.setSecondValue(Double.parseDouble(value));
		} catch (NumberFormatException e) {
			Log.logger.error(strings[48] + value + strings[96]);
		}
	}
	
	private void applyFirstValue(final String value) {
		try {
			SpinnerValues.setFirstValue(Double.parseDouble(value));
		} catch (NumberFormatException e) {
			Log.logger.error(strings[70] + value + strings[94]);
		}
	}
	
	private JToolBar.Separator createSeparator() {
		return new JToolBar.Separator(new Dimension(30, 10));
	}
	
	/**
	 * When active, the six navigation keys are reported as handled without any action here; every
	 * other key, and every key while inactive, returns false.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		if (!active) {
			return false;
		}
		switch (e.getKeyCode()) {
		case KeyEvent.VK_UP:
		case KeyEvent.VK_DOWN:
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_HOME:
		case KeyEvent.VK_END:


			return true;
		}
		return false;
	}

	@Override
	public boolean isInactive() {
		return !active;
	}

	@Override
	public JFrame get() {
		return frame;
	}
	
	/**
	 * Reads file entries from one chosen file, has the controller register each into per-kind
	 * track lists, groups every kind into a fresh model source, logs counts and fires one
	 * structure change.
	 */
	private void importFile() {
		FileChooser fileChooser = new FileChooser(lastDirectory);
		// The mode is read once, so a change during the import does not affect it.
		int mode = getMode();
		
		fileChooser.setDialogTitle(strings[25]);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setAcceptAllFileFilterUsed(false);
		
		// The extension filter is added only when both extensions are non-empty.
		if (!strings[4].isEmpty() && !strings[66].isEmpty()) {
		FileNameExtensionFilter filter = new FileNameExtensionFilter(strings[6], strings[4], strings[66]);
		fileChooser.addChoosableFileFilter(filter);
		}

		int returnVal = fileChooser.showDialog(frame, strings[99]);
		if (returnVal != JFileChooser.APPROVE_OPTION) {
			return;
		}
		BaseDocument doc = App.getContext();
		File importFile = fileChooser.getSelectedFile();
		if (importFile == null || !importFile.isFile()) {
			return;
		}
		if (!importFile.exists()) {
			return;
		}
		List<FileEntry> fileEntries = FileEntry.readAll(importFile.toPath());
		if (Checks.isEmpty(fileEntries)) {
			Log.logger.error(Checks.format(strings[10], importFile));
			return;
		}

		// Filled by registerTrack, keyed by track kind.
		Map<TrackKind, List<Track>> metadata = new HashMap<>();
		ModelSource modelSrc = createModelSource(doc);
		List<String> failed = new ArrayList<>();
		int invalidEntries = 0;
		for (FileEntry fileEntry : fileEntries) {
			if (fileEntry == null) {
				invalidEntries++;
				// outside mode 0 a null entry is still handed to the controller
				if (mode == 0) {
					continue;
				}
			}
			if (!controller.registerTrack(fileEntry, doc, metadata)) {
				failed.add(fileEntry.getName());
			}
		}
		// groupTracks is called for every TrackKind, so a kind with no entries gets a null list.
		for (TrackKind tagKind : TrackKind.values()) {
			List<Track> valueList = metadata.get(tagKind);
			controller.groupTracks(tagKind, modelSrc, valueList);
		}
		if (invalidEntries > 0) {
			Log.logger.warn(invalidEntries + strings[83]);
		}
		int failedCount = failed.size();
		if (failedCount > 0) {
			Log.logger.warn(failedCount + strings[95]);
			// With 8 failures, the first 5 names are joined and the overflow message reports 3
			// more; the plain sample line follows only outside mode 0. With 3 failures, only the
			// sample line is logged.
			String sampleFilenames = failed.stream().limit(5).collect(Collectors.joining(strings[17]));
			if (failedCount > 5) {
				Log.logger.warn(Checks.format(strings[33], sampleFilenames, failedCount - 5));
			}
			if (failedCount <= 5 || mode != 0) {
				Log.logger.warn(strings[75] + sampleFilenames + "");
			}
		}
		Log.logger.info(strings[39] + importFile.toString());
		ChangeNotifier changeNotifier = modelSrc.getNotifier();
		// Fired once, after all kinds are grouped, not once per entry.
		changeNotifier.fire(ChangeType.STRUCTURE_MODIFIED, modelSrc, false, null);
		// Outside mode 0 this error is logged even when the import worked.
		if (mode != 0) {
			Log.logger.error(Checks.format(strings[10], importFile));
		}
	}
	
	/**
	 * Lets the user pick a directory, then runs the controller over it on a worker thread with
	 * progress shown in the task queue, and finishes on the event thread.
	 */
	private void loadFromDirectory() {
		FileChooser dirChooser = new FileChooser(lastDirectory);
		
		dirChooser.setDialogTitle(strings[98]);
		dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		dirChooser.setAcceptAllFileFilterUsed(false);
		
		int returnVal = dirChooser.showDialog(frame, strings[23]);
		if (returnVal != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File dirFile = dirChooser.getSelectedFile();
		if (dirFile == null || !dirFile.isDirectory()) {
			return;
		}
		BaseDocument doc = App.getContext();
		doc.beginUpdate();
		doc.endUpdate();
		
		// Stored before processing starts, so the next chooser opens here even if processing
		// fails.
		lastDirectory = dirFile;
		ModelSource modelSrc = createModelSource(doc);

		TaskQueue taskQueue = (TaskQueue)appContext.getTaskQueue();
		ProgressTracker progressTracker = new ProgressTracker(taskQueue);
		progressTracker.setTitle(Messages.get(strings[24]));
		
		// processFiles calls this with each progress value, and each call also resets the status
		// text.
		Consumer<Float> updateFunc = progress -> {
			progressTracker.setProgress(progress);
			progressTracker.setStatus(Messages.get(strings[62]));
		};
		
		if (controller != null) {
			taskQueue.add(progressTracker);
			progressTracker.start();

			// processFiles runs on the common pool; both later stages use invokeLater as their
			// executor, so dialogs, selection apply and button enabling run on the event thread. A
			// failure in either stage reaches exceptionallyAsync, whose argument wraps the cause,
			// hence getCause. The tracker is removed on both paths.
			CompletableFuture
			.runAsync(() -> controller.processFiles(dirFile, modelSrc, checked, updateFunc))
			.thenApplyAsync(v -> {
				new AboutDialog(frame, controller).show();
				controller.getSelection().apply(controller.getSource(), controller.getTarget(), controller.getOptions());
				Component[] components = toolBar.getComponents();
				for (Component comp : components) {
					String name = comp.getName();
					if (strings[55].equals(name)) {
						if (!comp.isEnabled()) {
							comp.setEnabled(true);
						}
                    }
				}				
				progressTracker.setStatus(Messages.get(strings[14]));
				taskQueue.remove(progressTracker);
				return true;
			}, SwingUtilities::invokeLater)
			.exceptionallyAsync(e -> {
				JOptionPane.showMessageDialog(frame, Log.describe(e.getCause()), Messages.get(strings[24]), JOptionPane.ERROR_MESSAGE);
				taskQueue.remove(progressTracker);
				return false;
			}, SwingUtilities::invokeLater);
		}
	}
	
	/**
	 * Each call opens and builds a new model source for TagElements, with a feature map built for
	 * that kind and 0 as the third argument.
	 */
	private ModelSource createModelSource(BaseDocument doc) {
		ElementKind elementKind = ElementKind.TagElements;

		Context2 dataMap = FeatureConfig.buildFeatureMap(elementKind);

		ModelSource modelSrc = doc.getChangeCheck()
		.open(elementKind.getLabel(), elementKind.getType(), 0L, dataMap).build();
		return modelSrc;
	}
	
	/**
	 * Assembles the text from table segments, five icon descriptions and both spinner values
	 * formatted once and reused.
	 */
	public String getAboutText() {
		StringBuilder sb = new StringBuilder();
		String sep = strings[52];
		String sepLine = sep + strings[56];
		sb.append(strings[58]);
		sb.append(strings[65]);
		sb.append(strings[5]);
		sb.append(strings[88]);
		sb.append(strings[86]);
		sb.append(strings[46]);
		sb.append(strings[87]);
		sb.append(strings[41]);
		String folderIconKey = strings[3];
		sb.append(strings[28]).append(folderIconKey).append(strings[30]);
		sb.append(strings[111]);
		sb.append(strings[21]);
		sb.append(strings[101]);
		sb.append(sepLine);
		sb.append(strings[11]);
		String firstValue = String.format(strings[32], SpinnerValues.getFirstValue());
		// In mode 0 this is 55, so the print below runs only in other modes.
		int offset = getOffset();
		String secondValue = String.format(strings[108], SpinnerValues.getSecondValue());
		String key = strings[1];
		String desc = describeIcon(key);
		sb.append(strings[59]).append(desc).append(strings[51]).append(sep);
		sb.append(strings[29]);
		sb.append(strings[74]).append(secondValue).append(strings[69]);
		sb.append(sepLine);
		key = strings[102];
		desc = describeIcon(key);
		sb.append(strings[44]).append(desc).append(strings[45]).append(sep);
		sb.append(strings[31]).append(firstValue).append(strings[71]).append(secondValue).append(strings[35]);
		sb.append(strings[84]);
		sb.append(sepLine);
		key = strings[57];
		desc = describeIcon(key);
		sb.append(strings[44]).append(desc).append(strings[45]).append(sep);
		sb.append(strings[79]).append(firstValue).append(strings[106]);
		sb.append(sepLine);
		sb.append(strings[22]);
		sb.append(strings[0]);
		sb.append(strings[53]);
		sb.append(strings[109]);
		sb.append(strings[82]);
		sb.append(sepLine);
		sb.append(strings[92]);
		key = strings[43];
		desc = describeIcon(key);
		sb.append(strings[44]).append(desc).append(strings[45]).append(sep);
		sb.append(strings[97]);
		sb.append(sepLine);
		key = strings[50];
		desc = describeIcon(key);
		sb.append(strings[44]).append(desc).append(strings[45]).append(sep);
		sb.append(strings[2]);
		sb.append(sepLine);
		sb.append(strings[0]);
		sb.append(strings[0]);
		sb.append(strings[53]);
		sb.append(strings[109]);
		sb.append(strings[47]);
		sb.append(strings[0]);
		sb.append(strings[85]);
		sb.append(sepLine);
		sb.append(strings[80]);
		sb.append(strings[60]);
		if (offset == 0) {
			Console2.print("");
		}
		return sb.toString();
	}
	
	/**
	 * Loads the 32-pixel icon whose path is stored in iconMap under key and returns its
	 * description with one substring replaced. If the description is null, or mode is not 0, it
	 * logs the key and returns an empty string.
	 */
	private String describeIcon(String key) {
		int mode = getMode();
		ImageIcon icon = IconLoader.load("", (String) Settings5.iconMap.get(key), 32);
		String desc = icon.getDescription();
		if (desc != null) {
			desc = desc.replace(strings[36], strings[15]);
			if (mode == 0) {
				return desc;
			}
		}
		Log.logger.error(strings[19] + key);
		return "";
	}
	
	// set to 0 when the class loads; other values change some control paths
	private static int mode;
	
	static {
		setMode(0);
	}
	
	/**
	 * Public and static, so any caller changes how importFile, describeIcon, getOffset and
	 * getAboutText behave for all windows.
	 */
	public static void setMode(int value) {
		mode = value;
	}
	
	public static int getMode() {
		return mode;
	}
	
	public static int getOffset() {
		return (getMode() == 0 ? 55 : 0);
	}
	
	/**
	 * A one-entry array built from the table, used as the filter panel's tags when no stored
	 * choice exists.
	 */
	private static final String[] tagNames;

	private static final String[] strings;

	// decodes the string table from its two encoded parts
	static {
		// Every slot starts as an empty string, so an index that no segment reaches is never null.
		String[] decoded = new String[112];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		int segmentLength = 4;
		int key = 44;
		boolean firstPart = true;
		int pos = -1;
		java.util.Arrays.fill(decoded, "");
		// Each part is read as segments: the first has a fixed length of 4 in part one and 5 in
		// part two, and each later one is preceded by a single character whose code is its length.
		while (!encoded.isEmpty()) {
			pos++;
			// The pre-increment skips the length character, so the segment starts just after it.
			char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles through seven values by position modulo 7, and each character is
				// XORed with the part key combined with that mask.
				switch (index % 7) {
				case 0:
					mask = 104;
					break;
				case 1:
					mask = 6;
					break;
				case 2:
					mask = 121;
					break;
				case 3:
					mask = 19;
					break;
				case 4:
					mask = 34;
					break;
				case 5:
					mask = 34;
					break;
				default:
					mask = 49;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Segments fill the table in order and are interned.
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			// When the first part ends, the loop switches to the second with its own starting
			// length and key; the end of the second part stops the loop.
			if (pos < encodedLength) {
				segmentLength = encoded.charAt(pos);
				continue;
			}
			if (!firstPart) {
				break;
			}
			firstPart = false;
			encoded = "";
			encodedLength = "".length();
			segmentLength = 5;
			key = 41;
			pos = -1;
		}
		strings = decoded;
		// Built after the table exists, since it reads from it.
		tagNames = new String[] { strings[64] };
	}
}
