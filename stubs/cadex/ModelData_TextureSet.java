/* Stand-in for the CAD data-exchange SDK (cadex), which is not served: only the members the program calls,
 * and a plain in-memory scene graph. It reads and writes no CAD format; the SDK licence is never granted. */
package cadex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModelData_TextureSet {

	final List<ModelData_Texture> textures = new ArrayList<>();

	public void Add(ModelData_Texture texture) {
		textures.add(texture);
	}

	public static class TextureIterator {

		private final Iterator<ModelData_Texture> iterator;

		public TextureIterator(ModelData_TextureSet set) {
			iterator = set.textures.iterator();
		}

		public boolean HasNext() {
			return iterator.hasNext();
		}

		public ModelData_Texture Next() {
			return iterator.next();
		}
	}
}
