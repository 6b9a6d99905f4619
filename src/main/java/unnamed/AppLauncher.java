/*
 * Starts the application and runs its startup sequence, ending with the exit code it hands back
 * through onResult. execute reads build information from bundled properties or the jar manifest,
 * then scans the arguments for a project directory or a version request. executeProject then runs
 * startup in a fixed order: remote handoff, lock file, project root, output and runtime-library
 * checks, language, license, document and model, permission checks, and finally the context's
 * onProjectReady. Every message and option key is read by index from the static string table
 * through resource, so the static initializer must finish before anything else runs. parseArgs
 * must run before tryRemote, because parsing is what sets remoteEnabled.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.jar.JarFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;

public class AppLauncher extends Launcher {

    /**
     * Each public option key below is assigned from the string table in the static initializer.
     * Several are the same entries that parseOptions matches, such as PROJECT_OPTION, which is
     * table[101], the same as resource(101).
     */
    public static final String PROJECT_OPTION;

    public static final String LICENSE_OPTION;

    public static final String CONFIG_OPTION;

    public static final String OUTPUT_OPTION;

    public static final String LOG_OPTION;

    public static final String SAFE_OPTION;

    public static final String VERBOSE_OPTION;

    public static final String HELP_OPTION;

    public static final String DEBUG_OPTION;

    /**
     * Used as a map key: parseOptions stores resource(123) under it. It is table[109], so the
     * evalMode lookup through resource(109) in executeProject reads this entry.
     */
    public static final String FLAG_VALUE;

    public static final String REMOTE_OPTION;

    public static final String TIMEOUT_OPTION;

    public static final String KEY_OPTION;

    /**
     * Assigned once in the static initializer. checkLibrary appends it to the install directory to
     * locate the runtime library.
     */
    private static String runtimeFileName;

    /**
     * Starts as false. executeProject sets it from the options, and copyOutput skips copying when
     * it is true.
     */
    private static boolean evalMode;

    /**
     * Created lazily by getRemoteClient, and shared by the handoff, the handler binding and
     * shutdown.
     */
    protected static RmiViewerServer remoteClient;

    /**
     * The most recently constructed launcher. dispatch dereferences it without a null check, so it
     * needs a constructed instance; shutdown does check for null.
     */
    private static AppLauncher instance;

    /**
     * Set only by parseOptions when it sees the resource(115) switch. tryRemote reads it
     * afterwards.
     */
    private static boolean remoteEnabled = false;

    /**
     * Its extension names the lock file, and it also selects the files that cleanStaleFiles
     * examines.
     */
    public static final FileFilter2 fileType;

    /**
     * Set by acquireLock. releaseLock deletes it, either through the exit hook or from onResult.
     */
    protected static File lockFile;

    /**
     * Holds 152 decoded strings, looked up by position through resource(offset).
     */
    private static final String[] table;

    /**
     * Records the new object as the shared instance that dispatch and shutdown forward to.
     */
    protected AppLauncher() {
        instance = this;
    }

    public static void main(String[] args) {
        launch(new AppLauncher(), args);
    }

    /**
     * A non-success result ends the JVM. Only user abort, license rejection and administrator
     * refusal delete the lock file first; success returns without exiting.
     */
    @Override
    protected void onResult(ExitCode result) {
        if (result != ExitCode.SUCCESS) {
            if (result == ExitCode.USER_ABORT
                    || result == ExitCode.LICENCE_REJECTED
                    || result == ExitCode.NOTALLOAWED_BYADMIN) {
                AppLauncher.releaseLock();
            }
            // The exit status is the enum ordinal, so reordering the ExitCode constants changes
            // the status codes the process reports.
            System.exit(result.ordinal());
        }
    }

    /**
     * Chooses a processor in order of precedence: OsCheck when OsCheck.isOs accepts the arguments,
     * then the factory's supplier if one is returned, and a plain AppContext3 otherwise.
     */
    @Override
    protected AppContext3 createProcessor(String[] args) {
        if (OsCheck.isOs(args)) {
            return new OsCheck();
        }

        Supplier<AppContext3> supplier = AppContext3::new;

        // A null result means the factory offers no processor for these arguments, so the default
        // supplier is used.
        Supplier<? extends AppContext3> console = ProcessorFactory.toggleFile(args);
        if (console != null) {
            return console.get();
        }

        return supplier.get();
    }

    /**
     * Prepares display and build info, handles the switches that end early or must be seen before
     * parsing, then delegates to executeProject. Any exception from that call becomes FAILED after
     * it is logged and shown to the user.
     */
    @Override
    protected ExitCode execute(AppContext2 context, String[] args)
    {
        // Stays null unless the resource(32) switch appears. setProjectDir later uses its parent
        // directory.
        Path lockedProjectDir = null;

        context.initDisplay();
        // In dev mode, build details come from three classpath property resources. Otherwise they
        // come from the manifest of the jar or directory this class was loaded from. IOExceptions
        // are only logged at debug level, so missing build information never stops startup.
        if (Features.isDevMode()) {
            try {
                Properties props = new Properties();
                props.load(getClass().getClassLoader().getResourceAsStream(resource(21)));

                Properties gitProps = new Properties();
                gitProps.load(AppContext2.class.getClassLoader().getResourceAsStream(resource(110)));
                Properties gitInfoProps = new Properties();
                gitInfoProps.load(getClass().getClassLoader().getResourceAsStream(resource(142)));

                AppInfo.loadProperties(gitProps, props, gitInfoProps);

            } catch (IOException e) {
                Log.logger.debug(Log.stackTrace(e));
            }
        } else {
            try {
                // Converts the code source URL to a URI and then to a File. If the location is not
                // a jar, opening JarFile throws IOException, which is logged below.
                URI codeSourceLocation = AppLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI();
                System.out.println(resource(120) + codeSourceLocation);
                File jarFile = Paths.get(codeSourceLocation).toFile();
                System.out.println(resource(4) + jarFile + "");

                try (JarFile jar = new JarFile(jarFile)) {
                    AppInfo.loadManifest(jar.getManifest());
                } catch (IOException e) {
                    Log.logger.debug(Log.stackTrace(e));
                }
            } catch (URISyntaxException ex) {
                Log.logger.debug(Log.stackTrace(ex));
            }
        }

        System.out.println(resource(2) + String.join(resource(16), args));

        // Matching is case-insensitive. The project-directory switch consumes the following
        // argument through ++i; for example, {X, "p/dir"}, where X matches resource(32), yields
        // the absolute form of p/dir. The version switch returns SUCCESS at once, before any lock
        // or project setup.
        if ((args != null) && (args.length > 0)) {
            for (int i = 0; i < args.length; i++) {
                String option = args[i].toLowerCase();
                if (option.equals(resource(32))) {
                    System.out.println(resource(144));
                    lockedProjectDir = Paths.get(args[++i]).toAbsolutePath();
                } else if (option.equals(resource(19))) {
                    System.out.println(resource(73) + AppInfo.getName() + resource(103) + AppInfo.getVersion());
                    return ExitCode.SUCCESS;
                }
            }
        }

        System.out.println(resource(83));
        // Refreshed here so that logging during startup goes to the current file; it is refreshed
        // again once the project is ready.
        Log.logFile = Log.currentLogFile();

        try {
            return executeProject(context, args, lockedProjectDir);
        } catch (Exception ex) {
            // Log.logger may not be set up yet when the failure happens early, so the trace falls
            // back to stderr.
            if (Log.logger != null) {
                Log.logger.error(Log.stackTrace(ex));
            } else {
                System.err.println(Log.stackTrace(ex));
            }
            context.notifyUser(new Messages(resource(53), Log.stackTrace(ex)), new Messages(resource(36)), LogLevel.ERROR, null);
            return ExitCode.FAILED;
        }
    }

    /**
     * Every return after the license is resolved goes through finish, so the license is released
     * on those paths. Returns before that point have no license to release.
     */
    private ExitCode executeProject(AppContext2 context, String[] args, Path lockedProjectDir)
    {
        // Parsing happens first because it may set remoteEnabled, which tryRemote reads next.
        Map<String, String> options = parseArgs(args);
        Context az = Context.getInstance();
        Localizer.initialize();

        // false means the options were handed to another process, or the wait was interrupted.
        // This process then reports SUCCESS and does no further setup.
        if (!tryRemote(options))
        {
            Log.logger.info(resource(141));
            return ExitCode.SUCCESS;
        }

        // The lock goes in the context's output directory, and at this point cleanup of invalid
        // lock files may turn on safe mode.
        acquireLock(az, context);
        LookAndFeelManager.setTheme(LookAndFeelManager.getSelectedTheme());
        // The project root becomes the parent of the locked directory. For example, /work/proj
        // gives /work.
        setProjectDir(lockedProjectDir, az);

        az.setFileValue(az.getConfigDir(), resource(122));
        if (Features.isDevMode()) {
            az.setFileValue(az.getConfigDir(), resource(9));
        }
        // A missing license directory yields NOTALLOAWED_BYADMIN, one of the codes for which
        // onResult deletes the lock file.
        if (!checkOutputPath(context, az)) {
            return ExitCode.NOTALLOAWED_BYADMIN;
        }

        if (!checkLibrary(context, az)) {
            return ExitCode.FAILED;
        }

        az.load();
        // With no saved language, a first run asks the user in a dialog that defaults to the
        // system language. A later run stores whatever key the combo box selects for the system
        // language code.
        String selectedLanguage = LocationService.getLanguageSetting();

        if (Checks.isEmpty(selectedLanguage)) {
            Locale defaultLocale = Locale.getDefault();
            String defaultLanguageCode = defaultLocale.getLanguage();

            // If the first-run dialog is cancelled, no setting is stored, and the value read back
            // below decides the language.
            if (az.isFirstRun()) {

                LanguageDialog languageDialog = new LanguageDialog(null, null, defaultLanguageCode);

                languageDialog.setVisible(true);
                if (languageDialog.confirmed) {
                    LocationService.setLanguageSetting(languageDialog.selectedLanguage);
                }
            } else {
                GroupedComboBox cmbLanguage = new GroupedComboBox();
                cmbLanguage.selectByKey(defaultLanguageCode);
                LocationService.setLanguageSetting(cmbLanguage.getSelectedKey());
            }
        }

        // Read back from Context so that the stored setting, not the local variable, decides the
        // JVM default, localizer, display and format locales.
        selectedLanguage = Context.getLanguage();
        Locale selectedLocale = new Locale(selectedLanguage);

        Locale.setDefault(selectedLocale);
        Localizer.setLocale(selectedLocale);
        LocaleManager.setDisplayLocale(selectedLocale);
        LocaleManager.setFormatLocale(selectedLocale);

        System.out.println(resource(37) + selectedLocale.getLanguage());

        String projectName = az.getProjectName();
        System.out.println(resource(143) + projectName);
        System.out.println(resource(150) + az.getVersion());

        String licenseDir = az.getName();
        System.out.println(resource(96) + licenseDir);
        System.out.println(resource(127) + System.getenv(resource(84)));
        System.out.println(resource(34) + az.getName());

        String registryPath = az.getRegistryPath();

        FileRegistry2 fileRegistry = new FileRegistry2(registryPath, projectName);

        bindProject(az, fileRegistry);
        // Resolves the license from the config file, then from the arguments or a second file,
        // then from the default license.
        ProfileStore license = resolveLicense(az, options);

        // A null or invalid license ends startup here with LICENCE_REJECTED.
        if ((license == null) || (!license.isValid())) {
            return ExitCode.LICENCE_REJECTED;
        }

        // A null document means the context produced nothing to open; this is treated as a user
        // abort and releases the license.
        BaseDocument ar = context.createDocument(options, az, fileRegistry);
        if (ar == null) {
            Log.logger.warn(resource(13));
            return finish(ExitCode.USER_ABORT, license);
        }

        // Presence is tested under resource(92), but the value is read under resource(109), which
        // is FLAG_VALUE. Boolean.valueOf gives false for null or any text other than "true",
        // ignoring case.
        if (options.containsKey(resource(92))) {
            evalMode = Boolean.valueOf(options.get(resource(109)));
        }

        // createModel returns Object. Only a ProjectDocument continues, bound to projectDoc by the
        // pattern; anything else, including null, ends with NO_PROJECT.
        Object result = AppContext4.createModel(ar, az, fileRegistry);
        if (!(result instanceof ProjectDocument projectDoc))
        {
            Log.logger.info(resource(68));
            Log.logger.error(resource(35));

            context.notifyUser(new Messages(resource(50)), new Messages(resource(111)), LogLevel.ERROR, null);
            return finish(ExitCode.NO_PROJECT, license);
        }
        // The project must have a translator, and that translator must allow the registry path.
        // Otherwise startup ends with PROJECT_SECURITY.
        Translator translator = projectDoc.getTranslator();
        if (translator == null) {
            context.notifyUser(new Messages(resource(24)), new Messages(resource(114)), LogLevel.ERROR, RuntimeInfo.getSupportAction());
            return finish(ExitCode.PROJECT_SECURITY, license);
        }
        if (!translator.allows(az.getRegistryPath())) {
            context.notifyUser(new Messages(resource(62)), new Messages(resource(151)), LogLevel.ERROR, RuntimeInfo.getLicenseAction());
            return finish(ExitCode.PROJECT_SECURITY, license);
        }

        // Stores the translator and its id list as context values, for use by code that reads them
        // by these keys.
        az.setValue(resource(100), translator);
        List pid = translator.getIds();
        az.setValue(resource(105), pid);
        az.setFileValue(projectDoc.getProjectPath(), resource(43));
        // Finds the registry entry for the license directory name and this document. It stamps the
        // entry with the document's project id, updates it, and copies the entry's settings back
        // into the document.
        Option pe = fileRegistry.findEntry(licenseDir, projectDoc);
        pe.setProjectId(projectDoc.getProjectId());
        pe.update();
        projectDoc.applySettings(pe.getSettings());

        // The level is INFO unless the resource(107) option, which defaults to resource(58),
        // equals resource(15). In that case debug mode and the DEBUG level are turned on.
        Level logLevel = Level.INFO;
        String logMode = options.getOrDefault(resource(107), resource(58));
        if (logMode.equals(resource(15))) {
            AppContext2.debugMode = true;
            logLevel = Level.DEBUG;
        }

        AppContext2.setLevel(logLevel);
        // The report directory returned here becomes the context's output directory in
        // prepareProject.
        Path driDir = DiagnosticReporter.writeReport(fileRegistry, az, projectDoc, logLevel);
        Log.logger.info(resource(95) + String.join(resource(117), args));
        Log.logger.info(resource(134) + AppContext2.getInstance().toString());

        disableTelemetry(options);

        // Must come after the report is written, because it stores driDir as the output directory
        // and saves the context.
        prepareProject(az, fileRegistry, projectDoc, driDir);

        // Exports the project XML to the output directory and prepares the file chooser for the
        // resolved output, before the archive copy.
        Path outputDir = az.getOutputDir();
        fileRegistry.exportXml(projectDoc, false, az.getName(), outputDir);
        FileChooser.prepare(az.resolveOutput(projectDoc, false).toFile());
        copyOutput(args, az, fileRegistry, projectDoc);

        DecimalFormatSymbols s = new DecimalFormatSymbols(Locale.getDefault());
        s.setDecimalSeparator('.');
        s.setGroupingSeparator(' ');

        // An existing instance path for this context ends startup with DUPLICATE_PROJECT.
        if (Context.exists(az.getInstancePath(false))) {
            context.notifyUser(new Messages(resource(3)), new Messages(resource(12)), LogLevel.ERROR, RuntimeInfo.getSupportAction());
            return finish(ExitCode.DUPLICATE_PROJECT, license);
        }

        ExitCode permissionResult = checkPermissions(context, az, license, projectDoc);
        if (permissionResult != ExitCode.SUCCESS) {
            return finish(permissionResult, license);
        }

        Log.logger.info(resource(104));
        // Logs the file used so far before switching Log.logFile to the current one.
        Log.log(resource(59), Log.logFile);
        Log.logFile = Log.currentLogFile();

        // On success, an AppContext3 passes its handler to the remote client, so that later remote
        // calls reach this context.
        ExitCode exitCode = context.onProjectReady(az, ar, options);

        if ((exitCode == ExitCode.SUCCESS)
                && (context instanceof AppContext3)) {
            getRemoteClient().setHandler(((AppContext3) context).getHandler());
        }

        return exitCode;
    }

    /**
     * Order of sources: the license file in the config directory, then the arguments or a second
     * file, then the default license. For example, with no file but a key switch given as abc, the
     * result is createLicense(az, "abc"), and its validity is checked only by the caller.
     */
    private ProfileStore resolveLicense(Context az, Map<String, String> options)
    {
        ProfileStore license = null;

        String licenseFileValue = readLicenseFile(az);
        if (!Checks.isEmpty(licenseFileValue)) {
            license = new ProfileStore(az, licenseFileValue);
            az.setLicense(license);
        }

        // A license from the file that fails isValid is also replaced by the later sources.
        if ((license == null) || (!license.isValid())) {
            String licenseFileText = readLicenseFromArgs(az, options);
            // An empty string from the key switch is not null, so it still goes to createLicense.
            if (licenseFileText != null) {
                return createLicense(az, licenseFileText);
            }

            license = createDefaultLicense(az);
        }

        return license;
    }

    /**
     * Returns null when az is null or the read fails. The failure is logged only at debug level.
     */
    private String readLicenseFile(Context az)
    {
        if (az != null) {
            // The license file name comes from the string table and is resolved against the config
            // directory.
            Path licensePath = az.getConfigDir().resolve(resource(136));
            try {
                String licenseText = PathConstants.readString(licensePath);
                // The license text itself is not written to the log.
                Log.logger.info(resource(56), "****");
                return licenseText;
            } catch (IOException ex) {
                Log.logger.debug(ex.getMessage());
            }
        }
        return null;
    }

    /**
     * Releases the license if there is one and returns the code unchanged, so that callers can
     * write return finish(code, license).
     */
    private ExitCode finish(ExitCode exitCode, ProfileStore license)
    {
        if (license != null) {
            license.release();
        }
        return exitCode;
    }

    /**
     * If resource(26) is present, returns the value stored under resource(132), which is
     * KEY_OPTION; that value is empty when the key switch was the last argument. Otherwise it
     * tries a second file in the config directory and returns null if it cannot be read.
     */
    private String readLicenseFromArgs(Context az, Map<String, String> options) {
        if (options.containsKey(resource(26))) {
            return options.get(resource(132));
        }

        Path realativeLicensePath = az.getConfigDir().resolve(resource(98));
        try {
            String licenseText = PathConstants.readString(realativeLicensePath);
            Log.logger.info(resource(29));
            return licenseText;
        } catch (IOException ex) {
            Log.logger.debug(ex.getMessage());
        }
        return null;
    }

    /**
     * The main class is always set. The project root changes only when a directory was locked.
     */
    private void setProjectDir(@Nullable2 final Path lockedProjectDir, @NonNull final Context az) {
        az.setMainClass(AppLauncher.class);
        if (lockedProjectDir != null) {
            az.setProjectRoot(lockedProjectDir.getParent().toString());
        }
    }

    /**
     * Returns false and shows an error with the absolute path when the runtime library cannot be
     * found. executeProject then returns FAILED.
     */
    private boolean checkLibrary(final AppContext2 context, final Context az) {
        boolean runtimeLibOk = false;
        // Plain concatenation with no separator, so the install directory string must already end
        // with one.
        String libPath = az.getInstallDir() + runtimeFileName;
        File runtimeFile = new File(libPath);

        if (runtimeFile.exists()) {
            runtimeLibOk = true;
        } else {
            System.err.println(resource(67) + libPath);
            // The fallback searches the class path, with resource(28) replaced by spaces, for the
            // runtime file name and rebuilds a path from the text before it.
            String classpath = System.getProperty(resource(102)).replace(resource(28), " ");
            if (classpath.contains(runtimeFileName)) {
                String path = classpath.substring(0, classpath.indexOf(runtimeFileName) - 1);
                libPath = path + "" + runtimeFileName;
                runtimeFile = new File(libPath);
                runtimeLibOk = runtimeFile.exists();
            }
        }

        if (!runtimeLibOk) {
            context.showMessage(new Messages(resource(147), runtimeFile.getAbsolutePath()), new Messages(resource(12)), LogLevel.ERROR, null);
        }

        return runtimeLibOk;
    }

    /**
     * Telemetry stays on only when the resource(79) option, which defaults to resource(42), equals
     * resource(58); any other value disables it.
     */
    private void disableTelemetry(Map<String, String> options) {
        if (!options.getOrDefault(resource(79), resource(42)).equals(resource(58))) {
            ResourceLoader.current.getTelemetry().disable();
        }
    }

    /**
     * The order matters: the registry is set first, then the project is loaded only if not already
     * loaded, and init and sync come before the theme and output are set. save comes last so that
     * it stores all of these.
     */
    private void prepareProject(final Context az, final FileRegistry2 fileRegistry, final ProjectDocument projectDoc, final Path driDir) {
        az.setRegistry(fileRegistry);

        if (!az.isLoaded()) {
            az.loadProject((Project3) projectDoc);
        }

        az.init();
        az.sync();
        LookAndFeelManager.setTheme(az.getTheme());
        az.setOutput(driDir);
        az.setProject((Project3) projectDoc);
        az.save();
    }

    /**
     * Runs the checks in order, and the first one that fails shows its message and returns
     * LICENCE_REJECTED. SUCCESS means every check passed.
     */
    private ExitCode checkPermissions(AppContext2 ac, Context az, ProfileStore license, ProjectDocument pd)
    {
        Log.logger.info(resource(74));
        if (Feature.EVAL.isEnabled()) {
            Feature.EVAL.setEnabled(true);
        }

        // isLicenseValid may be overridden, so subclasses can add conditions on the project or
        // context.
        if (!isLicenseValid(license, pd, az)) {
            ac.showMessage(new Messages(resource(119)), new Messages(resource(57)), LogLevel.ERROR, null);
            return ExitCode.LICENCE_REJECTED;
        }

        if (Feature.SMART_ONLY.isEnabled()) {
            ac.showMessage(new Messages(resource(14)), new Messages(resource(75)), LogLevel.ERROR, null);
            return ExitCode.LICENCE_REJECTED;
        }

        // Protected projects and locked projects are each refused unless the
        // ProtectedProjectReading feature is enabled.
        if ((!Feature.ProtectedProjectReading.isEnabled())
                && (pd.isProtected()))
        {
            ac.showMessage(new Messages(resource(8)), new Messages(resource(108)), LogLevel.ERROR, RuntimeInfo.getLicenseAction());
            return ExitCode.LICENCE_REJECTED;
        }

        if ((!Feature.ProtectedProjectReading.isEnabled())
                && (pd.isLocked()))
        {
            ac.showMessage(new Messages(resource(5)), new Messages(resource(70)), LogLevel.ERROR, RuntimeInfo.getLicenseAction());
            return ExitCode.LICENCE_REJECTED;
        }

        // A creator context is refused unless the MSCREATOR feature is enabled.
        if ((!Feature.MSCREATOR.isEnabled())
                && (ac.isCreator()))
        {
            ac.showMessage(new Messages(resource(135)), new Messages(resource(112)), LogLevel.ERROR, RuntimeInfo.getLicenseAction());
            return ExitCode.LICENCE_REJECTED;
        }

        return ExitCode.SUCCESS;
    }

    /**
     * The base rule looks only at the license's licensed state. The project and context are given
     * for overrides.
     */
    protected boolean isLicenseValid(ProfileStore license, ProjectDocument project, Context az) {
        return license.isLicensed();
    }

    /**
     * Returns the default license when it is licensed, possibly after a Cryptlex activation
     * attempt. Otherwise it returns null, while the unlicensed object stays set on the context.
     */
    protected ProfileStore createDefaultLicense(Context az) {
        ProfileStore license = new ProfileStore(az, ProfileKind.MYSURVEYAPPLICATION);

        az.setLicense(license);
        license.setChecked(false);
        // The license is checked a second time only when activation was possible, so the first
        // check lets an already licensed state skip activation.
        if (license.isLicensed()) {
            return license;
        }

        if (license.getType() == LicenseType.CRYPTLEX) {
            CryptlexHelper.activate(null, az);
        }

        if (license.isLicensed()) {
            return license;
        }

        return null;
    }

    /**
     * Builds a license from the serial text and registers it on the context without checking it;
     * the caller tests isValid.
     */
    private ProfileStore createLicense(Context az, String serial) {
        ProfileStore pl = new ProfileStore(az, ProfileKind.MYSURVEYAPPLICATION, serial);

        az.setLicense(pl);

        return pl;
    }

    /**
     * The registry loads its data from the context before being attached. prepareProject attaches
     * the same registry again later.
     */
    protected void bindProject(Context az, FileRegistry2 fileRegistry) {
        fileRegistry.loadProject(az);
        az.setRegistry(fileRegistry);
    }

    /**
     * Fails only when a license directory is configured but missing on disk. A null directory
     * passes without a log line.
     */
    private boolean checkOutputPath(AppContext2 context, Context az) {

        Path licenseRoot = az.getLicenseDir();
        if (!Checks.isNull(licenseRoot) && !licenseRoot.toFile().exists()) {
            Log.logger.info(resource(129) + licenseRoot);

            context.showNotice(new Notice(az.getNoticeA()), new Notice(az.getNoticeB()), LogLevel.WARNING, null);

            Log.logger.info(resource(148));

            return false;
        }
        if (!Checks.isNull(licenseRoot)) {
            Log.logger.info(resource(41) + licenseRoot);
        }

        return true;
    }

    /**
     * Copies the installed archive into a report file. Failures are only logged, so startup
     * continues either way.
     */
    private void copyOutput(String[] args, Context az, FileRegistry2 fileRegistry, ProjectDocument projectDoc) {
        // Nothing is copied in dev mode, in eval mode, or when the context disables output.
        if (Features.isDevMode()) {
            return;
        }

        if (evalMode) {
            Log.logger.info(resource(66));
            return;
        }

        if (!az.isOutputEnabled()) {
            Log.logger.info(resource(1));
            return;
        }

        String archiveName = az.getOutputName();

        Path archiveSrc = Paths.get(az.getInstallDir(), archiveName);
        try {
            // The report file name is the project title wrapped between two table strings.
            String reportFile = resource(18) + projectDoc.getTitle() + resource(33);

            // The default destination is a fixed subfolder of a system-property directory. It is
            // used when the project's own output path is unusable.
            Path destDir = Paths.get(System.getProperty(resource(91)), resource(146));

            Path orgDestDir = null;
            boolean destOk = false;
            // Paths.get can reject the configured text, so the failure is logged. The log line
            // calls getOutputPath a second time to show the raw value.
            try {
                orgDestDir = Paths.get(az.getOutputPath(projectDoc));
            } catch (Exception exc) {
                Log.logger.error(resource(138) + az.getOutputPath(projectDoc));
            }

            // The project path is used when it already exists or mkdirs succeeds. Otherwise
            // destDir keeps the system-property default.
            if (!Checks.isNull(orgDestDir)) {
                destOk = true;

                if (!orgDestDir.toFile().exists()) {
                    destOk = orgDestDir.toFile().mkdirs();
                }
            }

            if (!destOk) {
                Log.logger.error(resource(64) + orgDestDir + resource(140));
            } else {
                destDir = orgDestDir;
            }

            // The resource(121) switch replaces the archive source with the following argument. A
            // later occurrence wins, and the switch is ignored when it is the last argument.
            for (int i = 0; i < args.length; i++) {
                if (resource(121).equals(args[i])) {
                    if (i < args.length - 1) {
                        archiveSrc = Paths.get(args[(++i)]);
                    }
                }
            }

            Log.logger.info(resource(22) + archiveSrc + resource(77) + destDir);

            Path outFile = destDir.resolve(reportFile);
            ArchiveWriter writer = ArchiveWriter.open(archiveSrc.toFile());

            // The base directory is the source's parent, so paths inside the archive are stored
            // relative to it.
            writer.setBaseDir(archiveSrc.getParent());
            writer.setProperty(resource(76), projectDoc.getProjectId().toString());

            writer.addDirectory(archiveSrc);
            // The result describes the file already at outFile and is used only for the log line,
            // so null is allowed.
            ArchiveWriter csw = ArchiveWriter.read(outFile);

            Log.logger.info(resource(81) + archiveSrc + resource(125) + outFile);
            if (csw != null) {
                Log.logger.info(resource(6) + csw.getName() + resource(11) + csw.getVersion());
            }

            // A false result from writeTo is logged as an error, and no exception is raised.
            if (!writer.writeTo(outFile)) {
                Log.logger.error(resource(139));
            } else
                Log.logger.info(resource(118));
        } catch (IOException ex) {
            Log.logger.error(resource(71));
            Log.logger.error(Log.stackTrace(ex));
        }
    }

    /**
     * Always the same name inside driDir: the FileNames prefix plus the lock extension.
     */
    public static File lockFileFor(Path driDir) {
        return driDir.resolve(FileNames.getPrefix() + fileType.getExtension()).toFile();
    }

    /**
     * Deletes files with the lock extension whose base names fail FileNames.isValid, and returns
     * true if any were found, even when deletion failed. Returns false when the directory is
     * missing or cannot be listed.
     */
    public static boolean cleanStaleFiles(Path driDir) {
        if (Checks.isNull(driDir) || !driDir.toFile().exists()) {
            Log.logger.warn(resource(44));
            return false;
        }

        // The extension check ignores case in the file name, but the extension text itself is used
        // exactly as the filter gives it.
        File[] files = driDir.toFile().listFiles((File dir, String name) -> name.toLowerCase()
                .endsWith(fileType.getExtension()));

        if (files == null) {
            Log.logger.warn(resource(52));
            return false;
        }

        boolean result = false;

        for (File file : files) {
            boolean isValid = FileNames.isValid(FilenameUtils.getBaseName(file.getName()));

            if (!isValid) {
                Log.logger.warn(resource(61) + file);
                if (!file.delete()) {
                    Log.logger.error(resource(63) + file);
                }
                // Set once a file is found, whether or not delete succeeded, so a file that could
                // not be deleted still counts.
                result = true;
            }
        }

        // In dev mode, finding invalid files logs an error and returns false, so the caller never
        // offers safe mode.
        if (Features.isDevMode()) {
            if (result) {
                Log.logger.error(resource(39));
                return false;
            }
        }

        return result;
    }

    /**
     * Returns false only when the lock file cannot be created. The release hook is registered only
     * on success.
     */
    private static boolean acquireLock(Context az, final AppContext2 context) {
        Path driDir = az.getOutputDir();

        // Short-circuit order: the user is asked only when invalid files were found and safe mode
        // is not already on.
        if (cleanStaleFiles(driDir) && !Feature.SafeMode.isEnabled()
                && context.askYesNo(new Messages(resource(65)), new Messages(resource(49)), LogLevel.QUESTION)) {
            Feature.SafeMode.setEnabled(true);
        }

        lockFile = lockFileFor(driDir);

        Log.logger.debug(resource(106) + lockFile);

        if (!PathConstants.ensureExists(lockFile)) {
            Log.logger.error(resource(85));
            return false;
        }

        // Registers releaseLock as an exit hook, so the lock is removed when the context runs its
        // exit hooks.
        AppContext2.addExitHook(context1 -> releaseLock(), new StatusMessage(resource(0)));

        return true;
    }

    /**
     * false means no lock was ever acquired. true means the file is already gone or was deleted,
     * and a failed delete returns false.
     */
    public static boolean releaseLock() {

        // Logged before the null check, so a call without a lock logs null.
        Log.logger.info(resource(40) + lockFile);

        if (lockFile == null) {
            return false;
        }

        if (!lockFile.exists()) {
            return true;
        }

        return lockFile.delete();
    }

    /**
     * Creates the client on first use, and every later caller shares that same client.
     */
    protected static RmiViewerServer getRemoteClient()
    {
        if (remoteClient == null) {
            remoteClient = new RmiViewerServer();
        }
        return remoteClient;
    }

    /**
     * true means this process should continue its own startup. That is always the case when no
     * remote switch was given.
     */
    protected boolean tryRemote(Map<String, String> options) {
        if (remoteEnabled) {
            return sendToRemote(options);
        }

        return true;
    }

    /**
     * Hands the options to another process through RMI when registerOrConnect reports true. A
     * successful call returns false so that this process stops.
     */
    private boolean sendToRemote(Map<String, String> options) {
        try {
            if (getRemoteClient().registerOrConnect()) {
                System.out.println(resource(38));
                boolean sent = getRemoteClient().call(options);
                // If the call did not succeed, the method polls every 500 ms until
                // registerOrConnect returns false, then continues locally.
                if (sent) {
                    return false;
                }
                do {
                    Thread.sleep(500L);
                } while (getRemoteClient().registerOrConnect());
            } else {
                System.out.println(resource(131));
            }
        } catch (RemoteException ex) {
            // Startup continues in this process.
        } catch (InterruptedException ex) {
            // Restores the interrupt flag for callers, and returns false, so startup stops as if
            // the options had been handed off.
            Thread.currentThread().interrupt();
            Log.logger.error(resource(86));
            return false;
        }
        return true;
    }

    /**
     * A single argument that names an existing path is stored alone under resource(126). For
     * example, {"/x/p"} gives {resource(126) = "/x/p"}. Null or empty input gives an empty map;
     * anything else goes to parseOptions.
     */
    private static Map<String, String> parseArgs(String[] args) {
        Map<String, String> options = new HashMap<>();
        if (!Checks.isEmptyArray(args)) {
            if ((args.length == 1) && Paths.get(args[0]).toFile().exists()) {
                options.put(resource(126), args[0]);
                return options;
            }
            return parseOptions(args);
        }
        return options;
    }

    /**
     * Matching ignores case. Value switches consume the next argument only when one exists, and a
     * repeated switch overwrites its earlier value.
     */
    private static Map<String, String> parseOptions(String[] args)
    {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            String option = args[i].toLowerCase();
            // Any of these five project switches stores the value under PROJECT_OPTION and also
            // sets FLAG_VALUE.
            if (option.equals(resource(101)) || option.equals(resource(72)) || option.equals(resource(20))
                    || option.equals(resource(99)) || option.equals(resource(116))) {
                if (i < args.length - 1) {
                    String strValue = args[(++i)];
                    options.put(PROJECT_OPTION, strValue);
                    options.put(FLAG_VALUE, resource(123));
                }
            } else if (option.equals(resource(78))) {
                options.put(FLAG_VALUE, resource(123));
            } else if (option.equals(resource(145)) || option.equals(resource(80)) || option.equals(resource(89))
                    || option.equals(resource(97)) || option.equals(resource(27))) {
                if (i < args.length - 1) {
                    options.put(resource(87), args[(++i)]);
                }
            } else if (option.equals(resource(47))) {
                if (i < args.length - 1) {
                    options.put(resource(51), args[(++i)]);
                }
            } else if (option.equals(resource(115))) {
                // Side effects on static state happen during parsing, which is why parsing
                // precedes tryRemote.
                remoteEnabled = true;
            } else if (option.equals(resource(54))) {
                Feature.POCFeatures.setEnabled(true);
            } else if (option.equals(resource(90))) {
                Feature.SafeMode.setEnabled(true);
            } else if (option.equals(resource(7))) {
                DebugFlags.setEnabled(true);
            } else if (option.equals(resource(45))) {
                try {
                    // Requires two following arguments. For example, with five arguments and i =
                    // 2, the check 2 < 3 passes and args[3] and args[4] are read; with i = 3 it
                    // fails.
                    if (i < args.length - 2) {
                        double b1 = Checks.parseDouble(args[(++i)].replace("", ""));
                        double b2 = Checks.parseDouble(args[(++i)].replace("", ""));
                        options.put(resource(128), String.format(resource(25), Checks.format(b1, 5),
                                Checks.format(b2, 5)));
                    }
                } catch (Throwable exc) {
                    System.err.print(Log.stackTrace(exc));
                    System.err.println();
                }
            } else if (option.equals(resource(113))) {
                options.put(HELP_OPTION, resource(123));
            } else if (option.equals(resource(93))) {
                options.put(REMOTE_OPTION, resource(123));
            } else if (option.equals(resource(30))) {
                try {
                    // Needs three following arguments. A parse failure prints the trace, but i
                    // stays advanced past the arguments already read.
                    if (i < args.length - 3) {
                        double b1 = Checks.parseDouble(args[(++i)].replace("", ""));
                        double b2 = Checks.parseDouble(args[(++i)].replace("", ""));
                        double b3 = Checks.parseDouble(args[(++i)].replace("", ""));
                        options.put(resource(130), String.format(resource(23), Checks.format(b1, 5),
                                Checks.format(b2, 5), Checks.format(b3, 5)));
                    }
                } catch (Throwable exc) {
                    System.err.print(Log.stackTrace(exc));
                    System.err.println();
                }
            } else if (option.equals(resource(60)) || option.equals(resource(48)) || option.equals(resource(137))) {
                options.put(TIMEOUT_OPTION, resource(123));
            } else if (option.equals(resource(132)) || option.equals(resource(94))) {
                // A key switch given as the last argument still records KEY_OPTION, with an empty
                // value.
                if (i < args.length - 1) {
                    options.put(KEY_OPTION, args[(++i)]);
                } else {
                    options.put(KEY_OPTION, "");
                }
            }
        }

        return options;
    }

    /**
     * Forwards to the launcher recorded by the constructor, so a subclass can react through
     * onDispatch.
     */
    public static void dispatch(AppContext3 context) {
        AppLauncher.instance.onDispatch(context);
    }

    /**
     * Does nothing here; subclasses override it.
     */
    protected void onDispatch(AppContext3 context)
    {
    }

    /**
     * Unregisters the remote client, creating one first if none exists, and then calls the
     * subclass shutdown hook.
     */
    public static void shutdown() {
        getRemoteClient().unregister();
        if (instance != null) {
            instance.onShutdown();
        }
    }

    protected void onShutdown() {
    }

    static {
        // Decodes the string table: two encoded sources, each split into length-prefixed chunks.
        String[] decoded = new String[152];
        // Decoded strings are stored in order, so each one's index is the number resource(n) must
        // use.
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int chunkLength = 16;
        int caret = -1;
        int currentSecret = 41;
        boolean secondPass = false;
        java.util.Arrays.fill(decoded, "");
        // The loop runs only while the current source is non-empty. caret starts at -1, so its
        // first increment reads the first chunk from position 0.
        while (encodedLength > 0) {
            caret++;
            // The first chunk is 16 characters. Each later chunk follows a one-character length
            // prefix: after a 16-character chunk, the prefix sits at position 16 and the chunk
            // starts at 17.
            char[] someChars = encoded.substring(caret, caret + chunkLength).toCharArray();
            int m = 0;
            do {
                int secret;
                switch (m % 7) {
                    case 0:
                        secret = 125;
                        break;
                    case 1:
                        secret = 6;
                        break;
                    case 2:
                        secret = 12;
                        break;
                    case 3:
                        secret = 87;
                        break;
                    case 4:
                        secret = 33;
                        break;
                    case 5:
                        secret = 11;
                        break;
                    default:
                        secret = 109;
                        break;
                }
                // Each character is XORed with the source's currentSecret combined with one of
                // seven values picked by position modulo 7, so position 7 reuses the value of
                // position 0.
                someChars[m] = (char) (someChars[m] ^ (currentSecret ^ secret));
                m++;
            } while (m < someChars.length);

            // Interning means equal table strings share one object.
            decoded[count++] = new String(someChars).intern();

            // Moves caret onto the next length prefix. When that prefix is still inside the
            // source, its character value becomes the next chunk length.
            caret += chunkLength;
            if (caret < encodedLength) {
                chunkLength = encoded.charAt(caret);
                continue;
            }
            // After the second source ends, the loop stops; after the first, it resets its state
            // and switches to the second source with a different currentSecret.
            if (secondPass) {
                break;
            }
            secondPass = true;
            encoded = "";
            encodedLength = "".length();
            chunkLength = 16;
            caret = -1;
            currentSecret = 27;
        }
        // The table is published only after both sources are processed, and all the constants
        // below are read from it.
        table = decoded;

        // The option constants are the same objects as these table entries, so comparing them with
        // resource(n) at the same index finds equal strings.
        VERBOSE_OPTION = table[69];
        REMOTE_OPTION = table[133];
        OUTPUT_OPTION = table[124];
        DEBUG_OPTION = table[46];
        SAFE_OPTION = table[82];
        PROJECT_OPTION = table[101];
        CONFIG_OPTION = table[17];
        TIMEOUT_OPTION = table[88];
        HELP_OPTION = table[31];
        KEY_OPTION = table[132];
        FLAG_VALUE = table[109];
        LICENSE_OPTION = table[149];
        LOG_OPTION = table[10];
        // runtimeFileName is taken from RuntimeInfo, and evalMode starts as false.
        runtimeFileName = RuntimeInfo.runtimeFileName();
        evalMode = false;
        // The lock-file extension comes from table[55].
        fileType = new ExtensionFileFilter(table[55]);
    }

    /**
     * Plain array access: offsets outside 0 to 151 throw ArrayIndexOutOfBoundsException.
     */
    private static String resource(int offset) {
        return table[offset];
    }
}
