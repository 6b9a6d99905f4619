package unnamed;

/** Where a document is drawn. */
public enum DisplayFlag implements FilterKey
{
	DRAWN_IN_3D, DRAWN_IN_MAP, DRAWN, COLOR
}
