package unnamed;

/** An item of the model: the base of the scene items. */
public class ModelItem {
}
