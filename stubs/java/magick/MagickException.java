/*
 * Stand-in for JMagick's magick.MagickException (the served jmagick jar's native library does not
 * load here): only what FileCache calls. See ImageInfo.
 */
package magick;

public class MagickException extends Exception {
	private static final long serialVersionUID = 1L;

	public MagickException(String message) {
		super(message);
	}
}
