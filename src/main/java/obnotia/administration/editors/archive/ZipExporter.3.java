package obnotia.administration.editors.archive;

import java.util.zip.ZipOutputStream;

public class ZipExporter {
    ZipOutputStream zipStream;
    // Decoded when the instance is created
    String decodedText = decodeString("");
}
