package unnamed;

import annotations.NonNull;
import app.opencl.ClContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

public class QualitySettings {
    private static final String configKeyA;
    private static final String configKeyB;
    private static final String configKeyC;
    private static final String configKeyD;
    private static final String configKeyE;
    private static final String configKeyF;
    public static final Quality defaultQuality;
    @NonNull
    private Quality quality = QualitySettings.defaultQuality;
    public static Quality detectedQuality;
    private PerformanceLevel textureQuality = PerformanceLevel.VERY_LOW;
    public static PerformanceLevel detectedTextureQuality;
    private static PerformanceLevel defaultTextureQuality;
    private PerformanceLevel fallbackTextureQuality;
    private static boolean mediumEnabled;
    private static boolean shadowsEnabled;

    public Quality getQuality() {
        return this.quality.isHigherThan(QualitySettings.detectedQuality) ? QualitySettings.detectedQuality : this.quality;
    }

    public PerformanceLevel getTextureQuality() {
        return this.textureQuality.isHigherThan(QualitySettings.detectedTextureQuality) ? QualitySettings.detectedTextureQuality : this.textureQuality;
    }

    public PerformanceLevel getFallbackTextureQuality() {
        return this.fallbackTextureQuality.isHigherThan(QualitySettings.defaultTextureQuality) ? QualitySettings.defaultTextureQuality : this.fallbackTextureQuality;
    }

    public static boolean isMediumEnabled() {
        return QualitySettings.mediumEnabled;
    }

    public static boolean isShadowsEnabled() {
        return QualitySettings.shadowsEnabled;
    }

    public int nearDistance;
    public int farDistance;
    public boolean fullscreen;
    private static QualitySettings savedSettings;
    private static QualitySettings pendingSettings;
    private static final AtomicBoolean autoTuneFlag;
    private static final String[] lookupStrings;

    public QualitySettings() {
        this.fallbackTextureQuality = QualitySettings.defaultTextureQuality;
        this.nearDistance = Levels.getLevel(false);
        this.farDistance = Levels.getLevel(true);
        this.fullscreen = false;
        this.copyFrom(captureSettings());
    }

    public QualitySettings(final Quality quality, final PerformanceLevel textureQuality, final boolean fullscreen, final int nearDistance, final int farDistance) {
        this.fallbackTextureQuality = QualitySettings.defaultTextureQuality;
        this.nearDistance = Levels.getLevel(false);
        this.farDistance = Levels.getLevel(true);
        this.fullscreen = false;
        this.set(quality, textureQuality, fullscreen, nearDistance, farDistance);
    }

    public QualitySettings(final QualitySettings qualitySettings) {
        this.fallbackTextureQuality = QualitySettings.defaultTextureQuality;
        this.nearDistance = Levels.getLevel(false);
        this.farDistance = Levels.getLevel(true);
        this.fullscreen = false;
        this.copyFrom(qualitySettings);
    }

    public final void set(final Quality quality, final PerformanceLevel textureQuality, final boolean fullscreen, final int nearDistance, final int farDistance) {
        this.quality = quality;
        this.textureQuality = textureQuality;
        this.fullscreen = fullscreen;
        this.nearDistance = nearDistance;
        this.farDistance = farDistance;
    }

