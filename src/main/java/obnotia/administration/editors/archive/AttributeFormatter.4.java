package obnotia.administration.editors.archive;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class AttributeFormatter implements AttributeHandler {

    Hashtable attributes;
    DocumentContext context;
    StringBuffer output;
    Stack tagStack;
    boolean started;
    boolean finished;

    public Color parseColor(String v) {
        if (v != null && v.equalsIgnoreCase(decode(""))) {
            return Color.black;
        }

        int l = v.length();

        if (v.startsWith("")) {
            v = v.substring(1, Math.min(v.length(), 7));
        }


        String s = (decode("") + v);
        Color c = null;
        try {
            c = Color.decode(s);
        } catch (NumberFormatException e) {
        }

        return c;
    }


    ZipFile zipFile;

    URL baseUrl;
    ZipInputStream zipStream;


    public String readUrlEntry(String n) {

        try {
            zipStream = new ZipInputStream(baseUrl.openConnection().getInputStream());

            ZipEntry entry;

            while ((entry = zipStream.getNextEntry()) != null) {

                if (entry != null && entry.getName().equals(decode("") + n)) {

                    if (entry != null) {
                        try {
                            InputStream is = zipStream;
                            ByteArrayOutputStream os = new ByteArrayOutputStream();

                            byte[] buf = new byte[1 * 1000];
                            while (true) {
                                int ia = is.available();
                                if (ia == 0) {
                                    break;
                                }
                                int rd;
                                if (ia >= buf.length) {
                                    rd = is.read(buf, 0, buf.length);
                                } else {
                                    rd = is.read(buf, 0, ia);
                                }
                                if (rd < 0) {
                                    break;
                                }
                                os.write(buf, 0, rd);
                            }
                            os.flush();

                            String ext = decode("");
                            output.append(decode("") + ext + encodeBase64(os.toByteArray()) + "");
                            return "";
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // only the first matching entry is read
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }


    public String readZipEntry(String n) {

        ZipEntry entry = zipFile.getEntry(decode("") + n);

        if (entry != null) {
            try {
                InputStream is = zipFile.getInputStream(entry);
                ByteArrayOutputStream os = new ByteArrayOutputStream();

                byte[] buf = new byte[1 * 1000];
                do {
                    int ia = is.available();
                    int rd;
                    if (ia >= buf.length) {
                        rd = is.read(buf, 0, buf.length);
                    } else {
                        rd = is.read(buf, 0, ia);
                    }
                    if (rd < 0) {
                        break;
                    }
                    os.write(buf, 0, rd);
                } while (is.available() != 0);
                os.flush();
                is.close();

                String ext = (decode(""));
                if (n.toString().toLowerCase().endsWith(decode(""))) {
                    ext = (decode(""));
                } else if (n.toString().toLowerCase().endsWith(decode(""))) {
                    ext = (decode(""));
                } else if (n.toString().toLowerCase().endsWith(decode(""))) {
                    ext = (decode(""));
                } else if (n.toString().toLowerCase().endsWith(decode(""))) {
                    ext = (decode(""));
                }
                output.append(decode("") + ext + encodeBase64(os.toByteArray()) + "");
                return "";
            } catch (Throwable ignore) {
            }
        }
        return "";
    }


    public static String normalize(String s) {
        return replaceIgnoreCase(
                replaceIgnoreCase(
                        replaceIgnoreCase(
                                replaceIgnoreCase(s, "", decode("")),
                                "", decode("")),
                        "", decode("")),
                decode(""),
                decode(""));
    }

    public static String replaceIgnoreCase(String s, String p, String r) {
        if (p.equals(r)) return s;
        if (p.equals("")) return s;
        int pos = 0;
        int last = -1;
        String ss = s;
        while (pos != -1) {


            pos = ss.indexOf(p, last);
            if (pos == -1) {
                pos = ss.indexOf(p.toLowerCase(), last);
            }
            if (pos == -1) {
                pos = ss.indexOf(p.toUpperCase(), last);
            }
            if (pos == -1) {
                pos = -1;
            } else {
                String s1 = ss.substring(0, pos);
                String s2 = "";
                String s3 = ss.substring(pos + p.length());
                ss = s1 + r + s3;
                last = s1.length() + r.length();
            }
        }
        return ss;
    }

    /** Alphabet used by {@link #encodeBase64(byte[])}. */
    private static final char[] BASE64_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();


    /**
     * Encodes into BASE64 string.
     *
     * @param data array of bytes to encode
     *
     * @return base64-encoded data as a String
     */
    public static String encodeBase64(byte[] data) {
        int len = data.length;
        char[] out = new char[((len + 2) / 3) * 4];

        int index = 0;
        int i = 0;
        while (i < len) {
            byte b0 = data[i++];
            int b1 = i < len ? (int) data[i++] : 0;
            int b2 = i < len ? (int) data[i++] : 0;
            out[index++] = BASE64_ALPHABET[b0 >> 2 & 63];
            out[index++] = BASE64_ALPHABET[(b0 << 4 | (b1 & 0xff) >> 4) & 63];
            out[index++] = BASE64_ALPHABET[(b1 << 2 | (b2 & 0xff) >> 6) & 63];
            out[index++] = BASE64_ALPHABET[b2 & 63];
        }
        // pad the last group; case 1 falls through to add a second '='
        switch (len % 3) {
            case 1:
                index--;
                out[index] = '=';
            case 2:
                index--;
                out[index] = '=';
                break;
            default:
                break;
        }
        return new String(out);
    }

    public void setZipFile(ZipFile zipFile) {
        this.zipFile = zipFile;
    }

    public void setUrl(URL url) {
        baseUrl = url;
    }
}
