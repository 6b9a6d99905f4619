package unnamed;

/** Whether a window has the focus, kept by its FocusTracker. */
class WindowState {

	volatile boolean focused;
}
