/*
 * Loads, stores and queries a project's settings from a line-based file, holding every value in a
 * shared Context2 store plus allow, deny and override pattern lists. Construction seeds default
 * keys; isReady triggers a single loadFile, which resolves the file with resolvePath, feeds its
 * lines through parseFile, then pushes two parsed booleans into other classes. Each value goes
 * through setValue, which honours per-key locks kept in the same store under the key plus
 * flagPrefix. A static mode, set in the static block and possibly changed by main, drives
 * getFlagCode, which decides at many points whether a step ends early or carries on into the next
 * one.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.logging.log4j.Logger;

public class SettingsManager2 {
    /**
     * A key counts as locked only when the store holds a String under name plus flagPrefix that
     * Boolean.valueOf reads as true, ignoring case. A missing entry gives false, and a non-String
     * entry makes the cast throw.
     */
    public boolean isFlagSet(String name) {
        String flag = (String) this.store.get(name + flagPrefix);
        if (flag != null && Boolean.valueOf(flag)) return true;
        return false;
    }

    /**
     * Every value ends up in the store through this method. Both key and value are turned into
     * text with toString, so neither may be null.
     */
    public void setValue(Object key, Object value, boolean force) {
        int flagCode = SettingsManager2.getFlagCode();
        String name = key.toString();
        // a locked key keeps its value unless the caller forces the change
        if (!force && this.isFlagSet(name.toString())) {
            // If the new value equals the locked value given by LocationService, the call ends
            // quietly, so re-reading an unchanged locked line logs nothing.
            if (LocationService.getLockedValue(this.store, name).equals(value.toString())) {
                return;
            }
            // A changed value for a locked key is reported to the logger, or to standard error
            // when no logger exists. While the mode is 0 the flag code is 71, so the method
            // returns and the old value stays.
            if (Log.logger != null) {
                Log.logger.error(STRINGS[48] + name.toString() + STRINGS[53] + value.toString() + "");
                if (flagCode != 0) return;
            }
            System.err.println(STRINGS[104] + name.toString() + STRINGS[110] + value.toString() + "");
            if (flagCode != 0) return;
        }
        // This branch also marks the key as locked: it stores STRINGS[102] under name plus
        // flagPrefix and drops the value's first character before storing it.
        if (value.toString().startsWith("")) {
            this.store.put(name + flagPrefix, STRINGS[102]);
            value = value.toString().substring(1, value.toString().length());
        }
        this.store.put(name, value);
    }

    /**
     * Holds every setting, the lock entries kept under key plus flagPrefix, and the DocumentPart
     * lists returned by getList.
     */
    private Context2 store = new Context2();
    /**
     * Filled from lines in the allow section: a line goes to allowList when its value's first
     * token matches STRINGS[62], and to denyList otherwise. isAllowed checks both lists as
     * patterns.
     */
    private List<String> allowList = new ArrayList<>(50);
    private List<String> denyList = new ArrayList<>(50);
    /**
     * Pattern-to-value pairs read from the deny section; findOverride returns the value of the
     * first key pattern that matches.
     */
    private Context2 overrides = new Context2();
    /**
     * Raw value of the most recent LAST_ENTRY line, returned by getLastValue.
     */
    private String lastValue = STRINGS[93];
    private Project2 owner;
    private boolean initialized;
    /**
     * Result of the first loadFile, memoised by isReady; null until then.
     */
    private Boolean cachedValid;
    public static final String key_display;
    private static final String key_enabled;
    public static final String key_title;
    private static final String key_version;
    private static final String key_location;
    private static final String key_extension;
    private static final String key_platform;
    private static final String key_servers;
    @Deprecated
    private static final String key_legacy;
    private static final String key_default;
    private static final String key_host;
    private static final String key_user;
    private static final String key_label;
    /**
     * Keys listed here are logged at info level when read and are left out of the unknown-key
     * warning in parseFile.
     */
    private static final List<String> ignoredEntries;
    public static final String prefix;
    private static final String bootstrapKey;

    // kinds of lines recognised by parseFile
    private static final int SECTION_START = 0;
    private static final int SECTION_END = 1;
    private static final int PATH_ENTRY = 2;
    private static final int PLAIN_ENTRY = 3;
    private static final int LAST_ENTRY = 4;
    private static final int SHARED_ENTRY = 5;
    private static final int OTHER_ENTRY = 6;

    /**
     * Defaults are loaded before any file is read, so every seeded key already exists in the store
     * when parseFile checks for unknown keys.
     */
    public SettingsManager2(Project2 project) {
        this.owner = project;
        this.loadDefaults();
    }

    /**
     * Seeds default values without forcing. Because parseFile warns about keys the store does not
     * yet contain, a key seeded here is treated as known. One default is an empty ArrayList rather
     * than text.
     */
    public void loadDefaults() {
        this.setValue(STRINGS[67], STRINGS[47], false);
        this.setValue(STRINGS[109], STRINGS[28], false);
        this.setValue(key_platform, STRINGS[28], false);
        this.setValue(STRINGS[5], new ArrayList(), false);
        this.setValue(key_label, STRINGS[54], false);
        this.setValue(STRINGS[50], STRINGS[118], false);
        this.setValue(STRINGS[65], STRINGS[119], false);
        this.setValue(STRINGS[99], STRINGS[15], false);
        this.setValue(key_default, "", false);
        this.setValue(STRINGS[103], Boolean.valueOf(true), false);
        this.setValue(key_location, Boolean.valueOf(true), false);
        this.setValue(STRINGS[52], Boolean.valueOf(false), false);
    }

    /**
     * Only the first call loads the file; later calls return the cached result and ignore
     * useGlobal, even when a different value is passed.
     */
    public boolean isReady(boolean useGlobal) {
        if (this.cachedValid == null) {
            this.cachedValid = this.loadFile(this.owner, useGlobal);
        }
        return Checks.isTrue(this.cachedValid);
    }

    /**
     * Returns true only when parsing succeeds and a file path was resolved. When no file is found,
     * the defaults stay in place, but the result is still false.
     */
    private boolean loadFile(Project2 project, boolean useGlobal) {
        Path path = Path.of("");
        // If resolving fails, an error dialog (JOptionPane type 0 is ERROR_MESSAGE) is shown over
        // the main frame, when one exists. Loading then goes on with the empty path.
        try {
            path = this.resolvePath(project, useGlobal);
        }
        catch (Exception exception) {
            String message = Localizer.translate(STRINGS[58], new Object[0]) + project;
            String title = Localizer.translate(STRINGS[29], new Object[0]);
            JFrame frame = AppContext2.getInstance() == null ? null : AppContext2.getInstance().getMainFrame();
            JOptionPane.showMessageDialog(frame, message, title, 0);
            if (Log.logger != null) {
                Log.logger.error(message);
            }
        }
        // useGlobal is passed on as parseFile's force flag, so values read from the global file
        // overwrite locked keys.
        if (!this.parseFile(useGlobal, path)) {
            return false;
        }
        // These two settings are copied out to static state elsewhere. Each falls back to
        // STRINGS[28] when missing, and that fallback is read as a boolean.
        ImageFiles.setEnabled(Boolean.parseBoolean(this.store.getString(bootstrapKey, STRINGS[28])));
        boolean autoRefresh = Boolean.parseBoolean(this.store.getString(key_enabled, STRINGS[28]));
        SettingsManager.autoRefresh = autoRefresh;
        return !Checks.isAbsent(path);
    }

    /**
     * Reads the file line by line, sorts each line into a stage by its key and applies it. It
     * returns false only when an exception occurs, after reporting the path, line number and line
     * text.
     */
    private boolean parseFile(boolean force, Path path) {
        int flagCode = SettingsManager2.getFlagCode();
        String line = null;
        int lineNumber = 0;
        // A path that is absent counts as success, so a project without a settings file keeps its
        // defaults.
        if (Checks.isAbsent(path)) {
            return true;
        }
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(path.toFile()))) {
            boolean inAllowSection = false;
            boolean inDenySection = false;
            while ((line = bufferedReader.readLine()) != null) {
                // lineNumber counts every line read, blank ones included, starting at 1, so the
                // error message points at the physical line.
                ++lineNumber;
                line = line.trim();
                if (line.isEmpty()) continue;
                if (line.startsWith("") && flagCode != 0) continue;
                // Splitting on STRINGS[75] gives the key, the value, and for path entries an
                // optional third field of flags.
                String[] sources = line.split(STRINGS[75]);
                if (sources.length == 0 && flagCode != 0) continue;
                String rawKey = sources[0].trim();
                String rawValue;
                if (sources.length == 1 && flagCode != 0) {
                    rawValue = "";
                } else {
                    // Only the second part produced by TextSplitter replaces the value, and only
                    // when that part is non-empty; otherwise the whole second field is kept.
                    String[] split = TextSplitter.split(sources[1], STRINGS[107], true);
                    if (!split[1].isEmpty()) {
                        sources[1] = split[1];
                    }
                    rawValue = sources[1].trim();
                }
                int stage;
                // The hash code narrows the key to one candidate and equals confirms it. A
                // different key with the same hash therefore falls to OTHER_ENTRY, and so does any
                // key not listed.
                switch (rawKey.hashCode()) {
                    case -1906374391:
                        stage = rawKey.equals(STRINGS[89]) ? PLAIN_ENTRY : OTHER_ENTRY;
                        break;
                    case -1322483956:
                        stage = rawKey.equals(STRINGS[57]) ? SHARED_ENTRY : OTHER_ENTRY;
                        break;
                    case -1308707683:
                        stage = rawKey.equals(STRINGS[36]) ? SECTION_START : OTHER_ENTRY;
                        break;
                    case -1252203087:
                        stage = rawKey.equals(STRINGS[124]) ? LAST_ENTRY : OTHER_ENTRY;
                        break;
                    case 409087827:
                        stage = rawKey.equals(key_label) ? PLAIN_ENTRY : OTHER_ENTRY;
                        break;
                    case 919293910:
                        stage = rawKey.equals(STRINGS[26]) ? SECTION_END : OTHER_ENTRY;
                        break;
                    case 1009377883:
                        stage = rawKey.equals(key_user) ? PLAIN_ENTRY : OTHER_ENTRY;
                        break;
                    case 1370845245:
                        stage = rawKey.equals(key_host) ? PLAIN_ENTRY : OTHER_ENTRY;
                        break;
                    case 1577575597:
                        stage = rawKey.equals(key_servers) ? PATH_ENTRY : OTHER_ENTRY;
                        break;
                    case 1839921367:
                        stage = rawKey.equals(key_default) ? PLAIN_ENTRY : OTHER_ENTRY;
                        break;
                    default:
                        stage = OTHER_ENTRY;
                        break;
                }
                // each stage ends the line unless the flag code is 0, then it falls through to the next one
                switch (stage) {
                    case SECTION_START:
                        // Sections cannot nest: the allow section opens only while the deny
                        // section is closed, and the reverse. Any other value, or a second
                        // opening, is logged as an error.
                        if (rawValue.equals(STRINGS[41]) && !inDenySection) {
                            inAllowSection = true;
                            if (flagCode != 0) continue;
                        }
                        if (rawValue.equals(STRINGS[16]) && !inAllowSection) {
                            inDenySection = true;
                            if (flagCode != 0) continue;
                        }
                        if (Log.logger == null) continue;
                        Log.logger.error(STRINGS[68]);
                        if (flagCode != 0) continue;
                        // fall through
                    case SECTION_END:
                        // Closing follows the same rule: each section closes only while the other
                        // one is not open.
                        if (rawValue.equals(STRINGS[11]) && !inDenySection) {
                            inAllowSection = false;
                            if (flagCode != 0) continue;
                        }
                        if (rawValue.equals(STRINGS[94]) && !inAllowSection) {
                            inDenySection = false;
                            if (flagCode != 0) continue;
                        }
                        if (Log.logger == null) continue;
                        Log.logger.error(STRINGS[37]);
                        if (flagCode != 0) continue;
                        // fall through
                    case PATH_ENTRY:
                        // Inside either section, a path entry is logged as an error and skipped.
                        // Outside, its value is resolved to a Path against the store and owner,
                        // and a new DocumentPart is added to the list held under the key.
                        if (inAllowSection || inDenySection) {
                            if (Log.logger == null) continue;
                            Log.logger.error(STRINGS[95]);
                            if (flagCode != 0) continue;
                        }
                        Context2 settings = this.store;
                        List entries = settings.getList(rawKey, DocumentPart.class);
                        Path entryPath = new ValueParser(rawValue, Path.class).resolve(settings, this.owner).getValue();
                        String flags = sources.length >= 3 ? sources[2].trim() : null;
                        entries.add(SettingsManager2.buildEntry(entryPath, flags));
                        if (flagCode != 0) continue;
                        // fall through
                    case PLAIN_ENTRY:
                        // A plain entry found inside a section is reported with its key and, while
                        // the mode is 0, ignored.
                        if (inAllowSection || inDenySection) {
                            if (Log.logger == null) continue;
                            Log.logger.error(rawKey + STRINGS[73]);
                            if (flagCode != 0) continue;
                        }
                        rawValue = rawValue.replaceAll("", "");
                        this.setValue(rawKey, rawValue, force);
                        if (flagCode != 0) continue;
                        // fall through
                    case LAST_ENTRY:
                        if (inAllowSection || inDenySection) {
                            if (Log.logger == null) continue;
                            Log.logger.error(STRINGS[98]);
                            if (flagCode != 0) continue;
                        }
                        // A LAST_ENTRY line both records its raw value for getLastValue and stores
                        // it under its key.
                        this.lastValue = rawValue;
                        this.setValue(rawKey, rawValue, force);
                        if (flagCode != 0) continue;
                        // fall through
                    case SHARED_ENTRY:
                        if (inAllowSection || inDenySection) {
                            if (Log.logger == null) continue;
                            Log.logger.error(STRINGS[71]);
                            if (flagCode != 0) continue;
                        }
                        // A SHARED_ENTRY line stores its value under STRINGS[96], the key that
                        // getDefaultList reads.
                        this.setValue(STRINGS[96], rawValue, force);
                        if (flagCode != 0) continue;
                        // fall through
                    default:
                        break;
                }
                // Only OTHER_ENTRY lines, or lines that fall through from a stage when the mode is
                // not 0, reach the section handling below.
                if (inAllowSection) {
                    String[] tokens = rawValue.split("");
                    if (tokens.length <= 0) continue;
                    if (tokens[0].trim().toLowerCase().equals(STRINGS[62])) {
                        this.allowList.add(rawKey);
                        if (flagCode != 0) continue;
                    }
                    this.denyList.add(rawKey);
                    if (flagCode != 0) continue;
                }
                // In the deny section, a line is kept only when its first token matches
                // STRINGS[115], and then the whole key-to-value pair becomes an override.
                if (inDenySection) {
                    String[] tokens = rawValue.split("");
                    if (tokens.length <= 0) continue;
                    if (!tokens[0].trim().toLowerCase().equals(STRINGS[115])) continue;
                    this.overrides.put(rawKey, rawValue);
                    if (flagCode != 0) continue;
                }
                boolean checkKey = true;
                if (rawKey.startsWith("")) {
                    rawKey = rawKey.substring(1, rawKey.length());
                    checkKey = flagCode == 0;
                }
                // While the mode is 0, checkKey turns false here, so an ignored key is logged at
                // info level but not warned about. It is still stored on the setValue call below.
                if (checkKey && ignoredEntries.contains(rawKey)) {
                    if (Log.logger != null) {
                        Log.logger.info(STRINGS[30] + rawKey + STRINGS[25] + rawValue);
                    }
                    checkKey = Log.logger != null && flagCode == 0;
                }
                // A key the store does not yet hold is logged as a warning but still stored; the
                // warning does not reject it.
                if (checkKey && !this.store.containsKey(rawKey) && Log.logger != null) {
                    Log.logger.warn(STRINGS[51] + rawKey + STRINGS[44] + rawValue);
                }
                this.setValue(rawKey, rawValue, force);
            }
            return true;
        }
        catch (Exception exception) {
            String message = Localizer.translate(STRINGS[97], new Object[0]) + path + "\n" + STRINGS[22] + lineNumber + STRINGS[111] + line + "";
            String title = Localizer.translate(STRINGS[100], new Object[0]);
            Component parent = AppContext2.mapInstance(AppContext2::getMainFrame, null);
            JOptionPane.showMessageDialog(parent, message, title, 0);
            if (Log.logger != null) {
                Log.logger.error(STRINGS[7] + path + STRINGS[24] + lineNumber + STRINGS[80] + line + "");
            }
            return false;
        }
    }

    /**
     * Builds a DocumentPart whose name comes from the path text and which is marked as modified,
     * so a new entry starts out as changed.
     */
    @NonNull
    private static DocumentPart buildEntry(@NonNull Path path, @Nullable2 String flags) {
        DocumentPart documentPart = new DocumentPart();
        documentPart.setPath(path);
        documentPart.applyFlags(flags);
        documentPart.name = DocumentPart.nameOf(documentPart.getPath().toString());
        documentPart.setModified(true);
        return documentPart;
    }

    /**
     * Writes the given content to the project-level file found by resolvePath. It returns false
     * for null content or when no file path resolves; otherwise it returns the result of
     * PathConstants.write.
     */
    public boolean saveFile(@Nullable2 String content) {
        if (content == null) {
            return false;
        }
        Path path = this.resolvePath(this.owner, false);
        if (path == null) {
            return false;
        }
        return PathConstants.write(path, content, true);
    }

    /**
     * Searches the project directory first, unless useGlobal is set. While the mode is 0, a
     * missing project file returns null rather than trying the global location under
     * LocationService's base directory.
     */
    @Nullable2
    private Path resolvePath(@Nullable2 Project2 project, boolean useGlobal) {
        int flagCode = SettingsManager2.getFlagCode();
        if (project == null) {
            return null;
        }
        Path result = null;
        Path candidate;
        if (!useGlobal) {
            Path directory = project.getDirectory();
            if (Checks.isAbsent(directory)) {
                return result;
            }
            candidate = directory.resolve(STRINGS[77]);
            if (candidate.toFile().exists()) {
                // With no logger, an existing project file is returned at once. With a logger, it
                // is returned after an info message while the flag code is non-zero.
                if (Log.logger == null) {
                    return candidate;
                }
                Log.logger.info(STRINGS[8] + candidate);
                if (flagCode != 0) {
                    return candidate;
                }
            }
            if (Log.logger != null) {
                Log.logger.error(STRINGS[18] + candidate);
            }
            candidate = null;
            if (flagCode != 0) {
                return candidate;
            }
        }
        // The global candidate is the file STRINGS[84] under the base directory. It is announced
        // on standard output and, while the mode is 0, returned; otherwise the result is null.
        String root = LocationService.getInstance().getBaseDirectory();
        candidate = Paths.get(root, STRINGS[84]);
        if (candidate.toFile().exists()) {
            System.out.println(STRINGS[66] + candidate);
            if (flagCode != 0) {
                return candidate;
            }
        }
        candidate = null;
        return candidate;
    }

    /**
     * The deny list is checked before the allow list, so a name matching both is refused. A name
     * matching neither takes the boolean stored under STRINGS[72], or true when that key is
     * absent.
     */
    public boolean isAllowed(String name) {
        if (this.owner.allowsAll()) {
            return true;
        }
        boolean allowedByDefault = true;
        String defaultKey = STRINGS[72];
        if (this.store.containsKey(defaultKey)) {
            allowedByDefault = Boolean.parseBoolean(this.store.getString(defaultKey, STRINGS[121]));
        }
        if (SettingsManager2.matchesAny(name, this.denyList)) {
            return false;
        }
        if (SettingsManager2.matchesAny(name, this.allowList)) {
            return true;
        }
        return allowedByDefault;
    }

    /**
     * Returns true as soon as one pattern matches the name and false once the iterator runs out.
     * While the mode is 0, hasNext is checked before every next.
     */
    private static boolean matchesAny(String name, Iterable<String> iterable) {
        Iterator<String> iterator = iterable.iterator();
        boolean checkNext = SettingsManager2.getMode() == 0;
        while (true) {
            if (checkNext && !iterator.hasNext()) {
                return false;
            }
            if (SettingsManager2.matchesPattern(iterator.next(), name)) {
                return true;
            }
            checkNext = true;
        }
    }

    /**
     * Matches text against a pattern. Wildcards at the ends reduce to contains, endsWith or
     * startsWith on the rest, recursing while the rest still holds wildcards. Two-part patterns
     * compare the text's prefix and suffix, and other patterns are compared character by
     * character.
     */
    private static boolean matchesPattern(String pattern, String text) {
        int flagCode = SettingsManager2.getFlagCode();
        if ("".equals(pattern)) {
            return true;
        }
        if (SettingsManager2.hasWildcard(pattern)) {
            if (pattern.startsWith("") && pattern.endsWith("")) {
                String inner = pattern.substring(1, pattern.length() - 1);
                if (SettingsManager2.hasWildcard(inner)) return SettingsManager2.matchesPattern(inner, text);
                return text.contains(inner);
            }
            if (pattern.startsWith("")) {
                String tail = pattern.substring(1, pattern.length());
                if (SettingsManager2.hasWildcard(tail)) return SettingsManager2.matchesPattern(tail, text);
                return text.endsWith(tail);
            }
            if (pattern.endsWith("")) {
                String head = pattern.substring(0, pattern.length() - 1);
                if (SettingsManager2.hasWildcard(head)) return SettingsManager2.matchesPattern(head, text);
                return text.startsWith(head);
            }
            if (pattern.contains("")) {
                // splitPattern was compiled with flags 24, MULTILINE plus LITERAL, so its text
                // splits the pattern as a literal separator, not as a regex.
                String[] pieces = splitPattern.split(pattern);
                switch (pieces.length) {
                    case 1: {
                        // A single piece matches if the pattern begins with it and the text begins
                        // with it too, or the same holds for the ends.
                        if (pattern.startsWith(pieces[0]) && text.startsWith(pieces[0])) {
                            return true;
                        }
                        if (pattern.endsWith(pieces[0]) && text.endsWith(pieces[0])) {
                            return true;
                        }
                        return false;
                    }
                    case 2: {
                        // For pieces "ab" and "yz" and the text "abXXyz": the text's first 2 chars
                        // "ab" are matched against "ab" and its last 2 chars "yz" against "yz",
                        // both recursively, giving true. A text shorter than the pattern gives
                        // false without any slicing.
                        if (pattern.length() <= text.length()) {
                            if (SettingsManager2.matchesPattern(pieces[0], text.substring(0, pieces[0].length()))
                                    && SettingsManager2.matchesPattern(pieces[1], text.substring(text.length() - pieces[1].length()))) {
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                    default: {
                        // More than two pieces cannot be matched this way; a warning is logged and
                        // the pattern goes on to the length check and the character loop.
                        Logger logger = Log.logger;
                        if (logger != null) {
                            logger.warn(STRINGS[78] + pattern + STRINGS[56]);
                        }
                        break;
                    }
                }
            }
            // The character loop needs equal lengths, since each pattern position lines up with
            // one text position.
            if (text.length() != pattern.length()) {
                return false;
            }
            int index = 0;
            boolean checkEnd = flagCode != 0;
            while (true) {
                if (checkEnd && index >= text.length()) {
                    return true;
                }
                char patternChar = pattern.charAt(index);
                char textChar = text.charAt(index);
                switch (patternChar) {
                    case '+':
                        // '+' stands for one digit
                        if (textChar < '0' || textChar > '9') {
                            return false;
                        }
                        break;
                    // While the flag code is non-zero, '?' accepts any character. For the pattern
                    // "v+?" and the text "v7x": 'v' equals 'v', '7' is a digit for '+', and '?'
                    // accepts 'x', giving true.
                    case '?':
                        if (flagCode != 0) {
                            break;
                        }
                        if (textChar < '0' || textChar > '9') {
                            return false;
                        }
                        if (textChar != patternChar) {
                            return false;
                        }
                        break;
                    default:
                        if (textChar != patternChar) {
                            return false;
                        }
                        break;
                }
                index++;
                checkEnd = true;
            }
        }
        return text.equals(pattern);
    }

    /**
     * Builds a regex from a glob by three replacements in a fixed order (wildcard, then digit,
     * then optional marker) and wraps the result in STRINGS[92] and STRINGS[2]. The flag value 8
     * is MULTILINE. Only main calls this, to print each pattern's regex.
     */
    private static Pattern compileGlob(String glob) {
        String regex = STRINGS[92] + optionalPattern.matcher(digitPattern.matcher(wildcardPattern.matcher(glob).replaceAll(STRINGS[79])).replaceAll(STRINGS[27])).replaceAll(STRINGS[38]) + STRINGS[2];
        return Pattern.compile(regex, 8);
    }

    private static boolean hasWildcard(String pattern) {
        if (!pattern.contains("") && !pattern.contains("") && !pattern.contains("")) {
            return false;
        }
        return true;
    }

    /**
     * Returns the value of the first override whose key, used as a pattern, matches the name, in
     * the store's iteration order, or STRINGS[60] when none matches.
     */
    public String findOverride(String name) {
        Iterator iterator = this.overrides.entries().iterator();
        boolean checkNext = SettingsManager2.getFlagCode() != 0;
        while (true) {
            if (checkNext && !iterator.hasNext()) {
                return STRINGS[60];
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            if (SettingsManager2.matchesPattern(entry.getKey().toString(), name)) {
                return entry.getValue().toString();
            }
            checkNext = true;
        }
    }

    /**
     * Returns a new list built by LocationService.addResolved from each stored entry, so callers
     * never receive the stored list itself.
     */
    public List<DocumentPart> getEntries() {
        List list = this.store.getList(key_servers, DocumentPart.class);
        ArrayList<DocumentPart> arrayList = new ArrayList<>();
        Iterator iterator = list.iterator();
        boolean checkNext = SettingsManager2.getMode() == 0;
        while (true) {
            if (checkNext && !iterator.hasNext()) {
                return arrayList;
            }
            LocationService.addResolved(arrayList, (DocumentPart) iterator.next(), this.store, this.owner);
            checkNext = true;
        }
    }

    /**
     * Returns the stored path of the first entry as it was parsed, not resolved the way getEntries
     * resolves it; null when there are no entries.
     */
    @Nullable2
    public Path getFirstPath() {
        List list = this.store.getList(key_servers, DocumentPart.class);
        if (list.isEmpty()) {
            return null;
        }
        return ((DocumentPart) list.get(0)).getPath();
    }

    /**
     * The entry is added in memory before saving. If the save fails, the method returns false but
     * the entry stays in the list. Without content it returns true and writes nothing.
     */
    public boolean addEntry(Path path, @Nullable2 String content) {
        List list = this.store.getList(key_servers, DocumentPart.class);
        list.add(SettingsManager2.buildEntry(path, null));
        if (content != null) {
            return this.saveFile(content);
        }
        return true;
    }

    public Object getLastValue() {
        return this.lastValue;
    }

    /**
     * Returns null unless the DEMOL_VIEW check item is enabled; otherwise the path comes from
     * LocationService using the key prefix.
     */
    public Path getInstallPath(BaseDocument baseDocument) {
        if (!CheckItem.DEMOL_VIEW.isEnabled()) {
            return null;
        }
        return LocationService.resolvePath(this.store, prefix, false, baseDocument);
    }

    /**
     * The stored value under STRINGS[17], or STRINGS[74] when it is missing, serves as the
     * fallback for resolving the name for the document.
     */
    public String getDisplayName(BaseDocument baseDocument) {
        String fallback = this.store.getString(STRINGS[17], STRINGS[74]);
        return LocationService.resolveForDocument(this.store, false, baseDocument, fallback);
    }

    public String getUser() {
        return this.store.getString(key_user, STRINGS[42]);
    }

    public String getHost() {
        return this.store.getString(key_host, STRINGS[64]);
    }

    public Path getOtherPath(BaseDocument baseDocument) {
        return LocationService.resolvePath(this.store, STRINGS[116], false, baseDocument);
    }

    /**
     * These three flags default to true, true and false when their keys are missing or were never
     * parsed.
     */
    public boolean isEnabled() {
        return this.store.getBoolean(key_extension, true);
    }

    public boolean isDebug() {
        return this.store.getBoolean(STRINGS[63], true);
    }

    public boolean isStrict() {
        return this.store.getBoolean(key_version, false);
    }

    /**
     * Always a one-element, unmodifiable list holding the value stored by a SHARED_ENTRY line, or
     * "" when none was read.
     */
    public List<String> getDefaultList() {
        return Collections.unmodifiableList(Arrays.asList(new String[]{this.store.getString(STRINGS[96], "")}));
    }

    /**
     * Prints each test pattern with its compiled glob, then the matchesPattern result for every
     * text and pattern pair, grouped first by text and then by pattern. The second call in each
     * loop discards its result.
     */
    public static void main(String[] args) {
        int flagCode = SettingsManager2.getFlagCode();
        String[] patterns = new String[]{STRINGS[114], STRINGS[69], STRINGS[112], STRINGS[81], STRINGS[13], STRINGS[0], STRINGS[34], STRINGS[40], STRINGS[108], STRINGS[6], STRINGS[31], STRINGS[117], STRINGS[101], ""};
        String[] texts = new String[]{STRINGS[90], STRINGS[59], STRINGS[39], STRINGS[76], STRINGS[4], STRINGS[61], STRINGS[20], STRINGS[1], STRINGS[21], STRINGS[120], STRINGS[49], STRINGS[82], ""};
        for (String pattern : patterns) {
            System.out.println(MessageFormat.format(STRINGS[87], pattern, SettingsManager2.compileGlob(pattern)));
        }
        System.out.println(STRINGS[88]);
        for (String text : texts) {
            for (String pattern : patterns) {
                System.out.println(MessageFormat.format(STRINGS[70], text, pattern, String.valueOf(SettingsManager2.matchesPattern(pattern, text))));
                SettingsManager2.matchesPattern(pattern, text);
            }
            System.out.println(STRINGS[123]);
        }
        System.out.println();
        System.out.println(STRINGS[123]);
        System.out.println(STRINGS[123]);
        System.out.println();
        for (String pattern : patterns) {
            for (String text : texts) {
                System.out.println(MessageFormat.format(STRINGS[86], text, pattern, String.valueOf(SettingsManager2.matchesPattern(pattern, text))));
                SettingsManager2.matchesPattern(pattern, text);
            }
            System.out.println(STRINGS[123]);
        }
        // When a console is active, the mode becomes flagCode plus 1; from mode 0 that is 71 + 1 =
        // 72, after which getFlagCode returns 0 for every caller.
        if (Console2.getActive() != null) {
            flagCode++;
            SettingsManager2.setMode(flagCode);
        }
    }

    /**
     * Resolves the named value through LocationService against the store and owner project.
     */
    public String resolveString(String name) {
        return LocationService.resolveForProject(this.store, true, this.owner, name);
    }

    static {
        // Runs once when the class loads. It sets the mode to 0 and rebuilds the string table from
        // its data, then assigns the named keys and compiles the patterns that the instance
        // methods depend on.
        String[] strings = new String[125];
        int count = 0;
        SettingsManager2.setMode(0);
        // two encoded blocks of length-prefixed segments, each block with its own key
        String data = "";
        int dataLength = "".length();
        int segmentLength = 5;
        int position = -1;
        int key = 58;
        boolean lastBlock = false;
        // Every slot starts as "" so any slot not written by the loop is still non-null when read.
        java.util.Arrays.fill(strings, "");
        while (dataLength > 0) {
            position++;
            // Each segment is taken right after a length character and decoded with the current
            // key, XOR-ed with one of seven masks chosen by position modulo 7. It is then interned
            // and stored in the next slot.
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 85;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 21;
                        break;
                    case 4:
                        mask = 24;
                        break;
                    case 5:
                        mask = 80;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            strings[count++] = new String(chars).intern();
            position += segmentLength;
            // The character after a segment gives the next segment's length. Past the end, the
            // loop either stops after the second block or switches to it with a new key and
            // starting length.
            if (position < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            segmentLength = 20;
            position = -1;
            key = 15;
            lastBlock = true;
        }
        // Named keys are pulled from fixed slots after decoding, so a slot's index must match the
        // order in which segments appear in the data.
        STRINGS = strings;
        key_title = strings[12];
        key_location = strings[32];
        key_label = strings[33];
        key_user = strings[9];
        defaultValue = strings[23];
        key_legacy = strings[55];
        key_version = strings[113];
        bootstrapKey = strings[45];
        key_enabled = strings[3];
        key_extension = strings[35];
        prefix = strings[85];
        key_platform = strings[46];
        key_default = strings[43];
        key_servers = strings[106];
        key_host = strings[105];
        key_display = strings[122];
        ignoredEntries = Arrays.asList(new String[]{strings[14]});
        flagPrefix = strings[91];
        splitPattern = Pattern.compile("", 24);
        optionalPattern = Pattern.compile(strings[19]);
        wildcardPattern = Pattern.compile(strings[10]);
        digitPattern = Pattern.compile(strings[83]);
    }

    static final Pattern splitPattern;
    static final Pattern optionalPattern;
    static final Pattern wildcardPattern;
    static final Pattern digitPattern;
    static final String defaultValue;
    /**
     * Suffix added to a key to form its lock entry in the store; see isFlagSet and setValue.
     */
    private static String flagPrefix;
    /**
     * Shared by all instances; any change through setValue's sibling setMode switches getFlagCode,
     * and with it the early-return behaviour, for the whole class.
     */
    private static int mode;
    /**
     * Every message, key and default value used here is read from this table by index.
     */
    private static final String[] STRINGS;

    public static int getMode() {
        return mode;
    }

    // 71 while the mode is 0, else 0
    public static int getFlagCode() {
        if (SettingsManager2.getMode() == 0) {
            return 71;
        }
        return 0;
    }

    /**
     * Setting the mode to any value other than 0 makes getFlagCode return 0, which lets the
     * parsing stages fall through into one another.
     */
    public static void setMode(int n) {
        mode = n;
    }
}
