package unnamed;

/** The removal of a layer, by its id. */
public class LayerEvent {

	private final String layerId;

	public LayerEvent(String layerId) {
		this.layerId = layerId;
	}

	public String getLayerId() {
		return layerId;
	}
}
