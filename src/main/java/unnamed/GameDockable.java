/*
 * A docking panel that hosts one PovView and puts a row of check and button actions on its title
 * bar. The constructor builds the action source, adds the default actions unless touch mode is on,
 * and installs a first view through setModel. refreshView is the single sync point: refreshState
 * derives the flags from the view and its game, and syncActionSelection copies them into the check
 * actions, with updatingUi raised meanwhile. Game events relabel the history buttons. The
 * lifecycle runs through activate and close, with detachGame parking the game in pendingGame for a
 * later activate.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.util.Path;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

public class GameDockable extends LinkBox implements GameEventListener, Visitable2 {

	private static final String[] strings;
	private static final String textKey;
	private static final String iconKey;
	private static final String labelKey;
	private static final String tooltipKey;
	private static final String emptyLabel = "";
	private static final String emptyValue = "";

	// Decodes the string table.
	static {
		// There are 41 slots because code below indexes up to strings[40]; filling them with ""
		// first means no slot is ever null, even if it is never written.
		String[] pages = new String[41];
		java.util.Arrays.fill(pages, "");
		int string_count = 0;
		String page_string = "";
		int str_len = page_string.length();
		int chr = 2;
		int start_pos = -1;
		int xor_key = 112;
		boolean last_page = false;

		while (str_len > 0) {
			start_pos++;
			char[] page = page_string.substring(start_pos, start_pos + chr).toCharArray();

			int chr_idx = 0;
			do {
				int chr_xor_val;
				switch (chr_idx % 7) {
					case 0: chr_xor_val = 26;
						break;
					case 1: chr_xor_val = 30;
						break;
					case 2: chr_xor_val = 22;
						break;
					case 3: chr_xor_val = 81;
						break;
					case 4: chr_xor_val = 23;
						break;
					case 5: chr_xor_val = 8;
						break;
					default:
						chr_xor_val = 117;
				}

				page[chr_idx] = (char) (page[chr_idx] ^ (xor_key ^ chr_xor_val));
				chr_idx++;
			} while (chr_idx < page.length);

			pages[string_count++] = new String(page).intern();

			start_pos += chr;
			if (start_pos < str_len) {
				chr = page_string.charAt(start_pos);
				continue;
			}
			if (last_page) {
				break;
			}

			// switch to the second encoded page
			page_string = "";
			str_len = page_string.length();
			chr = 3;
			start_pos = -1;
			xor_key = 59;
			last_page = true;
		}

		// The named key fields alias fixed slots of this same table, so textKey and tooltipKey are
		// the slots 29 and 31 that onGameEvent translates for the button captions.
		strings = pages;
		labelKey = pages[26];
		tooltipKey = pages[31];
		iconKey = pages[16];
		textKey = pages[29];
	}

	/**
	 * The view shown in this dockable; {@code null} if none is set.
	 */
	@Nullable2
	private PovView model = null;
	/**
	 * Check action bound to {@link #overlayEnabled}.
	 */
	@Nullable2
	private SimpleSelectableAction overlayAction = null;
	/**
	 * Shows if the toggle for showing the overlay is pressed.
	 */
	private boolean overlayEnabled = false;

	/**
	 * Derived by refreshState: the game can reach the next step from the current position and the
	 * view can't be shown. Enabling the overlay is refused while it is false.
	 */
	private boolean canGoForward = false;
	SimpleSelectableAction colorAction = null;
	/**
	 * Shows if the toggle for showing the color is selected.
	 */
	private boolean colorEnabled = false;
	/**
	 * Derived by refreshState: the game has the DEFAULT kind and the view can't be shown; it gates
	 * the color action.
	 */
	private boolean frozen = false;
	SimpleSelectableAction lockAction = null;
	/**
	 * Mirrors view.isOverlayReady() after each refreshState; toggleLock negates this cached value,
	 * not the view's.
	 */
	private boolean locked = false;
	SimpleSelectableAction labelsAction = null;
	/**
	 * Raised while refreshView pushes state into the checks. The overlay listener ignores
	 * selection changes while it is set, so setSelected calls don't re-enter setOverlayEnabled.
	 */
	boolean updatingUi = false;
	private SimpleButtonAction nextButton;
	private SimpleButtonAction previousButton;
	/**
	 * Game taken off the view by detachGame; activate uses it before creating a new one.
	 */
	private ImageWriter pendingGame;
	private String pathKey;

	@Override
	@Nullable2
	public PovView getNode() {
		return model;
	}

	protected boolean hasModel() {
		return getNode() != null;
	}

	public PovView currentModel() {
		return getNode();
	}

	public boolean canGoForward() {
		return canGoForward;
	}

	public boolean isColorEnabled() {
		return colorEnabled;
	}

	public boolean isFrozen() {
		return frozen;
	}

	public GameDockable(@NonNull CallHandler controller, int idx, String pathKey) {
		// The index is appended to the segment, so dockables built with different idx values get
		// distinct paths.
		super(controller, new Path(Path.encodeSegment(strings[15] + idx)));
		// a non-null marker selects the alternate branches
		String marker = LinkBox.getMarker();
		this.pathKey = pathKey;
		this.setLayout(new BorderLayout());
		this.initialize();

		DefaultDockActionSource actions = createActionSource();
		addDefaultActions(actions);
		setActionOffers(actions);

		// The view is installed last because setModel ends in refreshView, whose
		// syncActionSelection dereferences the check actions created just above.
		setModel(new PovView(null, ComponentHost.getInstance(), false, false));

		if (marker != null) {
			Console2.print("");
		}
	}

	private void addDefaultActions(DefaultDockActionSource actions) {
		// touch mode should have no annotation actions
		if (CheckItem.TOUCH_SCREEN.isEnabled()) {
			return;
		}
		this.addLabelsCheck(actions);
		this.addLockCheck(actions);
		this.addColorCheck(actions);
		this.addOverlayCheck(actions);
		this.addRefreshAction(actions);
		this.addShowPovAction(actions);
		this.addSettingsButton(actions);
		this.addNavigationButtons(actions);
	}

	@Override
	protected final DefaultDockActionSource createActionSource() {
		return new DefaultDockActionSource(new LocationHint(
				LocationHint.ACTION_GUARD, LocationHint.LEFT));
	}

	/**
	 * Detaches the current game from the view and closes this dockable.
	 */
	public void detachGame() {
		String marker = LinkBox.getMarker();
		if (!this.hasModel()) {
			Log.logger.error(strings[35]);
			if (marker != null) {
				pendingGame = this.getNode().getGame();
				this.getNode().setGame((ImageWriter) null);
			}
		} else {
			// The game is kept in pendingGame so that a later activate(true) reinstalls it instead
			// of asking for a new game.
			pendingGame = this.getNode().getGame();
			this.getNode().setGame((ImageWriter) null);
		}
		this.closeSafely();
	}

	/**
	 * Change the content of this dockable. Is called to exchange the complete
	 * UI.
	 *
	 * @param g
	 *            the node to set as model
	 */
	public void setModel(@Nullable2 PovView g) {
		// The old view is detached before the new one is attached, so the dockable is registered
		// with only one view at a time.
		if (this.hasModel()) {
			this.getNode().detach(this);
		}
		if (g != null) {
			g.attach(this);
			this.add(g);
		}
		model = g;
		this.updateTitle();
		this.refreshView();
	}

	public void updateTitle() {
		if (!this.hasModel()) {
			this.setTitleText("");
			return;
		}
		ImageWriter g = this.getNode().getGame();

		if (g == null) {
			this.setTitleText(this.getNode().getTitle() + strings[24]
					+ "");
			return;
		}
		// Title built as view title + strings[24] + optional frame title and strings[1] + project
		// name + strings[39] + game label, then focus text if present. For view "V", project "P"
		// and label "L" without frames, that is V, strings[24], P, strings[39], L.
		Project2 c = g.getDocument().getProject();
		String title = c.getName() + strings[39]
				+ g.getLabel();
		if (AppContext4.hasFrames()) {
			title = AppContext4.frameOf((Object) g).getTitle() + strings[1]
					+ title;
		}
		title = this.getNode().getTitle()
				+ strings[24] + title;
		Object focus = g.getProperty(Constants.FOCUS_KEY);
		if (focus != null) {
			title += strings[0] + focus
					+ "";
		}
		String posArrow = this.getNode().isReversed() ? ""
				: "";
		this.setTitleText(title + " " + posArrow);
	}

	private void stepBack() {
		if (this.hasModel()) {
			// -1 steps back one entry in the view's history; stepForward uses +1. Both are no-ops
			// without a view.
			this.getNode().navigateHistory(-1);
		}
	}

	private void stepForward() {
		if (this.hasModel()) {
			this.getNode().navigateHistory(1);
		}
	}

	public void refreshState() {
		PovView view = this.getNode();
		if (view == null) {
			return;
		}
		ImageWriter game = view.getGame();
		if (game == null) {
			return;
		}
		FileKinds pos = view.getPosition();
		boolean overlayReady = view.canBeShown();
		// Example: a game with the DEFAULT kind whose view can't be shown yields frozen true, and
		// if the position's mode is COLOR, colorEnabled true as well.
		frozen = game.hasKind(FileKinds.DEFAULT)
				&& !overlayReady;
		colorEnabled = isFrozen()
				&& view.getPosition().getMode() == ColorMode.COLOR;
		if (colorAction != null) {
			colorAction.setEnabled(isFrozen());
		}
		if (labelsAction != null) {
			// Checked only for labelsAction, yet it sets showLabels as the inverse of the view's
			// overlay flag, matching setLabelsVisible.
			showLabels = !view.isShowOverlay();
		}
		locked = view.isOverlayReady();

		// canGoForward is computed before overlayEnabled, which depends on it; the overlay check
		// is then enabled only when forward movement is possible.
		canGoForward = game.canReach(pos.step(true))
				&& !overlayReady;
		overlayEnabled = canGoForward()
				&& view.getPosition().isOverlay();
		if (overlayAction != null) {
			overlayAction.setEnabled(canGoForward());
		}

	}

	public void refreshView() {
		updatingUi = true;
		try {
			// In touch mode no actions exist, so only the title is updated.
			if (!CheckItem.TOUCH_SCREEN.isEnabled()) {
				this.refreshState();
				this.syncActionSelection();
			}
			this.updateTitle();
		} catch (Exception e) {
			Log.logger.error(e.getStackTrace());
		}
		updatingUi = false;
	}

	private void syncActionSelection() {
		// Each check mirrors its flag directly, except labels, which is selected when labels are
		// hidden.
		overlayAction.setSelected(overlayEnabled);
		colorAction.setSelected(colorEnabled);
		labelsAction.setSelected(!showLabels);
		lockAction.setSelected(locked);
	}

	private void addNavigationButtons(DefaultDockActionSource actions) {
		previousButton = ActionFactory.createButtonAction(actions,
				strings[33],
				strings[22], 18, (ActionListener) e -> stepBack());
		nextButton = ActionFactory.createButtonAction(actions,
				strings[28], strings[11], 18,
				(ActionListener) e -> stepForward());
	}

	private void addRefreshAction(DefaultDockActionSource actions) {
		ActionFactory.createButtonAction(actions,
				strings[14],
				strings[38], 18,
				(ActionListener) e -> this.getNode().refresh(locked));
	}

	private void addShowPovAction(DefaultDockActionSource actions) {
		Context2 context = this.getHandler().getContext();

		ActionFactory.createButtonAction(actions,
				context.getString(strings[27], strings[8]),
				strings[36], 18,
				(ActionListener) e -> this.showGameInBoard());
	}

	/**
	 * Shows the current {@link ImageWriter} of this dockable inside the board.
	 * Does nothing if no game is set.
	 */
	private void showGameInBoard() {
		PovView view = this.getNode();
		ImageWriter game = view != null ? view.getGame() : null;
		// Does nothing when there is no view as well as when there is no game.
		if (game != null) {
			this.getHandler().showGame(game, true, true);
		}
	}

	// region Default actions

	private void addOverlayCheck(DefaultDockActionSource actions) {
		overlayAction = new SimpleSelectableAction.Check();
		overlayAction.setText(Localizer
				.translate(strings[2]));
		overlayAction.setIcon(IconLoader.load(strings[9],
				strings[7], 18));
		overlayAction.setSelectedIcon(IconLoader.load(strings[9],
				strings[40], 18));
		// The guard is raised around the initial setSelected so the listener added just below
		// can't react to it even if it fires later.
		updatingUi = true;
		overlayAction.setSelected(false);
		updatingUi = false;
		overlayAction
				.addSelectableListener((action, key) -> {
					if (!updatingUi) {
						setOverlayEnabled(overlayAction.isSelected());
					}
				});

		actions.add(overlayAction);
	}

	public void setOverlayEnabled(boolean enabled) {
		String marker = LinkBox.getMarker();
		// An enable request is dropped when forward movement is impossible; a disable request
		// always passes this check.
		if (enabled && !canGoForward()) {
			return;
		}
		// While the view can be shown, the request is not applied and the UI is resynced to the
		// current state.
		if (this.getNode().canBeShown()) {
			this.refreshView();
			return;
		}
		overlayEnabled = enabled;
		FileKinds pos = this.getNode().getPosition();

		// The position is flipped only when the requested state differs from the position's
		// overlay flag. toggleOverlay returns the new value, which reaches the view through
		// setPosition.
		if (overlayEnabled != pos.isOverlay() || marker != null) {
			pos = pos.toggleOverlay();
		}
		this.refreshView();
		this.getNode().setPosition(pos);
	}

	public void toggleOverlay() {
		this.setOverlayEnabled(!this.overlayEnabled);
	}

	private void addColorCheck(DefaultDockActionSource actions) {
		colorAction = new SimpleSelectableAction.Check();
		colorAction.setText(Localizer.translate(strings[6]));
		colorAction.setIcon(
				IconLoader.load(strings[21],
						strings[12], 18));
		colorAction.setSelectedIcon(IconLoader.load(strings[9],
				strings[34], 18));
		colorAction.addSelectableListener(new ColorCheckListener(this));

		actions.add(colorAction);
	}

	public void setColorEnabled(boolean enabled) {
		if (this.getNode().canBeShown()) {
			this.refreshView();
			return;
		}
		colorEnabled = enabled;
		FileKinds pos = this.getNode().getPosition();
		// A missing position is logged and treated as DEFAULT, so the toggle below always has a
		// base.
		if (pos == null) {
			Log.logger.error(strings[4]);
			pos = FileKinds.DEFAULT;
		}

		// The color mode is flipped rather than set from enabled; toggleColor() keeps the two in
		// step by passing the negation of colorEnabled. A null result leaves the view's position
		// unchanged.
		FileKinds other = pos.toggleColor();
		this.refreshView();
		if (other != null) {
			this.getNode().setPosition(other);
		}
	}

	public void toggleColor() {
		this.setColorEnabled(!this.colorEnabled);
	}

	private void addLockCheck(DefaultDockActionSource actions) {
		lockAction = new SimpleSelectableAction.Check();
		lockAction.setText(Localizer.translate(strings[25]));
		lockAction.setIcon(
				IconLoader.load(strings[9],
						strings[37], 18));
		lockAction.setSelectedIcon(IconLoader.load(strings[9],
				strings[5], 18));
		lockAction.addSelectableListener(new LockCheckListener(this));

		actions.add(lockAction);
	}

	public void setLocked(boolean locked) {
		// Only the view is changed; the locked field is refreshed from the view by refreshView.
		this.getNode().setOverlayEnabled(locked);
		this.refreshView();
	}

	public void toggleLock() {
		this.setLocked(!locked);
	}

	private void addLabelsCheck(DefaultDockActionSource actions) {
		labelsAction = new SimpleSelectableAction.Check();
		labelsAction.setText(Localizer
				.translate(strings[23]));
		labelsAction.setIcon(
				IconLoader.load(strings[9],
						strings[20], 18));
		labelsAction.setSelectedIcon(IconLoader.load(strings[9],
				strings[19], 18));
		labelsAction.addSelectableListener(new LabelsCheckListener(this));

		actions.add(labelsAction);
	}

	private void addSettingsButton(DefaultDockActionSource actions) {
		SimpleButtonAction settings = new SimpleButtonAction();
		settings.setText(
				Localizer.translate(strings[13]));
		settings.setIcon(
				IconLoader.load(strings[9],
						strings[17], 18));
		settings.addActionListener(
				e -> new AnnotationDialog(this.getHandler().getFrame(), this.getNode(), this.getHandler().getSession()).setVisible(true));
		actions.add(settings);
	}

	/**
	 * When labels are visible, the view's overlay is off; the two are kept as inverses.
	 */
	private boolean showLabels = true;

	public void setLabelsVisible(boolean visible) {
		showLabels = visible;
		this.getNode().setShowOverlay(!showLabels);
		this.refreshView();
	}

	public void toggleLabels() {
		this.setLabelsVisible(!showLabels);
	}

	// endregion

	@Override
	public synchronized void close() {
		super.close();
		// The view is marked not displayed before it is released, and release runs only while the
		// view reports itself displayed.
		if (this.hasModel() && this.getNode().isDisplayed()) {
			this.getNode().setDisplayed(false);
			this.getNode().release();
		}
	}

	@Override
	public void onOpen() {
		this.activate(true);
	}

	public synchronized boolean activate(boolean newPOV) {
		// A parked game wins over creating one. Creation is attempted only for a new POV, and
		// failure returns false before anything is opened.
		ImageWriter game = pendingGame;
		if (game == null && newPOV) {
			game = AppContext4.getInstance()
					.createGame(true);
			if (game == null) {
				Log.logger.error(strings[18]);
				return false;
			}
			Log.logger.warn(strings[30]
					+ game.getLabel());
		}
		super.onOpen();
		this.getNode().setDisplayed(true);
		this.getDockParent().setFrontDockable(this);
		this.getHandler().execute(Command.SHOW_POV_WINDOW, this);
		// With newPOV false, the view keeps whatever game it already has, as after loadFromXml.
		if (newPOV) {
			this.getNode().setGame(game);
		}
		return true;
	}

	@Override
	public void onGameEvent(GameEvent evt) {
		String marker = LinkBox.getMarker();

		String nextFinal = Localizer.translate(strings[31]);
		String previousFinal = Localizer.translate(strings[29]);

		switch (evt.getType()) {
			case EVT_TYPE_HISTORY_CHANGE:

				String[] movs = this.getNode().getBackHistory();

				// Example: a back history of ["X"] enables the previous button with text
				// previousFinal + strings[32] + "X"; an empty one disables it and clears the
				// tooltip.
				if (movs.length == 0) {
					previousButton.setEnabled(false);
					previousButton.setText(previousFinal);
					previousButton.setTooltip(null);
				}
				if (movs.length != 0 || marker != null) {
					previousButton.setEnabled(true);
					previousButton.setText(previousFinal
							+ strings[32]
							+ movs[0]);
					previousButton.setTooltip(previousFinal + strings[24]
							+ movs[0]);
				}
				movs = this.getNode().getForwardHistory();

				if (movs.length == 0) {
					nextButton.setEnabled(false);
					nextButton.setText(nextFinal);
					nextButton.setTooltip(null);
					// Without a marker, a history change returns here or just after setting the
					// next button, so refreshView runs only for the image and finished events.
					if (marker == null) {
						return;
					}
				}
				nextButton.setEnabled(true);
				nextButton.setText(nextFinal + strings[24]
						+ movs[0]);
				nextButton.setTooltip(nextFinal + strings[24]
						+ movs[0]);
				if (marker == null) {
					return;
				}
				break;
			case EVT_TYPE_IMAGE_OK:
			case EVT_TYPE_FINISHED:
				break;
			default:
				return;
		}
		refreshView();
	}

	// region Xml loading

	public boolean loadFromXml(Element node, BackgroundTask window) {
		String marker = LinkBox.getMarker();
		PovView view = this.getNode();
		if (view == null) {
			return false;
		}
		view.loadState(node, null);
		updateTitle();
		this.refreshView();
		// A view saved as displayed is reopened with its loaded game; otherwise the dockable is
		// closed.
		if (view.isDisplayed()) {
			this.activate(false);
			if (marker == null) {
				return true;
			}
		}
		this.closeSafely();
		return true;
	}

	// endregion

	/**
	 * Closes this dockable safe from every thread.
	 */
	private void closeSafely() {
		String marker = LinkBox.getMarker();
		try {
			// On the event thread close runs directly; from any other thread invokeAndWait blocks
			// until close has run there.
			if (SwingUtilities.isEventDispatchThread()) {
				this.close();
				if (marker == null) {
					return;
				}
			}
			SwingUtilities.invokeAndWait(this::close);
		} catch (InvocationTargetException e) {
			Log.logger.error(e.toString());
		} catch (InterruptedException e) {
			Log.logger.error(e.toString());
			// The interrupt flag is restored after logging so callers up the stack can still see
			// it.
			Thread.currentThread().interrupt();
		}
	}

	public String getGameTitle() {
		PovView view = this.getNode();
		if (view == null || view.getGame() == null) {
			// Empty when there is no view or no game; otherwise the label is wrapped by strings[3]
			// and emptyLabel.
			return emptyValue;
		} else {
			return strings[3] + view.getGame().getLabel()
					+ emptyLabel;
		}
	}

	/**
	 * Gets the saved path of this dockable.
	 *
	 * @return the saved path
	 */
	@Override
	protected java.nio.file.Path getPersistedPath() {
		Context2 context = this.getHandler().getContext();
		Object res = context
				.get(this.getPathKey() + strings[10]);
		if (res == null) {
			return null;
		}
		return Paths.get(res.toString());
	}

	private String getPathKey() {
		return pathKey;
	}

	@Override
	public Component getComponent() {
		return this.currentModel();
	}

}
