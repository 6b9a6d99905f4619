/*
 * Stores a path, made from the name of a visited texture, under one appearance in a map the caller
 * supplies and later reads.
 */
package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import cadex.ModelData_Appearance;
import cadex.ModelData_Texture;

/** Keeps the file of an appearance's texture, by the texture's name. */
public class TextureVisitor implements ModelData_Texture.Visitor {

	private final ModelData_Appearance appearance;

	private final Map<ModelData_Appearance, Path> texturePaths;

	public TextureVisitor(ModelData_Appearance appearance, Map<ModelData_Appearance, Path> texturePaths) {
		this.appearance = appearance;
		this.texturePaths = texturePaths;
	}

	@Override
	public void Apply(ModelData_Texture texture) {
		// A later texture visited for the same appearance replaces the path stored earlier.
		texturePaths.put(appearance, Paths.get(texture.Name().toString()));
	}
}
