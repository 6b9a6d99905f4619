package unnamed;

/** The kinds of document a project keeps. */
public enum ElementKind
{
	AutoloadFiles
}
