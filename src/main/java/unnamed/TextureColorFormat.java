/*
 * Lists the texture color formats; allFormats returns a new array of all four constants in
 * declaration order.
 */
package unnamed;

public enum TextureColorFormat {

	PLTextureColorFormatUnknown,
	PLTextureColorFormatRGBA8888,
	PLTextureColorFormatRGB565,
	PLTextureColorFormatRGBA4444;
	
	public static TextureColorFormat[] allFormats() {
		TextureColorFormat[] array={PLTextureColorFormatUnknown,
				PLTextureColorFormatRGBA8888,
				PLTextureColorFormatRGB565,
				PLTextureColorFormatRGBA4444};
		
		return array;
	}
	
}
