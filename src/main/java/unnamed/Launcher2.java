/*
 * Starts the program by queuing a LauncherTask on the AWT event dispatch thread through
 * EventQueue.invokeLater.
 */
package unnamed;

import java.awt.EventQueue;

public class Launcher2 {

	public static void main(String args[]) {
		new Launcher2();
	}

	public Launcher2() {
		
		EventQueue.invokeLater(new LauncherTask(this));
	}
}
