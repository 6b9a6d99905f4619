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
import java.util.concurrent.TimeUnit;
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
		listener.read("plant.step", model, source, false, true, true, false);
		assertEquals(2, listener.getParts());

		TreeLoader loader = new TreeLoader(null, null, false, "plant", new TextLog());
		Context2 settings = new Context2();
		settings.put(TreeLoader.KEY_TITLE_A, source);
		loader.setContext(settings);
		Document2 document = loader.load(new InputPacket(new ByteArrayInputStream(listener.getOutput().toByteArray())));
		assertNotNull(document);

		List<ModelElement> elements = new ArrayList<>();
		document.forEachPart(part -> elements.add((ModelElement) part));
		List<String> names = new ArrayList<>();
		elements.forEach(element -> names.add(element.getName()));
		assertEquals(List.of("plant.step", "Plant", "Pump", "Pump", "Frame", "Beam", "Beam"), names);
		ModelElement pumpGroup = elements.get(2);
		ModelElement pump = elements.get(3);
		assertEquals(pumpGroup.getId(), Long.valueOf((Integer) pump.getParentId()));
		assertEquals(Color.BLUE, pump.getColor());
		assertEquals(3.0, pump.getTransform().getElement(2, 3));
		assertEquals(Color.RED, elements.get(1).getColor());
		assertNull(elements.get(6).getColor());
		assertEquals(0, loader.getErrorCount());
	}

	/** A model stream file loads in the background into a document, its progress at 100 %; a CAD file goes to the stand-in. */
	@Test
	void loadsInTheBackgroundAndCadConversionReportsTheMissingLibrary(@TempDir Path folder) throws Exception {
		ModelData_Model model = plant();
		ProgressListener listener = new ProgressListener("plant", null, model, null);
		listener.read("plant", model, null, false, true, true, false);
		File stream = folder.resolve("plant.msz").toFile();
		Files.write(stream.toPath(), listener.getOutput().toByteArray());

		ImportContext item = new ImportContext(null, stream);
		item.setModelSource(new ModelSource("imported"));
		item.setProgressPanel(new ProgressPanel());
		ModelLoadTask task = new ModelLoadTask(item);
		task.execute();
		task.get(10, TimeUnit.SECONDS);
		assertEquals(7, task.getModel().count());
		assertEquals(100, item.getProgressPanel().getProgressBar().getValue());

		File cad = folder.resolve("pump.rvm").toFile();
		Files.writeString(cad.toPath(), "no CAD data");
		assertNull(ModelConverter.convertFile(cad, cad.getPath(), new ImportContext(null, cad)));
		ImportContext cadItem = new ImportContext(null, cad);
		ModelLoadTask cadTask = new ModelLoadTask(cadItem);
		cadTask.execute();
		cadTask.get(10, TimeUnit.SECONDS);
		assertNull(cadTask.getModel());
		assertEquals(1, cadItem.getLog().getEntries(ErrorKind.ERROR.getLevel()).size());
	}
}
