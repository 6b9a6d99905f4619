package unnamed;

import unnamed.Internal;
import annotations.NonNull;
import geometry.Point3;
import lombok.SneakyThrows;

import java.net.URI;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Creates markers based on the contents of CSV exports
 */
public class CsvImportTask extends ImportTask {

	// Expected headers of the two supported layouts
	public static String[] shortHeaders;
	public static String[] longHeaders;
	public static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

	@Internal
	private BaseDocument project;

	@NonNull
	private ColumnDescriptor logOption;

	@NonNull
	private Detail reporter;

	private StringBuilder output;

	private ColumnDescriptor[] options = {
			BindingFactory.create(OptionType.PATH, strings[14], ImportTask::chooseFile, ImportTask::setPath, state -> EditState.ENABLED),
			BindingFactory.create(OptionType.STRING_LOG, strings[34], ImportTask::fireChange, CsvImportTask::process, state -> EditState.ENABLED) };

	public CsvImportTask() {
		this(null, null);
	}

	public CsvImportTask(@Internal BaseDocument project, @Internal Detail reporter) {
		super();
		this.project = project;
		output = new StringBuilder();
		logOption = options[1];

		if (reporter == null) {
			reporter = new Detail();
		}

		this.reporter = reporter;
	}

    /**
     * Attempt to load markers from each row
     */
    private void loadRows(@Internal BaseDocument project, String[][] content, List<Entry> markers)
            throws ParseException {
        for (String[] row : content) {
            Entry entry = parseRow(project, row);

            if (entry != null) {
                markers.add(entry);
            }
        }
    }

    /**
     * Update marker entries in a project
     */
    private void updateRecords(BaseDocument project, List<Entry> markers) {
		ModelDocument session = project.getSession().getModel();
        ModelSource model = null;

        if (session != null) {
            model = session.getData();
        }

        for (Entry marker : markers) {
            String property = (String) marker.getProperty(strings[13]);
            String[] path;

            if (Checks.isEmpty(property)) {
                path = new String[]{};
            } else {
                path = property.split("");
            }

            // Attempt to map the parent path to a model entity
            ModelSource entity = null;

            if (model != null) {
                entity = model.resolve(path, true, true, true, true);
            }

            marker.setFlag(strings[42], false);
            marker.setParent(pickTarget(model, entity), (String) null);
        }

        if (model != null) {
            model.getEvents().fire(ChangeKind.STRUCTURE_MODIFIED, model, false, null);
        }
    }

    /**
     * Choose an entity as a parent for the marker entry
     */
    @Internal
    private ModelDocument pickTarget(@Internal ModelSource model, @Internal ModelSource entity) {
        ModelDocument target = null;

        if (model != null) {
            if (entity != null) {
                target = entity.getDocument();
            } else {
                target = model.getDocument();
            }
        }

        return target;
    }

    /**
     * Parse a row into an entry
     */
    private Entry parseRow(@Internal BaseDocument project, String[] row) throws ParseException {
        Point3 position;
        Entry entry;
        String title = "";
        String parent = "";
        double x = 0, y = 0, z = 0;
        String source = "";
        StringBuilder notes = new StringBuilder();
        String kind = "";

        if (row.length == 8) {
        	String[] values = row[0].trim().split("");

            title = values[values.length - 1];
            parent = row[1].trim();
            x = parseDouble(row[2].trim());
            y = parseDouble(row[3].trim());
            z = parseDouble(row[4].trim());
            kind = row[5].trim();
            source = row[6].trim();
            notes.append(row[7].trim());
        } else if (row.length == 21) { // long headers
        	title = row[0].trim();
            parent = row[2].trim();
            notes.append(row[16].trim());
            source = row[17].trim();
            x = parseDouble(row[3].trim());
            y = parseDouble(row[4].trim());
            z = parseDouble(row[5].trim());
            kind = row[19].trim();
        } else {
            appendLog(row);
            return null;
        }

        if (project != null) {
            position = project.createPosition(x, y, z, true);
            entry = new Entry(Application.current(), project);
        } else {
            position = new Point3(x, y, z);
            entry = new Entry();
        }

        Date date = new Date();

        entry.setCreated(date);
        entry.setModified(date);
        entry.setTitle(title, false);
        entry.setPosition(position, null, false);
        entry.setNotes(notes.toString(), false, false);
        entry.setSource(new ClassRef(source, URI.class), false);
        entry.setKind(kind, false, true);
        entry.setProperty(strings[42], parent, false);

        return entry;
    }

    /**
     * Parse a row into an entry
     */
    public Entry parseRow(String[] row) throws ParseException {
        return parseRow(null, row);
    }

    /**
     * Append text to the error log
     */
    private void appendLog(String[] row) {
        String concat = String.join("", row);
        StringBuilder entry = new StringBuilder("\n");

        entry.append(Messages.format(rowPrefix)).append(row[0].trim()).append("\n");
        entry.append(Messages.format(detailTitle)).append("\n").append(concat).append("\n");
        output.append(entry);
    }

    /**
     * Parse a double, using a default value of zero if parsing fails
     */
    private double parseDouble(@Internal String value) {
        return Numbers.parse(value, Double.valueOf(0)).doubleValue();
    }

    @Override
    public boolean process(String message) {
        String prior = this.pathText;

        super.process(message);
        notifyChange(logOption, prior);

        return true;
	}

