package unnamed;

import java.util.EnumMap;
import java.util.Map;

/**
 * The documents of a project, one of each kind.
 */
public class ProjectElements
{
	private final Map<ElementKind, Document2> documents = new EnumMap<>(ElementKind.class);

	public void put(ElementKind kind, Document2 document)
	{
		documents.put(kind, document);
	}

	/** The document of a kind, or null. */
	public Document2 find(ElementKind kind)
	{
		return documents.get(kind);
	}
}
