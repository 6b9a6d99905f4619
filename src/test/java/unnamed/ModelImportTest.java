/*
 * Builds a small CAD assembly in memory, writes it as a model stream with ProgressListener and
 * reads the bytes back with TreeLoader, comparing the parts' names, parents, colours and
 * transforms with the model. The second test writes the same stream to a file, loads it through
 * File > Load model... and polls until the imported-files group holds its seven parts and the
 * progress panel has left the window, then checks that a text file offered as CAD data yields
 * nothing and one error.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cadex.ModelData_Appearance;
import cadex.ModelData_Assembly;
import cadex.ModelData_Color;
import cadex.ModelData_Model;
import cadex.ModelData_Part;
import cadex.ModelData_Transformation;

class ModelImportTest {

	/** A CAD model: a red assembly with a blue pump moved by (1, 2, 3) and a frame holding an uncoloured beam. */
	static ModelData_Model plant() {
		ModelData_Assembly plant = new ModelData_Assembly("Plant");
		plant.SetAppearance(new ModelData_Appearance(new ModelData_Color(1, 0, 0)));
		ModelData_Part pump = new ModelData_Part("Pump");
		pump.SetAppearance(new ModelData_Appearance(new ModelData_Color(0, 0, 1)));
		// The sixteen values are a row-major 4x4 matrix whose fourth column holds the translation
		// (1, 2, 3), which is why the read-back transform's element (2, 3) is 3.
		plant.AddInstance(pump, new ModelData_Transformation(new double[] { 1, 0, 0, 1, 0, 1, 0, 2, 0, 0, 1, 3, 0, 0, 0, 1 }), "pump");
		ModelData_Assembly frame = new ModelData_Assembly("Frame");
		frame.AddInstance(new ModelData_Part("Beam"), null, "beam");
		plant.AddInstance(frame, null, "frame");
		ModelData_Model model = new ModelData_Model();
		model.AddRoot(plant);
		return model;
	}

	/** The model written as a model stream reads back into a document with the same parts, names, colours and transforms. */
	@Test
	void exportedModelReadsBack() throws Exception {
		ModelData_Model model = plant();
		ModelSource source = new ModelSource("plant");
		ProgressListener listener = new ProgressListener("plant.step", null, model, null);
		// Reads the model into the listener's in-memory output; the two parts it counts are Pump
		// and Beam, the assemblies not counted.
		listener.read("plant.step", model, source, false, true, true, false);
		assertEquals(2, listener.getParts());

		TreeLoader loader = new TreeLoader(null, null, false, "plant", new TextLog());
		Context2 settings = new Context2();
		// The loader finds the model source under KEY_TITLE_A in its context, so the context must
		// be set before load.
		settings.put(TreeLoader.KEY_TITLE_A, source);
		loader.setContext(settings);
		Document2 document = loader.load(new InputPacket(new ByteArrayInputStream(listener.getOutput().toByteArray())));
		assertNotNull(document);

		List<ModelElement> elements = new ArrayList<>();
		document.forEachPart(part -> elements.add((ModelElement) part));
		List<String> names = new ArrayList<>();
		elements.forEach(element -> names.add(element.getName()));
		// Each part instance yields two elements, an instance group and the part itself, after the
		// root named by the file name; hence Pump and Beam appear twice.
		assertEquals(List.of("plant.step", "Plant", "Pump", "Pump", "Frame", "Beam", "Beam"), names);
		ModelElement pumpGroup = elements.get(2);
		ModelElement pump = elements.get(3);
		// The part's parent is the instance group before it; getParentId returns an Integer,
		// widened to Long to compare with getId.
		assertEquals(pumpGroup.getId(), Long.valueOf((Integer) pump.getParentId()));
		assertEquals(Color.BLUE, pump.getColor());
		assertEquals(3.0, pump.getTransform().getElement(2, 3));
		assertEquals(Color.RED, elements.get(1).getColor());
		// The Beam part and its Frame have no appearance, so the part has no colour.
		assertNull(elements.get(6).getColor());
		assertEquals(0, loader.getErrorCount());
	}

	/**
	 * From the File menu a model stream file loads in the background into the project's imported files, its progress
	 * shown under the window; a CAD file goes to the stand-in library, which converts nothing.
	 */
	@Test
	void loadsInTheBackgroundAndCadConversionReportsTheMissingLibrary(@TempDir Path folder) throws Exception {
		ModelData_Model model = plant();
		ProgressListener listener = new ProgressListener("plant", null, model, null);
		listener.read("plant", model, null, false, true, true, false);
		File stream = folder.resolve("plant.msz").toFile();
		Files.write(stream.toPath(), listener.getOutput().toByteArray());
		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();

		JMenuItem item = window.getJMenuBar().getMenu(0).getItem(3);
		assertEquals("Load model...", item.getText());
		SwingUtilities.invokeLater(item::doClick);
		JDialog chooserDialog = (JDialog) Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JFileChooser.class).isEmpty());
		JFileChooser chooser = Windows.all(chooserDialog, JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(stream);
			chooser.approveSelection();
		});
		Document2 group = project.getChangeCheck().getGroup(ElementKind.ImportedFiles);
		// Waits up to 200 polls of 50 ms, 10 seconds, for the first imported file to hold all
		// seven elements and for the progress panel to leave the window.
		for (int i = 0; i < 200 && (group.getChildCount() == 0 || ((Document2) group.getChild(0)).count() < 7
				|| !Windows.all(window.getContentPane(), ProgressPanel.class).isEmpty()); i++) {
			Thread.sleep(50);
		}
		assertEquals(7, ((Document2) group.getChild(0)).count());
		assertTrue(Windows.all(window.getContentPane(), ProgressPanel.class).isEmpty());

		File cad = folder.resolve("pump.rvm").toFile();
		Files.writeString(cad.toPath(), "no CAD data");
		ImportContext cadItem = new ImportContext(null, cad);
		// Text in place of CAD data: conversion returns null, loading the import context returns
		// null, and exactly one error-level entry is logged.
		assertNull(ModelConverter.convertFile(cad, cad.getPath(), cadItem));
		assertNull(cadItem.load());
		assertEquals(1, cadItem.getLog().getEntries(ErrorKind.ERROR.getLevel()).size());
	}
}