    public final void copyFrom(final QualitySettings qualitySettings) {
        this.set(qualitySettings.quality, qualitySettings.textureQuality, qualitySettings.fullscreen, qualitySettings.nearDistance, qualitySettings.farDistance);
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof QualitySettings && this.textureQuality == ((QualitySettings) o).textureQuality && this.quality == ((QualitySettings) o).quality && this.fullscreen == ((QualitySettings) o).fullscreen && this.nearDistance == ((QualitySettings) o).nearDistance && this.farDistance == ((QualitySettings) o).farDistance;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public static QualitySettings getPendingSettings() {
        if (QualitySettings.pendingSettings != null) {
            QualitySettings.pendingSettings.applySettings(false);
        }
        return captureSettings();
    }

    public static QualitySettings getSavedSettings() {
        if (QualitySettings.savedSettings != null) {
            QualitySettings.savedSettings.applySettings(false);
        }
        return captureSettings();
    }

    public static void initialize() {
        loadSettings((Path) null);
    }

    public static void loadSettings(final Path path) {
        QualitySettings.savedSettings = captureSettings();
        QualitySettings.pendingSettings = captureSettings();
        loadFile(path);
        detectHardware();
        if (!isAutoTuneEnabled()) {
            QualitySettings.pendingSettings.applySettings(false);
        }
    }

    protected static boolean loadFile(final Path path) {
        if (path == null) {
            return false;
        }
        final File file = path.resolve(QualitySettings.lookupStrings[27]).toFile();
        if (file.exists()) {
            try (final Scanner scanner = new Scanner(file)) {
                while (scanner.hasNextLine()) {
                    QualitySettings.pendingSettings.parseLine(scanner.nextLine());
                }
            } catch (FileNotFoundException | NumberFormatException ex) {
                Log.logger.debug(Log.stackTraceOf(ex));
                return false;
            }
        }
        return true;
    }

    protected static void detectHardware() {
        final float maxMemoryGb = getMaxMemoryGb();
        final float a = MemoryTier.HIGH.getMinMemoryGb();
        Log.logger.info(QualitySettings.lookupStrings[6] + new DecimalFormat(QualitySettings.lookupStrings[2]).format(maxMemoryGb) + QualitySettings.lookupStrings[26] + QualitySettings.lookupStrings[31] + ((long) (maxMemoryGb * 1024.0f * 1024.0f * 1024.0f)) + QualitySettings.lookupStrings[32]);
        if (maxMemoryGb < a) {
            Log.logger.info(QualitySettings.lookupStrings[1] + String.format(QualitySettings.lookupStrings[7], MemoryTier.HIGH.getMinMemoryGb()) + QualitySettings.lookupStrings[24]);
            QualitySettings.detectedQuality = Quality.MEDIUM;
            Log.logger.info(QualitySettings.lookupStrings[8]);
            QualitySettings.defaultTextureQuality = PerformanceLevel.VERY_LOW;
        }
        if (maxMemoryGb < MemoryTier.MEDIUM.getMinMemoryGb()) {
            Log.logger.info(QualitySettings.lookupStrings[15]);
            QualitySettings.detectedQuality = Quality.NONE;
            Log.logger.info(QualitySettings.lookupStrings[18]);
            QualitySettings.mediumEnabled = false;
            Log.logger.info(QualitySettings.lookupStrings[10]);
            QualitySettings.shadowsEnabled = false;
        }
        if (maxMemoryGb < MemoryTier.LOW.getMinMemoryGb()) {
            Log.logger.info(QualitySettings.lookupStrings[4]);
            QualitySettings.detectedTextureQuality = PerformanceLevel.LOW;
        }
        if (maxMemoryGb < MemoryTier.VERYLOW.getMinMemoryGb()) {
            Log.logger.info(QualitySettings.lookupStrings[0]);
            QualitySettings.detectedTextureQuality = PerformanceLevel.VERY_LOW;
        }
        SettingsManager.altMode = (maxMemoryGb >= a);
    }

    public static float getMaxMemoryGb() {
        return Runtime.getRuntime().maxMemory() / 1073741824.0f;
    }

    public static int getProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static float getRenderLoad() {
        return ClContext.getInstance().getRenderLoad();
    }

    public static long getFrameTimeMs() {
        return ClContext.getInstance().getFrameTimeMs();
    }

    public static long getCacheSizeMb() {
        return ClContext.getInstance().getCacheSizeMb();
    }

    public static QualitySettings captureSettings() {
        final Quality quality = SettingsManager.getQuality();
        PerformanceLevel performanceLevel = PerformanceLevel.VERY_LOW;
        if (SettingsManager.autoLoad) {
            if (SettingsManager.showTooltips) {
                if (SettingsManager.trackMouse && SettingsManager.confirmExit) {
                    performanceLevel = PerformanceLevel.MEDIUM;
                } else {
                    performanceLevel = PerformanceLevel.LOW;
                }
            }
        }
        return new QualitySettings(quality, performanceLevel, ComponentHost.fullscreen, Levels.getLevel(false), Levels.getLevel(true));
    }

    public void applySettings(final boolean b) {
        if (isAutoTuneEnabled()) {
            Log.logger.warn(QualitySettings.lookupStrings[11]);
        } else {
            final PerformanceLevel textureQuality = this.getTextureQuality();
            SettingsManager.showTooltips = (SettingsManager.autoLoad = textureQuality.isAtLeast(PerformanceLevel.LOW));
            SettingsManager.confirmExit = (SettingsManager.trackMouse = textureQuality.isAtLeast(PerformanceLevel.MEDIUM));
            SettingsManager.setQuality(this.getQuality());
            Levels.setLevel(false, this.nearDistance);
            Levels.setLevel(true, this.farDistance);
        }
        if (b) {
            QualitySettings.pendingSettings.copyFrom(captureSettings());
        }
    }

    void parseLine(final String s) {
        final String[] split = s.split(QualitySettings.lookupStrings[19]);
        if (split.length != 2) {
            return;
        }
        final String s2 = split[1];
        final String key = split[0].trim().toUpperCase();
        if (key.equals(QualitySettings.lookupStrings[5])) {
            this.quality = Checks.convert(Quality.class, s2, QualitySettings.defaultQuality);
        } else if (key.equals(QualitySettings.lookupStrings[22])) {
            this.textureQuality = Checks.convert(PerformanceLevel.class, s2, PerformanceLevel.VERY_LOW);
        } else if (key.equals(QualitySettings.lookupStrings[17])) {
            this.fullscreen = Boolean.parseBoolean(s2);
        } else if (key.equals(QualitySettings.lookupStrings[14])) {
            this.nearDistance = Integer.parseInt(s2);
        } else if (key.equals(QualitySettings.lookupStrings[21])) {
            this.farDistance = Integer.parseInt(s2);
        }
    }

    void writeSettings(@NonNull final PrintWriter printWriter) {
        printWriter.println(QualitySettings.lookupStrings[28] + new SimpleDateFormat().format(new Date()));
        final boolean b = QualitySettings.savedSettings == null;
        if (b || QualitySettings.savedSettings.quality != this.quality) {
            printWriter.println(QualitySettings.lookupStrings[3] + this.quality.name());
        }
        if (b || QualitySettings.savedSettings.textureQuality != this.textureQuality) {
            printWriter.println(QualitySettings.lookupStrings[25] + this.textureQuality);
        }
        if (b || QualitySettings.savedSettings.fullscreen != this.fullscreen) {
            printWriter.println(QualitySettings.lookupStrings[33] + this.fullscreen);
        }
        printWriter.println("");
        if (b || QualitySettings.savedSettings.nearDistance != this.nearDistance) {
            printWriter.println(QualitySettings.lookupStrings[9] + this.nearDistance);
        }
        if (b || QualitySettings.savedSettings.farDistance != this.farDistance) {
            printWriter.println(QualitySettings.lookupStrings[16] + this.farDistance);
        }
    }

    public static boolean isAutoTuneEnabled() {
        return QualitySettings.autoTuneFlag.get();
    }

    public static void disableAutoTune() {
        QualitySettings.autoTuneFlag.set(false);
    }

    public static void enableAutoTune() {
        QualitySettings.autoTuneFlag.set(true);
    }

    // Decodes the two packed blocks of length-prefixed, XOR-masked strings.
    private static String[] sdefaultlookupStrings() {
        final String[] decoded = new String[34];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '4';
        int position = -1;
        boolean secondPart = false;
        java.util.Arrays.fill(decoded, "");
        if (packedLength == 0) {
            return decoded;
        }
        while (true) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 87;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 27;
                        break;
                    case 4:
                        mask = 97;
                        break;
                    case 5:
                        mask = 121;
                        break;
                    default:
                        mask = 38;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (2 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                return decoded;
            }
            // the second block starts with a fixed chunk length
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0007';
            position = -1;
        }
    }

    static {
        lookupStrings = sdefaultlookupStrings();
        configKeyC = QualitySettings.lookupStrings[12];
        configKeyE = QualitySettings.lookupStrings[13];
        configKeyD = QualitySettings.lookupStrings[30];
        configKeyB = QualitySettings.lookupStrings[23];
        configKeyF = QualitySettings.lookupStrings[29];
        configKeyA = QualitySettings.lookupStrings[20];
        defaultQuality = Quality.MEDIUM;
        QualitySettings.detectedQuality = Quality.HIGH;
        QualitySettings.detectedTextureQuality = PerformanceLevel.MEDIUM;
        QualitySettings.defaultTextureQuality = PerformanceLevel.MEDIUM;
        QualitySettings.mediumEnabled = true;
        QualitySettings.shadowsEnabled = true;
        autoTuneFlag = new AtomicBoolean(false);
    }
}
