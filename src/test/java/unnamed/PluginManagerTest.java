/*
 * Builds a plugin jar at test time by compiling a source file with the system Java compiler. It
 * installs the jar through the main window's menu, then checks that the plugin manager loads,
 * queries and unloads the plugin and refuses a file that is no jar. A separate test starts a
 * manager with a missing watch folder and collects any uncaught exception. user.home points to a
 * temporary folder before each test and is restored after it, so anything written under the user's
 * home during a test goes there.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginManagerTest {

	/**
	 * A fresh temporary folder for each test, used as user.home.
	 */
	@TempDir
	Path home;

	private String userHome;

	@BeforeEach
	void useHome() {
		// The old value is kept so restoreHome can put it back.
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
	}

	@AfterEach
	void restoreHome() {
		System.setProperty("user.home", userHome);
	}

	/** A jar with a plugin class, compiled here, whose manifest names that class. */
	private static Path pluginJar(Path folder) throws Exception {
		Path source = folder.resolve("src/demo/DemoPlugin.java");
		Files.createDirectories(source.getParent());
		Files.writeString(source, "package demo;\n"
				+ "public class DemoPlugin implements unnamed.Plugin {\n"
				+ "  private unnamed.PluginManager manager;\n"
				+ "  public String getId() { return \"demo\"; }\n"
				+ "  public boolean isEnabled() { return true; }\n"
				+ "  public boolean isValid() { return true; }\n"
				+ "  public void setClassLoader(ClassLoader loader) { }\n"
				+ "  public void initialize(unnamed.AppContext2 owner, unnamed.PluginManager manager) { this.manager = manager; }\n"
				+ "  public void gatherInto(Object searchable, java.util.List<unnamed.Hit> results) {\n"
				+ "    if (manager != null) results.add(new unnamed.Hit(\"demo:\" + searchable, this));\n"
				+ "  }\n"
				+ "}\n");
		Path classes = folder.resolve("classes");
		// The class path is where the Plugin interface was loaded from, so the generated source
		// compiles against the program's own types.
		String classPath = Path.of(Plugin.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		// run returns 0 when compiling succeeds; its null streams fall back to System.in, out and
		// err.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classPath, "-d", classes.toString(), source.toString()));
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "demo.DemoPlugin");
		Path jar = folder.resolve("demo.jar");
		// The try closes the stream after the single class entry, which finishes the jar.
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest)) {
			out.putNextEntry(new JarEntry("demo/DemoPlugin.class"));
			Files.copy(classes.resolve("demo/DemoPlugin.class"), (OutputStream) out);
			out.closeEntry();
		}
		return jar;
	}

	/**
	 * From the main window a plugin jar is installed: its class is loaded from the jar and registered, it lists what it
	 * offers, and unloading removes it; a file that is no jar is refused with a message. The manager's own main runs.
	 */
	@Test
	void installsListsAndRemovesPluginAndRefusesNoJar(@TempDir Path folder) throws Exception {
		Path jar = pluginJar(folder);
		ProjectDocument project = ProjectDocument.open(folder.resolve("project"), true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();

		// The click is queued because the menu item opens a file chooser, which Windows.choose
		// answers with the jar.
		SwingUtilities.invokeLater(Windows.menuItem(window, "Install plugin...")::doClick);
		Windows.choose(jar.toFile());
		// Polls up to about 5 seconds until a query returns a hit, that is until the plugin is
		// installed.
		for (int i = 0; i < 100 && PluginManager.INSTANCE.collectFrom("x").isEmpty(); i++) {
			Thread.sleep(50);
		}
		// The plugin adds a hit only once initialize has given it the manager, so a hit labelled
		// "demo:survey" also shows it was initialized.
		List<Hit> hits = PluginManager.INSTANCE.collectFrom("survey");
		assertEquals(1, hits.size());
		assertEquals("demo:survey", hits.get(0).getLabel());
		Object plugin = hits.get(0).getValue();
		assertEquals("demo.DemoPlugin", plugin.getClass().getName());
		// A URLClassLoader shows the class came from the jar rather than the test class path.
		assertInstanceOf(URLClassLoader.class, plugin.getClass().getClassLoader());
		assertTrue(PluginManager.INSTANCE.isPluginEnabled("demo"));
		// gatherInto adds to the list it is given, so the earlier hit plus the new one makes 2.
		PluginManager.INSTANCE.gatherInto("x", hits);
		assertEquals(2, hits.size());

		// After unloading by its id, queries return nothing.
		PluginManager.INSTANCE.onPluginUnloaded("demo");
		assertTrue(PluginManager.INSTANCE.collectFrom("survey").isEmpty());

		Path text = Files.writeString(folder.resolve("notes.txt"), "no jar");
		SwingUtilities.invokeLater(Windows.menuItem(window, "Install plugin...")::doClick);
		Windows.choose(text.toFile());
		// The refusal is found as a JDialog that holds a JOptionPane.
		JDialog message = (JDialog) Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JOptionPane.class).isEmpty());
		JOptionPane pane = Windows.all(message, JOptionPane.class).get(0);
		assertEquals("Not a plugin: notes.txt", pane.getMessage());
		SwingUtilities.invokeAndWait(message::dispose);
		assertTrue(PluginManager.INSTANCE.collectFrom("survey").isEmpty());

		PluginManager.main(new String[0]);
	}

	/** A watch folder that is missing among others is left out of the watch: the events of the folder watched before it are read without failing. */
	@Test
	void aMissingWatchFolderIsLeftOut(@TempDir Path folder) throws Exception {
		// Exceptions left uncaught on any thread are collected here from whichever thread throws
		// them; the list must stay empty.
		List<Throwable> thrown = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// The default handler is swapped only for this test and restored in finally, so later
		// tests see the original.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		try {
			// The watch folders are the existing temporary folder followed by a missing one; the
			// first array is empty.
			new PluginManager(null, new File[0], new File[] {folder.toFile(), folder.resolve("missing").toFile()});
			// One second gives the manager's threads time to run, and to fail if they would; the
			// empty task then drains queued event-thread work.
			Thread.sleep(1000);
			SwingUtilities.invokeAndWait(() -> { });
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals(List.of(), thrown);
	}
}
