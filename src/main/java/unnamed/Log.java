package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.appender.FileAppender;

/** The program's log: one log4j logger and the helpers that turn exceptions into log text. */
public final class Log {

	public static final Logger logger = LogManager.getLogger("unnamed");

	public static final Logger LOGGER = logger;

	/** Level at which resource look-ups are traced. */
	public static Level traceLevel = Level.TRACE;

	private Log() {
	}

	public static void trace(String message) {
		logger.trace(message);
	}

	/** The full stack trace of an exception, as text. */
	public static String stackTrace(Throwable t) {
		StringWriter out = new StringWriter();
		t.printStackTrace(new PrintWriter(out));
		return out.toString();
	}

	public static String stackTraceOf(Throwable t) {
		return stackTrace(t);
	}

	public static String toStackTrace(Throwable t) {
		return stackTrace(t);
	}

	/** One line naming the exception and its message. */
	public static String describe(Throwable t) {
		return t.getClass().getSimpleName() + ": " + t.getMessage();
	}

	/** Sets the log up for a start of its own: where a file is named, the log goes to it too, from the debug level. */
	public static void setup(String file) {
		if (file != null && !file.isEmpty()) {
			try {
				openFile(java.nio.file.Path.of(file), Level.DEBUG);
			} catch (IOException e) {
				logger.error(describe(e));
			}
		}
	}

	/** The log file of the running program, if it logs to one. */
	public static File logFile;

	/** The file the program's log is written to; null where it logs to none. */
	public static File currentLogFile() {
		for (Appender appender : ((org.apache.logging.log4j.core.Logger) logger).getAppenders().values()) {
			if (appender instanceof FileAppender file) {
				return new File(file.getFileName());
			}
		}
		return null;
	}

	/** Adds a line to a log file, where there is one. */
	public static void log(String line, File file) {
		if (file == null) {
			logger.info(line);
			return;
		}
		try {
			Files.writeString(file.toPath(), line + System.lineSeparator(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			logger.error(describe(e));
		}
	}

	public static String getStackTrace(Throwable t) {
		return stackTrace(t);
	}

	public static String formatException(Throwable t) {
		return stackTrace(t);
	}

	/**
	 * Sends the program's log, from the given level up, to a file too (made with its folder where missing; where the
	 * path is a folder, to a file in it named after the log); gives the file.
	 */
	public static java.nio.file.Path openFile(java.nio.file.Path path, Level level) throws java.io.IOException {
		java.nio.file.Path file = Files.isDirectory(path) ? path.resolve(logger.getName() + ".log") : path;
		java.nio.file.Files.createDirectories(file.toAbsolutePath().getParent());
		org.apache.logging.log4j.core.LoggerContext context = (org.apache.logging.log4j.core.LoggerContext) LogManager.getContext(false);
		org.apache.logging.log4j.core.config.Configuration config = context.getConfiguration();
		String name = "file:" + file.toAbsolutePath();
		if (config.getAppender(name) == null) {
			Appender appender = FileAppender.newBuilder()
					.setName(name).withFileName(file.toString()).setConfiguration(config)
					.setLayout(org.apache.logging.log4j.core.layout.PatternLayout.newBuilder().withConfiguration(config)
							.withPattern("%d %-5level %msg%n").build())
					.build();
			appender.start();
			config.addAppender(appender);
			org.apache.logging.log4j.core.config.LoggerConfig loggerConfig = config.getLoggerConfig(logger.getName());
			if (!loggerConfig.getName().equals(logger.getName())) {
				loggerConfig = new org.apache.logging.log4j.core.config.LoggerConfig(logger.getName(), level, true);
				config.addLogger(logger.getName(), loggerConfig);
			}
			loggerConfig.addAppender(appender, level, null);
			context.updateLoggers();
		}
		return file;
	}

	/** Logs a timing line at the trace level, with the time (ms) it was taken at. */
	public static void timing(String message, long at) {
		logger.log(traceLevel, message + " @" + at);
	}

	public static String format(Throwable t) {
		return stackTrace(t);
	}

	/** The folder of the program's log files. */
	public static File logDirectory = Preferences.LOG_DIR.toFile();

	/** The newest files of the folder, newest first, at most count of them. */
	public static File[] recentFiles(File folder, int count) {
		File[] files = folder == null ? null : folder.listFiles(File::isFile);
		if (files == null) {
			return new File[0];
		}
		java.util.Arrays.sort(files, java.util.Comparator.comparingLong(File::lastModified).reversed());
		return java.util.Arrays.copyOf(files, Math.min(count, files.length));
	}

	/** Starts the log of a start of its own: also to a file of the name in the program's log folder. */
	public static void init(String name) {
		try {
			Files.createDirectories(Preferences.LOG_DIR);
			logFile = openFile(Preferences.LOG_DIR.resolve(name), Level.INFO).toFile();
		} catch (IOException e) {
			logger.error(describe(e));
		}
	}

	/** Writes a line to the log at the info level. */
	public static void info(String line) {
		logger.info(line);
	}
}
