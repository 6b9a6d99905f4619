package unnamed;

/** Owns the list whose documents a ListItemRenderer shows. */
class PanelOwner {
}
