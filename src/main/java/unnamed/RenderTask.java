/*
 * Runs in the background and sweeps evenly spaced slabs through three groups. For each slab it
 * collects the scene hits inside a mask, lays out items on the slab and connects each item into an
 * edge. The constructor only stores the inputs, and doInBackground does all the work. Every slab
 * shares one Highlight overlay: each mask is applied and removed in turn, each accepted edge is
 * added as an exclusion, and the overlay is undone at the end.
 */
package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Tuple3d;

import geom.Point3;
import geom.Vec3;

class RenderTask extends BackgroundTask {
    private final Filter context;
    private final Geometry controller;
    /**
     * The three counts are used only as the progress denominator; for example 4 + 3 + 3 gives 10,
     * so each slab advances progress by 10 percent.
     */
    private final int firstCount;
    private final int secondCount;
    private final int thirdCount;
    /**
     * These per-group arrays are read at indexes 0 to 2, so each needs at least three entries.
     */
    private final Vec3[] centers;
    private final int[] sizes;
    private final Point3[] bounds;
    /**
     * Slab idx of a group is offset by idx * spacing from bounds[group] along centers[group]; for
     * example spacing 2.5 puts slab 3 at 7.5.
     */
    private final double spacing;
    private final Vec3[] startPoints;
    private final Vec3[] endPoints;
    private final Vec3[] extents;
    private final BaseDocument scene;
    private final String[] labelPrefixes;
    private final Path outputDir;
    private final double padX;
    private final double padY;
    private final double padZ;
    private final double margin;
    private final int mode;
    private final Document2 options;

    /**
     * Stores the references as given, without validating or copying them.
     */
    RenderTask(ProgressPanel pp,
               Filter ctx,
               Geometry controller,
               int count1,
               int count2,
               int count3,
               Vec3[] centers,
               int[] sizes,
               Point3[] bounds,
               double spacing,
               Vec3[] startPoints,
               Vec3[] endPoints,
               Vec3[] extents,
               BaseDocument scene,
               String[] labelPrefixes,
               Path outputDir,
               double padX,
               double padY,
               double padZ,
               double margin,
               int mode,
               Document2 options) {
        super(pp);
        this.context = ctx;
        this.controller = controller;
        this.firstCount = count1;
        this.secondCount = count2;
        this.thirdCount = count3;
        this.centers = centers;
        this.sizes = sizes;
        this.bounds = bounds;
        this.spacing = spacing;
        this.startPoints = startPoints;
        this.endPoints = endPoints;
        this.extents = extents;
        this.scene = scene;
        this.labelPrefixes = labelPrefixes;
        this.outputDir = outputDir;
        this.padX = padX;
        this.padY = padY;
        this.padZ = padZ;
        this.margin = margin;
        this.mode = mode;
        this.options = options;
    }

