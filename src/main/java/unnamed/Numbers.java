package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reading numbers and key=value text. */
public class Numbers
{
	/** Reads the key=value lines of a file into the properties (blank and # lines skipped); returns the text read. */
	public static String readText(File file, Context2 properties)
	{
		String text;
		try
		{
			text = Files.readString(file.toPath(), StandardCharsets.UTF_8);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
		for(String line : text.split("\\R"))
		{
			String trimmed = line.trim();
			int separator = trimmed.indexOf('=');
			if(trimmed.isEmpty() || trimmed.startsWith("#") || separator < 0)
			{
				continue;
			}
			properties.put(trimmed.substring(0, separator).trim(), trimmed.substring(separator + 1).trim());
		}
		return text;
	}
	
	/** The number in the text; 0 for a blank text. */
	public static Float parseFloat(String text)
	{
		return Checks.isBlank(text) ? Float.valueOf(0.0F) : Float.valueOf(text.trim());
	}

	/** The whole number the text holds; the default where it holds none. */
	public static int parseInt(String text, int defaultValue)
	{
		if(text == null)
		{
			return defaultValue;
		}
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch(NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/** The number the text holds (in the US format); the default where it holds none. */
	public static Number parse(String text, Number defaultValue)
	{
		if(Checks.isBlank(text))
		{
			return defaultValue;
		}
		java.text.ParsePosition position = new java.text.ParsePosition(0);
		String trimmed = text.trim();
		Number number = java.text.NumberFormat.getInstance(java.util.Locale.US).parse(trimmed, position);
		return number == null || position.getIndex() < trimmed.length() ? defaultValue : number;
	}

	/** Sets the attribute of the element; an attribute needs a name, so a value without one is not written. */
	public static void writeAttribute(org.w3c.dom.Document document, org.w3c.dom.Element node, String name, String value)
	{
		if (!name.isEmpty() && value != null)
			node.setAttribute(name, value);
	}

	/** Sets the attribute to the path, with forward slashes. */
	public static void writeAttribute(org.w3c.dom.Document document, org.w3c.dom.Element node, String name, java.nio.file.Path value)
	{
		writeAttribute(document, node, name, value == null ? null : value.toString().replace('\\', '/'));
	}

	/** The number of a text (with a dot, or in the format of the default locale); NaN where it is none. */
	public static Number parse(String text)
	{
		return parseOr(text, Double.NaN);
	}

	/** The number of a text, or the default where it is none. */
	public static Number parseOr(String text, Double defaultValue)
	{
		try
		{
			return Double.valueOf(text.trim());
		}
		catch(RuntimeException e)
		{
			try
			{
				String trimmed = text.trim();
				java.text.ParsePosition position = new java.text.ParsePosition(0);
				Number number = java.text.NumberFormat.getNumberInstance().parse(trimmed, position);
				return number == null || position.getIndex() < trimmed.length() ? defaultValue : number;
			}
			catch(RuntimeException e2)
			{
				return defaultValue;
			}
		}
	}
}
