package unnamed;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

/** The program's registered settings values. */
public final class AppRegistry {

	private AppRegistry() {
	}

	/** A number setting: its name, its bounds, and where it is read from and written to. */
	public static class Entry {

		private final String name;
		private final double min;
		private final double max;
		private final DoubleSupplier getter;
		private final DoubleConsumer setter;

		public Entry(String name, double min, double max, DoubleSupplier getter, DoubleConsumer setter) {
			this.name = name;
			this.min = min;
			this.max = max;
			this.getter = getter;
			this.setter = setter;
		}

		public String getName() {
			return name;
		}

		/** The current value as text. */
		public String getText() {
			double value = getter.getAsDouble();
			return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
		}

		/** Whether the text is a number within the bounds. */
		public boolean accepts(String text) {
			try {
				double value = Double.parseDouble(text.trim());
				return value >= min && value <= max;
			} catch (NumberFormatException e) {
				return false;
			}
		}

		/** Sets the value of the text; false (and nothing set) where it is not accepted. */
		public boolean apply(String text) {
			if (!accepts(text)) {
				return false;
			}
			setter.accept(Double.parseDouble(text.trim()));
			return true;
		}
	}
}
