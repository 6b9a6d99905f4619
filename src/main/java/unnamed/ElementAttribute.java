package unnamed;

/** An attribute of a model element that a property provider lists (its owner, references and children). */
class ElementAttribute {
}
