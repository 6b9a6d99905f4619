/*
 * In MANUAL layout mode, resets the document's viewer commands and applies the given selection,
 * then isolates a surface derived from the source's selected element. The surface is looked up
 * from the element's color stops and layer and shown through a Highlight executed as a viewer
 * command. pickSession keeps the last Highlight built, and label names each one.
 */
package unnamed;

import java.util.Set;

class ManualHighlightCommand extends SelectionEditor {
    /**
     * Highlight created by the last isolation.
     */
    Highlight pickSession;

    /**
     * Source of the selected element.
     */
    final MainFrame2 source;

    ManualHighlightCommand(MainFrame2 source, AppContext2 context, LayoutMode mode,
                           boolean enabled, String name) {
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

        // Clearing first keeps earlier isolations from stacking under the new one.
        Viewer.instance()
                .commandsFor(document)
                .clear();
        Viewer.select(elements, document, extend);

        // Selected element of the source
        final ElementSink element = source.getSelection();

        if (element != null) {
            final ColorStops colors = element.getColorStops();

            // Invalid color stops skip the surface lookup; the selection made above still stands.
            if (ColorStops.isValid(colors)) {

                // The threshold is fixed at 0.5 before Surface.find reads these stops together
                // with the element's layer.
                colors.setThreshold(0.5);

                final Surface surface = Surface
                        .find(colors, element.getLayer());

                // A null or invalid surface leaves pickSession at its earlier value.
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
        }

        // Runs on every MANUAL call, whether or not a highlight was added.
        Viewer.refresh(false);
    }

    private static final String label;

    static {
        // Each char of the literal is XOR-ed with 19 and a second value picked by index % 7, then
        // interned.
        char[] chars = "".toCharArray();
        int key = 19;
        int index = 0;
        int length = chars.length;
        while (length > index) {
            chars[index] = (char) (chars[index] ^ key ^ (index % 7 == 2 ? 67 : index % 7 == 5 ? 54 : index % 7 == 0 ? 22 : index % 7 == 6 ? 116 : index % 7 == 4 ? 86 : index % 7 == 1 ? 114 : 56));
            index++;
        }
        label = new String(chars).intern();
    }
}
