package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** Starts the program's context and the item editor on a new camera item of a scene of a project of its own, which has one document. */
class PanelLauncher implements Runnable, EditorContext {

	private MainFrame3 window;

	@Override
	public void run() {
		new AppContext3();
		Project3 project = AppLauncher2.newProject();
		if (project instanceof BaseDocument) {
			BaseDocument document = (BaseDocument) project;
			document.partList = new ArrayList<>(List.of(new DocumentPart(document.getPath().resolve("model"), project)));
		}
		Entry scene = new Entry(project, "1", "", SequencerMode.Sequenceur_Scene, null);
		project.addEntry(scene);
		window = new MainFrame3(new CallHandler(), "", project);
		AppContext3.setMainWindow(window);
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(new ItemEditorPanel(this, new Placement(scene, project)));
		frame.pack();
		frame.setVisible(true);
	}

	@Override
	public MainFrame3 getMainFrame() {
		return window;
	}

	@Override
	public Project3 getProject() {
		return window.getController();
	}

	@Override
	public AppContext2 getAppContext() {
		return AppContext2.getInstance();
	}
}
