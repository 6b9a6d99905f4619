package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import geom.Matrix4;
import geom.Point3;
import geom.Vec3;

import smoothBox.Rotation;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Date;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * Splits a UHD image into tiles.
 */
public class ImageTileRenderer {

    private static int margin;
    private static int colorMode;

    /**
     * Size of an image tile including its margins.
     */
    private static int maxSize;

    /**
     * Overview width per tile column.
     */
    private static int stepSize;

    /**
     * Number of columns.
     */
    public int rows = -1;

    /**
     * Write the image tiles.
     */
    public boolean useBorders = true;

    /**
     * Save a scaled JPG copy of the whole image.
     */
    public boolean saveCopy = false;

    /**
     * The width of the scaled image copy.
     */
    public int thumbWidth = 4096;

    private String namePrefix;
    private int processedCount = 0;

    float baseProgress;

    ImageWriter project;

    @NonNull
    private Path rootDir;

    @NonNull
    private File sourceFile;

    private int pageNumber;

    @NonNull
    private String baseName;

    public RenderSettings settings;

    private String label;

    public String title = "";

    public String keywords = "";

    public int orientation = 0;

    public String description = "";

    public Date creationDate = new Date();

    private int compression = 0;

    private int mode = 1;

    private int opacity = 0xFF;

    /**
     * Images at least this wide are read in two halves.
     */
    public int maxWidth = 35000;

    @Nullable2
    private DocumentSource source;

    private double skew = -1.25;
    private Point3 origin = new Point3(0, 0, 0);
    public Point3 getOrigin() {
        return origin;
    }
    public void setOrigin(Point3 value) {
        origin = value;
    }

    private Vec3 axisX = new Vec3(1, 0, 0);
    private Vec3 axisY = new Vec3(0, 1, 0);
    private Vec3 axisZ = new Vec3(0, 0, 1);

    public int minWidth = 5000;

    private double getSkew() {
        return skew;
    }

    @NonNull
    private ProgressLog progressLog = ProgressLogs.defaultLog;

    public ImageTileRenderer(int pageNumber, @NonNull String name,
                             @NonNull RenderSettings val,
                             @NonNull File sourceFile, @NonNull Path rootDir) {
        this.namePrefix = strings[27];
        this.pageNumber = pageNumber;
        this.baseName = Objects.requireNonNull(name);
        this.sourceFile = Objects.requireNonNull(sourceFile);
        this.rootDir = Objects.requireNonNull(rootDir);
        this.settings = Objects.requireNonNull(val);
        if (Console2.getInstance() != null) {
            setCurrentTag("");
        }
    }

    public ImageTileRenderer(@NonNull ImageWriter writer, @Nullable2 ProgressLog pl) {
        this(writer.getPageNumber(), writer.getName(), writer.getSettings(),
                writer.getSourceFile().toFile(), writer.getPath().getParent());
        project = writer;
        this.description = ImageWriter.describe(project);
        saveCopy = false;
        useBorders = true;
        thumbWidth = 4096;
        minWidth = 4096;
        if (pl != null) {
            this.progressLog = pl;
        }
        setOrigin(writer.getOrigin());
    }

    public ImageTileRenderer(@NonNull DocumentSource record, @NonNull Path rootDir) {
        String tag = getCurrentTag();
        this.namePrefix = strings[17];
        this.source = Objects.requireNonNull(record);
        this.pageNumber = record.getPageNumber();
        this.baseName = record.getBaseName();
        this.rootDir = Objects.requireNonNull(rootDir);
        this.settings = record.getSettings();
        this.label = "";
        this.sourceFile = source.getSourceFile();
        if (tag != null) {
            Console2.print("");
        }
    }

    public String getFileBaseName() {
        return FilenameUtils.getBaseName(sourceFile.getName());
    }

    public String getBaseName() {
        return baseName;
    }

    public Path getBaseDir() {
        return rootDir.resolve(getBaseName());
    }

    public Path getOutputPath() {
        return getBaseDir().resolve(ImageWriter.namer.fileName(getBaseName(), true));
    }

