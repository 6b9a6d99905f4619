package unnamed;

import java.awt.BorderLayout;
import java.io.File;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import geom.Point3;

/** The main window's 3D menu: imports of sphere marker files, the detection of a sphere in a point cloud, the transform steps. */
public final class Menu3D {

	private Menu3D() {
	}

	public static JMenu create(MainFrame3 window) {
		JMenu menu = new JMenu("3D");
		menu.add("Import attribute tree...").addActionListener(e -> importFile(window, true));
		menu.add("Import data list...").addActionListener(e -> importFile(window, false));
		menu.add("Detect sphere...").addActionListener(e -> detectSphere(window));
		menu.add("Transform...").addActionListener(e -> showTransform(window));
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
		Point3 seed;
		try {
			seed = new Point3(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
		} catch (ArrayIndexOutOfBoundsException | NumberFormatException ex) {
			JOptionPane.showMessageDialog(window, "Seed point needs three numbers: x y z", "Detect sphere", JOptionPane.ERROR_MESSAGE);
			return;
		}
		BaseDocument document = window.getController() instanceof BaseDocument ? (BaseDocument) window.getController() : null;
		int scanId = window.getController().getChangeCheck().getItems().size() + 1;
		new Thread(() -> SphereFitter.runPipeline(List.of(new SourceLayer(cloud)), seed, null, document, 0, false, 0, null, null, null, scanId),
				"sphere detection").start();
	}

	/** Shows the transform steps: Move or Rotate sets what a step does, the panel the step's value and axis. */
	private static void showTransform(MainFrame3 window) {
		JDialog dialog = new JDialog(window, "Transform");
		TransformControlPanel panel = new TransformControlPanel(AppContext2.getInstance(), dialog, "Transform", 240, 120);
		JPanel modes = new JPanel();
		ButtonGroup group = new ButtonGroup();
		for (TransformMode mode : new TransformMode[] { TransformMode.TRANSLATE, TransformMode.ROTATE }) {
			JRadioButton button = new JRadioButton(mode == TransformMode.TRANSLATE ? "Move" : "Rotate");
			button.addActionListener(e -> {
				MeasurementOverlay.getInstance().mode = mode;
				panel.updateLabel();
			});
			group.add(button);
			modes.add(button);
		}
		dialog.getContentPane().add(modes, BorderLayout.NORTH);
		dialog.getContentPane().add(panel, BorderLayout.CENTER);
		dialog.pack();
		dialog.setLocationRelativeTo(window);
		dialog.setVisible(true);
	}
}
