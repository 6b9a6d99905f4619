package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Adds an extruded feature, a 1 by 0.5 box 2 high standing on the world's XY plane, to the window's project and builds it. */
class AddExtrusionAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainFrame3 owner;

	/** The last feature added. */
	ExtrudedFeature added;

	AddExtrusionAction(MainFrame3 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Project3 project = owner.getController();
		ExtrudedFeature item = new ExtrudedFeature(AppContext2.getInstance(), project instanceof BaseDocument ? (BaseDocument) project : null);
		item.setName(getValue(NAME).toString(), false);
		item.baseFrame = new CoordinateFrame();
		item.baseLengthU = 1;
		item.baseLengthV = 0.5;
		item.height = 2;
		item.metadata = new PropertyMap();
		item.metadata.put(ExtrudedFeature.keyTypeC, new java.util.Date().toString());
		item.setProperty(ExtrudedFeature.keyTypeC, ExtrudedFeature.keyTypeC, false);
		item.rebuild(null);
		project.getChangeCheck().add(item, null, null, true, -1, null);
		added = item;
	}
}