	/**
	 * Import marker records from a CSV file
	 */
	@SneakyThrows
	private boolean importFile() {
        String[][] content;
        List<String> headers;
        Path path = chooseFile();
        CsvTable table = CsvTable.load(path);

        reporter.report(Messages.format(startMessage), path.toString());

        // Load markers
        List<Entry> markers = new ArrayList<>();

		if (checkEmpty(table)) {
			return false;
		}

        content = table.getRows();
        headers = table.getHeaders();

        if (!checkHeaders(headers, shortHeaders, longHeaders, reporter)) {
            return false;
        }

        try {
            loadRows(project, content, markers);
        } catch (ParseException parseException) {
            reporter.report(Messages.format(failureTitle), parseException.toString());
            parseException.printStackTrace();
        }

        // Add markers
        if (!markers.isEmpty()) {
            updateRecords(project, markers);
        }

		reporter.report(Messages.format(countTitle), Integer.toString(markers.size()));

        if (!Checks.isBlank(output)) {
            reporter.report(Messages.format(logTitle), output.toString());
			reporter.report(Messages.format(errorTitle), Messages.format(errorMessage));
        }

        return true;
	}

	/**
	 * Check expected headers against loaded headers
	 */
	public boolean checkHeaders(List<String> headers, String[] short_headers, String[] long_headers, Detail detail) {
        String[] alternate;

		if (headers.size() == shortHeaders.length) {
			return checkValues(headers, short_headers, detail);
        }

		if (headers.size() == longHeaders.length) {
			alternate = new String[long_headers.length];

			for (int i = 0; i < long_headers.length; i++) {
				if (headers.contains(long_headers[i])) {
					alternate[i] = headers.get(i);
				}
			}

			return checkValues(Arrays.asList(alternate), long_headers, detail);
		}

		detail.report(Messages.format(errorTitle), Messages.format(errorMessage));

        return false;
	}

	/**
	 * Check expected values against loaded values
	 */
	private boolean checkValues(List<String> loaded, String[] expected, Detail detail) {
		boolean success = true;

		for (int i = 0; i < expected.length; i++) {
            String item = loaded.get(i);

			if (!Checks.matches(item, expected[i], true)) {
				detail.report(Messages.format(mismatchTitle), expected[i]);
                success = false;
			}
		}

		if (!success) {
			detail.report(Messages.format(errorTitle),Messages.format(errorMessage));
        }

		return success;
	}

	/**
	 * Check for an empty CSV file
	 */
	private boolean checkEmpty(CsvTable table) {
        boolean result = Checks.isEmpty(table.getRows());

        if (result) {
            reporter.report(Messages.format(failureTitle), Messages.format(failureMessage));
        }

		return result;
	}

	@Override
	protected boolean execute() {
        boolean result;

		reporter.clear();

        result = importFile();

        showResult();

        return result;
    }

    /**
     * Show the result of the task
     */
    private void showResult() {
        Messages title = new Messages(strings[18]);
        Messages message = new Messages(strings[2]);

        Application.current().showMessage(title, message, reporter.getSummary());
    }

	@Override
	protected void reportProblems() {
        Path file = chooseFile();
        List<Messages> problems  = new ArrayList<>();

		if (isPathEmpty()) {
			problems.add(new Messages(strings[35]));
		} else {
			if (!isFileValid()) {
				problems.add(new Messages(strings[41], file));
			} else if (!FileType.CSV.matches(file)) {
				problems.add(new Messages(strings[3], file));
			}

			problems.add(new Messages(strings[23]));
		}

		String summation = problems.stream().map(Messages::toString).collect(Collectors.joining("\n"));

        process(summation);
	}

	@Override
	public Stream<ColumnDescriptor> getOptions() {
		return Stream.of(options);
	}

	@Override
	public String getName() {
		return strings[16];
	}

	@Override
	protected String getTitle() {
		return strings[47];
	}

	@Override
	protected String getHelp() {
		return strings[44];
	}

    // String table

    static private final String[] strings;
    static {
        String[] table = new String[49];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char step = '\u0007';
        int offset = -1;
        int key = 9;
        boolean second = false;
        java.util.Arrays.fill(table, "");

        // Each segment is preceded by its length; the length of the first segment is fixed
        while (length > 0) {
            offset++;
            char[] item = encoded.substring(offset, offset + step).toCharArray();
            int index = 0;

            do {
                int mask;

                switch (index % 7) {
                    case 0: mask = 28; break;
                    case 1: mask = 84; break;
                    case 2: mask = 18; break;
                    case 3: mask = 23; break;
                    case 4: mask = 63; break;
                    case 5: mask = 51; break;
                    default: mask = 83;
                }

                item[index] = (char) (item[index] ^ (key ^ mask));
                index++;
            } while (index < item.length);

            table[count++] = new String(item).intern();

            if ((offset += step) < length) {
                step = encoded.charAt(offset);
                continue;
            }

            if (second) {
                break;
            }

            // Continue with the second encoded string and its own key
            encoded = "";
            length = encoded.length();
            step = '!';
            offset = -1;
            key = 33;
            second = true;
        }

        // Prepare the headers
        shortHeaders = new String[] { table[39], table[10], "", "", "", table[27], table[5], table[43]};
        longHeaders = new String[] { table[48], table[0], table[26], table[24], table[25], table[45], table[6],
            table[15], table[11], table[33], table[36], table[8], table[28], table[37], table[21],
            table[9], table[29], table[46], table[38], table[17], table[12]};

        // Initialise the localised values
        logTitle = table[22];
        startMessage = table[20];
        rowPrefix = table[4];
        errorTitle = table[19];
        errorMessage = table[40];
        mismatchTitle = table[7];
        failureTitle = table[1];
        failureMessage = table[30];
        countTitle = table[31];
        detailTitle = table[32];

        strings = table;
    }

    private static String logTitle, startMessage, rowPrefix,
            errorTitle, errorMessage,
            mismatchTitle, failureTitle, failureMessage;
    private static String countTitle, detailTitle;
}
