// Stand-in for JAI (Java Advanced Imaging), not the real library: JAI is served by no package registry.
// Only what obnotia.administration.editors.chooser.ImageLoader calls is here.
package com.sun.media.jai.codec;

/** A seekable stream over a byte array. */
public class ByteArraySeekableStream extends SeekableStream {
    private final byte[] data;
    private int pos;

    public ByteArraySeekableStream(byte[] src) {
        data = src;
    }

    @Override
    public int read() {
        return pos < data.length ? data[pos++] & 0xff : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (pos >= data.length) {
            return len == 0 ? 0 : -1;
        }
        int n = Math.min(len, data.length - pos);
        System.arraycopy(data, pos, b, off, n);
        pos += n;
        return n;
    }

    @Override
    public void seek(long pos) {
        this.pos = (int) pos;
    }
}
