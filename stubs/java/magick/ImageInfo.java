/*
 * Stand-in for JMagick's magick.ImageInfo (the served jmagick jar's native library does not load
 * here): only the members FileCache.dealWithCMYK calls. Reading and colour conversion are handed
 * on to ImageIO with the served TwelveMonkeys JPEG plug-in, which reads CMYK JPEGs.
 */
package magick;

public class ImageInfo {
	private final String fileName;

	public ImageInfo(String fileName) throws MagickException {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
