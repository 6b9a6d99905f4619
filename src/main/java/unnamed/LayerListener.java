package unnamed;

/** Told when a layer is removed from the project. */
public interface LayerListener {

	void layerRemoved(LayerEvent event);
}
