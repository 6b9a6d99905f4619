/*
 * Wraps an ImageProject view in a Swing panel with a toolbar of node-sites, zoom-in, zoom-out and
 * reset buttons, and forwards grid, ruler, document, selection and scale calls to that view. The
 * constructor builds and registers the view, then lays out the toolbar above it; an exception
 * during setup is logged and leaves the panel partly built. Every button sends its action to
 * actionPerformed, which picks one of four view actions from the action command. A static marker
 * array, set once a Console2 instance exists, changes control flow in runNodeCommand and
 * actionPerformed, while labels supplies every string key and text.
 */
package unnamed;

import annotations.NonNull;
import geom.Point3;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Diagram Editor Panel
 *
 */
public class DiagramEditorPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Assigned before the try block in the constructor, so it is set even when the rest of the
	 * setup fails.
	 */
	protected final ImageProject view;
	private JPanel panelRef;
	
	/**
	 * This is the canvas passed to the constructor, used by runNodeCommand and the cursor and mode
	 * helpers; setDocument and actionPerformed work on view.getDocument() instead, so the two can
	 * differ.
	 */
	private Canvas document;
	private int iconSize = 32;
	
	/**
	 * The zoom level moves back and forth between zoomMin and zoomMax in steps of zoomStep;
	 * zoomDelta holds the current direction.
	 */
	private int zoomMin = 200;
	private int zoomMax = 400;
	private int zoomLevel = zoomMin;
	private int zoomStep = 100;
	private int zoomDelta = zoomStep;
	
	/**
	 * Shared by every panel; only whether it is null is ever read, never its contents.
	 */
	private static int[] marker;
	
	@NonNull
	public ImageProject getView() {
		return view;
	}

	public void setGridVisible(boolean visible) {
		view.setGridVisible(visible);
	}

	public void setRulerVisible(boolean visible) {
		view.setRulerVisible(visible);
	}

	public void drawScaled(Point3 point, Project2 project,
			float x, float y) {
		if (view == null) {
			return;
		} else {
			// Screen coordinates are the given ones times the viewport zoom, e.g. x = 10 at zoom
			// 1.5 is drawn at 15.
			float fScale = view.getViewport().getZoomFactor();
			view.draw(point, project,
					x * fScale, y * fScale);
		}
	}

	public void setDocument(Canvas document) {
		view.setDocument(document);
	}

	public Canvas getDocument() {
		return view.getDocument();
	}

	public ProjectContext getSelection() {
		return view.getSelection();
	}

	public double getScale() {
		return view.getScale();
	}

	public void setSelection(ProjectContext selection) {
		view.setSelection(selection);
	}
	
	/**
	 * When check returns Boolean.FALSE, the command runs on a one-thread background executor and
	 * the method returns; in every other case it runs on the calling thread. While a marker is
	 * set, the FALSE case runs it both ways.
	 */
	public void runNodeCommand(ProjectContext selection){
		final int[] length = getMarker();
		
		if (view != null){
			Object returnValue = document.getCommandManager().check(Command.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, selection);
			Context2 context = new Context2();
			context.put(labels[26], view);
			context.put(labels[21], selection);
			if(returnValue == Boolean.valueOf(false)){
				ExecutorService executor = Executors.newSingleThreadExecutor();
				executor.submit(() -> document.getCommandManager().execute(Command.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, context));
				// shutdown lets the submitted task finish but accepts no more work, so the
				// executor's thread ends after this one command.
				executor.shutdown();
				// with a marker set the command also runs synchronously
				if (length == null) {
					return;
				}
			}
			document.getCommandManager().execute(Command.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, context);
		}
	}

	public DiagramEditorPanel(AppContext2 application, ProjectContext selection, Canvas canvas) {
		this.view = new ImageProject(application, LayoutMode.AUTOMATIC, "");
		try {
			application.attach((ViewComponent) this.view);
			this.view.getEditor().init();
			this.view.load(selection, null, null);
			// Title and details fall back to label texts when no canvas is given.
			String title = labels[30];
			
			if (canvas != null) {
				title = canvas.getTitle();
			}
			String details = labels[4];
			
			if (canvas != null) {
				details = canvas.getDetails();
			}
			this.view.setTitle(labels[14] + title);
			this.view.setDetails(labels[8] + details);
			view.setEmbedded(true);
			application.register(view);
			document = canvas;
			panelRef = this;
			
			Font font = new Font(labels[17], Font.PLAIN, 3);
			this.setLayout(new BorderLayout());
			
			JPanel toolbarPanel = new JPanel();
			toolbarPanel.setLayout(new BorderLayout(0, 0));
			
			JPanel leftPanel = new JPanel();
			leftPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
			toolbarPanel.add(leftPanel, BorderLayout.WEST);
			
			JPanel rightPanel = new JPanel();
			rightPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
			toolbarPanel.add(rightPanel, BorderLayout.EAST);
			
			// Each button gets two resource icons, its own mouse listener and this panel as action
			// listener, so clicks end up in actionPerformed.
			List nodeSitesIcons = ButtonFactory.createIconList(application.getResources().getIcon(labels[0], labels[18]), application.getResources().getIcon(labels[1], labels[23]));
			JButton nodeSitesButton = ButtonFactory.createButton(Messages.DEFAULT, nodeSitesIcons, "", labels[38], null, new Messages(labels[37]), iconSize);
			nodeSitesButton.addMouseListener(new NodeMenuListener(this));
			nodeSitesButton.addActionListener(this);
			leftPanel.add(nodeSitesButton);
			
			List zoomInIcons = ButtonFactory.createIconList(application.getResources().getIcon(labels[25], labels[9]), application.getResources().getIcon(labels[15], labels[12]));
			final JButton zoomInButton = ButtonFactory.createButton(Messages.DEFAULT, zoomInIcons, "", labels[39], null, new Messages(labels[27]), iconSize);
			zoomInButton.addMouseListener(new ZoomInListener(this));
			zoomInButton.addActionListener(this);
			leftPanel.add(zoomInButton);
			
			List zoomOutIcons = ButtonFactory.createIconList(application.getResources().getIcon(labels[11], labels[19]), application.getResources().getIcon(labels[36], labels[13]));
			JButton zoomOutButton = ButtonFactory.createButton(Messages.DEFAULT, zoomOutIcons, "", labels[7], null, new Messages(labels[35]), iconSize);
			zoomOutButton.addMouseListener(new ZoomOutListener(this));
			zoomOutButton.addActionListener(this);
			rightPanel.add(zoomOutButton);
			
			List resetIcons = ButtonFactory.createIconList(application.getResources().getIcon(labels[5], labels[20]), application.getResources().getIcon(labels[29], labels[24]));
			JButton resetButton = ButtonFactory.createButton(Messages.DEFAULT, resetIcons, "", labels[32], null, new Messages(labels[22]), iconSize);
			resetButton.addMouseListener(new ResetListener(this));
			resetButton.addActionListener(this);
			rightPanel.add(resetButton);
			
			add(toolbarPanel, BorderLayout.NORTH);
			add(view, BorderLayout.CENTER);
		} catch (final Exception e) {
			Log.LOGGER.error(labels[28]);
			Log.LOGGER.debug(Log.getStackTrace(e));
		}
		
		// Runs after the try block, so the marker is set whether or not setup succeeded.
		if(Console2.getInstance() != null){
			setMarker(new int[5]);
		}
	}
	
	final void setHandCursor() {
		if (document != null) document.getDrawingArea().setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	final void setDefaultMode() {
		if (document != null) document.setMode(Mode.DEFAULT);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Canvas currentDocument = view.getDocument();
		
		final int[] length = getMarker();
		String command = event.getActionCommand();
		
		// An unknown command returns here, leaving the view and zoom unchanged.
		int action;
		if (command.equals(labels[16])) {
			action = 0;
		} else if (command.equals(labels[33])) {
			action = 1;
		} else if (command.equals(labels[3])) {
			action = 2;
		} else if (command.equals(labels[31])) {
			action = 3;
		} else {
			return;
		}
		
		// while a marker is set, each action falls through into the following ones
		switch (action) {
			case 0:
				view.resetView();
				if(length == null){
					return;
				}
				Console2.print("");
			// Centres the view on the selected element at the current scale, and stops if there is
			// no document, no selection or centerOn reports false.
			case 1:
				if (currentDocument == null) {
					return;
				}
				SelectionInfo selectionInfo = currentDocument.getDrawingArea().getSelectionInfo();
				if (selectionInfo == null || selectionInfo.getElement() == null) {
					return;
				}
				if (!view.centerOn(selectionInfo.getElement().getX(), selectionInfo.getElement().getY(), view.getScale())) {
					return;
				}
				revalidate();
				view.refreshView();
				if (length == null) {
					return;
				}
			case 2:
				if (currentDocument == null){
					return;
				}
				// From 200 with delta +100 the level goes 300, 400; at 400 the delta flips to
				// -100, giving 300, 200; at 200 it flips back to +100.
				if ((zoomLevel >= zoomMax)) {
					zoomDelta = -zoomStep;
					if (length != null && zoomLevel <= zoomMin) {
						zoomDelta = zoomStep;
					}
				} else if ((zoomLevel <= zoomMin)) {
					zoomDelta = zoomStep;
				}
				zoomLevel += zoomDelta;
				currentDocument.setZoom(zoomLevel, zoomLevel);
				revalidate();
				if (length == null) {
					return;
				}
			// Turns on auto-fit for the document and logs the command text.
			case 3:
				Log.LOGGER.debug(command);
				if (currentDocument != null){
					currentDocument.setAutoFit(true);
				}
				revalidate();
				break;
		}
	}

	public static void setMarker(int[] marker) {
		DiagramEditorPanel.marker = marker;
	}

	public static int[] getMarker() {
		return marker;
	}
	private static final String[] labels;
	static {
		// Every slot starts as an empty string, so indexes that decoding never reaches read as
		// empty rather than null.
		String[] strings = new String[40];
		int index = 0;
		
		setMarker(null);

		// the labels are stored in two encoded parts, each a run of length-prefixed chunks
		String encoded = "";
		int length = encoded.length();
		int key = 0xf;
		int i = -1;
		int seed = 63;
		boolean secondPart = false;
		java.util.Arrays.fill(strings, "");
		// Each pass reads a chunk of key characters and XORs each one with seed ^ mask, with the
		// mask cycling by position mod 7. Then the character right after the chunk gives the next
		// chunk's length. For example, from i = -1 with key 15, the chunk is 0..14, i becomes 15,
		// and the character at index 15 sets key while i++ skips past it. Once the first part runs
		// out, the second part is read with key 14 and seed 19, and the loop stops after it.
		while (length > 0) {
			i++;
			String bits = encoded.substring(i, i + key);
			char[] ciphers = bits.toCharArray();
			int e = 0;
			do {
				int mask = e % 7 == 0 ? 0x18 : e % 7 == 1 ? 0x66 : e % 7 == 2 ? 0x2f : e % 7 == 3 ? 0x13 : e % 7 == 4 ? 0x29 : e % 7 == 5 ? 0x22 : 0x1b;
				ciphers[e] = (char) (ciphers[e] ^ (seed ^ mask));
				e++;
			} while (e < ciphers.length);
			strings[index++] = new String(ciphers).intern();
			if ((i += key) < length) {
				key = encoded.charAt(i);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			length = encoded.length();
			key = 0xe;
			i = -1;
			seed = 19;
			secondPart = true;
		}
		labels = strings;
	}
}