    @Nullable2
    protected Dimension readImageSize() {
        return ImageFiles.readImageSize(sourceFile);
    }
    
    /**
     * Advances the progress of the task and passes it on to the document source.
     * @param task
     * @param floating
     * @param progress
     * @param progressStep
     * @param message
     */
    final void updateProgress(BackgroundTask task, boolean floating,
                              float progress, float progressStep, String message) {

        if (task == null) {
            return;
        }
        int current = task.getProgress();
        float newValue = current;
        if (floating) {
            newValue = progress + progressStep;
            if (getCurrentTag() != null) {
                newValue += progressStep;
            }
        } else {
            newValue += progressStep;
        }
        if (current != (int) newValue) {
            task.reportProgress((int) newValue);
            if (this.source != null) {
                this.source.setPageNumber((int) newValue);
                if (message != null) {
                    this.source.setLabel(message);
                }
            }
        }
    }

    /**
     * Reads an image or image region as a buffered image.
     * @param clip null or region to read
     * @param reportProgress progress updater
     * @return The image or null if error occures.
     */
    public BufferedImage readTile(BackgroundTask task, float progress, Rectangle clip, boolean reportProgress) {
        BufferedImage image = null;
        int current = 0;
        if (task != null) {
            current = task.getProgress();
        }
        baseProgress = current;
        try (FileInputStream is = new FileInputStream(sourceFile)) {
            ImageReader reader
                    = ImageIO.getImageReadersBySuffix(FilenameUtils.getExtension(sourceFile.toString()).toUpperCase())
                            .next();
            reader.setInput(ImageIO.createImageInputStream(is), false);
            reader.addIIOReadProgressListener(
                    new ImageReadProgressListener(this, progress, task, reportProgress, reader));

            if (clip == null) {
                image = reader.read(0);
            } else {
                ImageReadParam defaultParam = reader.getDefaultReadParam();
                defaultParam.setSourceRegion(clip);
                try {
                    image = reader.read(0, defaultParam);
                } catch (Exception exz) {
                    Log.logger.debug(Log.describe(exz));
                }
            }
            reader.removeAllIIOReadProgressListeners();
            if (reader.getInput() != null) {
                if (reader.getInput() instanceof ImageInputStream) {
                    ((ImageInputStream) reader.getInput()).close();
                }
            }
            reader.dispose();
        } catch (Exception ex) {
            Log.logger.error(Log.describe(ex));
            return null;
        }
        return image;
    }

    public static PhaseRange[] defaultRanges() {
        return new PhaseRange[]
        {
            new PhaseRange(0, 1),
            new PhaseRange(1, 14),
            new PhaseRange(14, 20),
            new PhaseRange(20, 30),
            new PhaseRange(30, 70, 50),
            new PhaseRange(70, 85),
            new PhaseRange(85, 100),
        };
    }

