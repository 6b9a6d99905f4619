package unnamed;

import java.awt.Point;
import java.util.function.Function;

import javax.swing.JSlider;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/** Shows a slider's value, in the form a formatter gives it, above the slider while it is dragged. */
public class LabelFormatter {

	public static void install(JSlider slider, Function<Integer, String> formatter) {
		JToolTip tip = slider.createToolTip();
		Popup[] shown = new Popup[1];
		slider.addChangeListener(event -> {
			if (shown[0] != null) {
				shown[0].hide();
				shown[0] = null;
			}
			if (slider.getValueIsAdjusting() && slider.isShowing()) {
				tip.setTipText(formatter.apply(slider.getValue()));
				Point at = slider.getLocationOnScreen();
				shown[0] = PopupFactory.getSharedInstance().getPopup(slider, tip, at.x,
						at.y - tip.getPreferredSize().height);
				shown[0].show();
			}
		});
	}

	/** Shows the slider's value as it is. */
	public static void install(JSlider slider) {
		install(slider, String::valueOf);
	}
}
