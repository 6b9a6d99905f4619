package unnamed;

/** Takes the images a view writes while an item is placed. */
public interface ImageWriter {
}
