/*
 * JavaFX Pair of a display name and an AWT colour, with eight predefined constants. values()
 * returns them in declaration order, and getVector turns a colour into an RgbColor.
 */
package unnamed;

import java.awt.Color;

import geom.RgbColor;
import javafx.util.Pair;

public class NamedColor extends Pair<String, Color> {

    public static final NamedColor COLOR_WHITE = new NamedColor("white", Color.WHITE);
    public static final NamedColor COLOR_RED = new NamedColor("red", Color.RED);
    public static final NamedColor COLOR_GREEN = new NamedColor("green", Color.GREEN);
    public static final NamedColor COLOR_BLUE = new NamedColor("blue", Color.BLUE);
    public static final NamedColor COLOR_YELLOW = new NamedColor("yellow", Color.YELLOW);
    public static final NamedColor COLOR_LIGHT_GRAY = new NamedColor("light gray", Color.LIGHT_GRAY);
    public static final NamedColor COLOR_DARK_GRAY = new NamedColor("dark gray", Color.DARK_GRAY);
    public static final NamedColor COLOR_BLACK = new NamedColor("black", Color.BLACK);

    /**
     * The order here is the order values() returns.
     */
    private static final NamedColor[] VALUES = { COLOR_WHITE, COLOR_RED, COLOR_GREEN, COLOR_BLUE, COLOR_YELLOW,
            COLOR_LIGHT_GRAY, COLOR_DARK_GRAY, COLOR_BLACK };

    /** The named colours, in their order. */
    public static NamedColor[] values() {
        // Returns a copy, so changing the returned array leaves later calls unaffected.
        return VALUES.clone();
    }

    /**
     * Public, so colours beyond the eight constants can be made; Pair equality compares both name
     * and colour.
     */
    public NamedColor(String arg1, Color arg2) {
        super(arg1, arg2);
    }

    public String getName() {
        return (String)this.getKey();
    }

    public Color getColor() {
        return (Color)this.getValue();
    }

    /** The colour as a 0..1 vector for Java3D. */
    public RgbColor getVector() {
        return new RgbColor(getColor());
    }
}
