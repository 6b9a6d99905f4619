package unnamed;

import java.util.List;

/** Gives the properties of an element under a binding: its owner, references, children and table columns. */
public abstract class BasePropertyProvider {

	public abstract ElementAttribute getOwner(BindingFactory factory);

	public abstract List<ElementAttribute> getReferences(BindingFactory factory);

	public abstract List<ElementAttribute> getChildren(BindingFactory factory);

	protected abstract List<ColumnDescriptor> getColumns();
}
