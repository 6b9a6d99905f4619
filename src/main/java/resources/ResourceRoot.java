package resources;

/** Where a resource is looked up: the program's own package (its class path). */
public enum ResourceRoot {
	APP_PACKAGE
}
