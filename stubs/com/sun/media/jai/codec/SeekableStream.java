// Stand-in for JAI (Java Advanced Imaging), not the real library: JAI is served by no package registry.
// Only what obnotia.administration.editors.chooser.ImageLoader calls is here.
package com.sun.media.jai.codec;

import java.io.IOException;
import java.io.InputStream;

/** An input stream that can go back to any byte offset. */
public abstract class SeekableStream extends InputStream {

    /** Moves to the given offset from the start. */
    public abstract void seek(long pos) throws IOException;
}
