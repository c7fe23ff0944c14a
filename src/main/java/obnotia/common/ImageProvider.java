/*
 * Declares the one method through which an implementer supplies an image.
 */
package obnotia.common;

import java.awt.Image;

public interface ImageProvider {
	
	public Image provideImage();

}
