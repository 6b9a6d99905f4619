package unnamed;

/** A column of a property table (the key its label and value are kept under). */
public interface ColumnDescriptor {
}
