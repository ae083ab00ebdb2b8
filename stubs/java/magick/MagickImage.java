/*
 * Stand-in for JMagick's magick.MagickImage (see ImageInfo): reads an image (a CMYK JPEG too)
 * through TwelveMonkeys' JPEG reader, turns it into RGB and writes it back as a JPEG.
 */
package magick;

import com.twelvemonkeys.imageio.plugins.jpeg.JPEGImageReaderSpi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.spi.IIORegistry;

public class MagickImage {
	private BufferedImage image;
	private String fileName;

	static {
		IIORegistry.getDefaultInstance().registerServiceProvider(new JPEGImageReaderSpi());
	}

	public MagickImage(ImageInfo info) throws MagickException {
		fileName = info.getFileName();
		try {
			image = ImageIO.read(new File(fileName));
		} catch (IOException e) {
			throw new MagickException(e.getMessage());
		}
		if (image == null) {
			throw new MagickException("no image at " + fileName);
		}
	}

	/** Makes the pixels RGB, whatever the colour space they came in. */
	public boolean transformRgbImage(int colorspace) throws MagickException {
		// The colorspace argument is ignored, unlike JMagick, which converts from it.
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		rgb.createGraphics().drawImage(image, 0, 0, null);
		image = rgb;
		return true;
	}

	public void setFileName(String fileName) throws MagickException {
		this.fileName = fileName;
	}

	public boolean writeImage(ImageInfo info) throws MagickException {
		try {
			// The output is always JPEG whatever the name's extension, whereas JMagick takes the
			// format from the extension.
			return ImageIO.write(image, "jpg", new File(fileName));
		} catch (IOException e) {
			throw new MagickException(e.getMessage());
		}
	}

	public int getWidth() throws MagickException {
		return image.getWidth();
	}

	public int getHeight() throws MagickException {
		return image.getHeight();
	}
}
