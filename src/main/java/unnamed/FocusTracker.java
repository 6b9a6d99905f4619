/*
 * Mirrors window focus into the given WindowState, setting its focused field true when the window
 * gains focus and false when it loses it.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class FocusTracker implements WindowFocusListener {

  FocusTracker(WindowState state) {
    super();

    owner = state;
  } // end of Constructor(WindowState)

  @Override
public void windowGainedFocus(WindowEvent windowEvent) {
    owner.focused = /*windowHasFocus*/true;
  }

  @Override
public void windowLostFocus(WindowEvent windowEvent) {
    owner.focused = /*windowHasFocus*/false;
  }


    final WindowState owner;
} // end of FocusTracker