    /**
     * Reads the source image, writes its tiles and a scaled overview image
     * and records the result in the project or an export job.
     * @return false if the image could not be read
     */
    public boolean renderTiles(@NonNull BackgroundTask task) {
        float maxPercent = 0.69f;
        float loadPercent = 0.01f;
        float modePercent = 0.14f;
        float sliceCopyPercent = 0.05f;
        float scalePercent = 0.10f;
        PhaseSet parentSet = task.getPhases();
        String tag = getCurrentTag();
        PhaseSet phaseSet = null;
        if (parentSet != null) {
            PhaseRange parentRange = parentSet.getRange();
            if (parentRange != null) {
                PhaseRange range = parentRange.getCursor().getRange();
                if (range == null) {
                    range = parentRange;
                }
                phaseSet = new PhaseSet(range, defaultRanges());
            }
        }
        int current = 0;
        if (task != null) {
            current = task.getProgress();
        }
        float progress = current;
        float percent = 100 - progress;
        updateProgress(task, false, 0, loadPercent * percent, strings[43]);
        if (phaseSet != null) {
            phaseSet.setStatus(new StatusMessage(strings[8]));
        }

        Dimension source = readImageSize();
        OutputTarget outputTargetBuilder = null;
        if (project != null) {
            outputTargetBuilder = project.getOutputTarget();
            if (outputTargetBuilder == null) {
                progressLog.error(strings[37]);
                return false;
            }
            outputTargetBuilder.setDimension(source);
        }
        if (source == null) {
            String sdStartarray = strings[28] + sourceFile;
            progressLog.error(sdStartarray);
            updateProgress(task, false, 0, -1, sdStartarray);
            return false;
        }
        BufferedImage bi = null;
        if (source.width >= maxWidth) {
            bi = readImageInHalves(task, modePercent, source, bi);
        } else {
            bi = readImage(task, modePercent, bi);
        }

        if (bi == null) {
            return false;
        }

        if (phaseSet != null) {
            phaseSet.setStatus(new StatusMessage(strings[25]));
        }

        Path path = getBaseDir();
        Preferences.ensureDirectory(path);
        Path tileDirectory = path.resolve(strings[0]);
        Preferences.ensureDirectory(tileDirectory);
        int source_width = source.width;
        int source_height = source.height;
        Dimension tileSourceSize = new Dimension(source);
        if (saveCopy) {
            Path copyPath = tileDirectory.resolve(baseName);
            Log.logger.debug(strings[3]);
            int maxWidth = this.thumbWidth;
            int thumbHeight = maxWidth / 2;
            BufferedImage scaled = ImageFiles.scale(bi, maxWidth, thumbHeight);
            Log.logger.debug(strings[14]);
            boolean completed = ImageFiles.write(scaled, Path.of(copyPath.toString() + this.namePrefix
                    + this.source.getSuffix().getText()), ImageFormat.JPG);
            Log.logger.debug(strings[22] + completed);
            scaled = null;
        }

        updateProgress(task, false, 0, percent * sliceCopyPercent, strings[32]);
        if (phaseSet != null) {
            phaseSet.setStatus(new StatusMessage(strings[47]));
        }
        int numColumns = 2;
        int sizeSquare = maxSize - 2 * margin;
        int halfSquares = Math.max(1, source_height / sizeSquare);
        rows = halfSquares * numColumns;
        int columnWidth = rows * sizeSquare;
        int columnHeight = columnWidth / 2;
        if (columnWidth != source_width) {
            progressLog.info(strings[34]);
            BufferedImage scaled = ImageFiles.scale(bi, columnWidth, columnHeight);
            Log.logger.debug(strings[11]);
            bi = scaled;
            GcHelper.collect(true);
            Runtime rt = Runtime.getRuntime();
            rt.freeMemory();
            rt.gc();
            Log.logger.debug(strings[33]);
            GcHelper.collect(true);
            source_width = columnWidth;
            source_height = columnHeight;
            tileSourceSize.setSize(source_width, source_height);
        }

        updateProgress(task, false, 0, percent * scalePercent, strings[35]);
        if (phaseSet != null) {
            phaseSet.setStatus(new StatusMessage(strings[38]));
        }
        BufferedImage overlapSrc = null;
        BufferedImage shadedLeftPattern = null;
        BufferedImage overlapDst = null;
        BufferedImage shadedRightPattern = null;

        if (useBorders) {
            if (margin != 0) {
                overlapSrc = ImageFiles.crop(bi, 0, 0, margin, source_height);
            }
            if (margin != 0) {
                overlapDst = ImageFiles.crop(bi, source_width - 1 - margin, 0, margin, source_height);
            }
            if (overlapSrc != null) {
                shadedLeftPattern = ImageFiles.copy(overlapSrc);
            }
            if (overlapDst != null) {
                shadedRightPattern = ImageFiles.copy(overlapDst);
            }
            Log.logger.debug(strings[23]);

            int currentPercent = 0;
            if (task != null) {
                currentPercent = task.getProgress();
            }
            this.baseProgress = currentPercent;
            percent = 100 - currentPercent;
            int tile = 0;

            int count = rows * halfSquares;
            PhaseCursor phaseCursor = null;
            if (phaseSet != null) {
                PhaseRange range = phaseSet.getRange();
                phaseCursor = range.getCursor();
                range.getCursor().setPosition(count);
            }
            // with a current tag the first tile is written before the count is checked
            boolean skipCheck;

            for (tile = 0, skipCheck = tag != null; skipCheck || tile < count; tile++, skipCheck = false) {
                writeTile(bi, margin, rows, halfSquares, tile, tileDirectory, label,
                        strings[12], getBaseName(), shadedLeftPattern, shadedRightPattern);
                int progressPercent = tile * 100 / count;
                float imageProgress = maxPercent * progressPercent;
                updateProgress(task, true, baseProgress, imageProgress,
                        strings[45] + tile + "");
                if (phaseCursor != null) {
                    phaseCursor.setStatus(new StatusMessage(
                            String.format(strings[7], new Object[]{tile + 1, count})));
                }
            }

        }

        updateProgress(task, false, 0, percent * scalePercent, strings[48]);
        if (phaseSet != null) {
            phaseSet.setStatus(new StatusMessage(strings[4]));
        }
        int width = stepSize * rows;
        if (source.width <= minWidth) {
            width = source.width;
        }
        if (width < minWidth) {
            width = minWidth;
        }
        int height = width / numColumns;

        GcHelper.collect(true);
        progressLog.info(strings[5]);
        BufferedImage left = ImageFiles.scale(bi, width, height);
        bi = null;
        progressLog.info(strings[49]);
        GcHelper.collect(true);
        Runtime rt = Runtime.getRuntime();
        rt.freeMemory();
        rt.gc();
        Log.logger.debug(strings[24]);
        GcHelper.collect(true);

        BufferedImage scaled = ImageFiles.scaleToType(left, width, height, colorMode);

        File jpegFile = tileDirectory.resolve(GlobFilter.of(sourceFile).resolve(OutputTarget.create(FileKinds.OVERVIEW, baseName, true), true)).toFile();
        boolean ok = ImageFiles.write(scaled, jpegFile, ImageFormat.fromFile(jpegFile));
        progressLog.info(strings[10] + ok);

        String SIZE = "";
        Matrix4 mat = Defaults.fromAxes(axisX, axisY, axisZ, origin);
        if (project != null) {
            project.setScanType(ScanType.UHD);
            project.setTransform(mat);

            outputTargetBuilder.setBounds(source);
            outputTargetBuilder.setDimension(tileSourceSize);

            outputTargetBuilder.setRows(rows);
            outputTargetBuilder.setMargin(margin);
            outputTargetBuilder.setSkew(skew);
            outputTargetBuilder.setStartIndex(0);
            project.setActive(true);
            outputTargetBuilder.setFileName(strings[13]);
            project.setCompression(compression);
            project.setMode(mode);
            project.setOpacity(opacity);
            project.setKeywords(keywords);
            project.setClassRef(new ClassRef(this.title, Path.class));
            project.setCreationDate(creationDate);
            project.setFileBase(getFileBaseName());
            project.getMetadata().put(strings[39], strings[19]);
            project.setFlag(false);
        }
        if (project == null || tag != null) {
            Matrix4 org = CoordinateConverter.convert(mat);
            ExportJob.run(
                    pageNumber, ScanType.UHD,
                    path.resolve(ImageWriter.namer.fileName(getBaseName(), false)),
                    getBaseName(),
                    org, source, tileSourceSize, rows, margin, skew, 0, true, SIZE,
                    strings[6], compression, mode, opacity, keywords, title, orientation, description,
                    creationDate, null, settings,
                    getFileBaseName(), Rotation.UNDEFINED,
                    null);
        }
        Object endTask = null;

        updateProgress(task, true, baseProgress, 100, strings[29]);
        if (phaseSet != null) {
            phaseSet.setStatus(new StatusMessage(strings[44]));
        }
        return true;
    }

