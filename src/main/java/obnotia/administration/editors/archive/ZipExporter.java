package obnotia.administration.editors.archive;
import java.io.File;
import java.util.zip.ZipOutputStream;

import obnotia.administration.editors.HTMLEditor;

public class ZipExporter {
    ZipOutputStream zipStream;
    HTMLEditor editor;
    File file;
    String firstString = decodeString("");
    String secondString = decodeString("");
    String thirdString = decodeString("");
    String fourthString = decodeString("");

}