    @Override
    public Integer doInBackground() {
        // The base class runs first so its setup is done before progress is reported.
        super.doInBackground();

        String name = ShapeModel.getName();

        ProgressPanel pp = getProgressPanel();
        ProgressPanel.startTask(pp, Localizer.localize(LABELS[7]));
        // The slab total is known in advance, so progress is shown as a determinate percentage.
        if (pp != null) pp.setIndeterminate(false);
        reportProgress(0);

        Highlight overlay = new Highlight(context, null, true, LABELS[1]);
        controller.prepare();
        Log.logger.debug(LABELS[0]);

        // Fixed at true, so the attach call below is skipped and each edge is only passed to
        // Connector and then applied to the overlay.
        boolean skipAttach = true;
        List<Edge> results = new ArrayList<>();
        // Starts at -1 so the first increment yields 0, which reports 0 percent for the first slab
        // and produces the number 1 in its first edge name.
        int counter = -1;
        int total = firstCount + secondCount + thirdCount;

        for (int group = 0; group < 3; group++) {
            Log.logger.debug(LABELS[4] + (group + 1));
            Vec3 axis = centers[group];
            Log.logger.debug(LABELS[8] + sizes[group] + LABELS[2]);
            // without a name the first slab of a group is processed before the size check
            for (int idx = 0; idx < sizes[group] || idx == 0 && name == null; idx++) {
                counter++;
                // Float math keeps the fraction; with counter 3 and total 10 this reports 30,
                // whereas integer division would report 0 for every slab.
                reportProgress((int) (100f * counter / total));
                Log.logger.debug(LABELS[5] + (idx + 1));

                Slab slab = new Slab();
                slab.setCenter((Tuple3d) ColorMath.offset(bounds[group], axis, idx * spacing));

                slab.setAxes(startPoints[group], endPoints[group], false, false);
                // Width and height are 60 percent of the group extent and depth is 50 percent;
                // Placement receives 2 * w and 2 * h, which is 1.2 times the extent.
                double w = 0.6 * extents[group].x;
                double h = 0.6 * extents[group].y;
                double d = 0.5 * extents[group].z;

                Surface mask = Surface.create(slab, scene, w, h, d);

                // The mask isolates this slab's region in the overlay so the intersection pass
                // only sees it, and it is removed right after so masks do not build up across
                // slabs.
                overlay.apply(mask, scene, DisplayMode.ISOLATE, 0f);

                List hits = Intersections.collect(overlay, scene, 0, null, 0, Hit::new, null);
                overlay.remove((ModelItem) mask);

                // Layout runs only when the slab produced hits, or when the shape has no name.
                if (!Checks.isNullOrEmpty((Collection) hits) || name == null) {
                    // Builds the slab base name from the group prefix and a 1-based index; idx 2
                    // gives the prefix followed by 3.
                    String base = labelPrefixes[group] + (idx + 1);
                    Placement pb = Placement.create(slab, 2 * w, 2 * h, scene, hits, Settings3.layout, 0.0, 0.0, outputDir, base, true, null, padX, padY, padZ, margin, Settings3.style);
                    if (pb != null && !Checks.isNullOrEmpty((Collection) pb.items)) {
                        // Restarts at 1 for each slab, and the edge name joins counter + 1 and uid
                        // with no separator, so counter 4 and uid 2 give the suffix 52.
                        int uid = 0;
                        for (Object element : pb.items) {
                            Item item = (Item) element;
                            uid++;
                            Point3 pos = new Point3(item.getX(), item.getY(), item.getZ());
                            Vec3 dir = item.getBody().getNormal();
                            Map metadata = new HashMap<>();
                            Edge edge = Connector.connect(pos, dir, item.part, overlay, mode, outputDir, LABELS[3] + (counter + 1) + "" + uid, metadata, skipAttach, options);
                            // without a name the first entry is taken before checking for more
                            Iterator entries = metadata.entrySet().iterator();
                            boolean first = name == null;
                            // Disposes every resource that Connector placed in the metadata map,
                            // whether or not an edge was returned.
                            while (first || entries.hasNext()) {
                                first = false;
                                Resource value = (Resource) ((Map.Entry) entries.next()).getValue();
                                if (value != null) value.dispose();
                            }
                            if (edge != null) {
                                if (!skipAttach) {
                                    edge.attach(options, "", true, true, false, true);
                                }
                                // The edge, scaled by 1.2 times its own measure, is added to the
                                // overlay in exclude mode, so later intersection passes run
                                // against an overlay that also holds every edge accepted so far.
                                overlay.apply(edge.scale(1.2 * edge.measure(false)), scene, DisplayMode.EXCLUDE, 0f);
                                results.add(edge);
                            }
                        }
                    }
                }
            }
        }

        // Reverts the overlay changes made during the sweep before progress is closed.
        overlay.undo();
        Log.logger.debug(LABELS[6]);
        reportProgress(100);
        ProgressPanel.hideParts(pp);
        // Always returns null; the collected edges stay in the local results list.
        return null;
    }

    // String table decoded at class load.
    private static final String[] LABELS;

    static {
        // LABELS holds nine texts that doInBackground reads by index for log messages, the
        // progress title, the overlay label and the edge name prefix.
        String[] decoded = new String[9];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char segmentLength = '5';
        int position = -1;
        int key = 27;
        boolean lastPart = false;
        java.util.Arrays.fill(decoded, "");
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 25;
                        break;
                    case 1:
                        mask = 19;
                        break;
                    case 2:
                        mask = 19;
                        break;
                    case 3:
                        mask = 38;
                        break;
                    case 4:
                        mask = 87;
                        break;
                    case 5:
                        mask = 42;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            data = "";
            dataLength = "".length();
            segmentLength = '\u0013';
            position = -1;
            key = 79;
        }
        LABELS = decoded;
    }
}
