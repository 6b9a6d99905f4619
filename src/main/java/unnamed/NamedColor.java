package unnamed;

import java.awt.Color;

import javafx.util.Pair;

public class NamedColor extends Pair<String, Color> {

    public NamedColor(String arg1, Color arg2) {
        super(arg1, arg2);
    }

    public String getName() {
        return (String)this.getKey();
    }

    public Color getColor() {
        return (Color)this.getValue();
    }
}