    public BufferedImage readImage(BackgroundTask task, float progress, BufferedImage image) {
        try {
            image = readTile(task, progress, null, false);
            if (image != null) {
                progressLog.info(strings[46] + getFileBaseName());
                return image;
            }
        } catch (Exception ex) {
            Log.logger.error(Log.describe(ex));
        }
        progressLog.error(strings[1] + getFileBaseName());
        return null;
    }

    @Deprecated
    public BufferedImage readImageInHalves(BackgroundTask task, float progress, Dimension source, BufferedImage bi) {
        try {
            int width = source.width;
            int height = source.height;
            int halfWidth = (int) (0.5 * width);
            BufferedImage left = null;
            Rectangle clip = new Rectangle(0, 0, halfWidth, height);
            Log.logger.info(strings[26]);
            left = readTile(task, progress, clip, false);

            if (left == null) {
                progressLog.error(strings[21]);
                return null;
            }
            GcHelper.collect(true);

            BufferedImage right = null;
            clip.setBounds(halfWidth, 0, width - halfWidth, height);
            Log.logger.debug(strings[9]);
            right = readTile(task, progress, clip, false);

            if (right == null) {
                progressLog.error(strings[20]);
                return null;
            }
            GcHelper.collect(true);
            Log.logger.debug(strings[30]);
            bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            GcHelper.collect(true);
            Graphics2D g2 = bi.createGraphics();
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 1.0f));
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            Log.logger.debug(strings[36]);
            g2.drawImage(left, 0, 0, halfWidth, height, null);
            GcHelper.collect(true);
            left = null;
            Log.logger.debug(strings[31]);
            g2.drawImage(right, halfWidth, 0, width - halfWidth, height, null);
            GcHelper.collect(true);
            right = null;
            g2.dispose();
            g2 = null;
            Log.logger.debug(strings[42]);
            GcHelper.collect(true);

