package unnamed;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Locale;

/** Null-safe tests and small conversions of values. */
public final class Checks {

	private Checks() {
	}

	public static boolean isBlank(String text) {
		return text == null || text.isBlank();
	}

	/** Whether the text holds something. */
	public static boolean isSet(String text) {
		return text != null && !text.isEmpty();
	}

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	public static boolean isEmpty(Collection<?> values) {
		return values == null || values.isEmpty();
	}

	public static boolean isEmpty(Object[] values) {
		return values == null || values.length == 0;
	}

	public static boolean isEmpty(Path path) {
		return path == null || path.toString().isEmpty();
	}

	/** The text without control characters; "" for null. */
	public static String sanitize(String text) {
		return text == null ? "" : text.replaceAll("\\p{Cntrl}", "");
	}

	/** The trimmed text; "" for null. */
	public static String trim(String text) {
		return text == null ? "" : text.trim();
	}

	public static String format(String pattern, Object... args) {
		return String.format(Locale.ROOT, pattern, args);
	}

	/** The value as the given type, or null where it is not one (an error where strict). */
	public static <T> T convert(Object value, Class<T> type, boolean strict) {
		if (type.isInstance(value)) {
			return type.cast(value);
		}
		if (strict && value != null) {
			throw new ClassCastException(value.getClass().getName() + " is not " + type.getName());
		}
		return null;
	}

	/** The constant of an enum by its name (case ignored), or the default where none matches. */
	public static <E extends Enum<E>> E convert(Class<E> type, String name, E defaultValue) {
		if (name != null) {
			for (E constant : type.getEnumConstants()) {
				if (constant.name().equalsIgnoreCase(name.trim())) {
					return constant;
				}
			}
		}
		return defaultValue;
	}

	/** The values' texts joined by the separator; "" for none. */
	public static String join(String separator, java.util.Collection<?> values) {
		return values == null ? "" : values.stream().map(String::valueOf).collect(java.util.stream.Collectors.joining(separator));
	}

	public static boolean isNull(Object value) {
		return value == null;
	}

	public static boolean isEmptyArray(Object[] values) {
		return isEmpty(values);
	}

	/** A number written with a dot or a comma as its decimal separator. */
	public static double parseDouble(String text) {
		return Double.parseDouble(text.trim().replace(',', '.'));
	}

	/** A number with the given count of decimals, a dot as separator. */
	/** The number with at most the given decimals (mode 1: always that many). */
	public static String formatNumber(double value, int decimals, int mode) {
		java.text.NumberFormat format = java.text.NumberFormat.getNumberInstance(java.util.Locale.ROOT);
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(decimals);
		format.setMinimumFractionDigits(mode == 1 ? decimals : 0);
		return format.format(value);
	}

	/** A length (metres) with three decimals and its unit. */
	public static String formatLength(Double metres) {
		return formatNumber(metres, 3, 1) + " " + LengthUnit.METRE.getSymbol();
	}

	/** An angle given in the unit, with two decimals and the unit's symbol. */
	public static String formatAngle(double value, AngleMode unit) {
		return formatNumber(value, 2, 1) + unit.getSymbol();
	}

	/** A float as plain text, as the appearance specs write it. */
	public static String format(float value) {
		return Float.toString(value);
	}

	public static String format(double value, int decimals) {
		return String.format(Locale.ROOT, "%." + decimals + "f", value);
	}

	public static boolean isMissing(Path path) {
		return isEmpty(path);
	}

	public static boolean isMissing(Collection<?> values) {
		return isEmpty(values);
	}

	public static boolean isNullOrEmpty(Path path) {
		return isEmpty(path);
	}

	public static boolean isNullOrEmpty(java.util.Map<?, ?> values) {
		return values == null || values.isEmpty();
	}

	public static boolean isNullOrEmpty(Collection<?> values) {
		return isEmpty(values);
	}

	/** Whether a file is not given or does not exist. */
	public static boolean isAbsent(java.io.File file) {
		return file == null || !file.exists();
	}

	/** The function of the value, or the default where the value is null. */
	public static <T, R> R ifPresent(T value, java.util.function.Function<T, R> function, R defaultValue) {
		return value != null ? function.apply(value) : defaultValue;
	}

	/** The values as a list. */
	@SafeVarargs
	public static <T> java.util.List<T> listOf(T... values) {
		return new java.util.ArrayList<>(java.util.Arrays.asList(values));
	}

	/** The value kept within min and max. */
	public static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}

	/** Whether a path cannot be used: none, without a root, or naming nothing that exists. */
	public static boolean isInvalid(Path path) {
		return path == null || path.getRoot() == null || !java.nio.file.Files.exists(path);
	}

	/** What a writer of the context's documents locks on: the context, or the writer when there is none. */
	public static Object lockFor(Object context, Object owner) {
		return context != null ? context : owner;
	}

	public static boolean isBlank(CharSequence text) {
		return text == null || text.toString().isBlank();
	}

	/** Whether the texts are equal (ignoring case when asked); two nulls are. */
	public static boolean matches(String text, String other, boolean ignoreCase) {
		if (text == null || other == null) {
			return text == other;
		}
		return ignoreCase ? text.trim().equalsIgnoreCase(other.trim()) : text.equals(other);
	}

	public static boolean isUnset(java.io.File file) {
		return file == null || file.getPath().isEmpty();
	}

	/** The values of the first array, then those of the second. */
	public static <T> T[] concat(T[] first, T[] second) {
		T[] result = java.util.Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}
	/** The function's result for the value, or the default where the value is null. */
	public static <T, R> R applyOrDefault(T value, java.util.function.Function<T, R> function, R defaultValue) {
		return value == null ? defaultValue : function.apply(value);
	}

	/** The action that does nothing: a menu item bound to it is shown as having none. */
	public static final Runnable NO_OP = () -> {
	};

	public static <T> java.util.List<T> asList(T[] values) {
		return new java.util.ArrayList<>(java.util.Arrays.asList(values));
	}

	public static boolean equal(Object a, Object b) {
		return java.util.Objects.equals(a, b);
	}

	/** Whether a path is not given or does not exist. */
	public static boolean isAbsent(java.nio.file.Path path) {
		return path == null || !path.toFile().exists();
	}

	/** Whether a value is given and true. */
	public static boolean isTrue(Boolean value) {
		return Boolean.TRUE.equals(value);
	}

	/** The element a value is, or null. */
	public static ElementSink toElement(Object value) {
		return value instanceof ElementSink ? (ElementSink) value : null;
	}

	/** Whether a list holds anything. */
	public static boolean hasElements(java.util.List<?> values) {
		return values != null && !values.isEmpty();
	}

	// ---- settings of the extruded items: shown solids, slope, rendering and outline tracing

	public static boolean showSolids = true;
	/** The scale of the height difference between twin items, and its limit. */
	public static double slopeScale = 1.0, slopeLimit = 0.5;
	/** The rendering's ratios, fill, sample count, line weight and size. */
	public static double ratioA = 1, ratioB = 1, ratioC = 1, ratioD = 1;
	public static boolean fillDefault = true;
	public static int renderCount = 1;
	public static double renderWeight = 1, renderSize = 1;
	/** The margin (project units) traced around an outline, and the grey level (0 to 255) below which a pixel is outline. */
	public static double traceMargin = 0.02;
	public static int traceThreshold = 128;
}
