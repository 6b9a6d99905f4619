/*
 * Models a flat four-cornered shape that lies on a reference plane (planeFrame) and can be fitted
 * onto the corners of a coordinate frame. parseCornerPoints turns a twelve-number parameter string
 * into four points, two edge lengths and a frame; checkSize and applyTexture use those values.
 * rebuild derives the offset copy of the vertices, the local frame spanned by the first two edges,
 * and the pick margin. fitToFrame and snapToFrame choose the corner ordering that best matches
 * cornerVertices. Loading and reading always run initialize, rebuild and parseCornerPoints in that
 * order, because each step reads state the one before it sets up.
 */
package unnamed;

import annotations.Experimental;
import annotations.NotNull;

import geom.Point3;
import geom.Point32;
import geom.Vec3;
import geom.Vector3;
import geometry.Point2;
import geometry.Transform;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.imageio.ImageIO;

import org.jogamp.java3d.BranchGroup;

import style.PlacementMode;

public class PlanarQuadShape extends ModelItem {
    /**
     * getTypeId returns the same literal instead of this constant, so change both together.
     */
    public static final int TYPE_ID = 3501;
    /**
     * rebuild multiplies the largest local extent of the vertices by this to get margin; a 2 by 1
     * quad gives 0.15 * 2 = 0.3.
     */
    private static final float SIZE_FACTOR = 0.15F;

    /**
     * Reset to true at the start of loadAttributes, then written and read as a boolean right after
     * thickness.
     */
    private boolean autoSize = true;
    /**
     * Multiplies the line thickness in rebuild to set how far offsetVertices sit behind the face;
     * fitToFrame and snapToFrame reset it to 1.
     */
    private int thickness = 1;
    /**
     * Refilled by each rebuild with the first four vertices moved against the oriented normal by
     * lineThickness * thickness.
     */
    private List<Point32> offsetVertices = new ArrayList<>();
    /**
     * Refilled by each rebuild with new points at the positions of the first four vertices.
     */
    private List<Point32> baseVertices = new ArrayList<>();
    /**
     * Stays null until initialize runs with a planeFrame; fitToFrame, snapToFrame and
     * getSnapPoints read it without a null check, so they need initialize to have run first.
     */
    private List<Point32> cornerVertices = null;
    /**
     * Plane through the first three corners, used by distanceTo and intersectsBox only while the
     * shape is not fitted.
     */
    private Surface planeSurface;

    /**
     * Attribute value stored by initialize; getName falls back to it when no explicit names are
     * set.
     */
    private String label = null;

    /**
     * Distance from parsed point 0 to point 1; zero while there is no corner data, and compared
     * with width in checkSize.
     */
    private double edgeLengthA = 0d;
    /**
     * Distance from parsed point 1 to point 2, compared with height in checkSize.
     */
    private double edgeLengthB = 0d;
    /**
     * Null when no corner data was found; otherwise exactly four points in parse order.
     */
    private List<Point3> parsedPoints = null;
    /**
     * Frame built from the parsed points: X along edge 0-1, origin at the middle of diagonal 0-2.
     */
    private CoordinateFrame frame = null;
    /**
     * Lookup table filled once by the static block; entries are used as map keys, kinds, labels
     * and log prefixes throughout.
     */
    private static final String[] strings;

