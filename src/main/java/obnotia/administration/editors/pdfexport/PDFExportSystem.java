package obnotia.administration.editors.pdfexport;

import java.util.Hashtable;

/** The PDF export's font registry: fonts installed at run time, by their font key. */
public class PDFExportSystem
{
    /** Font key to the font's file. */
    public static Hashtable fontNamesToFilesMapping = new Hashtable();
    /** Font key to the font. */
    public static Hashtable fontNamesToFontMapping = new Hashtable();
}
