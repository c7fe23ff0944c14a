/*
 * Checks that ImageLoader decodes encoded image bytes, loads an image from a URL and gives null
 * for a file that is no image, comparing dimensions with images encoded here.
 */
package obnotia.administration.editors.chooser;

import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImageLoaderTest {

    /**
     * Encodes a blank RGB image of w×h in the named ImageIO format. Only the dimensions matter to
     * the tests.
     */
    private static byte[] encode(String format, int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    @Test
    public void decodesPngAndJpegBytes() throws Throwable {
        // Width and height differ, 7×3 and 5×9 below, so a swapped axis would fail.
        Image png = ImageLoader.decodeImage(encode("png", 7, 3));
        assertEquals(7, png.getWidth(null));
        assertEquals(3, png.getHeight(null));
        Image jpeg = ImageLoader.decodeImage(encode("jpg", 5, 9));
        assertEquals(5, jpeg.getWidth(null));
        assertEquals(9, jpeg.getHeight(null));
    }

    @Test
    public void loadsFromAUrlAndGivesNullForWhatIsNoImage() throws Exception {
        // A temp file removed when the JVM exits, reused below for the bad case.
        File f = File.createTempFile("img", ".png");
        f.deleteOnExit();
        Files.write(f.toPath(), encode("png", 4, 2));
        assertEquals(4, ImageLoader.loadImage(f.toURI().toURL()).getWidth(null));
        // The same URL now points at plain text, and loadImage is expected to return null instead
        // of throwing.
        Files.write(f.toPath(), "not an image".getBytes());
        assertNull(ImageLoader.loadImage(f.toURI().toURL()));
    }
}
