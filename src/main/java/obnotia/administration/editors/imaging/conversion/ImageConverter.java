package obnotia.administration.editors.imaging.conversion;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Turns the bytes of a picture that an RTF document embeds into PNG bytes that a browser shows. It reads what the
 * platform's image readers know (PNG, JPEG, GIF, BMP); for anything else it throws, and the picture is left out.
 */
public class ImageConverter {

	public byte[] convert(ByteArrayInputStream pIn) throws IOException {
		BufferedImage tmpImage = ImageIO.read(pIn);
		if (tmpImage == null) {
			throw new IOException("no image reader knows this picture");
		}
		ByteArrayOutputStream tmpOut = new ByteArrayOutputStream();
		ImageIO.write(tmpImage, "png", tmpOut);
		return tmpOut.toByteArray();
	}
}
