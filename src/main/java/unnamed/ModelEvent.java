package unnamed;

public class ModelEvent {


public ModelEvent(Context2 model) {  this.model = model;}

 private Context2 model = null;

/**
 * Getter for property model.
 */
public Context2 getModel() { return  model;}


/** A value of the model, by its key. */
public Object getProperty(String key) { return model == null ? null : model.get(key);}

}
