package unnamed;

import annotations.Nullable2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class PluginManager {

	public static final PluginManager INSTANCE;

	// A reference to the application context
	@Nullable2
	private AppContext2 owner;

	// registered plugins by id
	private final Map<String, Plugin> plugins;
	
	// tracking for watch changes in directories.
	private final WatchKey[] watchKeys;

	private static final String[] strings;

	static {
		// decode the packed string table
		String[] decoded = new String[57];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u0002';
		int offset = -1;
		int key = 27;
		boolean lastBatch = false;
		java.util.Arrays.fill(decoded, "");
		while (packedLength > 0) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 38;
						break;
					case 1:
						mask = 27;
						break;
					case 2:
						mask = 3;
						break;
					case 3:
						mask = 108;
						break;
					case 4:
						mask = 1;
						break;
					case 5:
						mask = 41;
						break;
					default:
						mask = 26;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += segmentLength) < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (lastBatch) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = '\'';
			offset = -1;
			key = 113;
			lastBatch = true;
		}
		strings = decoded;
		INSTANCE = new PluginManager(null, new File[0], new File[0]);
	}
	
	private FilenameFilter createFileFilter() {
		if (Feature.DebugMode.isEnabled()) {
			return (dir, name) -> {
				if (strings[27].equals(FilenameUtils.getExtension(name))) {
					return true;
				}
				return strings[18].equals(FilenameUtils.getExtension(name));
			};
		}
		return (dir, name) -> strings[9].equals(FilenameUtils.getExtension(name));
	}

	private PluginManager() {
		throw new IllegalAccessError(strings[3]);
	}

	public PluginManager(@Nullable2 AppContext2 plugctx, File[] pluginDirs, File[] watchDirs) {
		this.plugins = new HashMap<String, Plugin>();

		this.owner = plugctx;

		// load the plugins from each plugin directory
		for (File pluginDir : pluginDirs) {
			Log.LOGGER.debug(new StringBuilder(strings[4]).append(pluginDir).toString());// debug
			this.loadPlugins(pluginDir);
		}// endfor;

		WatchKey[] dirs = new WatchKey[watchDirs.length];
		File currentDir;
		try {
			// create a new watch service
			if (watchDirs.length > 0) {
				WatchService watchService = FileSystems.getDefault().newWatchService();

				// set up to watch the paths for new jars.
				for (int i = 0; i < watchDirs.length; i++) {
					currentDir = watchDirs[i];
					Log.LOGGER.debug(new StringBuilder(strings[22]).append(currentDir).toString()); //debug
					this.loadPlugins(currentDir); //initially

					// register the watch service to this directory
					dirs[i] = currentDir.toPath().register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);
					Scheduler.schedule(() -> {
						processWatchEvents();
					}, 500L); // schedule processing of the watch events
				}// endfor

			}// endif

		} catch (NoSuchFileException e) {
			Log.LOGGER.warn(strings[13]);
			dirs = java.util.Arrays.stream(dirs).filter(java.util.Objects::nonNull).toArray(WatchKey[]::new); // the folders watched before the missing one
		} catch (Exception e) {
			Log.LOGGER.error(Log.stackTrace(e));
			dirs = new WatchKey[0];
		}// endtry

		this.watchKeys = dirs;

		if(DebugFlags.isEnabled()) {
			String[] libs = new String[0];
			for(String lib : libs) {
				String[] coords = lib.split(strings[0]);
				String library = coords[0];
				String version = coords[1];
				Path pathToPlugin = Paths.get(strings[56] + library);
				String classPathLib = coords.length == 3 ? coords[2] : null;
				this.loadPluginFromPath(pathToPlugin, version, classPathLib);
			}//endfor
		}//endif

	}

	/**
	 * use java nio watch service to run actions when files in watch directories change.
	 */
	private void processWatchEvents() {
		
		// nothing is watched
		if (watchKeys == null) {
			return;
		}

		for (WatchKey key : watchKeys) {
			for (WatchEvent<?> event : key.pollEvents()) {
				@SuppressWarnings("unchecked")
				Path filepath = ((Path) key.watchable()).resolve(((WatchEvent<Path>) event).context());
				if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
					this.installPlugin(filepath.toAbsolutePath().toFile());
				} else if (event.kind() == StandardWatchEventKinds.ENTRY_DELETE) {
					this.onPluginUnloaded(this.getPluginName(filepath.toAbsolutePath().toFile()));
				}// endif
			}// endfor
		}// endfor

	}// end method

	/**
	 * Checks whether the plugin with the given id is loaded, loading it through the class loader if needed.
	 * 
	 * @param id the id of the plugin
	 * @return true if the plugin is loaded or was loaded and is enabled. <br>
	 *         false otherwise.
	 */
	public boolean isPluginEnabled(String id) {
		
		// first check if the plugin is loaded
		if (this.isPluginLoaded(id)) {
			return true;
		} else {
			// ok so we will need to load the plugin class
			ClassLoader classLoader = this.getClass().getClassLoader();
			try {
				// load the plugin class
				Class<?> pluginClazz = classLoader.loadClass(ReflectionNameMapper.remapDescriptor(id));
				if (pluginClazz != null) {

					// instantiate the plugin instance
					Plugin plugin = this.instantiatePlugin(pluginClazz, classLoader);

					// register the plugin with our manager
					String pluginId = this.registerPlugin(plugin, classLoader);

					// if id is the pluginId that was just generated, then the plugin was registered successfully
					if (id.equals(pluginId)) {

						// plugin loaded
						if (plugin.isEnabled()) {
							return true;
						}
					}
				}

			} catch (ClassNotFoundException e) {
				Log.LOGGER.debug(new StringBuilder(strings[41]).append(id).toString()); // debug
			} catch (InstantiationException e) {
				Log.LOGGER.debug(new StringBuilder(strings[2]).append(id).toString()); // debug
			} catch (IllegalAccessException e) {
				Log.LOGGER.debug(new StringBuilder(strings[52]).append(id).toString()); // debug
			} catch (SecurityException e) {
				Log.LOGGER.debug(new StringBuilder(strings[36]).append(id).toString()); // debug
			} catch (IllegalArgumentException | InvocationTargetException e) {
				Log.LOGGER.debug(new StringBuilder(strings[32]).append(id).toString()); // debug
			}// endif ensure it is loaded

		}// endif

		return false;
	}// end method

	private Plugin loadPluginFromJar(File jarfile) {
		Plugin plugin = null;

		try (JarFile xfile = new JarFile(jarfile);) {
			Manifest manifest = null;

			// get the manifest for the plugin jar file
			manifest = xfile.getManifest();
			String mainClass = strings[11].isEmpty() ? manifest.getMainAttributes().getValue(java.util.jar.Attributes.Name.MAIN_CLASS) : manifest.getMainAttributes().getValue(strings[11]);

			// get a classloader for the plugin jar file
			if (mainClass != null) {

				URL[] urls = new URL[] {strings[31].isEmpty() ? jarfile.toURI().toURL() : new URL(new StringBuilder(strings[31]).append(jarfile.getAbsolutePath()).append(strings[20]).toString())};
				URLClassLoader cl = URLClassLoader.newInstance(urls, Thread.currentThread().getContextClassLoader());

				if (mainClass != null) {
					Class<?> pluginClazz;
					pluginClazz = cl.loadClass(ReflectionNameMapper.remapDescriptor(mainClass));
					Log.LOGGER.debug(new StringBuilder(strings[6]).append(describeClass(pluginClazz)).toString());

					plugin = this.instantiatePlugin(pluginClazz, cl);
					return plugin;
				} else {
					Log.LOGGER.error(String.format(strings[50]));
				}// endif

			} else {
				return null;
			}// endif

		} catch (ClassNotFoundException e) {
			Log.LOGGER.error(String.format(strings[28]));
		} catch (IOException ioex) {
			Log.LOGGER.error(String.format(strings[48]));
		} catch (InstantiationException e) {
			Log.LOGGER.error(String.format(strings[25]));
			Log.LOGGER.error(Log.stackTrace(e));
		} catch (IllegalAccessException e) {
			Log.LOGGER.error(String.format(strings[55]));
			Log.LOGGER.error(Log.stackTrace(e));
		} catch (Exception e) {
			Log.LOGGER.error(String.format(strings[54]));
			Log.LOGGER.error(Log.stackTrace(e));
		}// endtry
			
		Log.LOGGER.error(String.format(strings[1]));
		return plugin;

	}// end method

	/**
	 * Loads and registers a plugin from a base path, adding the resolved classPathLib entries to its class path.
	 *
	 * @param filepath the base path of the plugin
	 * @param pluginclass the main classname of the plugin
	 * @param classPathLib the class path entries, or null
	 * @return an instantiated instance of the plugin, or null on failure
	 */
	private Plugin loadPluginFromPath(Path filepath, String pluginclass, String classPathLib) {
		Plugin plugin = null;

		try {

			List<URL> jarURLs = new ArrayList<>();

			jarURLs.add(filepath.resolve(strings[34]).toUri().toURL());

			if (classPathLib != null) {
				String[] libentries = classPathLib.split("");
				for (String entry : libentries) {
					jarURLs.addAll(collectClassPathUrls(filepath.resolve(entry).toFile(), filepath.resolve(strings[12]).toFile()));
				}// endfor
			}// endif

			URL[] jars = new URL[jarURLs.size()];
			for (int i = 0; i < jarURLs.size(); i++) {
				jars[i] = jarURLs.get(i);
			}// endfor
			URLClassLoader ucl;

			ucl = URLClassLoader.newInstance(jars, Thread.currentThread().getContextClassLoader());
			Class<?> pluginClazz;
			pluginClazz = ucl.loadClass(ReflectionNameMapper.remapDescriptor(pluginclass));
			plugin = this.instantiatePlugin(pluginClazz, ucl);
			this.registerPlugin(plugin, ucl);
			return plugin;

		} catch (MalformedURLException e) {
			e.printStackTrace(System.err);
		} catch (ClassNotFoundException e) {
			e.printStackTrace(System.err);
		} catch (InstantiationException e) {
			e.printStackTrace(System.err);
		} catch (IllegalAccessException e) {
			e.printStackTrace(System.err);
		} catch (IOException e) {
			e.printStackTrace(System.err);
		} catch (SecurityException e) {
			e.printStackTrace(System.err);
		} catch (IllegalArgumentException e) {
			e.printStackTrace(System.err);
		} catch (InvocationTargetException e) {
			e.printStackTrace(System.err);
		}// endtry

		return null;

	}// end method

	public Collection<? extends URL> collectClassPathUrls(File jarResourcesPath, File jarScanPath) throws IOException {

		Collection<? extends URL> urls = new ArrayList<>();
		Path javaNativeLibraryPath;


		if (jarResourcesPath.isDirectory()) {

			String[] files = jarResourcesPath.list((dir, name) -> name.toLowerCase().endsWith(strings[5]));
			javaNativeLibraryPath = this.getPluginDirectory();
			if (!javaNativeLibraryPath.toFile().exists()) {
				javaNativeLibraryPath.toFile().mkdirs();
			} // endif
			Path searchPath = jarResourcesPath.toPath();
			for (String file : files) {
				File src = searchPath.resolve(file).toFile();
				File dst = javaNativeLibraryPath.resolve(file).toFile();

				if (!dst.exists()) {
					FileUtils.copyFile(src, dst);
				}
			}

		    // scan the jar collection
			String[] libs = jarResourcesPath.list((dir, name) -> name.toLowerCase().endsWith(strings[14]));
			jarScanPath.toPath();
			for (String lib : libs) {
				((List<URL>) urls).add(searchPath.resolve(lib).toUri().toURL());
			}//endfor


		}// endif

		return urls;

	}

	private Plugin instantiatePlugin(Class<?> pluginClazz, ClassLoader cl) throws InstantiationException, IllegalAccessException, SecurityException, IllegalArgumentException, InvocationTargetException {
		Plugin plugin = null;
		ClassLoader cll = Thread.currentThread().getContextClassLoader();
		try {

			if (DebugFlags.isEnabled() && pluginClazz.isAnnotationPresent(PluginLibs.class)) {
				// fix native library paths
				File javaNativeLibraryPath = this.getPluginDirectory().toFile();

				for (String response : pluginClazz.getAnnotation(PluginLibs.class).libraries()) {
					File target = Paths.get(strings[33] + response).toFile();
					try {
						collectClassPathUrls(target, javaNativeLibraryPath);
					} catch (IOException e) {
						Log.LOGGER.debug(String.format(strings[43], target, javaNativeLibraryPath));
					}
				}
			}

			if (!Plugin.class.isAssignableFrom(pluginClazz)) {
				Log.LOGGER.error(String.format(strings[51], describeClass(pluginClazz)));
			}

			Thread.currentThread().setContextClassLoader(cl);
			Object instance = pluginClazz.newInstance();
			if (Plugin.class.isInstance(instance)) {
				plugin = Plugin.class.cast(instance);
			} else {
				Log.LOGGER.warn(String.format(strings[44], describeClass(pluginClazz)));
			}// endif

		} catch (Throwable t) {
			Thread.currentThread().setContextClassLoader(cll);
			// we tried, but we simply could not instantiate this plugin....
			if (plugin == null) {
				Log.LOGGER.debug(strings[39]);
				for (Method method : pluginClazz.getDeclaredMethods()) {
					Log.LOGGER.debug(new StringBuilder(strings[15]).append(describeMethod(method)).toString());
				}// endfor
				Log.LOGGER.debug(strings[16]);
				for (Class<?> clzz : pluginClazz.getInterfaces()) {
					Log.LOGGER.debug(new StringBuilder(strings[29]).append(describeClass(clzz)).toString());
				}//end
				Class<?> superClass = pluginClazz;
				while (superClass != null && !superClass.equals(Object.class)) {
					superClass = superClass.getSuperclass();
					Log.LOGGER.debug(new StringBuilder(strings[38]).append(describeClass(superClass)).toString());
				}//end while
			} else {
				Log.LOGGER.debug(strings[47]);
			}//endif
			throw t;
		}

		Thread.currentThread().setContextClassLoader(cll);
		// we tried, but we simply could not instantiate this plugin....
		if (plugin == null) {
			Log.LOGGER.debug(strings[35]);
			for (Method method : pluginClazz.getDeclaredMethods()) {
				Log.LOGGER.debug(new StringBuilder(strings[29]).append(describeMethod(method)).toString());
			}// endfor
			Log.LOGGER.debug(strings[17]);
			for (Class<?> clzz : pluginClazz.getInterfaces()) {
				Log.LOGGER.debug(new StringBuilder(strings[29]).append(describeClass(clzz)).toString());
			}// endfor

			Class<?> superClass = pluginClazz;
			while (superClass != null && !superClass.equals(Object.class)) {
				superClass = superClass.getSuperclass();
				Log.LOGGER.debug(new StringBuilder(strings[8]).append(describeClass(superClass)).toString());
			}// end while

		} else {
			Log.LOGGER.debug(strings[49]);
		}//endif
		
		return plugin;

	}// end method

	private static String describeMethod(Method method) {
		return MessageFormat.format(strings[37], method.toGenericString());
	}


	private static String describeClass(Class<?> clazz) {
		return MessageFormat.format(strings[26], clazz.getSimpleName(), clazz.getCanonicalName(), clazz);
	}//end method

	private String getPluginName(File jarfile) {
		String pluginName = null;
		Plugin plugin;
		plugin = this.loadPluginFromJar(jarfile);
		pluginName = plugin != null ? plugin.getId() : null;

		return pluginName;
	}//end method

	private Path getPluginDirectory() {
		return (DebugFlags.isEnabled()) ? new File(strings[42]).toPath() : Paths.get(LocationService.getDirectory()).resolve(strings[21]);
	}

	public void onPluginUnloaded(String filename) {
		this.plugins.remove(filename);
	}

	/**
	 * Registers the plugin and initializes it with the class loader and the owner.
	 *
	 * @param plugin the plugin to register, may be null
	 * @param cl the class loader of the plugin
	 * @return the id of the registered plugin, or null if plugin is null
	 */
	private String registerPlugin(Plugin plugin, ClassLoader cl) {

		String pluginId = null;
		if (plugin == null) {
			return pluginId;
		} 

		this.plugins.put(plugin.getId(), plugin);
		
		// plugin initialization
		plugin.setClassLoader(cl); // set the class loader
		plugin.initialize(this.owner, this);

		Log.LOGGER.debug(new StringBuilder(strings[23]).append(plugin.getClass().getSimpleName()).toString()); // debug
		return plugin.getId();
	}//end 

	public String installPlugin(File file) {
		Log.LOGGER.debug(new StringBuilder(strings[53]).append(file).toString()); // debug
		Plugin plugin = this.loadPluginFromJar(file);

		// not a valid plugin jar
		if (!this.isValidPlugin(plugin)) {
			Log.LOGGER.error(String.format(strings[24], file.toString()));
			return null;
		} //end

		if (this.isPluginLoaded(plugin.getId())) {
			Log.LOGGER.error(String.format(strings[10], plugin.getId()));
			return plugin.getId();
		}// endif

		if (!this.extractNativeLibraries(file)) {
			Log.LOGGER.error(String.format(strings[30], plugin.getId()));
			return null;
		}// endif
			
		// retain a copy of the local plugins
		return this.registerPlugin(plugin, plugin.getClass().getClassLoader());
	}

	/**
	 * @param id the id of the plugin
	 * @return true if a plugin with this id is registered
	 */
	private boolean isPluginLoaded(String id) {
		return (this.plugins.getOrDefault(id, null) != null);
	}//end method



	/**
	 * @param asJar the plugin jar file
	 * @return false if the jar could not be read
	 */
	private boolean extractNativeLibraries(File asJar) {

		try (JarFile extensionFile = new JarFile(asJar)) {

			// extract native libraries embedded in the plugin jar
			Enumeration<JarEntry> e = extensionFile.entries();

			Path rootPath = this.getPluginDirectory();

			// create the plugin directory
			File libPath = rootPath.toFile();
			if (!libPath.exists()) {
				libPath.mkdir();
			}//end if

			while (e.hasMoreElements()) {
				JarEntry entry = e.nextElement();
				String name = entry.getName();

				if (name.endsWith(strings[45])) {
					// extract the matching entry into the plugin directory
					File extraction = rootPath.resolve(FilenameUtils.getName(name)).toFile();
					if (!extraction.exists()) {
						try (InputStream in = extensionFile.getInputStream(entry)) {
							extraction.createNewFile();
							try (OutputStream out = new BufferedOutputStream(new FileOutputStream(extraction), 0x1000)) {
								IOUtils.copy(in, out);
							}//end
						} catch (Exception io) {
							Log.LOGGER.debug(Log.stackTrace(io));
						}
					}//end if el
				}//endif
			}//endfor

			System.out.println(new StringBuilder(strings[46]).append(strings[19].isEmpty() ? null : System.getProperty(strings[19])).toString()); // debug
		} catch (IOException e) {
			Log.LOGGER.debug(Log.stackTrace(e));
			return false;
		} // end try
		return true;
	}

	/**
	 * @param isPlugin the plugin to check, may be null
	 * @return true if the plugin is not null and valid
	 */
	private boolean isValidPlugin(Plugin isPlugin) {
		return (isPlugin == null || !isPlugin.isValid()) ? false : true;
	}//end method

	public void loadPlugins(File pluginPath) {
		// file was removed during load
		if (!pluginPath.exists()) {
			return;// skip
		}// endif

		if (pluginPath.isDirectory()) {

			// filter
			for (File file : pluginPath.listFiles(this.createFileFilter())) {
				this.installPlugin(file);
			}//endfor

		} else {
			this.installPlugin(pluginPath);
		}//endif

	}//end method

	static PluginManager create(AppContext2 appContext) {
		return new PluginManager(appContext, new File[0], new File[0]);
	}//end method

	public static void main(String[] args) {
		System.out.println(strings[7]);
		PluginManager manager = create((AppContext2) null);
		manager.installPlugin(new File(strings[40]));
	}//end method

	/** The number of registered plug-ins. */
	public int getPluginCount() {
		return plugins.size();
	}

	public List<Hit> collectFrom(Object searchable) {
		List<Hit> results = new ArrayList<>();
		gatherInto(searchable, results);
		return results;
		
		}

	public void gatherInto(Object searchable, List<Hit> results) {
		for (Map.Entry<String, Plugin> e : this.plugins.entrySet()) {
			Plugin plugin = e.getValue();
			plugin.gatherInto(searchable, results);
		}//endfor
		
	}

	public void loadFrom(String string) throws IOException {
		collectClassPathUrls(new File(string), new File(""));
	}//end method

}//end class
