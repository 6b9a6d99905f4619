package unnamed;

import javax.swing.WindowConstants;

/** Starts the session panel on a placement of a project of its own: a scene with two placements, one with a session. */
class SessionPanelLauncher implements Runnable {

	@Override
	public void run() {
		Project3 project = AppLauncher2.newProject();
		Entry scene = new Entry(project, "1", "", SequencerMode.Sequenceur_Scene, null);
		project.addEntry(scene);
		Placement placement = new Placement(scene, project);
		placement.setName("1");
		Placement other = new Placement(scene, project);
		other.setName("2");
		scene.addItems(java.util.List.of(placement, other));
		long now = System.currentTimeMillis();
		placement.getRecords().add(new Session3("1", "", placement, null, now, now + 3600000L));
		MainFrame3 window = new MainFrame3(new CallHandler(), "", project);
		SessionPanel panel = new SessionPanel("", window, placement);
		panel.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		panel.pack();
		panel.setVisible(true);
	}
}
