/*
 * Describes a property-backed element with no owner, references or children, each call returning a
 * fresh empty list, and a table of three standard columns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PropertyMetadataProvider extends BasePropertyProvider {
    @Override
    public ElementAttribute getOwner(BindingFactory factory) {
        return null;
    }

    @Override
    public List<ElementAttribute> getReferences(BindingFactory factory) {
        return new ArrayList<>();
    }

    @Override
    public List<ElementAttribute> getChildren(BindingFactory factory) {
        return new ArrayList<>();
    }

    @Override
    protected List<ColumnDescriptor> getColumns() {
        // The insertion order sets the column order: color, display name, then active flag.
        List columns = new ArrayList<>();

        columns.add(StandardColumn.COLOR);
        columns.add(StandardColumn.DISPLAY_NAME);
        columns.add(StandardColumn.IS_ACTIVE);

        return columns;
    }

    private static AtomicBoolean initialized = new AtomicBoolean(false);
}