            Runtime rt = Runtime.getRuntime();
            rt.freeMemory();
            rt.gc();
            Log.logger.debug(strings[24]);
            GcHelper.collect(true);
            return bi;
        } catch (Exception ex) {
            progressLog.error(strings[2] + getFileBaseName());
        }
        return null;
    }

    /**
     * Saves one tile of the image as a JPG file.
     *
     * @param image The source image
     * @param margin The image margin
     * @param rows The number of tiles in one row.
     * @param tileRowCount The number of rows of tiles.
     * @param number The index of tile.
     * @param subDirectory The working directory for all output images.
     * @param label The particle label
     * @param secondaryName The secondary name of output image.
     * @param primaryName The primary name of output image.
     * @param leftMask The mask to fill left part of UHD tile
     * @param rightMask The mask to fill right part of UHD tile
     */
    public void writeTile(BufferedImage image,
            int margin, int rows, int tileRowCount, int number, Path subDirectory,
            String label, String secondaryName, String primaryName,
            BufferedImage leftMask,
            BufferedImage rightMask
    ) {
        int imageType = image.getType();

        int tileSize = image.getWidth() / rows;
        int indX = number / rows;
        int column = number - rows * indX;

        int tileX = (rows - 1 - column) * tileSize;
        int tileY = (tileRowCount - 1 - indX) * tileSize;
        int sliceSize = tileSize + 2 * margin;

        boolean topRow = false;
        String fullName = "";
        boolean canPrint;
        Rectangle r;

        // edge tiles are read without the missing margin and padded afterwards
        if (margin != 0) {
            if (column == rows - 1) {
                canPrint = true;
                fullName = strings[41];
                if (indX == tileRowCount - 1) {
                    r = new Rectangle(tileX, tileY, sliceSize - margin, sliceSize);
                } else if (indX != 0) {
                    r = new Rectangle(tileX, tileY - margin, sliceSize - margin, sliceSize);
                } else {
                    r = new Rectangle(tileX, tileY - margin, sliceSize - margin, sliceSize - margin);
                    topRow = true;
                }
            } else if (column == 0) {
                canPrint = true;
                fullName = strings[15];
                if (indX == tileRowCount - 1) {
                    r = new Rectangle(tileX - margin, tileY, sliceSize - margin, sliceSize);
                } else if (indX != 0) {
                    r = new Rectangle(tileX - margin, tileY - margin, sliceSize - margin, sliceSize);
                } else {
                    r = new Rectangle(tileX - margin, tileY - margin, sliceSize - margin, sliceSize - margin);
                    topRow = true;
                }
            } else {
                canPrint = false;
                if (indX == tileRowCount - 1) {
                    r = new Rectangle(tileX - margin, tileY, sliceSize, sliceSize);
                } else if (indX != 0) {
                    r = new Rectangle(tileX - margin, tileY - margin, sliceSize, sliceSize);
                } else {
                    r = new Rectangle(tileX - margin, tileY - margin, sliceSize, sliceSize - margin);
                    topRow = true;
                }
            }
        } else {
            r = new Rectangle(tileX, tileY, sliceSize, sliceSize);
            canPrint = false;
            topRow = false;
        }
        BufferedImage source = ImageFiles.copy(ImageFiles.crop(image, r.x, r.y, r.width, r.height));
        BufferedImage subImage;

        if (!canPrint && !topRow) {
            subImage = source;
        } else {
            Object raster = ImageFiles.rasterData(source);
            subImage = new BufferedImage(sliceSize, sliceSize, imageType);
            int startX = 0;
            if (fullName.equals(strings[40])) {
                startX = margin;
            }
            subImage.getRaster().setDataElements(startX, 0, source.getWidth(), source.getHeight(), raster);

            int sliceTop = tileY - margin;
            if (indX == tileRowCount - 1) {
                sliceTop = tileY;
            }
            int sliceH = sliceSize;
            if (indX == 0) {
                sliceH = sliceSize - margin;
            }
            int sliceStart = 0;
            BufferedImage slice = null;
            if (fullName.equals(strings[40])) {
                slice = ImageFiles.crop(rightMask, 0, sliceTop, margin, sliceH);
                sliceStart = 0;
            } else if (fullName.equals(strings[18])) {
                slice = ImageFiles.crop(leftMask, 0, sliceTop, margin, sliceH);
                sliceStart = sliceSize - margin;
            }
            if (slice != null) {
                Object rawData = ImageFiles.rasterData(slice);
                subImage.getRaster().setDataElements(sliceStart, 0, margin, sliceH, rawData);
            }
        }
        File fileOut = OutputTarget.tilePath(indX, column, subDirectory, label, secondaryName, primaryName, FileKinds.TILE).toFile();
        ImageFiles.write(subImage, fileOut, ImageFormat.JPG);
    }

    public void incrementProgress() {
        processedCount++;
        Log.logger.info(strings[16] + processedCount);
    }
    private static String currentTag;

    /**
     * @param aCurrentTag the currentTag to set
     */
    public static void setCurrentTag(String aCurrentTag) {
        currentTag = aCurrentTag;
    }

    /**
     * @return the currentTag
     */
    public static String getCurrentTag() {
        return currentTag;
    }
    private final static String[] strings;

    static {
        String[] decoded = new String[50];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        setCurrentTag(null);
        count = decodeStrings("", '\u0003', 55, decoded, count);
        decodeStrings("", '\u0016', 65, decoded, count);
        strings = decoded;
        margin = 0;
        colorMode = 0;
        maxSize = 1024;
        stepSize = 128;
    }

    protected ImageTileRenderer() {
        this.namePrefix = strings[27];
    }

    /**
     * Unpacks the length-prefixed, masked chunks of {@code packed} into {@code target}.
     * @return the next free index in {@code target}
     */
    private static int decodeStrings(String packed, char firstLength, int key, String[] target, int count) {
        int partLength = firstLength;
        int index = 0;
        if (packed.isEmpty()) {
            return count;
        }
        while (true) {
            char[] chars = packed.substring(index, index + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 4;
                        break;
                    case 1:
                        mask = 16;
                        break;
                    case 2:
                        mask = 114;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    case 4:
                        mask = 45;
                        break;
                    case 5:
                        mask = 26;
                        break;
                    default:
                        mask = 21;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            target[count++] = new String(chars).intern();
            index += partLength;
            if (index >= packed.length()) {
                return count;
            }
            partLength = packed.charAt(index);
            index++;
        }
    }

}
