package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Adds a planar quad item, a unit square on the world's XY plane, to the window's project. */
class AddQuadAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainFrame3 owner;

	/** The last quad added. */
	PlanarQuadShape added;

	AddQuadAction(MainFrame3 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Project3 project = owner.getController();
		PlanarQuadShape item = new PlanarQuadShape(null, project instanceof BaseDocument ? (BaseDocument) project : null);
		item.width = 1;
		item.height = 1;
		item.initialize(null);
		item.setName(getValue(NAME).toString(), false);
		item.fitToFrame(item.getBasePlane(), 1, 1);
		project.getChangeCheck().add(item, null, null, true, -1, null);
		added = item;
	}
}
