package unnamed;

/** A filter of an assembly, which may be drawn see-through. */
public interface AssemblyFilter extends Filter2 {

	boolean isTransparencySupported();
}
