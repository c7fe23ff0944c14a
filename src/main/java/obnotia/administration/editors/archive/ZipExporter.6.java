package obnotia.administration.editors.archive;
import java.util.zip.ZipOutputStream;

public class ZipExporter {
    ZipOutputStream zipStream;
    String entryPrefix = decodeString("");
}
