package obnotia.administration.editors.archive;
import java.net.URL;
import java.util.Hashtable;
import java.util.Stack;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.w3c.dom.Node;

import obnotia.administration.editors.HTMLEditor;

public class AttributeFormatter implements DocumentVisitor {

    Hashtable attributes = new Hashtable();
    ExportContext settings;
    StringBuffer output = null;
    Stack nodeStack = new Stack();
    boolean atParagraphStart = false;
    boolean inComment = false;
    boolean compact = false;
    boolean inRun = false;
    boolean inLink = false;
    boolean inCode = false;
    boolean escaping = false;
    boolean inEmphasis = false;
    boolean inFootnote = false;
    boolean inBold = false;
    boolean ignoreWhitespace = false;
    boolean active = false;
    boolean newLine = true;
    boolean inTable = false;
    boolean inList = false;

    String listMarker = "";
    String lineText = "";
    String bufferedText = "";
    String cellBuffer = "";
    String linkText = "";
    String captionBuffer = "";
    String titleText = "";
    String prefix = decode("");
    String borderSpec = "";
    boolean hasBorder = false;

    Stack frames = new Stack();
    String containerName = "";
    String closeTag = "";

    int depth = 0;
    int lineCount = 0;

    int column = 0;

    int baseLevel = 0;

    int imageCounter = 0;
    int equationCounter = 0;
    int tableCounter = 0;
    int listCounter = 0;

    boolean keepWhitespace = false;
    boolean htmlMode = false;
    boolean collapse = false;
    boolean spaced = false;
    boolean hasPrefix = false;

    String doctype = "";
     private static final char[] BASE64_ALPHABET =
     decode("").toCharArray();
    private static int[] reverseAlphabet = new int[128];

    ZipFile zipFile;
    URL baseUrl;
    ZipInputStream zipStream;
    static final char[][] entities;

    static {
        for (int i = 0; i < BASE64_ALPHABET.length; i++) {
            reverseAlphabet[BASE64_ALPHABET[i]] = i;
        }
        entities = new char[][]{};
    }


    public AttributeFormatter(ExportContext settings, boolean createOutput) {
        boolean guard = ExportContext.guard;
        if (!guard) {
            this.settings = settings;
             if (!createOutput)
                                {

               String doctypeStr = (String) settings.e().get(decode(""));

              if (doctypeStr != null)
                  output = new StringBuffer(
                     decode("") + settings.f
                     +
                     decode("") + doctypeStr + decode(""));

              else
                 output = new StringBuffer(
                     decode("") + settings.f
                     +
                     decode(""));
               return;
                             }
        }
   output = new StringBuffer("");
    }

    public AttributeFormatter(ExportContext settings) {
        boolean guard = ExportContext.guard;
        this.settings = settings;

               String doctypeStr = (String) settings.e().get(decode(""));

              if (!guard && doctypeStr != null)
                  output = new StringBuffer(
                     decode("") + settings.f
                     +
                     decode("") + doctypeStr + decode("")

                  );

              else
                 output = new StringBuffer(
                     decode("") + settings.f
                     +
                     decode("")

                 );

        if (HTMLEditor.checkCount != 0) {
            ExportContext.guard = !guard;
        }
                                    }

    public String getOutput() {
        return output.toString();
    }

    public void visitNode(Node node) {
        if (!ExportContext.guard) {
            if (!isEmptyText(node))
                return;

            nodeStack.push(node);
        }

        processNode(node);
    }

}
