package unnamed;

/** A licence that does not allow what was asked. */
public class LicenseException extends RuntimeException {
}
