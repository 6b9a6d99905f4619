package unnamed;

/** How the view camera moves. */
public enum CameraMode
{
	LOOKAT,
	NOP
}
