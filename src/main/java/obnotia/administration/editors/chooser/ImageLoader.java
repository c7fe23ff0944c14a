package obnotia.administration.editors.chooser;

public class ImageLoader {
    
    /**
     * <P>Loads an image from the given URL. Returns null if the image
     * cannot be read or decoded.</P>
     */
    public static java.awt.Image loadImage(java.net.URL imgURL)
    throws Exception {
        java.awt.Image img = null;
        // open the URL and load its contents into a byte[]
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        java.io.InputStream is = null;
        byte[] buffArray = new byte[1024];
        int bytesRead;
        
        try {
            is = imgURL.openStream();
            
            while ((bytesRead = is.read(buffArray)) > 0) {
                bos.write(buffArray, 0, bytesRead);
            }
            
            img = decodeImage(bos.toByteArray());
            
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (is != null) {
                is.close();
            }
        }
        
        return img;
    }
    
    /**
     * <P>Decodes a byte array into an Image using
     * Java Advanced Imaging.</P>
     */
    public static java.awt.Image decodeImage(byte[] compressedImage)
    throws Throwable {
        com.sun.media.jai.codec.SeekableStream s;
        
        s = new com.sun.media.jai.codec.ByteArraySeekableStream(compressedImage);
        
        // Decode the compressed stream into an image
        
        String names[] = com.sun.media.jai.codec.ImageCodec
            .getDecoderNames(s);
        
        com.sun.media.jai.codec.ImageDecoder dec = com.sun.media.jai.codec.ImageCodec
            .createImageDecoder(names[0], s, null);
        
        java.awt.image.RenderedImage ri = dec.decodeAsRenderedImage();
        javax.media.jai.PlanarImage pi = javax.media.jai.PlanarImage
            .wrapRenderedImage(ri);
        
        return pi.getAsBufferedImage();
    }
}
