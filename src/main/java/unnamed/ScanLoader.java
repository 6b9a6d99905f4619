/*
 * Opens a scan file, reads its header and XML payload, and builds an in-memory model from it: one
 * section, an optional two-vector transform, a name-keyed set of channels and a list of renderable
 * items. open is the only code that constructs an instance, and it calls loadHeader before load,
 * because load and every cursor need the header's data offset. The sample readers then stream
 * records from a section through a Cursor2, either one at a time or in frames, and hand each one
 * to a consumer. Static helpers parse numbers with a zero fallback, format doubles to a fixed
 * number of decimals and turn quaternions into rotation matrices. main runs all of this as a read,
 * benchmark and export pass, with every message and XML tag name taken by index from the shared
 * strings table.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteOrder;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import geom.Matrix3;
import geom.Quaternion;
import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScanLoader {

    static int maxCount;
    /**
     * When true, and a scan holds more than one channel, load appends each channel's suffix to its
     * name before making the name unique.
     */
    public static boolean strict;
    /**
     * Set to little-endian in the static initializer and never reassigned, because it is final.
     */
    static final ByteOrder byteOrder;
    public String title;
    File file;
    /**
     * Filled by loadHeader; its dataOffset is passed to every Cursor2, so the sample readers need
     * loadHeader to have run first.
     */
    FileHeader header;
    /**
     * Holds at most the one section load builds, stored under a fixed key from the strings table.
     */
    private Map<String, Section2> sections;
    /**
     * A TreeMap, so getChannels iterates in name order, while firstChannel follows document order.
     * The two can therefore differ.
     */
    private Map<String, Channel> channels;
    /**
     * The first channel load created, in document order. getChannel falls back to it for unknown
     * names, and it stays null when no channel element has a data element.
     */
    private Channel firstChannel;
    /**
     * Stays null when the XML has no item container element, and otherwise holds one Item2 per
     * item node, in document order.
     */
    private List<Item2> items;
    /**
     * Null until load finds a transform element; getTransform hides that null from callers.
     */
    private ColorStops transform;
    /**
     * Powers of ten from 10^0 to 10^9, indexed by digit count. Every entry fits in an int, and
     * appendDouble uses it both as the rounding scale and as the thresholds for zero padding.
     */
    private static final int[] scaleTable;
    private static int[] decodeTable;
    /**
     * Seventy-one entries filled once by the static initializer, then read by index for log
     * messages, tag names, file suffixes and format patterns.
     */
    private static final String[] strings;

    /**
     * Sums sampleCount over every channel, which works because each Channel is used here as a
     * Section2. It returns -1 instead of 0 when there are no channels, so callers can tell an
     * empty scan from one whose channels are all empty.
     */
    public long totalLength() {
        if (this.channels == null || this.channels.size() <= 0) {
            return -1L;
        }
        long n = 0L;
        for (final Section2 section2 : this.channels.values()) {
            n += section2.sampleCount;
        }
        return n;
    }
    
    /**
     * Returns 0.0f when the text does not parse, so a caller cannot tell a bad value from a real
     * zero. The warning is logged only when logWarning is set; it includes the offending text when
     * that is non-null, and the field name when one is given.
     */
    public static float parseFloat(final String text, final String name, final boolean logWarning) {
        float result = 0.0f;
        try {
            result = Float.parseFloat(text);
        }
        catch (final NumberFormatException ex) {
            if (logWarning) {
                String detail = "";
                if (text != null) {
                    detail = new StringBuilder(ScanLoader.strings[3]).append(text).append("").toString();
                }
                if (name == null || name.equals("")) {
                    Log.logger.warn(new StringBuilder(ScanLoader.strings[61]).append(detail).toString());
                }
                else {
                    Log.logger.warn(new StringBuilder(ScanLoader.strings[27]).append(name).append(detail).toString());
                }
            }
        }
        return result;
    }
    
    /**
     * Same fallback as parseFloat, for doubles: unparsable text yields 0.0, and the warning is
     * built from the name and the text only when logWarning is true.
     */
    public static double parseDouble(final String text, final String name, final boolean logWarning) {
        double result = 0.0;
        try {
            result = Double.parseDouble(text);
        }
        catch (final NumberFormatException ex) {
            if (logWarning) {
                String detail = "";
                if (text != null) {
                    detail = new StringBuilder(ScanLoader.strings[45]).append(text).append("").toString();
                }
                if (name == null || name.equals("")) {
                    Log.logger.warn(new StringBuilder(ScanLoader.strings[39]).append(detail).toString());
                }
                else {
                    Log.logger.warn(new StringBuilder(ScanLoader.strings[9]).append(name).append(detail).toString());
                }
            }
        }
        return result;
    }
    
    /**
     * Integer.parseInt reports null and malformed text alike as a NumberFormatException, so both
     * yield 0. The optional warning leaves out the text detail when the text is null.
     */
    public static int parseInt(final String text, final String name, final boolean logWarning) {
        int result = 0;
        try {
            result = Integer.parseInt(text);
        }
        catch (final NumberFormatException ex) {
            if (logWarning) {
                String detail = "";
                if (text != null) {
                    detail = new StringBuilder(ScanLoader.strings[3]).append(text).append("").toString();
                }
                if (name == null || name.equals("")) {
                    Log.logger.warn(new StringBuilder(ScanLoader.strings[7]).append(detail).toString());
                }
                else {
                    Log.logger.warn(new StringBuilder(ScanLoader.strings[41]).append(name).append(detail).toString());
                }
            }
        }
        return result;
    }
    
    /**
     * Same zero fallback as parseInt, for longs. Text outside the long range also fails to parse
     * and returns 0.
     */
    public static long parseLong(final String text, final String name, final boolean logWarning) {
        long result = 0L;
        try {
            result = Long.parseLong(text);
        }
        catch (final NumberFormatException ex) {
            if (logWarning) {
                String detail = "";
                if (text != null) {
                    detail = new StringBuilder(ScanLoader.strings[3]).append(text).append("").toString();
                }
                if (name == null || name.equals("")) {
                    Log.logger.warn(new StringBuilder(ScanLoader.strings[37]).append(detail).toString());
                }
                else {
                    Log.logger.warn(new StringBuilder(ScanLoader.strings[26]).append(name).append(detail).toString());
                }
            }
        }
        return result;
    }
    
    public File getFile() {
        return this.file;
    }
    
    public void setFile(final File file) {
        this.file = file;
    }
    
    /**
     * Returns the live view of the TreeMap, in name order, rather than a copy.
     */
    public Collection<Channel> getChannels() {
        return this.channels.values();
    }
    
    /**
     * Gives back the named channel when present, and otherwise silently returns the first channel.
     * The result is null only when the scan produced no channels at all.
     */
    public Channel getChannel(final String name) {
        if (this.channels.containsKey(name)) {
            return this.channels.get(name);
        }
        return this.firstChannel;
    }
    
    /**
     * Private, so instances come only from open, which also loads the header and the XML.
     */
    private ScanLoader(final File file) {
        super();
        // The default title comes from the strings table; load never changes it.
        this.title = ScanLoader.strings[14];
        this.file = null;
        this.sections = new TreeMap<String, Section2>();
        this.channels = new TreeMap<String, Channel>();
        this.setFile(file);
    }
    
    /**
     * Sets the lowest bits bits one at a time; for example, bits = 3 sets bits 0, 1 and 2 and
     * yields 7. The mask is built as an int and only widened to long on return.
     */
    private static long lowBitsMask(final int bits) {
        int mask = 0;
        for (int bit = 0; bit < bits; ++bit) {
            mask |= (1 << bit);
        }
        return mask;
    }
    
    private void loadHeader() throws FileNotFoundException, IOException {
        // Must run before load and before any sample read, since both use the header returned
        // here.
        this.header = XmlLoader.readHeader(this.getFile());
    }
    
    /**
     * Reads the payload bytes located by the header and parses them as XML. It then builds the
     * section, the transform, the channels and the items, in that order, and returns the payload
     * as a String, which open ignores.
     */
    private String load(final boolean dump) throws FileNotFoundException, IOException {
        final byte[] bytes = XmlLoader.readBytes(this.getFile(), this.header);
        // With dump set, the raw payload is also written as text, using the platform charset, to a
        // file next to the source file named after its base name. A failure here is logged at
        // debug and does not stop the load.
        if (dump) {
            final String text = new String(bytes);
            final String dumpName = new StringBuilder(String.valueOf(FilenameUtils.getBaseName(this.file.getName()))).append(ScanLoader.strings[44]).toString();
            final File dumpFile = this.file.toPath().getParent().resolve(dumpName).toFile();
            try {
                if (!dumpFile.exists()) {
                    dumpFile.createNewFile();
                }
            }
            catch (final IOException ex) {
                Log.logger.debug(Log.stackTrace(ex));
            }
            // PrintWriter replaces any earlier dump file, so each open with dump set rewrites it.
            try (final PrintWriter printWriter = new PrintWriter(dumpFile)) {
                printWriter.println(text);
            }
            catch (final FileNotFoundException ex) {
                Log.logger.debug(Log.stackTrace(ex));
            }
        }
        // A null document ends the load early: the loader keeps no channels and no items, but open
        // still returns it.
        final Document xml = XmlLoader.parseXml(bytes);
        if (xml == null) {
            return null;
        }
        // normalize merges adjacent text nodes, so the getTextContent calls below see each name
        // and suffix as one string.
        xml.getDocumentElement().normalize();
        final Element root = xml.getDocumentElement();
        final Element scanElement = (Element)root.getElementsByTagName(ScanLoader.strings[65]).item(0);
        // An IOException from building the section or a channel abandons the rest of the scan
        // element but is only logged, so items are still read below.
        if (scanElement != null) try {
            // The section element sits three levels down, and each level takes only the first
            // matching descendant.
            Element sectionParent = (Element)scanElement.getElementsByTagName(ScanLoader.strings[21]).item(0);
            if (sectionParent != null) {
                sectionParent = (Element)sectionParent.getElementsByTagName(ScanLoader.strings[52]).item(0);
                final Element sectionElement = (Element)sectionParent.getElementsByTagName(ScanLoader.strings[10]).item(0);
                final Section2 section2 = new Section2(this, sectionElement);
                this.sections.put(ScanLoader.strings[20], section2);
            }
            final Element transformElement = (Element)scanElement.getElementsByTagName(ScanLoader.strings[22]).item(0);
            // Each of the six components defaults to 0.0, so a transform element missing a child
            // still yields two full vectors.
            if (transformElement != null) {
                this.transform = new ColorStops();
                double v1x = 0.0;
                double v1y = 0.0;
                double v1z = 0.0;
                double v2x = 0.0;
                double v2y = 0.0;
                double v2z = 0.0;
                final NodeList childNodes = transformElement.getChildNodes();
                for (int index = 0; index < childNodes.getLength(); ++index) {
                    final Node item = childNodes.item(index);
                    if (item instanceof Element) {
                        final Element childElement = (Element)item;
                        final Reading reading = new Reading(childElement);
                        final String nodeName = item.getNodeName();
                        // Dispatches on the name's hash code and then confirms with equals, so
                        // each component is set only by an exact tag name match. Other children
                        // are read into a Reading but otherwise ignored.
                        switch (nodeName.hashCode()) {
                            case 1413034102: {
                                if (nodeName.equals(ScanLoader.strings[0])) {
                                    v1x = reading.getValue().doubleValue();
                                }
                                break;
                            }
                            case -1139122859: {
                                if (nodeName.equals(ScanLoader.strings[62])) {
                                    v1y = reading.getValue().doubleValue();
                                }
                                break;
                            }
                            case 603687476: {
                                if (nodeName.equals(ScanLoader.strings[24])) {
                                    v1z = reading.getValue().doubleValue();
                                }
                                break;
                            }
                            case 1193236104: {
                                if (nodeName.equals(ScanLoader.strings[36])) {
                                    v2x = reading.getValue().doubleValue();
                                }
                                break;
                            }
                            case -1358920857: {
                                if (nodeName.equals(ScanLoader.strings[23])) {
                                    v2y = reading.getValue().doubleValue();
                                }
                                break;
                            }
                            case 383889478: {
                                if (nodeName.equals(ScanLoader.strings[60])) {
                                    v2z = reading.getValue().doubleValue();
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                }
                // The two vectors are passed in fixed order, first vector then second, each as one
                // setVector call.
                this.transform.setVector(v1x, v1y, v1z);
                this.transform.setVector(v2x, v2y, v2z);
            }
            // getElementsByTagName returns every matching descendant in document order, not only
            // direct children.
            final NodeList channelNodes = scanElement.getElementsByTagName(ScanLoader.strings[48]);
            for (int index = 0; index < channelNodes.getLength(); ++index) {
                if (channelNodes.item(index) instanceof Element) {
                    final Element channelElement = (Element)channelNodes.item(index);
                    String suffix = "";
                    final NodeList suffixNodes = channelElement.getElementsByTagName(ScanLoader.strings[8]);
                    if (suffixNodes != null && suffixNodes.getLength() > 0) {
                        suffix = suffixNodes.item(0).getTextContent();
                        while (!"".isEmpty() && suffix.startsWith("")) {
                            suffix = suffix.substring(1);
                        }
                        // pad to at least three characters
                        while (!"".isEmpty() && suffix.length() < 3) {
                            suffix = new StringBuilder("").append(suffix).toString();
                        }
                    }
                    // A channel without a name element takes the source file's base name.
                    String name = FilenameUtils.getBaseName(this.file.getName());
                    final NodeList nameNodes = channelElement.getElementsByTagName(ScanLoader.strings[58]);
                    if (nameNodes != null && nameNodes.getLength() > 0) {
                        name = nameNodes.item(0).getTextContent();
                        // With a single channel, the name is used as is; only when there are
                        // several are names suffixed and numbered.
                        if (channelNodes.getLength() > 1) {
                            if (ScanLoader.strict && !suffix.equals("")) {
                                name = new StringBuilder(String.valueOf(name)).append("").append(suffix).toString();
                            }
                            // number the name until it is unique
                            String uniqueName = name;
                            int counter = 0;
                            // Appends a separator and a rising counter until the name is free; for
                            // example, if "A" and "A" plus separator and 1 are taken, the channel
                            // gets "A" plus separator and 2.
                            while (this.channels.containsKey(uniqueName)) {
                                ++counter;
                                uniqueName = new StringBuilder(String.valueOf(name)).append(ScanLoader.strings[33]).append(counter).toString();
                            }
                            name = uniqueName;
                        }
                    }
                    final NodeList dataNodes = channelElement.getElementsByTagName(ScanLoader.strings[63]);
                    // A channel element with no data element is skipped entirely, so it never
                    // enters the map or becomes firstChannel.
                    if (dataNodes != null && dataNodes.getLength() > 0) {
                        final Channel channel = new Channel(this, (Element)dataNodes.item(0), channelElement, name, suffix);
                        this.channels.put(name, channel);
                        if (this.firstChannel == null) {
                            this.firstChannel = channel;
                        }
                    }
                }
            }
        }
        catch (final IOException ex) {
            Log.logger.debug(Log.stackTrace(ex));
        }
        // Items are read whether or not a scan element was found.
        final Element element = (Element)root.getElementsByTagName(ScanLoader.strings[16]).item(0);
        if (element != null) {
            final NodeList itemNodes = element.getElementsByTagName(ScanLoader.strings[68]);
            // The item count is logged before any Item2 is built, and the list is sized to that
            // count.
            Log.logger.info(new StringBuilder(ScanLoader.strings[6]).append(itemNodes.getLength()).toString());
            this.items = new ArrayList<Item2>(itemNodes.getLength());
            for (int index = 0; index < itemNodes.getLength(); ++index) {
                final Node itemNode = itemNodes.item(index);
                this.items.add(new Item2(this, itemNode));
            }
        }
        return new String(bytes);
    }
    
    /**
     * A negative count, or one above the section's count, means "all samples": -1 on a 1000-sample
     * section reads 1000, while 50 reads 50. nextSample is called exactly that many times, without
     * checking hasMore.
     */
    public Sample2[] readSamples(final Section2 section2, int sampleCount) throws IOException {
        if (sampleCount < 0 || sampleCount > section2.sampleCount) {
            sampleCount = (int)section2.sampleCount;
        }
        final Sample2[] samples = new Sample2[sampleCount];
        final Cursor2 cursor = new Cursor2(this.getFile(), section2, this.header.dataOffset);
        int index = 0;
        while (index < sampleCount) {
            samples[index++] = cursor.nextSample();
        }
        cursor.close();
        return samples;
    }
    
    /**
     * Clamps sampleCount the same way as readSamples, but also stops once the cursor reports no
     * more data. It returns the cursor's own readCount rather than the number of consumer calls.
     */
    public long forEachSample(final Section2 section2, final Consumer<Sample2> consumer, long sampleCount) throws IOException, Exception {
        if (sampleCount < 0L || sampleCount > section2.sampleCount) {
            sampleCount = (int)section2.sampleCount;
        }
        final Cursor2 cursor = new Cursor2(this.getFile(), section2, this.header.dataOffset);
        int count = 0;
        while (count < sampleCount && cursor.hasMore()) {
            consumer.accept(cursor.nextSample());
            ++count;
        }
        cursor.close();
        return cursor.readCount;
    }
    
    /**
     * The do-while always requests at least one frame, even when remaining is 0, and the last
     * frame is still requested at full frameSize. For example, 125376 samples in frames of 1000
     * takes 126 calls, the last starting with 376 remaining.
     */
    public long forEachFrame(final Section2 section2, final Consumer<Frame2> consumer, final int frameSize, long remaining) throws IOException, Exception {
        if (remaining < 0L || remaining > section2.sampleCount) {
            remaining = (int)section2.sampleCount;
        }
        final Cursor2 cursor = new Cursor2(this.getFile(), section2, this.header.dataOffset);
        do {
            consumer.accept(cursor.nextFrame(frameSize));
            remaining -= frameSize;
        } while (remaining > 0L && cursor.hasMore());
        cursor.close();
        return cursor.readCount;
    }
    
    /**
     * Writes a header block before the sample rows: the pixel width and height, the translation,
     * the three rotation rows in one format, the same rows again in a second format, and the
     * translation again.
     */
    private void writeChannelInfo(final PrintWriter printWriter, final Channel channel) {
        printWriter.println(String.format(ScanLoader.strings[1], channel.getPixelWidth()).replace("", ""));
        printWriter.println(String.format(ScanLoader.strings[57], channel.getPixelHeight()).replace("", ""));
        printWriter.println(String.format(ScanLoader.strings[15], channel.translation.x, channel.translation.y, channel.translation.z).replace("", ""));
        printWriter.println(String.format(ScanLoader.strings[28], channel.rotation.m00, channel.rotation.m01, channel.rotation.m02).replace("", ""));
        printWriter.println(String.format(ScanLoader.strings[28], channel.rotation.m10, channel.rotation.m11, channel.rotation.m12).replace("", ""));
        printWriter.println(String.format(ScanLoader.strings[28], channel.rotation.m20, channel.rotation.m21, channel.rotation.m22).replace("", ""));
        printWriter.println(String.format(ScanLoader.strings[70], channel.rotation.m00, channel.rotation.m01, channel.rotation.m02).replace("", ""));
        printWriter.println(String.format(ScanLoader.strings[49], channel.rotation.m10, channel.rotation.m11, channel.rotation.m12).replace("", ""));
        printWriter.println(String.format(ScanLoader.strings[49], channel.rotation.m20, channel.rotation.m21, channel.rotation.m22).replace("", ""));
        printWriter.println(String.format(ScanLoader.strings[35], channel.translation.x, channel.translation.y, channel.translation.z).replace("", ""));
    }
    
    /**
     * Converts the path and defers to the File overload, with the same checks and null result.
     */
    public static ScanLoader open(final Path path, final boolean dump) {
        return open(path.toFile(), dump);
    }
    
    /**
     * Rejects a null file, a missing file or a file with the wrong extension by throwing
     * IllegalArgumentException. An IOException while reading the header or the payload is logged
     * and turned into a null return instead.
     */
    public static ScanLoader open(final File file, final boolean dump) {
        if (file == null) {
            throw new IllegalArgumentException(ScanLoader.strings[17]);
        }
        if (!file.exists()) {
            throw new IllegalArgumentException(ScanLoader.strings[2]);
        }
        // The path is lowercased before the suffix test, so the extension match ignores case.
        if (!file.toString().toLowerCase().endsWith(ScanLoader.strings[66])) {
            throw new IllegalArgumentException(ScanLoader.strings[46]);
        }
        Log.logger.info(new StringBuilder(ScanLoader.strings[53]).append(file.getAbsolutePath()).toString());
        try {
            final ScanLoader scanLoader = new ScanLoader(file);
            scanLoader.loadHeader();
            scanLoader.load(dump);
            return scanLoader;
        }
        catch (final IOException x) {
            Log.logger.error(ScanLoader.strings[11]);
            Log.logger.error(Log.stackTrace(x));
            return null;
        }
    }
    
    /**
     * Opens a fixed path with dump on and prints the first 50 samples. It then benchmarks the
     * sample and frame readers, and finally either exports the first channel as text and PNG
     * images or renders every item to an image file.
     */
    public static void main(final String[] args) {
        final Path path = Paths.get(ScanLoader.strings[4], new String[0]);
        final ScanLoader loader = open(path, true);
        try {
            System.out.println(ScanLoader.strings[64]);
            final Sample2[] samples = loader.readSamples(loader.getFirstChannel(), 50);
            for (int length = samples.length, j = 0; j < length; ++j) {
                final Sample2 sample2 = samples[j];
                System.out.println(sample2);
            }
        }
        catch (final IOException ex) {
            Log.logger.error(ScanLoader.strings[25]);
            Log.logger.error(Log.stackTrace(ex));
            exitWithMessage(ScanLoader.strings[38]);
        }
        catch (final NullPointerException ex) {
            System.out.println(ScanLoader.strings[51]);
        }
        try {
            long startMillis = 0L;
            final int runs = 10;
            final int samplesPerRun = 125376;
            final long[] values = new long[runs];
            // A counter shared by the lambdas, which cannot assign local variables; getAndSet(0)
            // reads it and resets it between phases.
            final AtomicLong atomicLong = new AtomicLong();
            final Channel firstChannel = loader.getFirstChannel();
            if (firstChannel.hasColumn(ScanLoader.strings[40])) {
                // Counts samples whose value in the tested column is exactly zero.
                final Consumer<Sample2> consumer = sample -> {
                    if (sample.getValue(ScanLoader.strings[40]).doubleValue() == 0.0) {
                        atomicLong.incrementAndGet();
                    }
                };
                final Consumer<Frame2> consumer2 = frame -> {
                    for (int row = 0; row < frame.sampleCount; ++row) {
                        if (frame.getValue(row, ScanLoader.strings[5]).doubleValue() == 0.0) {
                            atomicLong.incrementAndGet();
                        }
                    }
                };
                // Ten timed runs of 125376 samples each, with the per-run milliseconds stored in
                // values for printStats.
                for (int j = 0; j < values.length; ++j) {
                    final long millis = System.currentTimeMillis();
                    loader.forEachSample(firstChannel, consumer, samplesPerRun);
                    values[j] = System.currentTimeMillis() - millis;
                }
                printStats(ScanLoader.strings[18], runs, samplesPerRun, values);
                System.out.println(new StringBuilder(ScanLoader.strings[54]).append(atomicLong.getAndSet(0L)).toString());
                // The same workload read as frames of 10, then 100, then 1000 samples, with each
                // phase reusing and overwriting values.
                for (int k = 0; k < values.length; ++k) {
                    final long millis2 = System.currentTimeMillis();
                    loader.forEachFrame(firstChannel, consumer2, 10, samplesPerRun);
                    values[k] = System.currentTimeMillis() - millis2;
                }
                printStats(ScanLoader.strings[12], runs, samplesPerRun, values);
                System.out.println(new StringBuilder(ScanLoader.strings[31]).append(atomicLong.getAndSet(0L)).toString());
                for (int l = 0; l < values.length; ++l) {
                    final long millis3 = System.currentTimeMillis();
                    loader.forEachFrame(firstChannel, consumer2, 100, samplesPerRun);
                    values[l] = System.currentTimeMillis() - millis3;
                }
                printStats(ScanLoader.strings[42], runs, samplesPerRun, values);
                System.out.println(new StringBuilder(ScanLoader.strings[31]).append(atomicLong.getAndSet(0L)).toString());
                for (int m = 0; m < values.length; ++m) {
                    final long millis4 = System.currentTimeMillis();
                    loader.forEachFrame(firstChannel, consumer2, 1000, samplesPerRun);
                    values[m] = System.currentTimeMillis() - millis4;
                }
                printStats(ScanLoader.strings[55], runs, samplesPerRun, values);
                System.out.println(new StringBuilder(ScanLoader.strings[31]).append(atomicLong.getAndSet(0L)).toString());
                // Timing for the export starts here; if the benchmark column is absent,
                // startMillis stays 0.
                startMillis = System.currentTimeMillis();
            }
            final Path outputDir = Paths.get(ScanLoader.strings[50], new String[0]);
            final Channel imageChannel = loader.getFirstChannel();
            // When the first channel carries an image, it is exported and the method returns, so
            // the item rendering further down is skipped.
            if (imageChannel.hasImage()) {
                final String baseName = FilenameUtils.getBaseName(path.toString());
                final File file = outputDir.resolve(new StringBuilder(String.valueOf(baseName)).append(ScanLoader.strings[59]).toString()).toFile();
                final long readCount;
                // A 4 MiB (4 * 1024 * 1024 byte) buffer in front of the file, since one line is
                // printed per sample.
                try (final PrintWriter printWriter = new PrintWriter(new BufferedOutputStream(new FileOutputStream(file), 4194304))) {
                    final int pixelWidth = imageChannel.getPixelWidth();
                    final int pixelHeight = imageChannel.getPixelHeight();
                    final int lastRow = imageChannel.getPixelHeight() - 1;
                    // Type 6 is BufferedImage.TYPE_4BYTE_ABGR. Both images share the channel's
                    // pixel size, one for grey values and one for colours.
                    final BufferedImage grayImage = new BufferedImage(pixelWidth, pixelHeight, 6);
                    final BufferedImage colorImage = new BufferedImage(pixelWidth, pixelHeight, 6);
                    final int frameSize = 1000;
                    final String sep = " ";
                    final Consumer<Frame2> consumer3 = frame -> {
                        final StringBuilder sb = new StringBuilder(50);
                        // Each row prints x, y, z and the value with 5 decimals, then red, green
                        // and blue as integers, each followed by a space.
                        for (int row = 0; row < frame.sampleCount; ++row) {
                            sb.setLength(0);
                            appendDouble(frame.getValue(row, firstChannel.columnX).doubleValue(), 5, sb);
                            sb.append(sep);
                            appendDouble(frame.getValue(row, firstChannel.columnY).doubleValue(), 5, sb);
                            sb.append(sep);
                            appendDouble(frame.getValue(row, firstChannel.columnZ).doubleValue(), 5, sb);
                            sb.append(sep);
                            final double value = frame.getValue(row, firstChannel.columnValue).doubleValue();
                            appendDouble(value, 5, sb);
                            sb.append(sep);
                            final int red = frame.getValue(row, firstChannel.columnRed).intValue();
                            sb.append(String.valueOf(red));
                            sb.append(sep);
                            final int green = frame.getValue(row, firstChannel.columnGreen).intValue();
                            sb.append(String.valueOf(green));
                            sb.append(sep);
                            final int blue = frame.getValue(row, firstChannel.columnBlue).intValue();
                            sb.append(String.valueOf(blue));
                            sb.append(sep);
                            final int imageX = frame.getValue(row, firstChannel.columnImageX).intValue();
                            final int imageY = frame.getValue(row, firstChannel.columnImageY).intValue();
                            // The pixel goes to column imageY and row lastRow - imageX, so sample
                            // x runs bottom to top. The colour is packed as opaque ARGB with each
                            // channel masked to 8 bits.
                            colorImage.setRGB(imageY, lastRow - imageX, 0xFF000000 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF) << 0);
                            // Scales the value to 0 to 255 by truncation and then keeps the low 8
                            // bits: 0.5 gives 127, 1.0 gives 255 and 1.2 gives 306 & 0xFF = 50.
                            final int gray = (int)(value * 255.0) & 0xFF;
                            grayImage.setRGB(imageY, lastRow - imageX, 0xFF000000 | gray << 16 | gray << 8 | gray << 0);
                            printWriter.println(sb.toString());
                        }
                    };
                    // The header block must come first so that it precedes the sample rows in the
                    // text file.
                    loader.writeChannelInfo(printWriter, imageChannel);
                    // -1 selects the whole section. Both images are complete only after this call
                    // returns, which is why they are written afterwards.
                    readCount = loader.forEachFrame(firstChannel, consumer3, frameSize, -1L);
                    ImageFiles.write(grayImage, file.toPath().getParent().resolve(new StringBuilder(String.valueOf(baseName)).append(ScanLoader.strings[29]).toString()).toFile(), ImageFormat.PNG);
                    ImageFiles.write(colorImage, file.toPath().getParent().resolve(new StringBuilder(String.valueOf(baseName)).append(ScanLoader.strings[56]).toString()).toFile(), ImageFormat.PNG);
                }
                // Reported as a single run covering every sample the cursor read.
                printStats(ScanLoader.strings[32], 1, readCount, new long[] { System.currentTimeMillis() - startMillis });
                return;
            }
            final Path parent = path.getParent();
            // Each item is rendered and then written next to the source file, named from the
            // item's name plus its format's extension. Only render time is measured, not the
            // write.
            for (final Item2 item2 : loader.items) {
                final File itemFile = parent.resolve(new StringBuilder(String.valueOf(item2.name)).append(item2.format.getExtension()).toString()).toFile();
                final long renderStart = System.currentTimeMillis();
                final BufferedImage render = item2.render();
                final long renderMillis = System.currentTimeMillis() - renderStart;
                ImageFiles.write(render, itemFile, item2.format);
                System.out.format(ScanLoader.strings[19], render.getWidth(), render.getHeight(), renderMillis);
                System.out.println();
            }
        }
        catch (final Exception ex) {
            Log.logger.error(ScanLoader.strings[47]);
            Log.logger.error(Log.stackTrace(ex));
            exitWithMessage(ScanLoader.strings[67]);
        }
    }
    
    public Channel getFirstChannel() {
        return this.firstChannel;
    }
    
    /**
     * Prints the totals and averages for a batch. For example, 10 runs of 125376 samples taking
     * 2000 ms in all print 1253760 samples, 2.0 s total, 0.2 s average, about 1595.2 ns per sample
     * and 626880 samples per second.
     */
    private static void printStats(final String label, final int runs, final long samplesPerRun, final long[] times) {
        System.out.format(ScanLoader.strings[13], label, samplesPerRun * runs, samplesPerRun, runs);
        final long sum = Arrays.stream(times).sum();
        System.out.format(ScanLoader.strings[30], sum / 1000.0);
        System.out.format(ScanLoader.strings[43], Arrays.stream(times).average().getAsDouble() / 1000.0);
        // The times are in milliseconds, so multiplying by 10^6 turns the total into nanoseconds
        // before dividing by the sample count.
        System.out.format(ScanLoader.strings[69], sum * 1000000.0 / (samplesPerRun * runs));
        // If the total time is 0, the division gives Infinity, and the int cast turns that into
        // Integer.MAX_VALUE.
        System.out.format(ScanLoader.strings[34], Long.valueOf((int)(samplesPerRun * runs / (sum / 1000.0))));
    }
    
    /**
     * Blocks on one byte of standard input before exiting with status 1, so the message stays
     * readable in a console window.
     */
    private static void exitWithMessage(final String s) {
        System.out.println(s);
        try {
            System.in.read();
        }
        catch (final IOException ex) {
            Log.logger.debug(Log.stackTrace(ex));
        }
        System.exit(1);
    }
    
    /**
     * Normalizes the quaternion first, so a non-unit input still yields a rotation matrix. The
     * formulas treat the first component, x, as the scalar part and y, z, w as the vector part.
     */
    static Matrix3 quaternionToMatrix(final float qx, final float qy, final float qz, final float qw) {
        final Matrix3 matrix3 = new Matrix3();
        final Quaternion quaternion = new Quaternion(qx, qy, qz, qw);
        quaternion.normalize();
        final float x = quaternion.x;
        final float y = quaternion.y;
        final float z = quaternion.z;
        final float w = quaternion.w;
        matrix3.m00 = x * x + y * y - z * z - w * w;
        matrix3.m01 = 2.0f * y * z - 2.0f * x * w;
        matrix3.m02 = 2.0f * x * z + 2.0f * y * w;
        matrix3.m10 = 2.0f * x * w + 2.0f * y * z;
        matrix3.m11 = x * x - y * y + z * z - w * w;
        matrix3.m12 = 2.0f * z * w - 2.0f * x * y;
        matrix3.m20 = 2.0f * y * w - 2.0f * x * z;
        matrix3.m21 = 2.0f * x * y + 2.0f * z * w;
        matrix3.m22 = x * x - y * y - z * z + w * w;
        // As a side effect, when a Console2 instance exists, the shared decode table is replaced
        // with a four-element array of zeros.
        if (Console2.getInstance() != null) {
            setDecodeTable(new int[4]);
        }
        return matrix3;
    }
    
    public static String formatDouble(final double value, final int digits) {
        // 21 characters covers a sign, up to 10 integer digits from a large long, the point and up
        // to 9 fraction digits, so the builder normally needs no resizing.
        final StringBuilder sb = new StringBuilder(21);
        appendDouble(value, digits, sb);
        return sb.toString();
    }
    
    /**
     * Writes value rounded half up to digits decimals. digits must be between 0 and 9 to index
     * scaleTable. With 5 digits, 3.14159265 scales to 314159 and prints "3.14159"; with 3 digits,
     * 2.00042 scales to 2000, whose fraction 0 is padded to "2.000".
     */
    public static void appendDouble(double value, final int digits, final StringBuilder sb) {
        // The sign is written separately and the magnitude rounded, so a small negative such as
        // -0.0001 at 3 digits prints "-0.000".
        if (value < 0.0) {
            sb.append('-');
            value = -value;
        }
        final int scale = ScanLoader.scaleTable[digits];
        final long scaled = (long)(value * scale + 0.5);
        sb.append(scaled / scale).append('.');
        final long fraction = scaled % scale;
        int position = digits - 1;
        // leading zeros of the fractional part
        while (position > 0 && fraction < ScanLoader.scaleTable[position]) {
            sb.append('0');
            --position;
        }
        sb.append(fraction);
    }
    
    /**
     * Despite its name, returns the bit length of end - start, that is, the highest set bit's
     * index plus one: 5 (binary 101) gives 3, 8 gives 4 and 0 gives 0. It finds this by a binary
     * search of halving masks. A negative difference keeps its sign bits under >> and yields 64.
     */
    static int trailingZeroCount(final long start, final long end) {
        long range = end - start;
        int count = 0;
        if ((range & 0xFFFFFFFF00000000L) != 0x0L) {
            range >>= 32;
            count += 32;
        }
        if ((range & 0xFFFF0000L) != 0x0L) {
            range >>= 16;
            count += 16;
        }
        if ((range & 0xFF00L) != 0x0L) {
            range >>= 8;
            count += 8;
        }
        if ((range & 0xF0L) != 0x0L) {
            range >>= 4;
            count += 4;
        }
        if ((range & 0xCL) != 0x0L) {
            range >>= 2;
            count += 2;
        }
        if ((range & 0x2L) != 0x0L) {
            range >>= 1;
            ++count;
        }
        if ((range & 0x1L) != 0x0L) {
            ++count;
        }
        return count;
    }
    
    /**
     * When no transform was parsed, each call returns a fresh default ColorStops; nothing is
     * cached, so changes to the returned object are not kept.
     */
    public ColorStops getTransform() {
        if (this.transform != null) {
            return this.transform;
        }
        return new ColorStops();
    }

    /**
     * Replaces the shared static table for all users; the static initializer and
     * quaternionToMatrix both call this.
     */
    public static void setDecodeTable(final int[] table) {
        ScanLoader.decodeTable = table;
    }

    public static int[] getDecodeTable() {
        return decodeTable;
    }
    
    static {
        // Every slot is filled first, so entries the loop does not assign are never null.
        final String[] decoded = new String[71];
        java.util.Arrays.fill(decoded, "");
        final int[] table = new int[1];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Installs a one-element table before the strings are built.
        setDecodeTable(table);
        char chunkLength = '\b';
        int position = -1;
        int key = 51;
        boolean secondBlock = false;
        // each chunk is xor-encoded; after the first chunk a length character precedes each one
        while (dataLength > 0) {
            ++position;
            final char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 92;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 52;
                        break;
                    case 4:
                        mask = 102;
                        break;
                    case 5:
                        mask = 36;
                        break;
                    default:
                        mask = 106;
                        break;
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);
            // Each result is interned and stored in the next slot, so the strings table is indexed
            // in decoding order.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            dataLength = "".length();
            chunkLength = '(';
            position = -1;
            key = 52;
        }
        strings = decoded;
        // These fields are assigned after the loop, so the code above cannot rely on them.
        maxCount = 1000;
        strict = false;
        byteOrder = ByteOrder.LITTLE_ENDIAN;
        scaleTable = new int[] { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000 };
    }
}
