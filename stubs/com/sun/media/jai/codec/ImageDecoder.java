// Stand-in for JAI (Java Advanced Imaging), not the real library: JAI is served by no package registry.
// Only what obnotia.administration.editors.chooser.ImageLoader calls is here; decoding goes through javax.imageio.
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.MemoryCacheImageInputStream;

/** Decodes the first image of a stream in one format. */
public class ImageDecoder {
    private final String format;
    private final SeekableStream src;

    ImageDecoder(String format, SeekableStream src) {
        this.format = format;
        this.src = src;
    }

    public RenderedImage decodeAsRenderedImage() throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName(format).next();
        try {
            src.seek(0);
            reader.setInput(new MemoryCacheImageInputStream(src));
            return reader.read(0);
        } finally {
            reader.dispose();
        }
    }
}
