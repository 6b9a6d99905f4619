package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.Level;

public class DiagnosticReporter {
    private static final String[] STRINGS;

    // the Windows system report section is switched off
    private static final boolean LOG_WINDOWS_MSINFO = false;

    // decodes the packed string table
    static {
        String[] decoded = new String[98];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '\u0003';
        int pos = -1;
        java.util.Arrays.fill(decoded, "");
        outer:
        while (packedLength > 0) {
            int key = 43;
            pos++;
            String part = packed.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 85;
                            break;
                        case 1:
                            mask = 1;
                            break;
                        case 2:
                            mask = 61;
                            break;
                        case 3:
                            mask = 124;
                            break;
                        case 4:
                            mask = 124;
                            break;
                        case 5:
                            mask = 76;
                            break;
                        default:
                            mask = 109;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        partLength = '\u001f';
                        pos = -1;
                        break;
                }
                key = 106;
                pos++;
                part = packed.substring(pos, pos + partLength);
                stage = 0;
            }
        }
        STRINGS = decoded;
    }

    private DiagnosticReporter() {
    }

    public static Path writeReport(FileRegistry2 registry, Context context, ProjectDocument controller, Level level) {
        Path report = Preferences.LOG_DIR;
        Path docRoot = registry.getOrCreateEntry(context.getProfile(), controller).getDirectory();
        final String version = AppInfo.getVersion();
        final String build = AppInfo.getBuild();
        final String release = AppInfo.getReleaseDate();
        try {
            Date now = new Date();
            String timestamp = new SimpleDateFormat(STRINGS[75]).format(now)
                    .replace("", "").replace("", "");

            report = Log.openFile(docRoot.resolve(STRINGS[78]), level);

            Log.LOGGER.info(STRINGS[70]);
            Log.LOGGER.info(STRINGS[24] + timestamp);
            Log.LOGGER.info(STRINGS[35] + version + STRINGS[28] + build);
            Log.LOGGER.info(STRINGS[49] + release);
            Log.LOGGER.info(STRINGS[81]);

            Log.LOGGER.info(STRINGS[30]);

            long gcCount = GcHelper.collectionCount();
            Log.LOGGER.info(STRINGS[67] + GcHelper.format(gcCount) + STRINGS[0]);

            long gcTime = GcHelper.collectionTime();
            Log.LOGGER.info(STRINGS[27] + GcHelper.format(gcTime) + STRINGS[55]);

            String memoryLine = STRINGS[8] + STRINGS[41] + Runtime.getRuntime().freeMemory() / (1024 * 1024);
            long maxMemory = Runtime.getRuntime().maxMemory() / (1024 * 1024);
            memoryLine += STRINGS[74] + (maxMemory == Long.MAX_VALUE ? STRINGS[39] : String.valueOf(maxMemory));
            memoryLine += STRINGS[9] + Runtime.getRuntime().totalMemory() / (1024 * 1024);
            Log.LOGGER.info(memoryLine);

            Log.LOGGER.info(STRINGS[20]);
            Log.LOGGER.info(STRINGS[94]);
            Log.LOGGER.info(STRINGS[2] + property(STRINGS[73]));
            Log.LOGGER.info(STRINGS[31] + property(STRINGS[91]));
            Log.LOGGER.info(STRINGS[11] + property(STRINGS[52]));
            Log.LOGGER.info(STRINGS[66] + property(STRINGS[36]));
            Log.LOGGER.info(STRINGS[51] + property(STRINGS[47]));
            Log.LOGGER.info(STRINGS[23] + property(STRINGS[17]));
            Log.LOGGER.info(STRINGS[72] + property(STRINGS[26]));
            Log.LOGGER.info(STRINGS[83] + property(STRINGS[32]));
            Log.LOGGER.info(STRINGS[60] + property(STRINGS[64]));
            Log.LOGGER.info(STRINGS[3] + property(STRINGS[18]));
            Log.LOGGER.info(STRINGS[85] + System.getenv(STRINGS[44]));
            Log.LOGGER.info(STRINGS[45] + context.getProfile());

            Log.LOGGER.info(STRINGS[20]);
            Log.LOGGER.info(STRINGS[57]);
            Log.LOGGER.info(STRINGS[92] + property(STRINGS[95]));
            Log.LOGGER.info(STRINGS[53] + property(STRINGS[25]));
            Log.LOGGER.info(STRINGS[86] + property(STRINGS[71]));
            Log.LOGGER.info(STRINGS[43] + property(STRINGS[1]));
            Log.LOGGER.info(STRINGS[61] + property(STRINGS[87]));
            Log.LOGGER.info(STRINGS[79] + property(STRINGS[37]));
            Log.LOGGER.info(STRINGS[34] + property(STRINGS[89]));
            Log.LOGGER.info(STRINGS[13] + property(STRINGS[90]));
            Log.LOGGER.info(STRINGS[21] + property(STRINGS[48]));
            Log.LOGGER.info(STRINGS[10] + property(STRINGS[56]));

            if (LOG_WINDOWS_MSINFO) {
                String systemReport = captureCommandOutput();
                Log.LOGGER.info(STRINGS[20]);
                Log.LOGGER.info(STRINGS[96]);
                Log.LOGGER.info(STRINGS[12]);
                Log.LOGGER.info(systemReport);
                Log.LOGGER.info(STRINGS[20]);
            }

            if (context.isVerbose()) {

                Log.LOGGER.info(STRINGS[20]);
                Log.LOGGER.info(STRINGS[50]);

                Log.LOGGER.info(STRINGS[46]);
                Log.LOGGER.info(STRINGS[62]);
            }

            File backupRoot = DocumentState.toFile(context.getDataDirectory(), registry.pathOf(controller));

            Log.LOGGER.info(STRINGS[20]);

            Log.LOGGER.info(STRINGS[84]);
            Log.LOGGER.info(STRINGS[88] + backupRoot.getAbsolutePath());

            Log.LOGGER.info(new StringBuilder(registry.getArchived() ? STRINGS[69] : STRINGS[59]).append(registry.getTitle()).append(STRINGS[97]).append(registry.getBaseName()).append("").toString());
            if (controller != null) {

                Log.LOGGER.info(STRINGS[4] + controller.getMode());
                Log.LOGGER.info(STRINGS[29] + controller.getLocation());
                Log.LOGGER.info(STRINGS[68] + controller.getContent());
                Log.LOGGER.info(STRINGS[42] + controller.getVersion());
                Log.LOGGER.info(STRINGS[77] + controller.getTitle());
                Log.LOGGER.info(STRINGS[76] + controller.getOwner());
                Log.LOGGER.info(STRINGS[19] + controller.getFlags());
                Log.LOGGER.info(STRINGS[54] + controller.getOptions());
                Log.LOGGER.info(STRINGS[80] + controller.getModes());
                Log.LOGGER.info(STRINGS[7] + controller.getState());
            }
            Log.LOGGER.info(STRINGS[14]);
            Log.LOGGER.info(STRINGS[20]);
            Log.LOGGER.info(STRINGS[15]);

        } catch (Exception e) {
            Log.LOGGER.error(Log.stackTrace(e));
        }
        return report;
    }

    // a property whose key is an emptied hidden string is reported as unset (System.getProperty("") throws)
    private static String property(String key) {
        return key.isEmpty() ? null : System.getProperty(key);
    }

    public static String captureCommandOutput() {
        String nl = "\n";
        String command = "";
        String filename = STRINGS[58];
        try {
            ProcessBuilder pb = new ProcessBuilder(STRINGS[82], STRINGS[22], STRINGS[6], STRINGS[33], filename);
            System.out.println(STRINGS[93]);
            Process process = pb.start();
            process.waitFor();
            try (BufferedReader br = new BufferedReader(new FileReader(filename))) {
                System.out.println(String.format(STRINGS[65], filename));
                String readLine;
                while ((readLine = br.readLine()) != null) {
                    if (readLine.trim().startsWith(STRINGS[63])) {
                        command += readLine + nl;
                        command += br.readLine() + nl;
                        readLine = br.readLine();
                        // copy the section until its end marker, skipping two kinds of lines
                        while (true) {
                            if (!readLine.trim().startsWith(STRINGS[5]) && !readLine.trim().startsWith(STRINGS[16])) {
                                command += readLine + nl;
                            }
                            readLine = br.readLine();
                            if (readLine == null || readLine.trim().startsWith(STRINGS[38])) {
                                System.out.println(STRINGS[40]);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            return null;
        } catch (IOException ex) {
            Log.LOGGER.debug(Log.stackTrace(ex));
            return null;
        }
        return command;
    }
}
