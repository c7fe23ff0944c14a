// Stand-in for JAI (Java Advanced Imaging), not the real library: JAI is served by no package registry.
// Only what obnotia.administration.editors.chooser.ImageLoader calls is here; decoding goes through javax.imageio.
package com.sun.media.jai.codec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.MemoryCacheImageInputStream;

/** Finds the decoders that can read a stream, by the image I/O readers installed. */
public final class ImageCodec {

    private ImageCodec() {
    }

    /** The format names of the decoders that recognise the stream's content; empty when none does. */
    public static String[] getDecoderNames(SeekableStream src) throws IOException {
        List<String> names = new ArrayList<>();
        src.seek(0);
        Iterator<ImageReader> readers = ImageIO.getImageReaders(new MemoryCacheImageInputStream(src));
        while (readers.hasNext()) {
            names.add(readers.next().getFormatName());
        }
        src.seek(0);
        return names.toArray(new String[0]);
    }

    /** A decoder of the named format over the stream; the decoding parameters (null here) are not used. */
    public static ImageDecoder createImageDecoder(String name, SeekableStream src, Object param) {
        return new ImageDecoder(name, src);
    }
}
