/*
 * Opens the patch settings dialog for DEMO_PATCH through its static showDialog and sets every
 * control by its index in the dialog. It then confirms and checks that the stored style holds each
 * set value. showDialog is queued on the event thread and its result lands in a future. That
 * leaves the test thread free to find the dialog, its colour choosers and the confirmation pane
 * while they are open.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PatchSettingsDialogTest {

	@Test
	void okReturnsTheChangedStyle() throws Exception {
		new AppContext3();
		AppContext3.setMainWindow(new MainFrame3(null, ""));
		CompletableFuture<Boolean> shown = new CompletableFuture<>();
		// The future completes only when showDialog returns, after the dialog has closed.
		SwingUtilities.invokeLater(() -> shown.complete(
				PatchSettingsDialog.showDialog(null, PatchMode.DEMO_PATCH, false)));
		Window dialog = Windows.await(w -> w instanceof PatchSettingsDialog);

		List<JButton> buttons = Windows.all(dialog, JButton.class);
		chooseColor(dialog, buttons.get(0), new Color(10, 20, 30));
		chooseColor(dialog, buttons.get(1), new Color(200, 100, 0));
		SwingUtilities.invokeAndWait(() -> {
			Windows.all(dialog, JRadioButton.class).get(3).doClick();
			Windows.all(dialog, JTextField.class).get(0).setText("50");
			Windows.all(dialog, JTextField.class).get(1).setText("1");
			// Any DoubleSlider also found among the JSliders is removed below, so indices 0 and 1
			// reach only the plain sliders, checked later as pivot 99 and anchor 1.
			List<DoubleSlider> doubles = Windows.all(dialog, DoubleSlider.class);
			doubles.get(0).setDoubleValue(2.5);
			doubles.get(1).setDoubleValue(3.5);
			doubles.get(2).setDoubleValue(0.5);
			List<JSlider> sliders = Windows.all(dialog, JSlider.class);
			sliders.removeAll(doubles);
			sliders.get(0).setValue(99);
			sliders.get(1).setValue(1);
		});
		// The OK click is queued rather than waited on; it opens a confirmation pane that the next
		// lines find and answer.
		SwingUtilities.invokeLater(buttons.get(3)::doClick);
		Window confirm = Windows.await(w -> !Windows.all(w, JOptionPane.class).isEmpty());
		// Setting the pane's value to YES_OPTION answers it as a click on Yes would.
		SwingUtilities.invokeAndWait(() -> Windows.all(confirm, JOptionPane.class).get(0).setValue(JOptionPane.YES_OPTION));

		// Waits up to ten seconds for showDialog's result, which must be true after the confirmed
		// OK.
		assertTrue(shown.get(10, TimeUnit.SECONDS));
		ShapeStyle style = LocationService.getInstance().getPatchSettings(PatchMode.DEMO_PATCH);
		assertEquals(3, style.getKind());
		assertEquals(new Color(10, 20, 30), style.getFillColor());
		assertEquals(new Color(200, 100, 0), style.getStrokeColor());
		assertEquals(50f, style.getThickness());
		assertEquals(1f, style.getOpacity());
		assertEquals(2.5f, style.getOffsetY(), 1e-5f);
		assertEquals(3.5f, style.getRadius(), 1e-5f);
		assertEquals(0.5f, style.getOffsetX(), 1e-5f);
		assertEquals(99, style.getPivot());
		assertEquals(1, style.getAnchor());
	}

	/** Picks a colour in the colour chooser that a button of the dialog opens. */
	private static void chooseColor(Window dialog, JButton button, Color color) throws Exception {
		// The click is queued because it opens a chooser dialog that this thread must then find
		// and close.
		SwingUtilities.invokeLater(button::doClick);
		// The chooser is any window other than the settings dialog that holds a JColorChooser.
		Window chooser = Windows.await(w -> w != dialog && !Windows.all(w, JColorChooser.class).isEmpty());
		SwingUtilities.invokeAndWait(() -> {
			// The chooser dialog's default button accepts the colour just set.
			Windows.all(chooser, JColorChooser.class).get(0).setColor(color);
			((JDialog) chooser).getRootPane().getDefaultButton().doClick();
		});
	}
}
