package unnamed;

/** What a plug-in offers for a filter, passed to the visitor of PluginRegistry.visitPlugins. */
public interface Event2 {

	/** The plug-in's offer. */
	Hit getHit();
}
