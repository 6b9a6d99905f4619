package unnamed;

import java.awt.Image;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads icons from the resources directory.
 */
public class IconLoader
{
	/**
	 * A list of available icons.
	 */
	public static final List<Icon> icons;

	/**
	 * Associates each icon with a name.
	 */
	public static final Map<String, Icon> iconsByName;

	private static List<Icon> loadIconList()
	{
		List<Icon> list = new ArrayList<Icon>();
		try
		{
			Scanner names = new Scanner(openResource(strings[2]));
			while (names.hasNext())
			{
				String name = names.next();
				InputStream source = openResource(new StringBuilder().append(strings[4]).append(name).toString());
				Icon icon = new ImageIcon(ImageIO.read(source));
				list.add(icon);
				source.close();
			}
			names.close();
		}
		catch (IOException e)
		{
			Log.logger.error(e);
		}
		return Collections.unmodifiableList(list);
	}

	private static Map<String, Icon> loadIconMap()
	{
		Map<String, Icon> map = new HashMap<String, Icon>();
		try
		{
			Properties properties = new Properties();
			InputStream iconNames = openResource(strings[1]);
			properties.load(iconNames);
			iconNames.close();

			for (Map.Entry<Object, Object> icon : properties.entrySet())
			{
				InputStream source = openResource(new StringBuilder().append(strings[3]).append(icon.getValue()).toString());
				Icon value = new ImageIcon(ImageIO.read(source));
				map.put(icon.getKey().toString(), value);
				source.close();
			}
		}
		catch (IOException e)
		{
			Log.logger.error(e);
		}
		return Collections.unmodifiableMap(map);
	}

	/**
	 * Opens a resource relative to this class.
	 * @param identifier the file's name
	 * @return the resource's content
	 * @throws IOException if no such resource is available
	 */
	public static InputStream openResource(String identifier) throws IOException
	{
		InputStream resource = IconLoader.class.getResourceAsStream(identifier);
		if (resource == null)
		{
			throw asIOException(new FileNotFoundException(new StringBuilder().append(strings[0]).append(identifier).toString()));
		}
		return resource;
	}

	/**
	 * Acquires the {@link ImageIcon#getImage()} of {@code icon} if it is an {@link javax.swing.ImageIcon}.
	 * @param icon a possible image
	 * @return the image-part of {@code icon} or {@code null} if this icon is no {@link ImageIcon}
	 */
	public static Image toImage(Icon icon)
	{
		if (icon instanceof ImageIcon)
		{
			return ((ImageIcon) icon).getImage();
		}
		return null;
	}

	/**
	 * Loads the icon {@code name} of the resource folder {@code folder}, scaled to {@code size} pixels.
	 * @return the icon, or {@code null} if no such resource is available
	 */
	public static ImageIcon load(String folder, String name, int size)
	{
		return loadIcon(new StringBuilder().append(folder).append('/').append(name).toString(), size);
	}

	public static ImageIcon loadIcon(String folder, String name, int size)
	{
		return load(folder, name, size);
	}

	/**
	 * Loads the icon at the resource path {@code name}, scaled to {@code size} pixels.
	 * @return the icon, or {@code null} if no such resource is available
	 */
	public static ImageIcon loadIcon(String name, int size)
	{
		try (InputStream source = openResource('/' + name))
		{
			Image image = ImageIO.read(source);
			if (image == null)
			{
				return null;
			}
			return new ImageIcon(image.getScaledInstance(size, size, Image.SCALE_SMOOTH));
		}
		catch (IOException e)
		{
			Log.logger.debug(e.getMessage());
			return null;
		}
	}

	/**
	 * Loads the image at the resource path {@code name}.
	 * @return the image, or {@code null} if no such resource is available
	 */
	public static java.awt.image.BufferedImage loadImage(String name)
	{
		try (InputStream source = openResource('/' + name))
		{
			return ImageIO.read(source);
		}
		catch (IOException e)
		{
			Log.logger.debug(e.getMessage());
			return null;
		}
	}

	private static IOException asIOException(IOException e)
	{
		return e;
	}
	
	private static final String[] strings;
	static {
		String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u000b';
		int position = -1;
		java.util.Arrays.fill(decoded, "");
		outer: while (true) {
			if (dataLength == 0) { strings = decoded; icons = Collections.emptyList(); iconsByName = Collections.emptyMap(); break; }
			int key = 17;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int nextMode = -1;
			while (true) {
				int mode = nextMode;
				int modeCopy = nextMode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int chunkKey = key;
				int checking;
				if (charCount <= 1) {
					checking = 0;
				} else {
					checking = 1;
				}
				while (true) {
					if (checking != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = chunkKey;
						limit = limitCopy;
						if (limitCopy <= index) {
							String value = new String(buffer).intern();
							int lastLimit = limit;
							switch (mode) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < dataLength) {
										chunkLength = data.charAt(position);
										break;
									}
									strings = decoded;
									icons = loadIconList();
									iconsByName = loadIconMap();
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < dataLength) {
										chunkLength = data.charAt(position);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\r';
									position = -1;
									break;
							}
							key = 101;
							position++;
							chunk = data.substring(position, position + chunkLength);
							nextMode = 0;
							break;
						}
						checking = 0;
						continue;
					}
					int keyValue = chunkKey;
					char[] target = buffer;
					int charIndex = index;
					while (true) {
						char[] targetChars = target;
						int slot = charIndex;
						int keyPart = keyValue;
						char original = target[charIndex];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 50;
								break;
							case 1:
								mask = 57;
								break;
							case 2:
								mask = 83;
								break;
							case 3:
								mask = 112;
								break;
							case 4:
								mask = 48;
								break;
							case 5:
								mask = 76;
								break;
							default:
								mask = 62;
								break;
						}
						targetChars[slot] = (char) (original ^ (keyPart ^ mask));
						index++;
						if (chunkKey != 0) {
							checking = 1;
							break;
						}
						keyValue = chunkKey;
						target = buffer;
						charIndex = chunkKey;
					}
				}
			}
		}
	}
}
