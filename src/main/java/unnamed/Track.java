package unnamed;

/** A marker of one tracked object placed in the 3D scene: the samples it was found from. */
public class Track {
}
