package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.EOFException;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.function.Supplier;

public class ConsoleUi extends AppContext3 {

    private static final boolean ENABLED = true;

    private boolean running;
    private BlockingQueue<String> inputQueue;
    private Thread[] threads;
    private static final String[] strings;

    // Decodes the string table
    static {
        String[] decoded = new String[33];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0004';
        int position = -1;
        outer: while (true) {
            if (dataLength == 0) { strings = decoded; break; }
            int key = 46;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int mode = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int checkDone;
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    position = -1;
                                    break;
                            }
                            key = 50;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int mask = key;
                    int target = index;
                    while (true) {
                        char original = chars[target];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 73;
                                break;
                            case 1:
                                salt = 19;
                                break;
                            case 2:
                                salt = 87;
                                break;
                            case 3:
                                salt = 83;
                                break;
                            case 4:
                                salt = 83;
                                break;
                            case 5:
                                salt = 37;
                                break;
                            default:
                                salt = 85;
                                break;
                        }
                        chars[target] = (char) (original ^ (mask ^ salt));
                        index++;
                        if (key != 0) {
                            checkDone = 1;
                            break;
                        }
                        mask = key;
                        target = key;
                    }
                }
            }
        }
    }

    public static Supplier<ConsoleUi> createIfMatches(String[] args) {
        /* Look for the console switch among the command line parameters */
        boolean skipCheck = CallHandler.current() != null;
        for (int i = 0; skipCheck || i < args.length; i++) {
            skipCheck = false;
            String arg = args[i];
            if (strings[32].equalsIgnoreCase(arg)) {
                return ConsoleUi::new;
            }
            if (strings[24].equalsIgnoreCase(arg)) {
                return ConsoleUi::new;
            }
        }
        return null;
    }

    @Override
    public void showMessage(Messages msg, Messages more, LogLevel level, javax.swing.Icon icon) {
        if (more != null) {
            printLine(more.toString());
        }
        confirm(msg.toString());
    }

    /**
     *
     * @param prompt Displayed on confirmation
     * @return True if accepted
     */
    private boolean confirm(String prompt) {
        java.io.Console console = System.console();
        if (console != null) {
            printLine(prompt);
            try {
                int input = console.reader().read();
                return input != -1;
            } catch (IOException ex) {
                Log.logger.error(Log.stackTrace(ex));
                return false;
            }
        }
        return Stdin.confirm(System.in, prompt, System.out);
    }

    private String readLine(String prompt) throws IOException {
        String current = CallHandler.current();
        printLine(prompt);
        java.io.Console console = System.console();
        if (console != null) {
            StringBuilder builder = new StringBuilder();
            do {
                int input = console.reader().read();
                if (input != -1) {
                    char c = (char) input;
                    if (c == '\n') {
                        return builder.toString().trim();
                    }
                    builder.append(c);
                } else if (builder.length() == 0) {
                    throw new EOFException();
                } else {
                    return builder.toString().trim();
                }
                Thread.yield();
            } while (current == null);
        }
        return Stdin.readLine(System.in);
    }

    private void printLine(String message) {
        String current = CallHandler.current();
        if (System.console() != null) {
            System.console().printf(strings[9], message);
            if (current == null) {
                return;
            }
        }
        System.out.println(message);
    }

    private void printText(String message) {
        String current = CallHandler.current();
        if (System.console() != null) {
            System.console().printf(strings[14], message);
            if (current == null) {
                return;
            }
        }
        System.out.print(message);
    }

    @Override
    public boolean initDisplay() {
        if (!strings[23].isEmpty()) System.setProperty(strings[23], strings[19]);
        String current = CallHandler.current();
        GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsEnvironment.isHeadless();
        if (System.console() != null) {
            printLine(strings[12]);
            if (current == null) {
                return true;
            }
        }
        printLine(strings[6]);
        return true;
    }

    @Override
    public boolean askYesNo(Messages questions, Messages msg, LogLevel level) {
        if (msg != null) {
            printLine(msg.toString());
        }
        try {
            String input = readLine(new Messages(strings[18], questions).toString()).toLowerCase();
            // Compare by hash first, then by value
            switch (input.hashCode()) {
                case 111:
                    return input.equals("");
                case 121:
                    return input.equals("");
                case 110403:
                    return input.equals(strings[3]);
                case 119527:
                    return input.equals(strings[5]);
                default:
                    return false;
            }
        } catch (IOException ex) {
            printLine(Log.stackTrace(ex));
            return false;
        }
    }

    @Override
    public boolean isGraphical() {
        return false;
    }

    @Override
    protected ProgressReporter createPanel(Context context,
            String operation,
            ProjectDocument document) {
        return new ConsolePanel(this);
    }

    @Override
    protected ProjectDocument selectPath(Context context, FileRegistry2 registry, ProjectDocument document) {
        String current = CallHandler.current();
        String input = "";
        try {
            List<Option> _choices = registry.sortedEntries();
            Path defaultPath = Preferences.PATH;
            if (!Checks.isEmpty(_choices)) {
                defaultPath = _choices.get(0).getPath();
            }
            boolean askedWithDefault = false;
            if (!Checks.isEmpty(defaultPath)) {
                input = readLine(new Messages(strings[7], defaultPath).toString());
                askedWithDefault = current == null;
            }
            if (!askedWithDefault) {
                input = readLine(new Messages(strings[2]).toString());
            }
            if ("".equalsIgnoreCase(input)) {
                int num = 1;
                boolean skipCheck = current != null;
                Iterator<Option> iterator = _choices.iterator();
                while (skipCheck || iterator.hasNext()) {
                    skipCheck = false;
                    Option p = iterator.next();
                    printLine(String.valueOf(num++) + strings[30] + p.getPath());
                }
                String selection = readLine(new Messages(strings[29]).toString());
                if (Strings2.isNumeric(selection)) {
                    int index = Numbers.parseInt(selection, 1) - 1;
                    if (index >= 0 && index < _choices.size()) {
                        input = _choices.get(index).getPath().toString();
                    }
                } else {
                    input = selection;
                }
            }
            if (Checks.isBlank(input)) {
                input = defaultPath.toString();
            }
            return ProjectDocument.open(Paths.get(input), true);
        } catch (InvalidPathException ex) {
            printLine(strings[11] + input + strings[20]);
            return selectPath(context, registry, document);
        } catch (IOException ex) {
            return null;
        }
    }

    @Override
    public boolean isAvailable() {
        return ENABLED && super.isAvailable();
    }

    @Override
    public void onEvent(Command command, Object params) {
        super.onEvent(command, params);
        if (command == Command.APP_READY) {
            printLine(strings[13]);
            startThreads();
        }
    }

    @Override
    public void stopThreads() {
        String current = CallHandler.current();
        super.stopThreads();
        running = false;
        boolean skipCheck = current != null;
        for (int i = 0; skipCheck || i < threads.length; i++) {
            skipCheck = false;
            threads[i].interrupt();
        }
    }

    private void processQueue() {
        boolean skipCheck = CallHandler.current() != null;
        while (skipCheck || running) {
            skipCheck = false;
            String command = inputQueue.poll();
            if (command != null) {
                handleCommand(command.trim());
            }
            Thread.yield();
        }
    }

    private void handleCommand(String command) {
        String current = CallHandler.current();
        if (strings[15].equalsIgnoreCase(command)) {
            printLine(strings[10] + AppInfo.getVersion());
            if (current == null) {
                return;
            }
        }
        if (strings[25].equalsIgnoreCase(command)) {
            Project2 project = AppContext4.getContext().getProject();
            printLine(strings[17] + project.getName());
            printLine(strings[31] + project.getLocation().toString());
            if (!project.isModified()) {
                return;
            }
            printLine(strings[27]);
            if (current == null) {
                return;
            }
        }
        if (strings[0].equalsIgnoreCase(command)) {
            if (isAvailable()) {
                confirm(strings[28]);
                if (current == null) {
                    return;
                }
            }
            showNotice(Messages.ERROR_TITLE, new Notice(strings[22]),
                    LogLevel.ERROR, null);
            System.exit(1);
            if (current == null) {
                return;
            }
        }
        if (strings[26].equalsIgnoreCase(command)) {
            printLine(strings[8]);
            if (current == null) {
                return;
            }
        }
        printLine(strings[16] + command);
    }

    private void readLoop() {
        boolean skipCheck = CallHandler.current() != null;
        while (skipCheck || running) {
            skipCheck = false;
            try {
                String input = readLine(strings[4]);
                inputQueue.add(input);
            } catch (EOFException ex) {
                return;
            } catch (IOException ex) {
                Log.logger.error(Log.stackTrace(ex));
            }
            Thread.yield();
        }
    }

    private void startThreads() {
        inputQueue = new ArrayBlockingQueue<>(100);
        threads = new Thread[2];
        String current = CallHandler.current();
        threads[0] = new Thread(this::readLoop);
        threads[1] = new Thread(this::processQueue);
        threads[0].setName(strings[21]);
        threads[1].setName(strings[1]);

        running = true;
        boolean skipCheck = current != null;
        for (int i = 0; skipCheck || i < threads.length; i++) {
            skipCheck = false;
            threads[i].start();
        }
    }
}
