/*
 * In MANUAL layout mode, resets the document's viewer commands, applies the given selection, then
 * isolates the surface of the main frame's current item through a Highlight executed as a viewer
 * command. pickSession keeps the last Highlight built, and label, fixed at class load, names each
 * one.
 */
package unnamed;

import java.util.Set;

class ElementHighlightCommand extends SelectionEditor {
    /**
     * Highlight created by the last isolation.
     */
    Highlight pickSession;

    /**
     * Source of the current item.
     */
    final MainFrame source;

    ElementHighlightCommand(MainFrame source, AppContext2 context,
                            LayoutMode mode, boolean enabled, String name) {
        super(context, mode, enabled, name);
        this.source = source;
    }

    @Override
    public void applyToSelection(Set<ElementSink> elements, BaseDocument document,
                                 boolean extend) {

        // MANUAL mode only
        if (layoutMode != LayoutMode.MANUAL) {
            // Other modes return before anything is cleared, selected or refreshed.
            return;
        }

        // Clearing first leaves the new isolation as the only command for this document, so
        // earlier isolations do not stack up.
        Viewer.instance()
                .commandsFor(document)
                .clear();
        Viewer.select(elements, document, extend);

        // Get the current item from the source
        final ModelItem surfaceItem = source.getCurrentGu();

        // With no current item or an invalid surface only the new selection is shown, and
        // pickSession keeps its earlier value.
        if (surfaceItem != null) {
            final Surface surface = surfaceItem.getSurface();

            if (surface != null && surface.isValid()) {
                // Isolate the surface in the viewer
                pickSession = new Highlight(document.getScene(),
                        null, true, label);
                pickSession.apply(surface, DisplayMode.ISOLATE);

                // Apply command
                Viewer.instance()
                        .commandsFor(document).execute(pickSession, true);
            }
        }

        // Runs on every MANUAL call, whether or not a highlight was added.
        Viewer.refresh(false);
    }

    private static final String label;

    static {
        // Each char of the literal is XOR-ed with 113 and a second value picked by index % 7, and
        // the result is interned.
        char[] chars = "".toCharArray();
        int key = 113;
        int index = 0;
        int length = chars.length;
        while (length > index) {
            chars[index] = (char) (chars[index] ^ key ^ (index % 7 == 2 ? 13 : index % 7 == 5 ? 45 : index % 7 == 0 ? 36 : index % 7 == 6 ? 29 : index % 7 == 4 ? 88 : index % 7 == 1 ? 10 : 105));
            index++;
        }
        label = new String(chars).intern();
    }
}
