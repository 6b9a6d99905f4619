package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

import geom.Point3;

/** The main window's menu of the sphere markers: imports of marker files and the detection of a sphere in a point cloud. */
public final class SphereMenu {

	private SphereMenu() {
	}

	public static JMenu create(MainFrame3 window) {
		JMenu menu = new JMenu("Spheres");
		menu.add("Import attribute tree...").addActionListener(e -> importFile(window, true));
		menu.add("Import data list...").addActionListener(e -> importFile(window, false));
		menu.add("Detect sphere...").addActionListener(e -> detectSphere(window));
		return menu;
	}

	private static File chooseFile(MainFrame3 window, String title) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		return chooser.showOpenDialog(window) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	/** Imports an attribute tree (or a data list) file into the window's project. */
	private static void importFile(MainFrame3 window, boolean attributes) {
		File file = chooseFile(window, attributes ? "Import attribute tree" : "Import data list");
		if (file == null) {
			return;
		}
		ImportContext context = new ImportContext(AppContext2.getInstance(), file);
		context.setOwner(window.getController());
		if (window.getController() instanceof BaseDocument) {
			context.setDocument((BaseDocument) window.getController());
		}
		Document2 group = attributes ? AttributeImporter.runImport(context) : DataListImporter.runImport(context);
		Log.logger.info(file + (group == null ? ": not imported" : ": imported"));
	}

	/** Detects a sphere around a seed point in a point file ("x y z" a line) and adds it to the window's project. */
	private static void detectSphere(MainFrame3 window) {
		File file = chooseFile(window, "Point cloud");
		if (file == null) {
			return;
		}
		String seedText = JOptionPane.showInputDialog(window, "Seed point (x y z):");
		List<Sample> cloud = new Filter(file.toPath()).pointCloud();
		if (seedText == null || cloud == null) {
			return;
		}
		String[] xyz = seedText.trim().split("\\s+");
		Point3 seed = new Point3(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
		BaseDocument document = window.getController() instanceof BaseDocument ? (BaseDocument) window.getController() : null;
		int scanId = window.getController().getChangeCheck().getItems().size() + 1;
		new Thread(() -> SphereFitter.runPipeline(List.of(new SourceLayer(cloud)), seed, null, document, 0, false, 0, null, null, null, scanId),
				"sphere detection").start();
	}
}
