package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import geom.Matrix4;

class GameDockableTest {

	/** From the Docks menu the point-of-view dock opens on the project's first station layer; back names the layer before, the toggles switch, the dock closes. */
	@Test
	void opensPointOfViewOnLayer(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		DataLayer hall = new DataLayer("hall", "Hall", new Matrix4(), Context.getInstance(), new DataSource(folder), false, null);
		App.getRegistry().add(hall);
		AppContext3 context = new AppContext3();
		context.onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		JMenu docks = Windows.all(window.getJMenuBar(), JMenu.class).stream().filter(m -> m.getText().equals("Docks")).findFirst().get();
		SwingUtilities.invokeAndWait(() -> docks.getItem(0).doClick());
		GameDockable dock = (GameDockable) window.getDockStation().getDockable(0);
		PovView view = dock.getNode();
		assertNotNull(view);
		assertSame(hall, view.getGame().getLayer());
		assertTrue(view.isDisplayed());
		assertTrue(dock.getTitleText().startsWith(view.getTitle()));

		// a second layer: the back button names the first one, the forward button is off
		DataLayer yard = new DataLayer("yard", "Yard", new Matrix4(), Context.getInstance(), new DataSource(folder), false, null);
		ImageWriter images = new ImageWriter(view.getGame().getDocument(), yard);
		images.addKind(FileKinds.COLOR);
		images.addKind(FileKinds.OVERLAY);
		SwingUtilities.invokeAndWait(() -> view.setGame(images));
		assertEquals(2, view.getHistory().size());
		SimpleButtonAction back = (SimpleButtonAction) dock.getLocalActionOffers().getDockAction(7);
		SimpleButtonAction forward = (SimpleButtonAction) dock.getLocalActionOffers().getDockAction(8);
		assertTrue(back.isEnabled());
		assertTrue(back.getTooltip().endsWith(view.getHistory().get(0).getLabel()));
		assertFalse(forward.isEnabled());

		// the toggles; colour and overlay switch on a view that follows the others
		view.setSyncEnabled(true);
		SwingUtilities.invokeAndWait(() -> dock.labelsAction.setSelected(true));
		assertTrue(view.isShowOverlay());
		Runnable pressColor = () -> dock.colorAction.setSelected(!dock.colorAction.isSelected());
		SwingUtilities.invokeAndWait(pressColor);
		assertEquals(FileKinds.COLOR, view.getPosition());
		SwingUtilities.invokeAndWait(pressColor);
		assertEquals(FileKinds.DEFAULT, view.getPosition());
		SwingUtilities.invokeAndWait(dock::toggleOverlay);
		assertEquals(FileKinds.OVERLAY, view.getPosition());
		SwingUtilities.invokeAndWait(() -> dock.lockAction.setSelected(!dock.lockAction.isSelected()));
		assertEquals(view.isOverlayReady(), dock.lockAction.isSelected());

		SwingUtilities.invokeAndWait(dock::detachGame);
		assertFalse(view.isDisplayed());
		assertEquals(0, window.getDockStation().getDockableCount());
		SwingUtilities.invokeAndWait(() -> project.closeWindow(window));
	}
}
