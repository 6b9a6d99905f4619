package unnamed;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;

/**
 * Base class for views that build a branch-group for each canvas.<br>
 * The class keeps track of the branch-group created for each canvas.
 *
 */
public abstract class BranchGroupView implements MouseListener, InputHandler, EventListener2 {

	private boolean enabled;
	private boolean dispatching;
	private final EventDispatcher dispatcher;

	/**
	 * Maps each graphics canvas to its specific canvas-view branch-group.
	 */
	protected final Map<Canvas3D, BranchGroup> groupsByCanvas;

	/**
	 * Constructor,
	 *
	 * @param pDispatcher a reference to an event-dispatcher
	 */
	public BranchGroupView(EventDispatcher pDispatcher) {
		dispatcher = pDispatcher;
		groupsByCanvas = new HashMap<Canvas3D, BranchGroup>();
	}

	/**
	 * Gets the canvas' corresponding BranchGroup, creating it if needed.
	 *
	 * @param pCanvas the Canvas to get the branch-group for
	 * @return the BranchGroup
	 */
	public BranchGroup getBranchGroup(Canvas pCanvas) {
		Canvas3D key = pCanvas.getCanvas3D();
		BranchGroup branchGroup = groupsByCanvas.get(key);
		if (branchGroup == null) {
			branchGroup = createBranchGroup(pCanvas);
			if (branchGroup != null)
				groupsByCanvas.put(key, branchGroup);
		}
		return branchGroup;
	}

	protected boolean needsRebuild(Canvas pCanvas) {
		return false;
	}

	/**
	 * Creates the Branch Group associated to the canvas.
	 *
	 * @param pCanvas the Canvas to create the branch-group for
	 * @return the created BranchGroup, or null if the canvas is not supported
	 */
	protected abstract BranchGroup createBranchGroup(Canvas pCanvas);

	/**
	 * Removes a groups references in the instance
	 *
	 * @param pBranchGroup the group to be removed
	 */
	protected final void removeGroup(BranchGroup pBranchGroup) {
		boolean skipFirstCheck = GlobalFlags.primaryFlag();
		Iterator<Map.Entry<Canvas3D, BranchGroup>> iterator =
				groupsByCanvas.entrySet().iterator();
		while (skipFirstCheck || iterator.hasNext()) {
			skipFirstCheck = false;
			Map.Entry<Canvas3D, BranchGroup> entry = iterator.next();
			if (entry.getValue() == pBranchGroup) {
				removeGroupForCanvas(entry.getKey(), pBranchGroup);
				return;
			}
		}
	}

	protected final void removeGroupForCanvas(Canvas3D pCanvas, BranchGroup pBranchGroup) {
		groupsByCanvas.remove(pCanvas, pBranchGroup);
	}

	/**
	 * Forwards the specified event kind and context to the dispatcher.
	 *
	 * @param pEventKind the kind of event to dispatch
	 * @param pContext   the context of the event to dispatch
	 */
	protected final void dispatch(GlobalFlags pEventKind, Context2 pContext) {
		dispatching = true;
		dispatcher.dispatch(pEventKind, pContext);
		dispatching = false;
	}

	/**
	 * Processes incoming events.
	 *
	 * @param pEvent the event to handle
	 */
	protected abstract void handleEvent(SceneEvent pEvent);

	@Override
	public abstract boolean render(Graphics2D pGraphics2D, ViewMode pViewMode, Canvas pCanvas);

	/**
	 * Base implementation returns the enabled state of this view.
	 *
	 * @see InputHandler#isEnabled(Canvas)
	 */
	@Override
	public boolean isEnabled(Canvas pCanvas) {
		return enabled;
	}

	/**
	 * Default implementation. Does nothing.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Default implementation. Does nothing.
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Default implementation. Does nothing.
	 */
	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Default implementation. Does nothing.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Default implementation. Does nothing.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Handles the given event.
	 * Returns without any action while this view is forwarding an event to
	 * its {@link EventDispatcher}. Otherwise it passes the {@literal event}
	 * to {@link #handleEvent(SceneEvent)}.
	 *
	 * @param event the event to be handled
	 */
	@Override
	public final void onEvent(SceneEvent event) {
		if (isDispatching())
			return;

		handleEvent(event);
	}

	/**
	 * @return {@code true} if this view is currently forwarding an event to
	 *         its {@link EventDispatcher}; otherwise {@code false}.
	 */
	private boolean isDispatching() {
		return dispatching;
	}

}
