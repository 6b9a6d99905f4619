/*
 * Builds a floating tool panel of view controls for a Document3 canvas. create takes a list of
 * ViewAction values and, for each one in order, adds a button, toggle, sub-panel or separator.
 * Each button loads its icons from one icon directory named through a static string table. When
 * pressed, a button runs a lambda that acts on the panel's canvas or on the AppContext2 or
 * AppContext4 singletons. Movement groups are hidden child panels copied from the main panel, each
 * paired with an expand button that shows or hides it, and toggles use bindToggle so their icon
 * follows a live boolean.
 */
package unnamed;

import annotations.NonNull;

import bindings.ColorFill;
import bindings.IconFactory;
import bindings.IconImage;
import bindings.ItemHolder;
import bindings.ToggleButton;
import bindings.ToolButton;
import bindings.ToolPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.geom.RoundRectangle2D;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class ViewControlPanel extends ToolPanel {
    private static final int iconSize = 30;
    private static final String[] strings;

    // Decodes the string table: segments are xor-ed with a per-part salt and a 7 step key
    static {
        // The table holds 63 slots, each preset so that an index never filled still reads as a
        // non-null string.
        String[] decoded = new String[63];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        int segmentLength = 17;
        int pos = -1;
        int salt = 3;
        boolean lastPart = false;
        while (dataLength > 0) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                case 0: key = 17; break;
                case 1: key = 7; break;
                case 2: key = 98; break;
                case 3: key = 124; break;
                case 4: key = 8; break;
                case 5: key = 40; break;
                default: key = 69; break;
                }
                // Each char is xor-ed with the salt combined with the key for its position, and
                // the key cycle restarts at index 0 for every segment.
                chars[index] = (char) (chars[index] ^ (salt ^ key));
                index++;
            } while (index < chars.length);
            // Segments fill the table in the order they are read, and count is the next free slot.
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < dataLength) {
                // The char right after a segment gives the length of the next segment, so segment
                // lengths are stored inside the data itself.
                segmentLength = data.charAt(pos);
                continue;
            }
            // Once the first part is used up, the second part is loaded with its own segment
            // length and salt, and lastPart ends the loop after that part is done too.
            if (lastPart)
                break;
            data = "";
            dataLength = ""
                    .length();
            segmentLength = 9;
            pos = -1;
            salt = 120;
            lastPart = true;
        }
        strings = decoded;
    }

    /**
     * Every icon path in this class resolves against this directory, which is built from two table
     * entries.
     */
    private static final Path iconDir =
        Paths.get(strings[38], strings[9]);
    /**
     * The normal and disabled fills share one gray and differ only in alpha (250 versus 150), so a
     * disabled panel lets more of the background through; the active fill is a lighter gray.
     */
    private static final Paint fillPaint = new Color(160, 160, 160, 250);
    private static final Paint disabledPaint =
        new Color(160, 160, 160, 150);
    private static final Paint activePaint = new Color(180, 180, 180, 250);

    /**
     * Vertical placement factor used by getBounds. It stays 0 except on panels made by create,
     * which set it to 1, so child panels made by the copy constructor are placed at y 0.
     */
    private float zoom = 0f;

    ViewControlPanel(Document3 canvas) {
        super(canvas);

        fill = fillPaint;
        activeFill = activePaint;
        disabledFill = disabledPaint;
    }

    /**
     * Used by withActions to make child panels that share the parent's canvas, fills and style.
     * Zoom and the parent's items are not copied.
     */
    ViewControlPanel(ViewControlPanel p) {
        super(p.canvas);

        fill = p.fill;
        activeFill = p.activeFill;
        disabledFill = p.disabledFill;
        style = p.style;
    }

    @Override
    protected boolean isFixedSize() {
        return false;
    }

    @Override
    protected int getEventMask() {
        // The panel takes both press and release events, the same two event types every button
        // here is built with.
        return InputEventType.EVT_TYPE_MOUSE_PRESSED.combine(new InputEventType[]{InputEventType.EVT_TYPE_MOUSE_RELEASED});
    }

    @Override
    public int getHeight() {
        return super.getHeight();
    }

    /**
     * getBounds uses this value plus one as the left x of the panel.
     */
    private Integer getColumn() {
        return Checks.applyOrDefault(MAX_LEVEL, ItemHolder::getWidth, 0);
    }

    @Override
    public RoundRectangle2D getBounds(Dimension dim) {
        int dy = getHeight();
        int dx = getWidth();
        int column = getColumn() + 1; // 1 pixel margin

        // With zoom 1 the panel is centered vertically: for dim.height 600 and a panel height of
        // 200, y is 1 * (600 - 200) / 2 = 200. With zoom 0, y is 0, and a panel taller than dim
        // gives a negative y.
        int y = (int)(zoom * (dim.height - dy) / 2f);
        // The 10 by 10 arcs give the panel rounded corners.
        return new RoundRectangle2D.Double(column, y, dx, dy, 10, 10);
    }

    /**
     * Builds the child panel for one movement group. It starts invisible, so the expand button
     * added next to it decides when it shows.
     */
    private static ViewControlPanel withActions(ViewControlPanel main,
                                                ViewAction action)
    {
        ViewControlPanel acp = new ViewControlPanel(main);
        acp.setVisible(false);

        Document3 canvas = main.getCanvas();
        for (ToolButton b: buildButtons(canvas, action))
            acp.addButton(b);
        return acp;
    }

    /**
     * MOVE_AROUND yields 8 direction buttons, and MOVE_LEGACY yields 6 move buttons: its own 4
     * plus the 2 reached through the fall-through into ZOOM. ZOOM alone yields 2, and any other
     * action yields an empty list.
     */
    private static List<ToolButton> buildButtons(Document3 canvas,
                                                 ViewAction action)
    {
        List<ToolButton> buttons = new ArrayList<>();

        switch (action) {
        case MOVE_AROUND: {
            buttons.add(directionButton(canvas, ViewDirection.FRONT, strings[21]));
            buttons.add(directionButton(canvas, ViewDirection.RIGHT, strings[22]));
            buttons.add(directionButton(canvas, ViewDirection.BACK, strings[23]));
            buttons.add(directionButton(canvas, ViewDirection.LEFT, strings[41]));

            buttons.add(directionButton(canvas, ViewDirection.UP, strings[55]));
            buttons.add(directionButton(canvas, ViewDirection.DOWN, strings[6]));

            buttons.add(directionButton(canvas, ViewDirection.LEFT_45, strings[44]));
            buttons.add(directionButton(canvas, ViewDirection.RIGHT_45, strings[18]));
        } break;
        case MOVE_LEGACY: {
            buttons.add(moveButton(canvas, MoveDirection.MOVE_RIGHT, strings[30]));
            buttons.add(moveButton(canvas, MoveDirection.MOVE_LEFT, strings[14]));
            buttons.add(moveButton(canvas, MoveDirection.MOVE_UP, strings[60]));
            buttons.add(moveButton(canvas, MoveDirection.MOVE_DOWN, strings[27]));
        }
        // fall through: the legacy set also gets forward and backward
        case ZOOM: {
            buttons.add(moveButton(canvas, MoveDirection.MOVE_FORWARD, strings[51]));
            buttons.add(moveButton(canvas, MoveDirection.MOVE_BACKWARD, strings[20]));
        } break;
        default: break;
        }

        return buttons;
    }

    private static ToolButton directionButton(Document3 canvas,
                                              ViewDirection direction,
                                              String iconFile)
    {
        IconImage img = IconFactory.load(iconDir.resolve(iconFile),
                                                  iconSize, canvas);
        // Pressed and unpressed use the same image, and the tooltip is a table entry followed by
        // the direction's enum name.
        ToolButton b = new ToolButton(img, img,
                                      Color.DARK_GRAY.brighter(),
                                      new Messages(strings[54]
                                                                      .concat(direction.name())),
                                      InputEventType.EVT_TYPE_MOUSE_PRESSED,
                                      InputEventType.EVT_TYPE_MOUSE_RELEASED);
        // The direction is captured in the lambda, so this button always sets the same view.
        b.setAction(event -> canvas.setViewDirection(direction));
        return b;
    }

    private static ToolButton moveButton(Document3 canvas,
                                         MoveDirection direction,
                                         String iconFile)
    {
        IconImage img = IconFactory.load(iconDir.resolve(iconFile),
                                                  iconSize, canvas);
        ToolButton b = new ToolButton(img, img,
                                      Color.DARK_GRAY.brighter(),
                                      new Messages(strings[47]
                                                                      .concat(direction.name())),
                                      InputEventType.EVT_TYPE_MOUSE_PRESSED,
                                      InputEventType.EVT_TYPE_MOUSE_RELEASED);
        // The MoveDirection value does the move itself and receives the canvas as its argument.
        b.setAction(event -> direction.apply(canvas));
        return b;
    }

    /**
     * Only panels made here get zoom 1 and so are centered by getBounds.
     */
    public static ViewControlPanel create(@NonNull Document3 canvas,
                                          List<ViewAction> actions)
    {
        ViewControlPanel panel = new ViewControlPanel(canvas);
        panel.zoom = 1f;
        addButtons(panel, actions);
        return panel;
    }

    private static void addButtons(ViewControlPanel panel,
                                   List<ViewAction> actions)
    {

        // A null action list leaves the panel empty, which is how addOptionalCommandButton gets a
        // bare panel.
        if (panel == null || actions == null)
            return;

        // Items appear in list order, and an action listed twice adds its item twice.
        for (ViewAction action: actions) {
            switch (action) {
            case MOVE_AROUND: {
                addMoveAroundButton(panel);
            } break;
            case MOVE_LEGACY: {
                addMoveLegacyButton(panel);
            } break;
            case FLY_WALK: {
                addProjectionSwitch(panel);
            } break;
            case HUMAN_HEIGHT: {
                addSceneAction(panel);
            } break;
            case PROJECTION_CAMERA: {
                addProjectionButton(panel);
            } break;
            case RESET_VIEW: {
                addCameraButton(panel);
            } break;
            case DISPLAY_POINT_CLOUD: {
                addViewToggle(panel);
            } break;
            case DISPLAY_STATIONS: {
                addSceneToggle(panel);
            } break;
            case DISPLAY_AUTOLOAD: {
                addAutoloadButton(panel);
            } break;
            case SEPARATOR: {
                addBackground(panel);
            } break;
            case LOCALIZE_ON_2D: {
                addLayerButton(panel);
            } break;
            case SCREENSHOT: {
                addMapButton(panel);
            } break;
            case SWITCH_STATIONS: {
                addSnapButtons(panel);
            } break;
            case ZOOM: {
                addZoomButtons(panel);
            } break;
            case FOREIGN_STATIONS: {
                // This check runs once, while the panel is built, so foreign stations that appear
                // later get no button.
                if (AppContext4.hasForeignStations())
                    addLoopToggleButton(panel);
            } break;
            default: break;
            }
        }
    }

    private static void addZoomButtons(ViewControlPanel panel) {
        // Unlike the movement groups, zoom buttons go straight onto this panel rather than into a
        // hidden child panel.
        for (ToolButton b: buildButtons(panel.getCanvas(), ViewAction.ZOOM))
            panel.addButton(b);
    }

    private static void addSnapButtons(@NonNull ViewControlPanel panel) {
        String firstTooltip = strings[28];
        String firstIcon = strings[8];
        String firstPressedIcon = strings[13];

        addCommandButton(panel, firstTooltip, firstIcon, firstPressedIcon,
                         event -> {
                             // The canvas is looked up when the button is pressed, and a null
                             // canvas makes the press do nothing.
                             Document3 canvas = panel.getCanvas();
                             if (canvas != null) canvas.nextStation();
                         });

        String secondTooltip = strings[11];
        String secondIcon = strings[19];
        String secondPressedIcon = strings[0];

        addCommandButton(panel, secondTooltip, secondIcon, secondPressedIcon,
                         event -> {
                             Document3 canvas = panel.getCanvas();
                             if (canvas != null) canvas.previousStation();
                         });
    }

    private static void addMapButton(ViewControlPanel panel) {
        String tooltip = strings[7];
        String icon = strings[34];
        String pressedIcon = strings[12];

        // The screenshot is taken through the AppContext2 singleton for this panel's canvas, read
        // at press time.
        addCommandButton(panel, tooltip, icon, pressedIcon,
                         event -> AppContext2.getInstance().takeScreenshot(panel.getCanvas()));
    }

    private static void addLayerButton(ViewControlPanel panel) {
        String tooltip = strings[59];
        String icon = strings[31];
        String pressedIcon = strings[3];

        addCommandButton(panel, tooltip, icon, pressedIcon,
                         event -> {
                             // Localizing needs both a canvas and its image writer; if either is
                             // missing, the press does nothing.
                             ImageWriter writer = null;
                             Document3 canvas = panel.getCanvas();
                             if (canvas != null) {
                                 writer = canvas.getImageWriter();
                             }
                             if (writer != null) {
                                 AppContext2.getInstance().localize(writer, true, true);
                             }
                         });
    }

    public static ViewControlPanel addOptionalCommandButton(ViewControlPanel panel,
                                                            Document3 canvas,
                                                            String text,
                                                            String icon,
                                                            String pressedIcon,
                                                            Consumer<Event> action)
    {
        // Without a panel, a new one with no actions is made. The caller must keep the returned
        // panel, since in that case it is not the one passed in.
        if (panel == null) {
            panel = ViewControlPanel.create(canvas, null);
        }
        addCommandButton(panel, text, icon, pressedIcon, action);

        return panel;
    }

    private static void addCameraButton(ViewControlPanel panel) {
        IconImage unpressed =
            IconFactory.load(iconDir.resolve(strings[29]),
                                      iconSize, panel);
        IconImage pressed =
            IconFactory.load(iconDir.resolve(strings[15]),
                                      iconSize, panel);
        ToolButton cameraButton =
            new ToolButton(unpressed, pressed, Color.DARK_GRAY,
                           new Messages(strings[25]),
                           InputEventType.EVT_TYPE_MOUSE_PRESSED,
                           InputEventType.EVT_TYPE_MOUSE_RELEASED);

        // The canvas is fetched when the button is pressed, not when the button is built.
        cameraButton.setAction(event -> panel.getCanvas().resetViewpoint());
        panel.addButton(cameraButton);
    }

    public static void addCommandButton(ViewControlPanel panel,
                                        String tooltip,
                                        String file,
                                        String pressedFile,
                                        Consumer<Event> action)
    {
        IconImage iconUnpressed =
            IconFactory.load(iconDir.resolve(file),
                                      iconSize, panel);
        IconImage iconPressed =
            IconFactory.load(iconDir.resolve(pressedFile),
                                      iconSize, panel);
        ToolButton button =
            new ToolButton(iconUnpressed, iconPressed,
                           Color.DARK_GRAY,
                           new Messages(tooltip),
                           InputEventType.EVT_TYPE_MOUSE_PRESSED,
                           InputEventType.EVT_TYPE_MOUSE_RELEASED);
        button.setAction(action);
        panel.addButton(button);
    }

    /**
     * Serves the SEPARATOR action by adding a black ColorFill through addItem instead of adding a
     * button.
     */
    private static void addBackground(ToolPanel panel) {
        ColorFill fill = new ColorFill();
        IconFactory.fill(fill, Color.BLACK);

        panel.addItem(fill);
    }

    private static void addProjectionButton(ViewControlPanel panel) {
        // The button is built with only a size and a tooltip, and its icons come from bindToggle
        // below.
        ToolButton button = new ToolButton(iconSize, new Messages(strings[24]));
        bindToggle(button,
                   IconFactory.load(iconDir.resolve(strings[39]),
                                             iconSize, panel),
                   IconFactory.load(iconDir.resolve(strings[57]),
                                             iconSize, panel),
                   () -> panel.getCanvas().getProjection() == Projection.PERSPECTIVE);
        // Any projection other than perspective switches to perspective, and perspective switches
        // to orthographic.
        button.setAction(event -> {
            Document3 canvas = panel.getCanvas();
            if (canvas.getProjection() == Projection.PERSPECTIVE)
                canvas.setProjection(Projection.ORTHOGRAPHIC); //back
            else
                canvas.setProjection(Projection.PERSPECTIVE); //to 3d
        });
        panel.addButton(button);
    }

    private static void addAutoloadButton(ViewControlPanel panel) {
        // With the feature off, no button is added at all.
        if (!Feature.ImportAutoload.isEnabled()) return;

        IconImage iconUnpressed =
            IconFactory.load(iconDir.resolve(strings[56]),
                    iconSize, panel);
        ToolButton button =
                new ToolButton(iconUnpressed, iconUnpressed,
                        Color.DARK_GRAY,
                        new Messages(strings[16]),
                        InputEventType.EVT_TYPE_MOUSE_PRESSED,
                        InputEventType.EVT_TYPE_MOUSE_RELEASED);
        // With no project, or with no active autoload element, the button is still added with the
        // plain icon and default tooltip but no action.
        Project2 prj = AppContext4.getInstance().getProject();
        if (prj != null) {
            Document2 imp = prj.getElements().find(ElementKind.AutoloadFiles);
            Document3 canvas = panel.getCanvas();
            if (imp != null && imp.isActive()) {
                button.setTooltip(new Messages(strings[33]));
                IconImage iconPressed =
                    IconFactory.load(iconDir.resolve(strings[45]), iconSize, panel);

                // On a SelectionEditor the flag is DRAWN_IN_3D, and on an ImageProject it is
                // DRAWN_IN_MAP. The action sets the flag to the opposite of isDrawnIn for this
                // canvas.
                if (canvas instanceof SelectionEditor) {
                    bindToggle(button, iconPressed, iconUnpressed, () -> imp.isDrawnIn3D());
                    button.setAction(event -> imp.setFlag(DisplayFlag.DRAWN_IN_3D,
                                            Boolean.valueOf(!imp.isDrawnIn(canvas)), true));
                    panel.addButton(button);
                    // Returning here keeps the button from being added a second time at the end of
                    // the method.
                    return;
                }

                // Any other canvas type keeps the active-element tooltip but gets no action or
                // toggle binding.
                if (canvas instanceof ImageProject) {
                    bindToggle(button, iconPressed, iconUnpressed, () -> imp.isDrawnInMap());
                    button.setAction(event -> imp.setFlag(DisplayFlag.DRAWN_IN_MAP,
                                            Boolean.valueOf(!imp.isDrawnIn(canvas)), true));
                }
            }
        }

        panel.addButton(button);
    }

    private static void addLoopToggleButton(ViewControlPanel panel) {
        IconImage iDisabled =
            IconFactory.load(iconDir.resolve(strings[40]),
                                      iconSize, panel);
        IconImage iEnabled =
            IconFactory.load(iconDir.resolve(strings[1]),
                                      iconSize, panel);
        ToolButton button =
            new ToolButton(iDisabled, iEnabled,
                           Color.DARK_GRAY,
                           new Messages(strings[26]),
                           InputEventType.EVT_TYPE_MOUSE_PRESSED,
                           InputEventType.EVT_TYPE_MOUSE_RELEASED);
        // The action reads the current flag from AppContext2 and writes its opposite, so each
        // press flips it.
        button.setAction(event ->
                 AppContext2.getInstance().setForeignStationsShown(!AppContext2.getInstance().isForeignStationsShown(), true)
                 );

        bindToggle(button, iDisabled, iEnabled, () -> AppContext2.getInstance().isForeignStationsShown());
        panel.addButton(button);
    }

    private static void addSceneToggle(ViewControlPanel panel) {
        IconImage iInactive = IconFactory.load(iconDir.resolve(strings[58]),
                                                        iconSize, panel);
        ToolButton button =
            new ToolButton(iInactive, iInactive,
                           Color.DARK_GRAY.brighter(),
                           new Messages(strings[49]),
                           InputEventType.EVT_TYPE_MOUSE_PRESSED,
                           InputEventType.EVT_TYPE_MOUSE_RELEASED);
        // Both constructor images are the inactive icon; bindToggle then replaces them so the icon
        // follows isStationsShown.
        button.setAction(event -> {
                Document3 canvas = panel.getCanvas();
                canvas.setStationsShown(!canvas.isStationsShown(), true);
            });
        bindToggle(button, iInactive, IconFactory.load(iconDir.resolve(strings[17]),
                                                                iconSize, panel),
                   panel.getCanvas()::isStationsShown);
        panel.addButton(button);
    }

    private static void addViewToggle(ViewControlPanel panel) {
        AppContext2 ctx = AppContext2.getInstance();
        // Without an application context, an error is logged and nothing is added.
        if (ctx == null) {
            Log.logger.error(strings[62]);
            return;
        }
        ToolButton button = new ToolButton(iconSize, new Messages(strings[46]));
        // The current state is read from the canvas but written through the context with
        // ViewMode.VIEW3D.
        button.setAction(event -> ctx.setPointCloudShown(!panel.getCanvas().isPointCloudShown(), ViewMode.VIEW3D));
        IconImage iPressed = IconFactory.load(iconDir.resolve(strings[53]),
                                                       iconSize, panel);

        bindToggle(button,
                   IconFactory.load(iconDir.resolve(strings[5]),
                                             iconSize, panel),
                   iPressed, panel.getCanvas()::isPointCloudShown);
        panel.addButton(button);
    }

    private static void addProjectionSwitch(ViewControlPanel panel) {
        // Only a SelectionEditor supports flying; on any other canvas, an error is logged and no
        // button is added.
        if (!(panel.getCanvas() instanceof SelectionEditor)) {
            Log.logger.error(strings[43]);
            return;
        }
        SelectionEditor canvas = (SelectionEditor)panel.getCanvas();
        ToolButton button = new ToolButton(iconSize, new Messages(strings[10]));
        IconImage iPressed = IconFactory.load(iconDir.resolve(strings[61]),
                                                       iconSize, panel);
        bindToggle(button,
                   IconFactory.load(iconDir.resolve(strings[4]),
                                             iconSize, panel),
                   iPressed,
                   canvas::isFlying);
        // The toggle and its icon both rely on the editor's own flying state, so the icon updates
        // through canvas::isFlying after each press.
        button.setAction(event -> canvas.toggleFlying());

        panel.addButton(button);
    }

    private static void addSceneAction(ViewControlPanel panel) {
        // Human height is applied only by a SelectionEditor; on any other canvas, an error is
        // logged and no button is added.
        if (!(panel.getCanvas() instanceof SelectionEditor)) {
            Log.logger.error(strings[48]);
            return;
        }
        SelectionEditor canvas = (SelectionEditor)panel.getCanvas();
        IconImage iInactive = IconFactory.load(iconDir.resolve(strings[2]),
                                                        iconSize, panel);
        ToolButton button =
            new ToolButton(iInactive, iInactive,
                           Color.DARK_GRAY.brighter(),
                           new Messages(strings[37]),
                           InputEventType.EVT_TYPE_MOUSE_PRESSED,
                           InputEventType.EVT_TYPE_MOUSE_RELEASED);
        button.setAction(event -> canvas.applyHumanHeight());

        panel.addButton(button);
    }

    /**
     * The two calls pass off and on in opposite order, so the pressed icon is chosen with the
     * roles swapped relative to the normal icon, and both follow the same isOn supplier.
     */
    private static void bindToggle(@NonNull ToolButton button,
                                   @NonNull Paint off,
                                   @NonNull Paint on,
                                   @NonNull BooleanSupplier isOn)
    {
        IconFactory.setIcon(button, IconFactory.select(off, on, isOn));
        IconFactory.setPressedIcon(button, IconFactory.select(on, off, isOn));
    }

    private static void addMoveAroundButton(ViewControlPanel panel) {
        // The hidden child panel is added before its expand button, so it is the earlier of the
        // two items on the panel.
        ViewControlPanel acp = withActions(panel, ViewAction.MOVE_AROUND);
        panel.addItem(acp);
        IconImage unpressed =
            IconFactory.load(iconDir.resolve(strings[52]),
                                      iconSize, panel);
        IconImage pressed =
            IconFactory.load(iconDir.resolve(strings[50]),
                                      iconSize, panel);
        ToggleButton expandButton =
            new ToggleButton(unpressed, unpressed, pressed,
                             Color.DARK_GRAY.brighter(),
                             new Messages(strings[32]),
                             InputEventType.EVT_TYPE_MOUSE_PRESSED,
                             InputEventType.EVT_TYPE_MOUSE_RELEASED);
        // Each press flips the child panel's visibility; since the panel starts hidden, the first
        // press shows it.
        expandButton.setAction(event -> acp.setVisible(!acp.isVisible()));

        panel.addItem(expandButton);
    }

    private static void addMoveLegacyButton(ViewControlPanel panel) {
        // Same layout as addMoveAroundButton but with the six-button MOVE_LEGACY group, which
        // includes forward and backward.
        ViewControlPanel acp = withActions(panel, ViewAction.MOVE_LEGACY);
        panel.addItem(acp);
        IconImage unpressed =
            IconFactory.load(iconDir.resolve(strings[42]),
                                      iconSize, panel);
        IconImage pressed =
            IconFactory.load(iconDir.resolve(strings[35]),
                                      iconSize, panel);
        ToggleButton expandButton =
            new ToggleButton(unpressed, unpressed, pressed,
                             Color.DARK_GRAY.brighter(),
                             new Messages(strings[36]),
                             InputEventType.EVT_TYPE_MOUSE_PRESSED,
                             InputEventType.EVT_TYPE_MOUSE_RELEASED);
        expandButton.setAction(event -> acp.setVisible(!acp.isVisible()));

        panel.addItem(expandButton);
    }

}
