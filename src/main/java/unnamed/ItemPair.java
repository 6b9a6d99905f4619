/*
 * JavaFX Pair holding a document as key and its model source as value. The key must not be null,
 * while the model may be. The one-argument constructor takes the model from the document, and the
 * static block builds the message used when the null check fails.
 */
package unnamed;

import java.awt.Color;
import java.util.Objects;

import javafx.util.Pair;

public class ItemPair extends Pair<Document2, ModelSource> {
    private static final String nullMessage;

    /**
     * A null document reaches fromDocument's null branch, then the two-argument constructor throws
     * NullPointerException with the stored message.
     */
    public ItemPair(Document2 arg2) {
        this(arg2, ItemPair.fromDocument(arg2));
    }

    public ItemPair(Document2 arg1, ModelSource arg2) {
        super(arg1, arg2);
        // The check runs after super, but the exception keeps the half-built pair from reaching
        // the caller; a null model is accepted.
        Objects.requireNonNull(arg1, nullMessage);
    }

    /**
     * Returns null for a null document instead of calling through it, so the null check in the
     * constructor is what reports the problem.
     */
    static ModelSource fromDocument(Document2 arg1) {
        return arg1 != null ? arg1.getModelSource() : null;
    }

    public Document2 getDocument() {
        return (Document2)this.getKey();
    }

    public ModelSource getModel() {
        return (ModelSource)this.getValue();
    }

    public Color getColor() {
        // The colour always comes from the document, never from the model.
        return this.getDocument().getColor();
    }

    static {
        // Decodes the XOR-masked message text
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 118;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 86;
                    break;
                case 4:
                    mask = 90;
                    break;
                case 5:
                    mask = 109;
                    break;
                default:
                    mask = 46;
                    break;
            }
            // Each character is XORed with 88 ^ mask, the mask chosen by index % 7.
            chars[index] = (char) (chars[index] ^ (88 ^ mask));
            index++;
        }
        nullMessage = new String(chars).intern();
    }
}
