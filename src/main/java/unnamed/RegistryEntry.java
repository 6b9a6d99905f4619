package unnamed;

/** An entry of the registry of dialogs. */
class RegistryEntry {
}
