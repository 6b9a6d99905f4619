package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Adds a coordinate frame item, on the world frame, to the window's project. */
class AddFrameAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainFrame3 owner;

	/** The last frame added. */
	FrameFeature added;

	AddFrameAction(MainFrame3 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Project3 project = owner.getController();
		FrameFeature item = new FrameFeature(AppContext2.getInstance(), project instanceof BaseDocument ? (BaseDocument) project : null);
		item.setName(getValue(NAME).toString(), false);
		item.source = new CoordinateFrame();
		if (item.initFromSource()) {
			project.getChangeCheck().add(item, null, null, true, -1, null);
			added = item;
		}
	}
}
