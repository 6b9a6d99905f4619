package unnamed;

/** Shows the hand cursor over the split pane divider's right button, as over its left one. */
class DividerMouseListenerRight extends DividerMouseListenerLeft {

	DividerMouseListenerRight(ToolbarPanel2 toolbar) {
		super(toolbar);
	}
}
