package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SceneXmlLoaderTest {

	/**
	 * Behind the licence a scene file is loaded into a new group of the open project, as the results browser does
	 * with a dropped file: the group's listeners are told its structure changed and the log stays empty (the file's
	 * tag names are hidden, so none of its elements is read); a file that is no XML is not loaded.
	 */
	@Test
	void loadsSceneFileIntoNewGroupAndLogs(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		AppContext2 session = AppContext2.getInstance();
		assertNotNull(session);
		ChangeCheck check = App.getContext().getChangeCheck();
		ElementKind kind = ElementKind.ImportedFiles;
		ModelSource library = check.open(kind.getLabel(), kind.getType(), 0L, FeatureConfig.buildFeatureMap(kind));

		List<Enum<?>> told = new ArrayList<>();
		library.getNotifier().addListener((change, item) -> told.add(change));
		Path file = folder.resolve("scene.xml");
		Files.writeString(file, "<scene><group/><model/></scene>");
		Detail details = new Detail();
		SceneXmlLoader loader = new SceneXmlLoader(session, details);
		assertTrue(loader.loadScene(file.toString(), library, null));
		assertEquals(List.of(ChangeType.STRUCTURE_MODIFIED), told);
		assertTrue(Document2.listParts(library.getDocument()).isEmpty());
		assertEquals("", details.getSummary());

		Path broken = folder.resolve("broken.xml");
		Files.writeString(broken, "no xml");
		assertFalse(loader.loadScene(broken.toString(), library, null));
		assertEquals(1, told.size());
	}

	/** The groups of a scene file become groups of the project and their templates its elements, each told to the log. */
	@Test
	void importsGroupsAndBuildsTheirElements(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		ElementKind kind = ElementKind.ImportedFiles;
		ModelSource library = project.getChangeCheck().open(kind.getLabel(), kind.getType(), 0L, FeatureConfig.buildFeatureMap(kind));
		Detail details = new Detail();

		TreeNode group = new TreeNode();
		group.setContext(new Context2());
		KindElementTemplate template = new KindElementTemplate();
		template.setId("Pump");
		template.kind = "valve";
		template.first = 2;
		template.detail = details;
		group.setItems(new ArrayList<>(List.of(template)));
		group.addChild(new TreeNode());
		group.getChild(0).setContext(new Context2());

		Map<String, ElementSink> imported = new HashMap<>();
		new SceneXmlLoader(AppContext2.getInstance(), details).importNodes(group, library, imported);
		ElementSink element = imported.get("Pump");
		assertNotNull(element);
		assertEquals(2, project.getChangeCheck().getItems().stream().filter(item -> item instanceof Document2).count());
		assertTrue(project.getChangeCheck().getItems().contains(element));
		assertSame(element, imported.values().iterator().next());
		assertTrue(details.getSummary().startsWith("Pump\n"));
	}
}