    static {
        // Decodes the string table: two encoded blocks, each a sequence of length-prefixed parts with its own key
        final String[] table = new String[121];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // Length of the first part of the first block; every later part takes its length from the
        // character stored just before it.
        char partLength = '\u001a';
        int key = 121;
        boolean secondBlock = false;
        // Starts one before the data so the increment at the top of the loop lands on index 0;
        // after that the increment steps past the length character.
        int pos = -1;
        java.util.Arrays.fill(table, "");
        while (encodedLength > 0) {
            pos++;
            final char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
            int k = 0;
            do {
                final int mask;
                // The per-character mask cycles through seven values by position; it is combined
                // with the block key, so the same position gives a different XOR value in each
                // block.
                switch (k % 7) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 27;
                        break;
                    case 2:
                        mask = 53;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    case 4:
                        mask = 121;
                        break;
                    case 5:
                        mask = 25;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                // XOR with the combined value; applying the same XOR twice restores a character,
                // so the table holds values stored in this XORed form.
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            // Interning makes identical entries share one instance, which keeps later equals
            // checks against table entries cheap.
            table[count++] = new String(chars).intern();
            // Moves pos onto the character after this part, which holds the next part's length.
            pos += partLength;
            if (pos < encodedLength) {
                partLength = encoded.charAt(pos);
            } else if (!secondBlock) {
                secondBlock = true;
                encoded = "";
                encodedLength = encoded.length();
                partLength = '\u0012';
                key = 116;
                pos = -1;
            } else {
                break;
            }
        }
        strings = table;
    }

    public PlanarQuadShape() {
        super();
    }

    public PlanarQuadShape(final ComponentHost componentHost, final BaseDocument document) {
        super(componentHost, document);
    }

    @Override
    public void attach(final ComponentHost rhinoDoc, final BaseDocument doc) {
        super.attach(rhinoDoc, doc);
    }

    @Override
    public void initialize(final HelpInfo tool) {
        super.initialize(tool);

        if (attributes == null) {
            return;
        }

        final String str = (String) attributes.get(strings[1]);
        // Uses the overridden getName, so the attribute only becomes the name when there are no
        // names, no earlier label, and the base name is empty.
        if (getName() == null || getName().isEmpty()) {
            setName(str, false);
        }
        label = str;


        // Corners of the planeFrame rectangle of width by height; the first three fix
        // planeSurface, which distanceTo and intersectsBox use before fitting.
        if (planeFrame != null) {
            cornerVertices = planeFrame.corners(0, 0, 0, width, height);
            planeSurface = new PlaneSurface(cornerVertices.get(0), cornerVertices.get(1), cornerVertices.get(2));
        }
    }

    @Override
    public void parseCornerPoints() {
        // Derived values are cleared first, so when corner data is missing they stay at zero and
        // null and checkSize compares against zero lengths.
        super.parseCornerPoints();
        edgeLengthA = 0;
        edgeLengthB = 0;
        parsedPoints = null;
        frame = null;

        if (!hasCornerData()) {
            return;
        }
        //Parsing c1x, c1y, ..., c4x, c4y, c4z
        final String str = (String) parameters.get(strings[7]);

        parsedPoints = new ArrayList<>();
        //Remove blanks (at the beginning and end)
        final String[] tmpStr = str.trim().split(" ");
        int i = 0;
        // Each triple (a, b, c) becomes the point (-a, c, b): x is negated and the last two values
        // swap places, so "1 2 3" gives (-1, 3, 2); applyTexture writes points back in the reverse
        // order.
        parsedPoints.add(new Point3(-Double.parseDouble(tmpStr[i].trim()),
                Double.parseDouble(tmpStr[i + 2].trim()),
                Double.parseDouble(tmpStr[i + 1].trim())));
        i += 3;
        parsedPoints.add(new Point3(-Double.parseDouble(tmpStr[i].trim()),
                Double.parseDouble(tmpStr[i + 2].trim()),
                Double.parseDouble(tmpStr[i + 1].trim())));
        i += 3;
        parsedPoints.add(new Point3(-Double.parseDouble(tmpStr[i].trim()),
                Double.parseDouble(tmpStr[i + 2].trim()),
                Double.parseDouble(tmpStr[i + 1].trim())));
        i += 3;
        parsedPoints.add(new Point3(-Double.parseDouble(tmpStr[i].trim()),
                Double.parseDouble(tmpStr[i + 2].trim()),
                Double.parseDouble(tmpStr[i + 1].trim())));
        i += 3;

        // Edge 0-1 and edge 1-2 are taken as the two sides of the quad; checkSize compares them
        // with width and height in that order.
        edgeLengthA = VectorMath.distance(parsedPoints.get(0), parsedPoints.get(1));
        edgeLengthB = VectorMath.distance(parsedPoints.get(1), parsedPoints.get(2));

        frame = new CoordinateFrame();
        final Vec3 v1 = new Vec3(parsedPoints.get(1).x - parsedPoints.get(0).x,
                parsedPoints.get(1).y - parsedPoints.get(0).y,
                parsedPoints.get(1).z - parsedPoints.get(0).z);
        v1.normalize();
        final Vec3 v2 = new Vec3(parsedPoints.get(2).x - parsedPoints.get(1).x,
                parsedPoints.get(2).y - parsedPoints.get(1).y,
                parsedPoints.get(2).z - parsedPoints.get(1).z);
        v2.normalize();
        // With unit v1 and v2, (v1 x v2) x v1 is the part of v2 at right angles to v1 within the
        // quad's plane, with length equal to the sine of the corner angle; so the Y axis stays
        // square to X even when the corners are not exactly at right angles.
        final Vec3 v3 = VectorMath.cross(VectorMath.cross(v1, v2), v1);

        frame.setAxes(v1, v3, false, false);
        // The midpoint of the diagonal from point 0 to point 2 is the centre of a parallelogram,
        // whatever the corner order.
        frame.setOrigin(VectorMath.midpoint(new Point3(parsedPoints.get(0)), new Point3(parsedPoints.get(2))));

    }

    @Override
    public PropertyMap buildDisplayList() {
        final PropertyMap def = new PropertyMap();

        // Frame properties come first; the measured widths and the relative placement below are
        // added to the same map.
        addFrameProperties(def, -1, getKind(), planeFrame, width, height, localFrame, getCoordinateSystem());

        if (localFrame != null) {

            localFrame.getXAxis();
            localFrame.getYAxis();

            // The full width and height are mapped from the local frame into world vectors and
            // then measured against the plane, giving how the fitted sides compare with the
            // plane's own axes.
            final Vec3 vx = localFrame.vectorToWorld(width, 0, 0);
            final Vec3 vy = localFrame.vectorToWorld(0, height, 0);

            final double alpha = planeFrame.measure(vx.x, vx.y, vx.z);
            final double beta = planeFrame.measure(vy.x, vy.y, vy.z);

            def.put(PropertyKeys.create(strings[30], -1, -1, false, false, false, false, false), alpha);
            def.put(PropertyKeys.create(strings[108], -1, -1, false, false, false, false, false), beta);
        }


        // Relative placement is added only when this shape and its parent are both
        // PlanarQuadShapes of this same kind; a null description adds nothing.
        if (strings[113].equals(getKind())) {
            final ModelItem p = Workspace.findParent(this);
            if (p != null && p instanceof PlanarQuadShape) {
                if (strings[113].equals(p.getKind())) {
                    final PlanarQuadShape parent = (PlanarQuadShape) p;
                    final PropertyMap ad = RelativePlacement.describe(planeFrame, parent.getBasePlane(), localFrame,
                            parent.getFrame(1), width, height, parent.getFrameWidth(), parent.getFrameHeight(),
                            getCoordinateSystem());
                    if (ad != null) {
                        def.putAll(ad);
                    }
                }
            }
        }

        return def;
    }

    @Override
    public int checkSize() {
        if (!hasReference()) {
            if (getReferenceMode() == 0) {
                return 1;
            }
            return -1;
        }

        // Width is compared with edge 0-1 and height with edge 1-2, both within the workspace size
        // tolerance.
        if (!SizeCheck.matches(width, height, edgeLengthA, edgeLengthB, Workspace.sizeTolerance, null)) {
            return 0;
        }

        return 1;

    }

    @Override
    public void fitToFrame(final CoordinateFrame frame, final double sx, final double sy) {
        final String flag = Flags.current();
        final int numCorners = cornerVertices.size();
        if (numCorners != 4) {
            return;
        }
        final double edgex = getFrameWidth();
        final double edgey = getFrameHeight();

        final List<Point32> screenVertices = frame.corners(0, 0, 0, edgex, edgey);

        int offset = 0;
        // A square frame matches in any of four rotations, so all four cyclic shifts are scored; a
        // rectangle only matches at shifts 0 and 2, because a shift of one would swap its long and
        // short sides.
        if (edgex == edgey) {

            final double[] dist = new double[4];
            for (int i = 0 ; i < 4 ; ++i) {
                dist[i] = 0;
                for (int j = 0 ; j < 4 ; ++j) {
                    // The score for shift i is the mean squared distance between frame corner (j +
                    // i) % 4 and corner j; with scores {4, 1, 1, 3} the strict comparison picks
                    // offset 1, so on a tie the lower shift wins.
                    final double d = VectorMath.floatDistance(screenVertices.get((j + i) % 4), cornerVertices.get(j));
                    dist[i] += d * d;
                }
                dist[i] /= 4;
            }
            double d = dist[0];
            for (int k = 1 ; k < 4 ; ++k) {
                if (dist[k] < d) {
                    d = dist[k];
                    offset = k;
                }
            }
        } else {
            final double[] dist = new double[2];
            for (int i = 0 ; i < 2 ; ++i) {
                dist[i] = 0;
                for (int j = 0 ; j < 4 ; ++j) {
                    final double d = VectorMath.floatDistance(screenVertices.get((i * 2 + j) % 4), cornerVertices.get(j));
                    dist[i] += d * d;
                }
                dist[i] /= 4;
            }
            if (dist[1] < dist[0]) {
                offset = 2;
            }
        }


        // The shape now takes the frame's corners in the chosen rotation, so vertex 0 sits on the
        // frame corner nearest cornerVertices 0.
        vertices = new ArrayList<>();
        for (int i = 0 ; i < 4 ; ++i) {
            vertices.add(screenVertices.get((i + offset) % 4));
        }
        thickness = 1;

        // rebuild must follow the new vertices so that localFrame, offsetVertices and margin match
        // them before the state is marked applied and modified.
        rebuild();

        appliedState = baseState;
        fitted = true;
        setModified(true);
    }

    @Override
    public List<Point32> getCornerVertices() {
        return cornerVertices;
    }

    @Override
    public List<Point32> getVertices() {
        return vertices;
    }

    @Override
    public boolean canEdit(final MeasurementOverlay p, final RenderOptions opt) {
        if (isLocked()) {
            return false;
        }

        return true;
    }

    @Override
    public boolean drag(final MeasurementOverlay p, final RenderOptions opt, final DragEvent selectionItem, final int modifiers,
                     final int iDragMode, final Point3 wpCursor, final boolean timeToSet, final Direction dir) {
        final String flag = Flags.current();
        boolean result = false;

        final SpaceInfo space = new SpaceInfo(opt);
        final int iSpace = space.space;
        // Uses the space's frame for this item when it has one, otherwise the shape's local frame,
        // otherwise the reference plane.
        final CoordinateFrame frame = (space.hasFrame() ? space.frameFor(this) : localFrame != null ? localFrame : planeFrame);


        // first point relative to plane origin
        final PlaneProjection v = new PlaneProjection(opt, new Point2(modifiers, iDragMode), new Point2(selectionItem.startX,
                selectionItem.startY), getCoordinateSystem());
        final Point3 initInPlanePt = v.getStart();
        final Point3 finalInPlanePt = v.getEnd();

        final List<Point32> pts = vertices;

        // With no overlay or no overlay context, nothing moves and false is returned.
        if ((p != null ? p.getContext() : null) == null) {
            return result;
        }

        final Point3 initPt = frame.toLocal(initInPlanePt);
        final Point3 finalPt = frame.toLocal(finalInPlanePt);
        frame.vectorToWorld(finalPt.x - initPt.x, finalPt.y - initPt.y, 0);

        // In space 2 the drag is applied without snapping, and when Flags.current() is null that
        // ends the switch; other spaces snap only if the overlay has constraints with snapping on.
        switch (iSpace) {
            case 2:
                result = applyDrag(p, frame, initInPlanePt, finalInPlanePt, false);
                if (flag == null) {
                    break;
                }
            default:
                result = applyDrag(p, frame, initInPlanePt, finalInPlanePt, p.constraints != null && p.constraints.snapping);
                break;
        }

        // Only a drag that changed something notifies listeners, invalidates and rebuilds, so a
        // no-op drag leaves cached geometry alone.
        if (result) {
            notifyChanged();
            invalidate();
            rebuild();
        }

        return result;
    }


    @Override
    public void rebuild() {
        super.rebuild();

        // All derived geometry is cleared first; with fewer than four vertices it stays empty and
        // localFrame stays null, which cornerPoint, applyTexture and the drag fall-back then see.
        offsetVertices.clear();
        baseVertices.clear();

        localFrame = null;

        final String flag = Flags.current();

        final double lineThickness = getLineThickness();


        if (vertices != null && vertices.size() > 3) {
            //Shape normal
            final List<Point32> pnts = new ArrayList<>();
            pnts.add(vertexAt(0));
            pnts.add(vertexAt(1));
            pnts.add(vertexAt(2));
            // The face normal comes from the first three vertices; if it cannot be computed, the
            // plane's Z axis is used.
            final Vec3 vNormal = NormalCalculator.normalOf(pnts);
            final Vector3 nv = vNormal != null ? new Vector3(vNormal) : planeFrame.getZAxis();
            final double orient = VectorMath.dot(nv, planeFrame.getZAxis());
            // The normal is flipped to the same side as the plane's Z axis, so the offset copy
            // always lies behind the face as seen from the plane.
            if (orient < 0) {
                nv.negate();
            }

            final Vector3 v12 = VectorMath.direction(vertexAt(0), vertexAt(1));
            final Vector3 v23 = VectorMath.direction(vertexAt(1), vertexAt(2));
            final double dist = lineThickness * thickness;
            // Example: line thickness 0.02, thickness 1 and normal (0, 0, 1) move vertex (1, 1, 0)
            // to (1, 1, -0.02).
            for (int i = 0 ; i < 4 ; ++i) {
                offsetVertices.add(new Point32((float) (vertexAt(i).x - dist * nv.x),
                        (float) (vertexAt(i).y - dist * nv.y),
                        (float) (vertexAt(i).z - dist * nv.z)));
            }

            for (int i = 0 ; i < 4 ; ++i) {
                baseVertices.add(new Point32(vertexAt(i).x, vertexAt(i).y, vertexAt(i).z));
            }

            localFrame = null;
            if (v12 != null && v23 != null) {
                final Vector3 ox = planeFrame.getXAxis();
                final Vector3 oy = planeFrame.getYAxis();
                // If either edge points against the matching plane axis, both edges are negated
                // together, which keeps the axes the same handedness while turning them to face
                // the plane's directions.
                if (VectorMath.dot(v12, ox) < 0 || VectorMath.dot(v23, oy) < 0) {
                    v12.negate();
                    v23.negate();
                }
                localFrame = new CoordinateFrame();
                localFrame.setFloatAxes(v12, v23, false, false);
                // The origin at the middle of diagonal 0-2 is what cornerPoint treats as the
                // centre of the width by height rectangle.
                localFrame.setFloatOrigin(VectorMath.floatMidpoint(vertexAt(0), vertexAt(2)));
            }

            double minX = Double.POSITIVE_INFINITY;
            double minY = Double.POSITIVE_INFINITY;
            double minZ = Double.POSITIVE_INFINITY;
            double maxX = Double.NEGATIVE_INFINITY;
            double maxY = Double.NEGATIVE_INFINITY;
            double maxZ = Double.NEGATIVE_INFINITY;
            // Extents are measured in the local frame when there is one, otherwise in plane
            // coordinates; the largest of the three spans sets margin.
            for (final Point32 wp : vertices) {
                final Point32 planePt = (localFrame != null ? localFrame : planeFrame).toLocalFloat(wp);
                if (planePt.x < minX) {
                    minX = planePt.x;
                }
                if (planePt.y < minY) {
                    minY = planePt.y;
                }
                if (planePt.z < minZ) {
                    minZ = planePt.z;
                }
                if (planePt.x > maxX) {
                    maxX = planePt.x;
                }
                if (planePt.y > maxY) {
                    maxY = planePt.y;
                }
                if (planePt.z > maxZ) {
                    maxZ = planePt.z;
                }
            }
            final double farPt = Math.max(maxX - minX, Math.max(maxY - minY, maxZ - minZ));
            margin = SIZE_FACTOR * (float) farPt;

            updateBounds();
        }
    }

    @Override
    public void buildScene(final BranchGroup group, final RenderOptions options, final RenderResult result) {
        // Guides follow the workspace setting; the scene always asks for dimensions, a pick proxy,
        // realization and labels.
        buildGeometry(group, options, Workspace.showGuides, true, true, true, false, false, true);

        addLabels(group, options);
    }

    private boolean buildGeometry(final BranchGroup group, final RenderOptions opt,
                      final boolean showText, final boolean showDim, final boolean showPickProxy,
                      final boolean realize, final boolean inCombine, final boolean blank,
                      final boolean showLabels) {
        // Inside a combined build, selection and highlight are ignored; labels are empty when
        // blank is set or there are no options.
        boolean noFill = inCombine ? false : isSelected();
        boolean showFill = inCombine ? false : isHighlighted();
        String labels = blank || opt == null ? "" : labelFor(opt.getViewId());

        // Width, height and depth are passed twice, once as the shape's size and once as the size
        // given to the shape builder.
        return addShape(group, planeFrame, localFrame, width, height, depth, width, height, depth, opt,
                showText, showDim, showPickProxy, realize, getLabelText(), labels, showLabels,
                noFill, showFill, getDisplayMode(true), getLayer(), getActiveIndex(), getKind(), thickness);

    }

    @Override
    public void buildView(final BranchGroup group, final RenderOptions opt, final int viewnum,
                  final int viewtotal) {
        super.buildView(group, opt, viewnum, viewtotal);

        if (opt == null) {
            return;
        }
        // Outline style is strings[94] unless the display mode is 1, which uses strings[11].
        String ty = strings[94];
        if (getDisplayMode(true) == 1) {
            ty = strings[11];
        }

        final boolean noFill = isSelected();
        final boolean showFill = isHighlighted();
        final String labels = labelFor(opt.getViewId());

        Outlines.add(group, vertices, getLayer(), ty, true, false,
                0.0F, false, opt, noFill, showFill, labels);

        if (cornerVertices != null && Workspace.showGuides) {

            ty = strings[43];
            boolean isCorner = false;

            // A selected or highlighted shape draws its reference corners in the corner style
            // instead of the guide style.
            if (noFill || showFill) {
                ty = strings[74];
                isCorner = true;
            }

            Outlines.add(group, cornerVertices, getLayer(), ty, true, false,
                    0.0F, isCorner, opt, noFill, showFill, labels);
            // The axis marker is 0.3 of the smaller frame side; a 2 by 1 frame gives 0.3.
            double size = 0.3 * Math.min(getFrameWidth(), getFrameHeight());
            addAxisMarker(group, opt, planeFrame, size, thickness, strings[89], getLayer(), noFill, showFill,
                    labelFor(opt.getViewId()));

        }

        addLabels(group, opt);
    }

    /**
     * Corners of a width by height rectangle centred on the local frame origin, in the order
     * (-,-), (+,-), (+,+), (-,+); with width 2 and height 1, n = 1 maps local (1, -0.5, 0) to
     * world. Returns null without a local frame or for n outside 0 to 3.
     */
    private Point3 cornerPoint(final int n) {
        if (localFrame == null) {
            return null;
        }

        if (n == 0) {
            return localFrame.toWorld(-0.5 * width, -0.5 * height, 0);

        }
        if (n == 1) {
            return localFrame.toWorld(0.5 * width, -0.5 * height, 0);

        }
        if (n == 2) {
            return localFrame.toWorld(0.5 * width, 0.5 * height, 0);

        }
        if (n == 3) {
            return localFrame.toWorld(-0.5 * width, 0.5 * height, 0);
        }

        return null;
    }

    @Override
    public void paint(final RenderOptions opt, final Graphics2D g2) {
        final ToolPreferences toolPrefs = ToolPreferences.getInstance();
        final String flag = Flags.current();

        final Color oc = RenderOptions.resolveColor(ColorRole.SELECTED_VERTEX, "", getLayer(), null, opt);

        final MeasurementOverlay overlay = MeasurementOverlay.getInstance();

        final List<Point3> screenPoints = toScreen(vertices);
        // Without screen points or a plane only the labels are painted; every return path below
        // paints them too.
        if (ArrayUtil.isEmpty(screenPoints) || planeFrame == null) {
            paintLabels(opt, g2);
            return;
        }
        final SpaceInfo space = new SpaceInfo(opt);
        final int iSpace = space.space;
        final int iSheet = space.sheet;
        final int layout = space.layout;
        if (space.hasFrame()) {
            for (int i = 0 ; i < screenPoints.size() ; ++i) {
                // The active vertex is drawn with radius 12 and the strong composite; the others
                // use radius 6 and the plain composite.
                final int r = i != getActiveIndex() ? 6 : 12;
                final Composite cmp = i != getActiveIndex() ? AppearanceStyles.plainComposite : AppearanceStyles.strongComposite;
                ShapeRenderer.drawPoint(screenPoints.get(i), r, opt, g2, getLayer(), oc,
                        true, true, cmp);

            }
            switch (iSpace) {
                case 1:
                    if (!overlay.previewMode) {
                        boolean edgesDone = false;
                        // For kind strings[113] only the first edge is drawn, and when
                        // Flags.current() is null that replaces the full edge loop.
                        if (strings[113].equals(getKind())) {
                            ShapeRenderer.drawLine(screenPoints.get(0), screenPoints.get(1), 0.01, Color.white, opt, g2);
                            edgesDone = flag == null;
                        }
                        if (!edgesDone) {
                            for (int i = 0 ; i < screenPoints.size() ; ++i) {
                                // The closing edge from the last point back to the first is drawn
                                // only when there are exactly four points; otherwise the outline
                                // is left open.
                                if (i < screenPoints.size() - 1 || screenPoints.size() == 4) {
                                    ShapeRenderer.drawLine(screenPoints.get(i),
                                            screenPoints.get((i + 1) % vertices.size()),
                                            0.01,
                                            Color.white, opt, g2);
                                }
                            }
                        }
                        if (getHoverIndex() != -1) {
                            ShapeRenderer.drawLine(pointAt(getHoverIndex()), null, toolPrefs.getMarkerSize(),
                                    colorFor(ColorRole.SELECTED), opt, g2);
                        }
                        if (planeFrame != null && Workspace.showGuides) {
                            for (int i = 0 ; i < vertices.size() ; ++i) {
                                // For kind strings[113], links are drawn only for corners 0 and 1
                                // while Flags.current() is null; other kinds link every vertex.
                                if (!strings[113].equals(getKind()) || i == 0 || i == 1 || flag != null) {
                                    final Point3 planePt = cornerPoint(i);
                                    final Point32 pt = cornerVertices.get(i);
                                    // Each local-frame corner is dropped onto the plane by zeroing
                                    // its plane Z before a cyan link is drawn to the matching
                                    // reference corner.
                                    final Point3 screenPlanePt = planeFrame.toLocal(planePt);
                                    final Point3 screenPt = planeFrame.toWorld(screenPlanePt.x, screenPlanePt.y, 0);

                                    drawLink(new Point32(screenPt), pt, planeFrame,
                                            opt, g2, Color.cyan);
                                }
                            }
                            // After fitting, a further link joins the centre of the fitted shape,
                            // dropped onto the plane, to the centre of the reference corners.
                            if (cornerVertices != null && fitted && vertices.size() > 2 && !strings[113].equals
                                    (getKind())) {
                                final Point32 infoPt = VectorMath.floatMidpoint(vertices.get(0), vertices.get(2));
                                final Point32 refPt = VectorMath.floatMidpoint(cornerVertices.get(0), cornerVertices.get(2));

                                final Point3 agent = planeFrame.toLocal(new Point3(infoPt));
                                final Point3 screenPt = planeFrame.toWorld(agent.x, agent.y, 0);

                                drawLink(new Point32(screenPt), refPt, planeFrame, opt, g2, Color.cyan);

                            }
                        }
                    }
                    paintLabels(opt, g2);
                    return;
                case 2:
                    if (!overlay.previewMode && planeFrame != null && Workspace.showGuides) {
                        // The box covers the shape's width by height in plane coordinates; the
                        // links join its bottom and top plane Z at chosen corners.
                        final BoundingBox h = BoundingBox.fromFrame(localFrame, planeFrame, width, height);
                        if (BoundingBox.isUsable(h)) {
                            final double minX = h.getMin().x;
                            final double minY = h.getMin().y;
                            final double minZ = h.getMin().z;
                            final double maxX = h.getMax().x;
                            final double maxY = h.getMax().y;
                            final double maxZ = h.getMax().z;

                            // Kinds other than strings[113] get links at all four box corners and
                            // return there when Flags.current() is null; strings[113] gets only
                            // the two diagonal corners (min, min) and (max, max).
                            if (!strings[113].equals(getKind())) {
                                final Point3 agent1 = planeFrame.toWorld(minX, minY, minZ);
                                final Point3 agent2 = planeFrame.toWorld(minX, minY, maxZ);
                                drawLink(new Point32(agent1), new Point32(agent2),
                                        planeFrame, opt, g2, Color.cyan);
                                final Point3 agent3 = planeFrame.toWorld(minX, maxY, minZ);
                                final Point3 agent4 = planeFrame.toWorld(minX, maxY, maxZ);
                                drawLink(new Point32(agent3), new Point32(agent4),
                                        planeFrame, opt, g2, Color.cyan);

                                final Point3 agent5 = planeFrame.toWorld(maxX, maxY, minZ);
                                final Point3 agent6 = planeFrame.toWorld(maxX, maxY, maxZ);
                                drawLink(new Point32(agent5), new Point32(agent6),
                                        planeFrame, opt, g2, Color.cyan);

                                final Point3 agent7 = planeFrame.toWorld(maxX, minY, minZ);
                                final Point3 agent8 = planeFrame.toWorld(maxX, minY, maxZ);
                                drawLink(new Point32(agent7), new Point32(agent8),
                                        planeFrame, opt, g2, Color.cyan);
                                if (flag == null) {
                                    paintLabels(opt, g2);
                                    return;
                                }
                            }
                            final Point3 agent1 = planeFrame.toWorld(minX, minY, minZ);
                            final Point3 agent2 = planeFrame.toWorld(minX, minY, maxZ);
                            drawLink(new Point32(agent1), new Point32(agent2),
                                    planeFrame, opt, g2, Color.cyan);
                            final Point3 agent3 = planeFrame.toWorld(maxX, maxY, minZ);
                            final Point3 agent4 = planeFrame.toWorld(maxX, maxY, maxZ);
                            drawLink(new Point32(agent3), new Point32(agent4),
                                    planeFrame, opt, g2, Color.cyan);
                        }
                    }
                    paintLabels(opt, g2);
                    return;
                default:
                    // Other spaces stop after painting labels when Flags.current() is null;
                    // otherwise painting continues with the multi-selection markers.
                    if (flag == null) {
                        paintLabels(opt, g2);
                        return;
                    }
                    break;
            }
        }
        // Without a frame, points and edges are drawn only while this shape is part of a selection
        // of more than one item.
        if (isSelected() && getSelectionCount() > 1) {
            for (int i = 0 ; i < screenPoints.size() ; ++i) {
                final int r = i != getActiveIndex() ? 6 : 12;
                final Composite cmp = i != getActiveIndex() ? AppearanceStyles.plainComposite : AppearanceStyles.strongComposite;
                ShapeRenderer.drawPoint(screenPoints.get(i), r, opt, g2, getLayer(), oc,
                        true, true, cmp);

                if (!overlay.previewMode && (i < screenPoints.size() - 1 || screenPoints.size() == 4)) {
                    ShapeRenderer.drawLine(screenPoints.get(i),
                            screenPoints.get((i + 1) % vertices.size()),
                            0.01,
                            Color.white, opt, g2);
                }
            }
            if (!overlay.previewMode && getHoverIndex() != -1) {
                ShapeRenderer.drawLine(pointAt(getHoverIndex()), null, toolPrefs.getMarkerSize(),
                        colorFor(ColorRole.SELECTED), opt, g2);
            }
        }
        paintLabels(opt, g2);
    }

    @Override
    @Deprecated
    public void paintView(final RenderOptions opt, final Graphics2D g2, final int viewnum, final int viewtotal) {}

    @Override
    public List<String> describeAttributes() {
        final List<String> list = super.describeAttributes();
        // Adds the thickness line after the base attributes, so loadAttributes can find it among
        // the same lines.
        list.add(strings[8] + thickness);
        list.add(strings[20] + (autoSize ? "" : ""));
        return list;
    }

    @Override
    public void loadAttributes(final List<String> list, final FileLocator locator) {
        final String flag = Flags.current();

        super.loadAttributes(list, locator);

        autoSize = true;
        for (final String line : list) {
            // Each line is split on the strings[106] separator; only a line that splits into
            // exactly two parts has a value, and while Flags.current() is non-null the value is
            // always cleared.
            final String[] parts = line.split(strings[106]);

            final String key = parts[0];
            String value = "";
            if (parts.length == 2) {
                value = parts[1];
                if (flag != null) {
                    value = "";
                }
            }
            // Keys are matched by hash code first and then confirmed with equals, so a different
            // key with a colliding hash is still skipped.
            switch (key.hashCode()) {
                case -1852620283:
                    if (!key.equals(strings[114])) {
                        continue;
                    }
                    // The thickness key must carry an integer; an empty value reaches
                    // Integer.parseInt and throws NumberFormatException.
                    thickness = Integer.parseInt(value.trim());
                    if (flag == null) {
                        continue;
                    }
                    break;
                case 520412328:
                    if (!key.equals(strings[47])) {
                        continue;
                    }
                    break;
                default:
                    continue;
            }
            // For the strings[47] key an empty value keeps autoSize on, and a non-empty value
            // turns it off and is parsed as the thickness; so a value of 3 gives autoSize false
            // and thickness 3.
            if (value.trim().equals("")) {
                autoSize = true;
                if (flag != null) {
                    autoSize = false;
                }
            } else {
                autoSize = false;
            }
            if (!autoSize) thickness = Integer.parseInt(value.trim());
        }

        // The order matters: initialize sets the corners from the plane, rebuild derives the local
        // frame, and parseCornerPoints reads the corner parameter.
        initialize(null);
        rebuild();
        parseCornerPoints();
    }

    /**
     * gets constant for this object type
     */
    @Override
    public int getTypeId() {
        return 3501;
    }

    /**
     * Returns distance from pt to surface, or POSITIVE_INFINITY
     */
    @Override
    public double distanceTo(final double rayOriginX, final double rayOriginY, final double rayOriginZ) {
        // Once fitted, the base class handles distance; before that, the distance is to the
        // reference plane surface.
        if (fitted) {
            return super.distanceTo(rayOriginX, rayOriginY, rayOriginZ);
        }
        if (planeSurface == null || !planeSurface.isValid()) {
            return Double.POSITIVE_INFINITY;
        }

        return planeSurface.distanceFrom(rayOriginX, rayOriginY, rayOriginZ);
    }

    @Override
    public BoundingBox getBounds() {
        // A fitted shape with vertices reports their box; otherwise the box of the reference
        // corners is used.
        if (fitted && !ArrayUtil.isEmpty(vertices)) {
            return BoundsBuilder.fromPoints(vertices);
        } else {
            return BoundsBuilder.fromPoints(cornerVertices);
        }
    }

    @Override
    public List<Point3> getSnapPoints(final Point3 eventPoint) {
        final String flag = Flags.current();

        // Before fitting, the snap points are the reference corners, turned into double-precision
        // points in the same order.
        if (fitted) {
            return super.getSnapPoints(eventPoint);
        }

        final List<Point3> result = new ArrayList<>();
        for (final Point32 pt : cornerVertices) {
            result.add(new Point3(pt));
        }
        return result;
    }

    @Override
    public boolean intersectsBox(final BoundingBox segment) {
        // Before fitting, a box counts as intersecting when it crosses the reference plane
        // surface; no valid surface means no intersection.
        if (fitted) {
            return super.intersectsBox(segment);
        }
        if (planeSurface == null || !planeSurface.isValid()) {
            return false;
        }
        return planeSurface.crosses(segment);
    }

    @Override
    public String getName() {
        // The first explicit name wins, then the label stored by initialize, then the base class
        // name.
        if (ArrayUtil.isEmpty(names)) {
            return label != null ? label : super.getName();
        } else {
            return names.get(0);
        }
    }

    @Override
    public int getUpdateState() {
        // Ten dependency keys are checked in a fixed order and the first state other than 1 is
        // returned at once, so an earlier key's state hides the later ones; 1 comes back only when
        // all ten report 1.
        int s = dependencyState(PropertyKeys.lookup(strings[51]));
        if (s != 1) {
            return s;
        }
        s = dependencyState(PropertyKeys.lookup(strings[99]));
        if (s != 1) {
            return s;
        }
        s = dependencyState(PropertyKeys.lookup(strings[45]));
        if (s != 1) {
            return s;
        }
        s = dependencyState(PropertyKeys.lookup(strings[87]));
        if (s != 1) {
            return s;
        }
        s = dependencyState(PropertyKeys.lookup(strings[24]));
        if (s != 1) {
            return s;
        }
        s = dependencyState(PropertyKeys.lookup(strings[90]));
        if (s != 1) {
            return s;
        }
        s = dependencyState(PropertyKeys.lookup(strings[6]));
        if (s != 1) {
            return s;
        }
        s = dependencyState(PropertyKeys.lookup(strings[58]));
        if (s != 1) {
            return s;
        }
        s = dependencyState(PropertyKeys.lookup(strings[23]));
        if (s != 1) {
            return s;
        }
        s = dependencyState(PropertyKeys.lookup(strings[69]));
        if (s != 1) {
            return s;
        }
        return 1;
    }

    @Override
    @Experimental
    public String getIconName() {
        final String kind = getKind();
        // getKind must not return null here, since equals is called on it; unknown kinds fall back
        // to the base icon.
        if (kind.equals(strings[113])) {
            return strings[52];
        } else if (kind.equals(strings[36])) {
            return strings[65];
        } else {
            return super.getIconName();
        }
    }

    @Override
    @Experimental
    public String getDescription() {
        final String kind = getKind();
        // Kinds strings[113] and strings[36] each get their own translated text; every other kind
        // gets the strings[22] text.
        if (kind.equals(strings[113])) {
            return Localizer.translate(strings[37]);
        } else if (kind.equals(strings[36])) {
            return Localizer.translate(strings[3]);
        } else {
            return Localizer.translate(strings[22]);
        }
    }

    @Override
    public PropertyMap getProperties(String cstring, PropertyMap ctx) {
        ctx = super.getProperties(cstring, ctx);
        final String flag = Flags.current();

        // The texture settings must already be in the context under strings[75], since the cast
        // value is used without a null check.
        final TextureSettings props = (TextureSettings) ctx.get(strings[75]);


        // Kind strings[113] gets centred, non-repeating placement at priority 2 from the special
        // workspace values, and returns here when Flags.current() is null.
        if (getKind().equals(strings[113])) {
            props.setScaleX(Workspace.specialScaleX);
            props.setScaleY(Workspace.specialScaleY);
            props.setOffsetX(Workspace.specialOffsetX);
            props.setOffsetY(Workspace.specialOffsetY);
            props.centered = true;
            props.repeated = false;
            props.priority = 2;
            props.placementMode = PlacementMode.STANDARD;
            props.keepAspect = true;
            props.mirrored = (showsDimensions()) ? Workspace.specialMirrored : false;
            props.brightness = Workspace.specialBrightness;
            props.contrast = Workspace.specialContrast;
            props.opacity = Workspace.specialOpacity;
            if (flag == null) {
                return ctx;
            }
        }

        props.setOffsetX(Workspace.defaultOffsetX);
        props.setOffsetY(Workspace.defaultOffsetY);
        props.setScaleX(Workspace.defaultScaleX);
        props.setScaleY(Workspace.defaultScaleY);

        // When linked items are named, the texture scale can grow to cover the group of linked
        // shapes.
        final String linkedL = (String) getAttribute(strings[57]);
        if (linkedL != null) {
            final List<ModelItem> items = Workspace.findLinked(linkedL);
            if (items != null) {
                boolean bl = true;
                final CoordinateFrame tform = planeFrame;
                final BoundingBox geom = new BoundingBox(tform);
                final Iterator<ModelItem> iterator = items.iterator();

                while (iterator.hasNext()) {
                    final ModelItem conn = iterator.next();
                    if (conn instanceof PlanarQuadShape) {
                        // Each linked item must be this shape or a PlanarQuadShape whose base
                        // plane matches this plane within tolerance; any other item cancels the
                        // group scaling.
                        if (conn == this || (((PlanarQuadShape) conn).getBasePlane().matches(tform, Workspace.planeTolerance, 0.05))) {
                            geom.addPoints(((PlanarQuadShape) conn).getCornerVertices());
                        } else {
                            bl = false;
                            break;
                        }
                    } else {
                        bl = false;
                        break;
                    }
                }

                if (bl && geom.hasPoints()) {
                    // The box half sizes are doubled to full extents and divided by this shape's
                    // size, with the default scale as the floor; an extent of 3 on a width of 1
                    // gives scale 3 when the default is below 3.
                    double scaleWidth = geom.getHalfWidth();
                    double scaleHeight = geom.getHalfHeight();

                    scaleWidth *= 2;
                    scaleHeight *= 2;

                    scaleWidth = Math.max(scaleWidth / width, Workspace.defaultScaleX);
                    scaleHeight = Math.max(scaleHeight / height, Workspace.defaultScaleY);

                    props.setScaleX(scaleWidth);
                    props.setScaleY(scaleHeight);
                }
            }
        }


        // These settings apply whether or not the group scaling above took place: no rotation,
        // repeated tiling and priority 3.
        props.angle = 0;
        props.centered = false;
        props.repeated = true;
        props.priority = 3;
        props.placementMode = PlacementMode.STANDARD;
        props.mirrored = (showsDimensions()) ? Workspace.defaultMirrored : false;
        props.brightness = Workspace.defaultBrightness;
        props.contrast = Workspace.defaultContrast;
        props.opacity = Workspace.defaultOpacity;

        return ctx;
    }

    @Override
    public boolean snapToFrame() {
        final String flag = Flags.current();

        // Needs four reference corners and a reference frame, and returns false without changing
        // anything if either is missing; the rotation choice below works the same way as in
        // fitToFrame.
        if (cornerVertices.size() != 4) {
            return false;
        }

        final CoordinateFrame tform = getReferenceFrame();

        if (tform == null) {
            return false;
        }

        final double edgex = getFrameWidth();
        final double edgey = getFrameHeight();



        final List<Point32> screenVertices = tform.corners(0, 0, 0, getFrameWidth(), getFrameHeight());

        int offset = 0;

        if (edgex == edgey) {

            final double[] dist = new double[4];
            for (int i = 0 ; i < 4 ; ++i) {
                // determine the 4 alternate sets of 4 corresponding vertices (square option)
                dist[i] = 0;
                for (int j = 0 ; j < 4 ; ++j) {
                    final double d = VectorMath.floatDistance(screenVertices.get((j + i) % 4), cornerVertices.get(j));
                    dist[i] += d * d;
                }
                dist[i] /= 4;
            }
            double d = dist[0];
            for (int i = 1 ; i < 4 ; ++i) {
                if (dist[i] < d) {
                    d = dist[i];
                    offset = i;
                }
            }
        } else {
            final double[] dist = new double[2];
            for (int i = 0 ; i < 2 ; ++i) {
                // determine the two alternate sets of 4 corresponding vertices (rectangle option)
                dist[i] = 0;
                for (int j = 0 ; j < 4 ; ++j) {
                    final double d = VectorMath.floatDistance(screenVertices.get((i * 2 + j) % 4), cornerVertices.get(j));
                    dist[i] += d * d;
                }
                dist[i] /= 4;
            }
            if (dist[1] < dist[0]) {
                offset = 2;
            }
        }


        vertices = new ArrayList<>();
        for (int i = 0 ; i < 4 ; ++i) {
            vertices.add(screenVertices.get((i + offset) % 4));
        }
        thickness = 1;
        // fitted is set before rebuild here, and true is returned once the vertices have been
        // replaced.
        fitted = true;

        rebuild();

        appliedState = baseState;
        setModified(true);

        return true;
    }

    /**
     * Picks a vertex of the shape at the given screen position
     */
    @Override
    public int pickVertex(final int x, final int y, final RenderOptions options, final Point3 eventPoint, final double gridSpa) {
        // Returns -1 when there are no vertices; otherwise the vertices are projected to the
        // screen and searched there.
        if (ArrayUtil.isEmpty(vertices)) {
            return -1;
        }
        return PickHelper.findVertex(x, y, toScreen(vertices), null, true, options, gridSpa);
    }

    @Override
    public int pickEdge(final int x, final int y, final RenderOptions options, final Point3 eventPoint, final double gridSpa) {
        // Edges are searched between the projected vertices, and -1 is returned when there are
        // none.
        if (ArrayUtil.isEmpty(vertices)) {
            return -1;
        }
        return PickHelper.findEdge(x, y, toScreen(vertices), null, options, gridSpa);
    }

    @Override
    public PropertyMap saveState() {
        final String flag = Flags.current();

        final PropertyMap nodes = super.saveState();
        // Without vertices only the base state is saved, and restoreState later finds no vertex
        // list.
        if (vertices == null) {
            return nodes;
        }
        final List<Point32> savedVertices = new ArrayList<>();
        for (int i = 0 ; i < vertices.size() ; ++i) {
            savedVertices.add(new Point32(vertexAt(i)));
        }
        // restoreState reads the vertex list back under this same key.
        nodes.put(strings[88], savedVertices);
        return nodes;
    }

    @Override
    public void restoreState(final StateNode node, final Transform wcs) {
        final String flag = Flags.current();
        // A missing transform, node or saved vertex list leaves the shape unchanged.
        if (wcs == null || node == null) {
            return;
        }

        final List<Point32> inPoints = (List<Point32>) node.getValue(strings[88]);
        if (inPoints == null) {
            return;
        }

        // The loop runs over the current vertex count and writes into the existing vertex objects,
        // so the saved list must have at least that many points or get throws
        // IndexOutOfBoundsException.
        for (int i = 0 ; i < vertices.size() ; ++i) {
            final Point32 pt = inPoints.get(i);
            final Point32 outPt = new Point32(pt);
            wcs.transform(outPt);
            vertices.get(i).set(outPt);
        }

        // Invalidate and rebuild come before notifying, so listeners see the rebuilt frame and
        // offset geometry.
        invalidate();
        rebuild();

        notifyChanged();
    }

    /**
     * checks if a plane is set
     */
    @Override
    public boolean hasPlane() {
        if (planeFrame != null) {
            return true;
        }
        return false;
    }

    @Override
    public CoordinateFrame getPlane() {
        return planeFrame;
    }

    @Override
    public void writeState(@NotNull final ElementWriter output) {
        super.writeState(output);
        try {
            // Thickness is written before autoSize; readState reads them back in that order right
            // after the base state.
            output.getStream().writeInt(thickness);
            output.getStream().writeBoolean(autoSize);
        } catch (final Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }

    @Override
    public boolean readState(final DataInputStream input, final String path, final String file) {
        // The base read result is ignored; success here depends only on reading the two values
        // below.
        super.readState(input, path, file);
        final String label = path != null ? path : strings[116];
        final String onlyFilename = label.trim().toLowerCase();
        try {
            thickness = input.readInt();
            autoSize = input.readBoolean();

            // Reading runs the same three rebuild steps as loadAttributes; any failure, such as
            // end of stream, is logged at debug level and returns false.
            initialize(null);
            rebuild();
            parseCornerPoints();
            return true;
        } catch (final Exception ex) {
            Log.logger.debug(Log.describe(ex));
            return false;
        }
    }

    @Override
    public Map<ColumnDescriptor, String> getHandleLabels() {
        final Map<ColumnDescriptor, String> map = super.getHandleLabels();

        // Labels cover the centre, the three axis directions and the width, depth and height
        // handles; getHandleValues fills the same columns.
        map.put(CenterField.CENTER_X, strings[31]);
        map.put(CenterField.CENTER_Y, strings[4]);
        map.put(CenterField.CENTER_Z, strings[17]);

        map.put(FrameField.DIR_X_X, strings[93]);
        map.put(FrameField.DIR_X_Y, strings[77]);
        map.put(FrameField.DIR_X_Z, strings[16]);

        map.put(FrameField.DIR_Y_X, strings[111]);
        map.put(FrameField.DIR_Y_Y, strings[96]);
        map.put(FrameField.DIR_Y_Z, strings[78]);

        map.put(FrameField.DIR_Z_X, strings[2]);
        map.put(FrameField.DIR_Z_Y, strings[55]);
        map.put(FrameField.DIR_Z_Z, strings[63]);

        map.put(FrameField.WIDTH, strings[42]);
        map.put(FrameField.DEPTH, strings[28]);
        map.put(FrameField.HEIGHT, strings[10]);

        return map;
    }

    @Override
    public Map<ColumnDescriptor, String> getHandleValues() {
        final Map<ColumnDescriptor, String> map = super.getHandleValues();

        // Values are added only when frame 1 exists; the centre and axes are converted into
        // physical coordinates before formatting.
        final CoordinateFrame shapeFrame = getFrame(1);
        if (shapeFrame != null) {

            final Point32 centrePt = shapeFrame.getOrigin();
            final Point3 ptWCS = getCoordinateSystem().toPhysicalPoint(centrePt, true);

            final Vector3 xDirCR = shapeFrame.getXAxis();
            final Vector3 yDirCR = shapeFrame.getYAxis();
            final Vector3 zDirCR = shapeFrame.getZAxis();
            final Vec3 xDirWCS = getCoordinateSystem().toPhysicalVector(xDirCR, true);
            final Vec3 yDirWCS = getCoordinateSystem().toPhysicalVector(yDirCR, true);
            final Vec3 zDirWCS = getCoordinateSystem().toPhysicalVector(zDirCR, true);

            ReportWriter.putFormatted(CenterField.CENTER_X, ptWCS.x, map);
            ReportWriter.putFormatted(CenterField.CENTER_Y, ptWCS.y, map);
            ReportWriter.putFormatted(CenterField.CENTER_Z, ptWCS.z, map);

            ReportWriter.putFormatted(FrameField.DIR_X_X, xDirWCS.x, map);
            ReportWriter.putFormatted(FrameField.DIR_X_Y, xDirWCS.y, map);
            ReportWriter.putFormatted(FrameField.DIR_X_Z, xDirWCS.z, map);

            ReportWriter.putFormatted(FrameField.DIR_Y_X, yDirWCS.x, map);
            ReportWriter.putFormatted(FrameField.DIR_Y_Y, yDirWCS.y, map);
            ReportWriter.putFormatted(FrameField.DIR_Y_Z, yDirWCS.z, map);

            ReportWriter.putFormatted(FrameField.DIR_Z_X, zDirWCS.x, map);
            ReportWriter.putFormatted(FrameField.DIR_Z_Y, zDirWCS.y, map);
            ReportWriter.putFormatted(FrameField.DIR_Z_Z, zDirWCS.z, map);

            ReportWriter.putFormatted(FrameField.WIDTH, width, map);
            ReportWriter.putFormatted(FrameField.HEIGHT, height, map);
            // The depth column shows extrusion rather than depth.
            ReportWriter.putFormatted(FrameField.DEPTH, extrusion, map);
        }
        return map;
    }

    @Override
    public boolean applyTexture() {
        final String flag = Flags.current();

        final String modelItemType = getKind();
        // Only kinds strings[36] and strings[113] can be textured; the shape must also be
        // textured, have a local frame and a material, or false is returned.
        if (!strings[36].equals(modelItemType) && !strings[113].equals(modelItemType)) {
            return false;
        }
        if (!isTextured()) {
            return false;
        }
        if (localFrame == null) {
            return false;
        }
        final Material mat = getMaterial();
        if (mat == null) {
            return false;
        }

        final CoordinateFrame tc = getReferenceFrame();

        BufferedImage bi = null;
        final String filePath = mat.imagePath;
        if (filePath != null) {
            // An unreadable image is logged and leaves bi null, which returns false below.
            try {
                bi = ImageIO.read(new File(filePath));
            } catch (final IOException e) {
                Log.logger.error(strings[15] + filePath);
            }
        }

        if (bi == null) {
            return false;
        }

        final int w = bi.getWidth();

        // Physical size of one pixel: a material 2.0 wide on a 1000-pixel image gives 0.002.
        final double pixelSize = mat.realWidth / w;

        if (!projectTexture(bi, pixelSize, tc, localFrame, vertices, width, height, modelItemType)) {
            return false;
        }

        if (parsedPoints != null && parameters != null) {
            // Corner points are realigned only in reference mode 1 and only when corner data was
            // parsed; then the parameter string is rewritten and parsed again.
            if (getReferenceMode() == 1) {
                final Point3 corner = localFrame.getCenter();
                final Vec3 cr = localFrame.getNormal();
                final Vec3 ref_dir2 = tc.getNormal();

                final List<Point32> newPoints = new ArrayList<>();
                //For each point in parsedPoints
                for (final Point3 point : parsedPoints) {
                    newPoints.add(new Point32(point));
                }
                // Alignment uses the local frame's centre and normal, the reference frame's normal
                // and the parsed edge lengths, and works on the float copies in newPoints.
                TextureSettings.alignPoints(cr, corner, ref_dir2, newPoints, edgeLengthA, edgeLengthB);

                parsedPoints.clear();

                //Update parsedPoints with the projected points
                for (final Point32 point : newPoints) {
                    parsedPoints.add(new Point3(point));
                }

                double rounding_factor = 1000;   // round to 3 dp
                String output = "";

                for (final Point3 point : parsedPoints) {
                    // Rounding to three decimals: 1.23456 * 1000 rounds to 1235, giving 1.235.
                    final double x = Math.round(point.x * rounding_factor) / rounding_factor;
                    final double y = Math.round(point.y * rounding_factor) / rounding_factor;
                    final double z = Math.round(point.z * rounding_factor) / rounding_factor;
                    // Written as "-x z y", the reverse of the mapping in parseCornerPoints; the
                    // point (1.235, 2.0, 3.0) becomes "-1.235 3.0 2.0", which parses back to the
                    // same point.
                    final String elementOutput = -x + " " + z + " " + y;
                    if (output.equals("")) {
                        output = elementOutput;
                        if (flag == null) {
                            continue;
                        }
                    }
                    output += " " + elementOutput;
                }
                parameters.put(strings[7], output);

                // Parsing again refreshes the edge lengths and frame from the realigned points.
                parseCornerPoints();
            }
        }

        // Invalidate and rebuild run on every successful texture, realigned or not.
        invalidate();
        rebuild();
        return true;
    }

    private static boolean projectTexture(final BufferedImage bi, final double refLength, final CoordinateFrame baseFrame,
                             final CoordinateFrame realFrame, final List<Point32> realPts, final double realX, final double realY,
                             final String modelItemType) {
        // Any missing frame, point list or image means no projection.
        if (realFrame == null || baseFrame == null || realPts == null || bi == null) {
            return false;
        }

        //Parameters that will be used to project points from texture to the correct shape location
        final Point2 imageCorner;
        final Point2 refOrigin;
        if (strings[113].equals(modelItemType)) {
            // Kind strings[113] puts the image corner at half the size plus margin and padding,
            // and the reference origin at half the size plus the margin; with width 2, margin 0.05
            // and padding 0.02 that is 1.07 and 1.05.
            imageCorner = new Point2(0.5 * realX + Workspace.specialMargin + Workspace.specialPadding,
                    0.5 * realY + Workspace.specialMargin + Workspace.specialPadding);
            refOrigin = new Point2(0.5 * realX + Workspace.specialMargin, 0.5 * realY + Workspace.specialMargin);
        } else {
            // Other kinds need each side to be at least twice the default margin, because the
            // corner is inset by the margin: width 1.0 with margin 0.1 gives 0.4.
            if (realX < 2 * Workspace.defaultMargin) {
                return false;
            }
            if (realY < 2 * Workspace.defaultMargin) {
                return false;
            }
            imageCorner = new Point2(0.5 * realX - Workspace.defaultMargin, 0.5 * realY - Workspace.defaultMargin);
            refOrigin = null;
        }

        return TextureSettings.project(bi, refLength, baseFrame, Workspace.textureQuality, realFrame, realPts, realX, realY,
                imageCorner, refOrigin);
    }

    @Override
    @Deprecated
    public String getCategory() {
        String str = getKind();
        // Kind strings[76] is reported as strings[109] while the shape has a parent.
        if (strings[76].equals(str) && Workspace.findParent(this) != null) {
            str = strings[109];
        }

        return str;
    }

    @Override
    public String getSizeCode() {
        final String flag = Flags.current();

        final String category = getCategory();
        if (category.equals(strings[113])) {
            return strings[98];
        } else if (category.equals(strings[66])) {
            String wStr = "";

            // A square reports its side times 1000, truncated to an int, so 0.5 gives "500" and is
            // returned when Flags.current() is null.
            if (width == height) {
                final int w = (int) Math.max(width * 1000, height * 1000);
                wStr = "" + String.valueOf(w);
                if (flag == null) {
                    return wStr;
                }
            }

            // Otherwise the code is the strings[50] prefix plus the shorter side times 1000,
            // truncated; 0.5 by 0.25 gives the prefix and "250".
            final int w = (int) Math.min(width * 1000, height * 1000);
            wStr = strings[50] + String.valueOf(w);

            return wStr;
        } else if (category.equals(strings[21])) {
            return strings[41];
        }

        return "";
    }

    @Override
    public String getOrientation() {
        final Vec3 dir = getDirection();
        if (dir == null) {
            return "";
        }

        // The thresholds only catch a direction almost exactly along +Y or -Y: y = 0.99995 gives
        // strings[107]; anything between the thresholds gives strings[26].
        if (dir.y > 0.9999) {
            return strings[107];
        } else if (dir.y < -0.9999) {
            return strings[35];
        } else {
            return strings[26];
        }
    }

    @Override
    public Stream<ColumnDescriptor> getChildStreams() {
        // Every FrameField column is added to the base columns.
        return Stream.concat(super.getChildStreams(), Stream.of(FrameField.values()));
    }

    @Override
    public Object getFieldValue(final ColumnDescriptor column) {
        final FrameField typedColumn = column.asType(FrameField.class);
        if (typedColumn == null) {
            return super.getFieldValue(column);
        }

        // No FrameField column is handled here: each one logs an error and returns null, while
        // other columns go to the base class.
        switch (typedColumn) {
            default:
                Log.logger.error(strings[19] + getClass().getSimpleName() +
                        strings[59] + column + "");
                return null;
        }
    }

    @Override
    public boolean setFieldValue(final ColumnDescriptor column, final Object value, final boolean flush) {
        final FrameField typedColumn = column.asType(FrameField.class);
        if (typedColumn == null) {
            return super.setFieldValue(column, value, flush);
        }

        // Each FrameField column is rejected with a logged error and false; other columns go to
        // the base class.
        switch (typedColumn) {
            default:
                Log.logger.error(strings[101] + getClass().getSimpleName() +
                        strings[53] + column + "");
                return false;
        }
    }

    /**
     * Builds the label/value pairs that describe this shape
     */
    @Override
    public List<Pair<String, String>> getPropertyPairs(final String cstring) {
        final String flag = Flags.current();

        final List<Pair<String, String>> result = new ArrayList<>();

        result.add(new Pair<>(strings[13], getDisplayName()));

        // Null attribute values are shown as empty text.
        for (final String attr : new String[]{strings[70], strings[119]}) {
            final String val = getValueText(attr);
            result.add(new Pair<>(attr, val != null ? val : ""));
        }

        result.add(new Pair<>(strings[83], getGroupName()));

        result.add(new Pair<>(strings[110], getComment()));

        String size = "";
        String itemKind = getKind();
        // Kind strings[113] lists width, height and depth, and kind strings[36] lists width and
        // height, each times 1000 and truncated to an int; other kinds show an empty size.
        if (itemKind.equals(strings[113])) {
            size = (int) (1000 * width) + "" + (int) (1000 * height) + "" + (int) (1000 * depth);
        } else if (itemKind.equals(strings[36])) {
            size = (int) (1000 * width) + "" + (int) (1000 * height);
        }
        result.add(new Pair<>(strings[60], size));

        result.add(new Pair<>(strings[67], formatParameter(strings[81])));

        itemKind = getKind();
        // The extra parameter rows depend on the kind; kinds other than strings[113] and
        // strings[36] get only the common rows above.
        if (itemKind.equals(strings[113])) {
            result.add(new Pair<>(strings[34], formatParameter(strings[39])));
            result.add(new Pair<>(strings[112], formatParameter(strings[44])));
            result.add(new Pair<>(strings[29], formatParameter(strings[97])));
            result.add(new Pair<>(strings[38], formatParameter(strings[12])));
            result.add(new Pair<>(strings[9], formatParameter(strings[102])));
            result.add(new Pair<>(strings[92], formatParameter(strings[115])));
            result.add(new Pair<>(strings[72], formatParameter(strings[80])));
            result.add(new Pair<>(strings[79], formatParameter(strings[82])));
            result.add(new Pair<>(strings[100], formatParameter(strings[48])));
            result.add(new Pair<>(strings[103], formatParameter(strings[46])));
            result.add(new Pair<>(strings[25], formatParameter(strings[73])));
            result.add(new Pair<>(strings[14], formatParameter(strings[49])));
            result.add(new Pair<>(strings[71], formatParameter(strings[0])));
            result.add(new Pair<>(strings[85], formatParameter(strings[27])));
        } else if (itemKind.equals(strings[36])) {
            result.add(new Pair<>(strings[84], formatParameter(strings[54])));
            result.add(new Pair<>(strings[62], formatParameter(strings[18])));
            result.add(new Pair<>(strings[117], formatParameter(strings[56])));
            result.add(new Pair<>(strings[118], formatParameter(strings[5])));
            result.add(new Pair<>(strings[68], formatParameter(strings[33])));
            result.add(new Pair<>(strings[95], formatParameter(strings[105])));
            result.add(new Pair<>(strings[64], formatParameter(strings[61])));
            result.add(new Pair<>(strings[91], formatParameter(strings[32])));
            result.add(new Pair<>(strings[120], formatParameter(strings[104])));
        }
        return result;
    }
}
