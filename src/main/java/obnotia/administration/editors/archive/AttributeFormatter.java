/*
 * Converts a parsed XML document, visited one element at a time, into a single markup string kept
 * in output. startElement pushes each node and passes it to processNode, which compares the node
 * name with fixed tag names and either appends markup at once or collects style text in runStyle,
 * paragraphStyle, cellStyle or frameStyle. endElement pops the node, writes that collected text
 * and resets it. Nesting is tracked on tableStack as ParseState entries carrying counters and
 * flags, and list state is kept in listId and indentLevel. Images come from zipFile, or from a
 * stream on sourceUrl when no file is set, and are written inline as Base64.
 */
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

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.UiScaling;

/**
 * All parsing state lives in instance fields and nothing in the class resets it, so one instance
 * handles one document from its first startElement to its last endElement. Start and end calls
 * must arrive as matched pairs in document order, because most end handlers flush text that the
 * start handlers collected and clear flags that the start handlers raised. getOutput is complete
 * only after the last end call.
 */
public class AttributeFormatter implements DocumentVisitor {

    Hashtable entries = new Hashtable();
    /**
     * Source of every lookup table used below. getValues maps keys to style text, getAliases and
     * getNames resolve the alias and per-level style used when runs end, and getStyleNames maps
     * attribute values to image paths and link targets. The handlers also write page margins and
     * sizes back into it, and read fontName and defaultColor from it.
     */
    Settings document;
    /**
     * Every constructor path assigns a buffer before any visit method can run, so the visit
     * methods append without a null check.
     */
    StringBuffer output = null;
    /**
     * Holds each started node that was not dropped as empty text. endElement pops one entry per
     * call and ignores any end that arrives while the stack is empty.
     */
    Stack elementStack = new Stack();
    /**
     * Raised by the start handler of one element and lowered by its end handler. While it is set,
     * the text handlers in processNode copy nothing to output.
     */
    boolean ignoreText = false;
    /**
     * While set, the size, style, colour and frame-toggle handlers in processNode return without
     * adding any text. It is lowered when the same element ends.
     */
    boolean suppressFormatting = false;
    /**
     * Raised whenever frame style text is written after prefix. One end handler writes its closing
     * markup only while this is set and then lowers it, so that closing never appears without a
     * preceding frame opening.
     */
    boolean started = false;
    /**
     * True between the start and the end of the element that opens run-level properties. Most run
     * handlers in processNode test it, and the end handler lowers it after writing runTag and
     * runStyle.
     */
    boolean inRunProperties = false;
    /**
     * True while paragraph-level properties are being read. It is lowered at the top of their end
     * handler, which then builds the paragraph markup from paragraphStyle.
     */
    boolean inParagraphProperties = false;
    /**
     * Raised when a new ParseState is pushed and lowered when the element that writes cellStyle
     * ends. The cell handlers in processNode add to cellStyle only while it is set.
     */
    boolean inTable = false;
    /**
     * Raised at the start of a border group while inTable is set, and lowered at the group's end.
     * The side handlers read it to decide whether a border side goes into cellStyle and
     * cellBorderStyle.
     */
    boolean inCellBorders = false;
    /**
     * Raised at the start of a border group inside paragraph properties and lowered at its end.
     * While it is set, the four length handlers add their text to paragraphStyle.
     */
    boolean inParagraphBorders = false;
    /**
     * Raised at the start of a border group inside run properties. The side handlers send a border
     * side to runStyle only while both this flag and inRunProperties are set.
     */
    boolean inRunBorders = false;
    /**
     * Raised when a border group starts inside paragraph properties; the same handler moves the
     * top ParseState label and tooltip into paragraphStyle at that point. While it is set,
     * paragraph border sides go to paragraphStyle. It is lowered when the group ends.
     */
    boolean paragraphBorderApplied = false;
    /**
     * True between the start and the end of the element that raises it outside ignored regions.
     * The size and image handlers act only while it is set, and its end handler writes the
     * collected frameStyle.
     */
    boolean inDrawing = false;
    /**
     * Raised when the element that starts a field begins, and lowered when it ends. Instruction
     * text is examined for fieldType only while it is set.
     */
    boolean inField = false;
    /**
     * Starts true, so the second text handler skips its text until the end of one element lowers
     * it. The start of another element raises it again.
     */
    boolean skipInstructionText = true;
    /**
     * Works like inDrawing for a second element name. Its own image handler and end handler act
     * only while it is set.
     */
    boolean inPicture = false;
    /**
     * Raised when an element whose name ends with a given suffix starts. processNode then ignores
     * every node until an end element with the same suffix lowers it, so nothing inside such an
     * element produces output.
     */
    boolean inIgnoredElement = false;

    /**
     * Kind of the current field, taken from its instruction text. The inDrawing and inPicture end
     * handlers fold it into frameStyle, and compare it with one fixed value to decide whether to
     * close with runStyle.
     */
    String fieldType = "";
    /**
     * Style text collected for the current run by the run property handlers. The end handler of
     * run properties writes it together with runTag and then empties it.
     */
    String runStyle = "";
    /**
     * Frame style text collected by the inDrawing, inPicture and frame handlers. Whichever end
     * handler writes it also empties it, so it is written only once.
     */
    String frameStyle = "";
    /**
     * Collected paragraph style text. It is emptied after the paragraph-properties end handler
     * writes it, or discards it when numberingReset is set.
     */
    String paragraphStyle = "";
    /**
     * Collected cell style text. The end handler that lowers inTable writes it and empties it.
     */
    String cellStyle = "";
    /**
     * Border text for the current cell. It is emptied when a new ParseState is pushed. At the cell
     * end it is stored as the top entry's fontFamily, which the paragraph end handler writes in
     * front of paragraphStyle.
     */
    String cellBorderStyle = "";
    /**
     * Tag chosen for the current run by run style values or by the list id handler. The end
     * handlers compare it with partName to detect a change of tag between runs, and write it
     * around the run output.
     */
    String runTag = "";
    /**
     * Written in front of each frame style and in front of the closing markup that started guards.
     * The paragraph end handler declares a local of the same name and uses that instead.
     */
    String prefix = decode("");
    /**
     * Attribute text built while paragraph properties are read, either from a normalized value or
     * from the computed number. It is appended to the paragraph markup and emptied right after.
     */
    String listAttribute = "";
    /**
     * Set by the numbering handler when a paragraph is to get no numbering output. While it is
     * set, the run and paragraph end handlers write nothing, and one end handler lowers it instead
     * of writing its own closing.
     */
    boolean numberingReset = false;

    /**
     * One ParseState per nesting level, pushed by one start handler and popped by one end handler.
     * On the top entry, size is incremented by the handler that also resets weight to 0, and
     * weight is incremented by another handler. The paragraph end handler reads its flags,
     * counters and strings, and the cell end handler writes fontFamily.
     */
    Stack tableStack = new Stack();
    /**
     * runTag of the previous run, saved when a run ends. It is compared with the next runTag to
     * notice a switch into or out of the fixed tag value.
     */
    String partName = "";
    /**
     * Emptied at the start of every element that may set it. Otherwise it holds the width found in
     * a child attribute, divided by 20, and it is appended to the paragraph markup.
     */
    String tableWidth = "";

    /**
     * Parsed from a level attribute. Before each parse the old value moves to previousIndentLevel,
     * and the run end handler compares the two to write openings or closings.
     */
    int indentLevel = 0;
    int previousIndentLevel = 0;

    /**
     * The id before the most recent parse. It is also updated when a run with the fixed tag ends,
     * so a rise from previousListId to listId means a new id has appeared.
     */
    int previousListId = 0;

    /**
     * Parsed from an id attribute; a value that fails to parse leaves the previous id in place. It
     * is used as the key into getAliases.
     */
    int listId = 0;

    /**
     * Four counters, each incremented by its own element and then written either as a decimal
     * number or through toRoman. None of them is ever reset, so the numbering runs on through the
     * whole document.
     */
    int numberCounter = 0;
    int letterCounter = 0;
    int secondNumberCounter = 0;
    int secondLetterCounter = 0;

    /**
     * Raised by the list id handler and by one run style value, and lowered by another run style
     * value. While it is clear, leaving a run with the fixed tag writes extra closing markup.
     */
    boolean listActive = false;
    /**
     * True between the start and the end of one field element. Both text handlers act on field
     * text only while it is set.
     */
    boolean inComplexField = false;
    /**
     * Raised by one field-character value and lowered by two others. Text that arrives while it is
     * set is treated as instruction text rather than as visible text.
     */
    boolean fieldBegun = false;
    /**
     * Raised by the field character that ends the instruction part and cleared by the one that
     * ends the field. While it is set, text is treated as visible result text.
     */
    boolean fieldSeparated = false;
    /**
     * Raised by any instruction text in a begun field. After the separator, result text is written
     * only when this is set.
     */
    boolean fieldHasLink = false;

    /**
     * Markup built from link-style instruction text. It is written in front of the result text and
     * followed by closing markup only when it is non-empty; the field-end character empties it.
     */
    String fieldLink = "";
    /** Alphabet used by {@link #encodeBase64(byte[])}. */
    private static final char[] BASE64_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * Inverse of BASE64_ALPHABET, indexed by character code. 128 slots are enough because every
     * alphabet character is ASCII: for example the slot for 'A' (65) holds 0 and the slot for '/'
     * (47) holds 63.
     */
    private static int[] reverseAlphabet = new int[128];

    /**
     * When set, images are read straight from this archive by entry name. When it is null,
     * processNode and readUrlEntry scan a stream opened on sourceUrl instead.
     */
    ZipFile zipFile;
    /**
     * Location of the archive. It is used only when zipFile is null, and every image lookup opens
     * a new connection to it.
     */
    URL sourceUrl;
    /**
     * Reassigned on every lookup that reads from sourceUrl. After getNextEntry, reads from this
     * stream return the bytes of the current entry.
     */
    ZipInputStream zipStream;
        // Numeral letters per decimal power, filled in the static initializer
    static final char[][] entities;

    static {
        // Makes reverseAlphabet[BASE64_ALPHABET[i]] == i for each of the 64 indices, so a
        // character maps back to its six-bit value.
        for (int i = 0; i < BASE64_ALPHABET.length; i++) {
            reverseAlphabet[BASE64_ALPHABET[i]] = i;
        }
        // Assigned once when the class loads. romanDigits reads entities[power] for each decimal
        // power of a number it formats, index 0 and sometimes index 1.
        entities = new char[][]{};
    }


    /**
     * When the static Settings.abortFlag is clear and createOutput is false, output starts with
     * header markup holding settings.fontName and, if the value table has the doctype entry, that
     * entry as well. In every other case output starts empty. document is assigned only when the
     * flag is clear.
     */
    public AttributeFormatter(Settings settings, boolean createOutput) {
        boolean guard = Settings.abortFlag;
        if (!guard) {
            this.document = settings;
             // A true createOutput skips the header and falls through to the empty buffer at the
             // end.
             if (!createOutput)
                                {

               // Null when the value table has no entry for this key; that case picks the shorter
               // header without it.
               String doctypeStr = (String) settings.getValues().get(decode(""));

              if (doctypeStr != null)
                  output = new StringBuffer(
                     decode("") + settings.fontName
                     +
                     decode("") + doctypeStr + decode(""));

              else
                 output = new StringBuffer(
                     decode("") + settings.fontName
                     +
                     decode(""));
               // This return keeps the header from being replaced by the empty buffer below.
               return;
                             }
        }
   // Reached when the flag is set or createOutput is true.
   output = new StringBuffer("");
    }

    /**
     * Always assigns document and always writes the header. The doctype entry is included only
     * when the flag was clear on entry and the entry exists.
     */
    public AttributeFormatter(Settings settings) {
        boolean guard = Settings.abortFlag;
        this.document = settings;

               String doctypeStr = (String) settings.getValues().get(decode(""));

              if (!guard && doctypeStr != null)
                  output = new StringBuffer(
                     decode("") + settings.fontName
                     +
                     decode("") + doctypeStr + decode("")

                  );

              else
                 output = new StringBuffer(
                     decode("") + settings.fontName
                     +
                     decode("")

                 );

        // Side effect on the static Settings.abortFlag: when HTMLEditor.checkCount is non-zero,
        // the flag becomes the opposite of the value read on entry, for example false becomes
        // true. Because the flag is static, this changes how startElement and processNode behave
        // in every instance from then on.
        if (HTMLEditor.checkCount != 0) {
            Settings.abortFlag = !guard;
        }
                                    }

    /**
     * Returns the text built so far. It may be called at any time and then reflects only the
     * elements visited up to that point.
     */
    public String getOutput() {
        return output.toString();
    }

    /**
     * With the static flag clear, empty text nodes are dropped first and every other node is
     * pushed so that endElement can pop it. With the flag set, nodes are not pushed and go
     * straight to processNode.
     */
    public void startElement(Node node) {
        if (!Settings.abortFlag) {
            // isEmptyText returns false only for a text node with empty data, so this test skips
            // exactly those nodes.
            if (!isEmptyText(node))
                return;

            elementStack.push(node);
        }

        // Reached for each node that was not skipped, whatever the state of the flag.
        processNode(node);
    }

  // Handles the end of an element: each closing element name is compared
  // against the decoded tag names and the matching state is flushed.
  public void endElement(Node node)
  {
    // Applies the same filter as startElement, so an empty text node, which was never pushed,
    // cannot pop another node's entry.
    if (!isEmptyText( node )) {return;}
    // An end with no stored start is ignored rather than throwing EmptyStackException.
    if (elementStack.isEmpty()) {return;}
    elementStack.pop();
    Object attributes = this.entries.get( node );

    // The end of this element writes the closing markup for runTag unless numberingReset
    // suppresses output. It then keeps runTag in partName, where the next run's end handler
    // compares it.
    if (node.getNodeName().equals( decode("") )) {
      if (!numberingReset) {
        // When the output so far ends with a '>' followed by a newline, an extra piece is inserted
        // first. The length test keeps charAt from reading before index 0 on short output.
        if (output.length() > 1 && output.charAt( output.length() - 1 ) == '\n' && output.charAt( output.length() - 2 ) == '>') {
          output.append( decode("") );
        }
        output.append( decode("") + runTag + decode("") );
      }
      partName = runTag;
      runTag = "";
      // runStyle restarts from a fixed value rather than from empty text, so the next run's
      // collected style begins with it.
      runStyle = decode("");
      return;
    }
    // Both element names end with the same markup.
    if (node.getNodeName().equals( decode("") ) ||
        node.getNodeName().equals( decode("") )) {
      output.append( decode("") );
      return;
    }
    // Pops the ParseState pushed by the matching start handler. The isEmpty guard stops an
    // unmatched end from throwing.
    if (node.getNodeName().equals( decode("") )) {
      output.append( decode("") );
      if (!tableStack.isEmpty()) {tableStack.pop();}
      return;
    }
    if (node.getNodeName().equals( decode("") )) {
      output.append( decode("") );
      return;
    }
    // One end element consumes numberingReset. While the flag is set it skips its closing once and
    // lowers the flag, so the following elements are written normally again.
    if (node.getNodeName().equals( decode("") )) {
      if (numberingReset) {
        numberingReset = false;
        return;
      }
      output.append( decode("") );
      return;
    }
    // Ends the region in which text is suppressed.
    if (node.getNodeName().equals( decode("") )) {ignoreText = false; return;}
    // Re-enables the size, style and frame handlers.
    if (node.getNodeName().equals( decode("") )) {suppressFormatting = false; return;}
    // Acts only when inDrawing was raised by the start handler. It writes frameStyle and closing
    // markup, then, inside a field whose type equals one fixed value, closes with runStyle.
    if (node.getNodeName().equals( decode("") ) && inDrawing) {
      inDrawing = false;
      // Any other non-empty field type is folded into frameStyle and cleared, so it is written
      // only once.
      if (!fieldType.equals( "" ) && !fieldType.equals( decode("") )) {
        frameStyle = frameStyle + decode("") + fieldType + "";
        fieldType = "";
      }
      // When frameStyle is empty, no style wrapper is written.
      if (!frameStyle.equals( "" )) {
        output.append( decode("") + frameStyle + decode("") );
      }
      frameStyle = "";
      output.append( decode("") );
      // Outside a field nothing more is written.
      if (!inField) {return;}
      // Clearing fieldType below makes sure the closing with runStyle happens only once for each
      // field.
      if (fieldType == null || !fieldType.equals( decode("") )) {return;}
      fieldType = "";
      output.append( decode("") + runStyle + decode("") );
      return;
    }
    // Only inField is lowered here; fieldType is left for the inDrawing and inPicture end
    // handlers.
    if (node.getNodeName().equals( decode("") ) && inField) {
      inField = false;
      return;
    }
    // Follows the same sequence as the inDrawing branch, for the element that raises inPicture.
    if (node.getNodeName().equals( decode("") ) && inPicture) {
      inPicture = false;
      if (!fieldType.equals( "" ) && !fieldType.equals( decode("") )) {
        frameStyle = frameStyle + decode("") + fieldType + "";
        fieldType = "";
      }
      if (!frameStyle.equals( "" )) {
        output.append( decode("") + frameStyle + decode("") );
      }
      frameStyle = "";
      output.append( decode("") );
      if (!inField) {return;}
      if (fieldType == null || !fieldType.equals( decode("") )) {return;}
      fieldType = "";
      output.append( decode("") + runStyle + decode("") );
      return;
    }
    // The end of run-level properties decides list markup before it writes the run. It compares
    // the alias, the level and the id of the current and previous lists, writes at most one
    // opening (tracked by listOpened), writes closings for levels that were dropped, and then
    // writes runTag with runStyle and any frameStyle.
    if (node.getNodeName().equals( decode("") )) {
      // set once an opening for the current level has been written
      boolean listOpened = false;
      // Aliases are keyed by the id as decimal text. An unknown id becomes the empty alias after
      // the null checks below.
      String fontName = (String) document.getAliases().get( listId + "" );
      String previousName = (String) document.getAliases().get( previousListId + "" );
      if (previousName == null) previousName = "";
      if (fontName == null) fontName = "";
      // Style for this alias at the current level. When it exists it is added after the fixed part
      // of fontCode; otherwise fontCode holds only the fixed part.
      String styleName = (String) document.getNames().get( fontName + "" + indentLevel );
      String fontCode;
      if (styleName != null) fontCode = decode("") + styleName;
      else fontCode = decode("");

      // The alias changed while runTag holds the fixed tag and the level stayed the same, so
      // closing markup is written before anything new is opened.
      if (!previousName.equals( fontName ) && !listOpened && runTag.equals( decode("") )
          && inRunProperties && indentLevel == previousIndentLevel) {
        output.append( decode("") );
      }
      // Entering the fixed tag from a different partName with a different alias writes an opening
      // built from two value-table entries and fontCode. A missing opening entry counts as empty,
      // and a missing style entry is left out.
      if (!runTag.equals( partName ) && runTag.equals( decode("") ) && inRunProperties
          && !previousName.equals( fontName )) {
        String open = (String) document.getValues().get( decode("") );
        if (fontCode != null) {
          if (open == null) open = "";
          String style = (String) document.getValues().get( decode("") );
          if (style != null) output.append( decode("") + open + style + fontCode + decode("") );
          else output.append( decode("") + open + fontCode + decode("") );
        } else if (open != null) {
          output.append( decode("") + open + decode("") );
        } else {
          output.append( decode("") );
        }
        listOpened = true;
      }
      // Leaving the fixed tag resets indentLevel to 0, so the next opening starts from level 0.
      // Closing markup is written only when listActive is clear.
      if (!runTag.equals( partName ) && partName.equals( decode("") ) && inRunProperties) {
        indentLevel = 0;
        if (!listActive) output.append( decode("") );
      }
      // A deeper level writes one opening. For example a previous level of 0 and a current level
      // of 1 write one opening with the alias style for level 1.
      if (indentLevel > previousIndentLevel && !listOpened && runTag.equals( decode("") ) && inRunProperties) {
        String open = (String) document.getValues().get( decode("") );
        if (fontCode != null) {
          if (open == null) open = "";
          String style = (String) document.getValues().get( decode("") );
          if (style != null) output.append( decode("") + open + style + fontCode + decode("") );
          else output.append( decode("") + open + fontCode + decode("") );
        } else {
          String style = (String) document.getValues().get( decode("") );
          if (style != null) {
            if (open == null) open = "";
            output.append( decode("") + open + style + decode("") );
          } else if (open != null) {
            output.append( decode("") + open + decode("") );
          } else {
            output.append( decode("") );
          }
        }
        listOpened = true;
      } else if (indentLevel < previousIndentLevel && inRunProperties) {
        for (int level = indentLevel; level < previousIndentLevel; level++) {
          output.append( decode("") );
        }
      }
      // A larger id under the fixed tag starts a new opening when none was written yet. At an
      // unchanged level the old one is closed first.
      if (previousListId < listId && !listOpened && runTag.equals( decode("") ) && inRunProperties) {
        if (indentLevel == previousIndentLevel) output.append( decode("") );
        String open = (String) document.getValues().get( decode("") );
        if (fontCode != null) {
          String style = (String) document.getValues().get( decode("") );
          if (open == null) open = "";
          if (style != null) output.append( decode("") + open + style + fontCode + decode("") );
          else output.append( decode("") + open + fontCode + decode("") );
        } else {
          String style = (String) document.getValues().get( decode("") );
          if (open == null) open = "";
          if (style != null) output.append( decode("") + open + style + decode("") );
          else if (open != null) output.append( decode("") + open + decode("") );
          else output.append( decode("") );
        }
      }
      // A run with no tag gets two default style values in front of its own style, each counted as
      // empty when it is missing.
      if (runTag.equals( "" )) {
        String before = (String) document.getValues().get( decode("") );
        if (before == null) before = "";
        String after = (String) document.getValues().get( decode("") );
        if (after == null) after = "";
        runStyle = before + after + runStyle;
      }
      // numberingReset suppresses the run tag entirely. Otherwise the tag is written with runStyle
      // when that has text, or on its own, but only while inRunProperties is set.
      if (!numberingReset) {
        if (!runStyle.equals( "" ) && inRunProperties) {
          output.append( "" + runTag + decode("") + runStyle + decode("") );
        } else if (inRunProperties) {
          output.append( "" + runTag + decode("") );
        }
      }
      runStyle = "";
      // Frame style collected during the run is written after prefix, and started is raised so
      // that the matching closing is written later.
      if (!frameStyle.equals( "" )) {
        output.append( "" + prefix + decode("") + frameStyle + decode("") );
        started = true;
      }
      frameStyle = "";
      // previousListId moves forward only on runs with the fixed tag, so plain runs between them
      // do not hide a change of id.
      if (runTag.equals( decode("") ) && inRunProperties) {
        previousListId = listId;
      }
      // Lowers the flag that the run handlers test, so property elements outside the run
      // properties no longer add to runStyle.
      inRunProperties = false;
      return;
    }
    // Builds the paragraph markup from paragraphStyle and the top ParseState. Value-table entries
    // keyed by the state's fontStyleName plus suffixes are added for the whole structure, for
    // alternating size and weight counts, and for positions where weight or size is 1 or size
    // equals alignment. Then label, tooltip, width and listAttribute are written.
    if (node.getNodeName().equals( decode("") )) {
      inParagraphProperties = false;
      String fontName = "";
      String fontvalue = "";
      ParseState frame = null;
      int size = 0;
      int weight = 0;
      // Without a ParseState, frame stays null and fontvalue stays empty, so every lookup below is
      // skipped.
      if (!tableStack.isEmpty()) {
        frame = (ParseState) tableStack.peek();
        fontName = frame.fontFamily;
        fontvalue = frame.fontStyleName;
        size = frame.size;
        weight = frame.weight;
      }
      // This leading entry goes in front of paragraphStyle; the entries after it are appended
      // behind.
      if (!fontvalue.equals( "" ) && document.getValues().get( fontvalue + decode("") ) != null) {
        paragraphStyle = (String) document.getValues().get( fontvalue + decode("") ) + paragraphStyle;
      }
      if (!fontvalue.equals( "" ) && document.getValues().get( fontvalue + decode("") + decode("") ) != null) {
        paragraphStyle = paragraphStyle + (String) document.getValues().get( fontvalue + decode("") + decode("") );
      }
      // alternating rows and columns
      if (frame != null && !frame.enabled && !fontvalue.equals( "" ) && (size - 1) % 2 != 0
          && document.getValues().get( fontvalue + decode("") + decode("") ) != null) {
        paragraphStyle = paragraphStyle + (String) document.getValues().get( fontvalue + decode("") + decode("") );
      }
      // Alternation on size - 1: a size of 2 gives 1, which is odd, so these entries apply, while
      // a size of 3 gives 0 and is handled by the even entries further down. These entries are
      // skipped while the state's enabled flag is set.
      if (frame != null && !frame.enabled && !fontvalue.equals( "" ) && (size - 1) % 2 != 0
          && document.getValues().get( fontvalue + decode("") ) != null) {
        paragraphStyle = paragraphStyle + (String) document.getValues().get( fontvalue + decode("") );
      }
      // The same alternation on weight - 1, skipped while the state's visible flag is set.
      if (frame != null && !frame.visible && !fontvalue.equals( "" ) && (weight - 1) % 2 != 0
          && document.getValues().get( fontvalue + decode("") + decode("") ) != null) {
        paragraphStyle = paragraphStyle + (String) document.getValues().get( fontvalue + decode("") + decode("") );
      }
      if (frame != null && !frame.visible && !fontvalue.equals( "" ) && (weight - 1) % 2 != 0
          && document.getValues().get( fontvalue + decode("") ) != null) {
        paragraphStyle = paragraphStyle + (String) document.getValues().get( fontvalue + decode("") );
      }
      // Even case: a size of 1 or 3 gives size - 1 of 0 or 2, and both make these entries apply.
      if (frame != null && !frame.enabled && !fontvalue.equals( "" ) && (size - 1) % 2 == 0
          && document.getValues().get( fontvalue + decode("") + decode("") ) != null) {
        paragraphStyle = paragraphStyle + (String) document.getValues().get( fontvalue + decode("") + decode("") );
      }
      if (frame != null && !frame.enabled && !fontvalue.equals( "" ) && (size - 1) % 2 == 0
          && document.getValues().get( fontvalue + decode("") ) != null) {
        paragraphStyle = paragraphStyle + (String) document.getValues().get( fontvalue + decode("") );
      }
      // Even case for weight, again blocked while visible is set.
      if (frame != null && !frame.visible && !fontvalue.equals( "" ) && (weight - 1) % 2 == 0
          && document.getValues().get( fontvalue + decode("") + decode("") ) != null) {
        paragraphStyle = paragraphStyle + (String) document.getValues().get( fontvalue + decode("") + decode("") );
      }
      if (frame != null && !frame.visible && !fontvalue.equals( "" ) && (weight - 1) % 2 == 0
          && document.getValues().get( fontvalue + decode("") ) != null) {
        paragraphStyle = paragraphStyle + (String) document.getValues().get( fontvalue + decode("") );
      }
      // With bold set on the state, a weight of 1 adds the entries for that position.
      if (frame != null && frame.bold && !fontvalue.equals( "" ) && weight == 1
          && document.getValues().get( fontvalue + decode("") + decode("") ) != null) {
        paragraphStyle = paragraphStyle + (String) document.getValues().get( fontvalue + decode("") + decode("") );
      }
      if (frame != null && frame.bold && !fontvalue.equals( "" ) && weight == 1
          && document.getValues().get( fontvalue + decode("") ) != null) {
        paragraphStyle = paragraphStyle + (String) document.getValues().get( fontvalue + decode("") );
      }
      // With italic set, a size of 1 adds its own pair of entries.
      if (frame != null && frame.italic && !fontvalue.equals( "" ) && size == 1
          && document.getValues().get( fontvalue + decode("") + decode("") ) != null) {
        paragraphStyle = paragraphStyle + (String) document.getValues().get( fontvalue + decode("") + decode("") );
      }
      if (frame != null && frame.italic && !fontvalue.equals( "" ) && size == 1
          && document.getValues().get( fontvalue + decode("") ) != null) {
        paragraphStyle = paragraphStyle + (String) document.getValues().get( fontvalue + decode("") );
      }
      // With strikethrough set, size equal to alignment adds its entries. alignment is the sibling
      // count stored when the state was pushed.
      if (frame != null && frame.strikethrough && !fontvalue.equals( "" ) && size == frame.alignment
          && document.getValues().get( fontvalue + decode("") + decode("") ) != null) {
        paragraphStyle = paragraphStyle + (String) document.getValues().get( fontvalue + decode("") + decode("") );
      }
      if (frame != null && frame.strikethrough && !fontvalue.equals( "" ) && size == frame.alignment
          && document.getValues().get( fontvalue + decode("") ) != null) {
        paragraphStyle = paragraphStyle + (String) document.getValues().get( fontvalue + decode("") );
      }
      // Both counters at 1 add one more pair of entries, whatever the flags are.
      if (!fontvalue.equals( "" ) && weight == 1 && size == 1
          && document.getValues().get( fontvalue + decode("") + decode("") ) != null) {
        paragraphStyle = paragraphStyle + (String) document.getValues().get( fontvalue + decode("") + decode("") );
      }
      if (!fontvalue.equals( "" ) && weight == 1 && size == 1
          && document.getValues().get( fontvalue + decode("") ) != null) {
        paragraphStyle = paragraphStyle + (String) document.getValues().get( fontvalue + decode("") );
      }
      // This local prefix hides the field of the same name for this markup only.
      String prefix = decode("");
      // label and tooltip hold border text collected on the state. A border group start may
      // already have moved them into paragraphStyle and cleared them.
      if (!tableStack.isEmpty()) {
        paragraphStyle = paragraphStyle + ((ParseState) tableStack.peek()).label;
        paragraphStyle = paragraphStyle + ((ParseState) tableStack.peek()).tooltip;
      }
      // numberingReset discards the collected text without writing anything.
      if (numberingReset) {
        paragraphStyle = "";
        listAttribute = "";
      } else if (!paragraphStyle.equals( "" )) {
        // A non-empty style writes a style wrapper around fontName, the style and the width.
        // listAttribute follows in both branches.
        output.append( decode("") + prefix + fontName + paragraphStyle + tableWidth + decode("") + listAttribute + decode("") );
      } else {
        output.append( decode("") + prefix + fontName + tableWidth + " " + listAttribute + decode("") );
      }
      paragraphStyle = "";
      listAttribute = "";
      return;
    }
    // The end of the element that lowers inTable writes cellStyle, then stores cellBorderStyle on
    // the top ParseState as fontFamily, which the paragraph end handler writes first.
    if (node.getNodeName().equals( decode("") )) {
      inTable = false;
      if (!cellStyle.equals( "" )) {
        output.append( decode("") + cellStyle + decode("") );
      } else {
        output.append( decode("") );
      }
      cellStyle = "";
      if (tableStack.isEmpty()) {return;}
      ((ParseState) tableStack.peek()).fontFamily = cellBorderStyle;
      return;
    }
    // Ends the phase in which paragraph border sides go to paragraphStyle.
    if (node.getNodeName().equals( decode("") )) {paragraphBorderApplied = false; return;}
    // Ends the cell border group.
    if (node.getNodeName().equals( decode("") )) {inCellBorders = false; return;}
    // Ends the paragraph border group, so the length handlers stop adding to paragraphStyle.
    if (node.getNodeName().equals( decode("") )) {inParagraphBorders = false; return;}
    // Outside run properties, frameStyle is written after prefix together with a default
    // value-table style, and started is raised. Inside run properties it is emptied without being
    // written.
    if (node.getNodeName().equals( decode("") )) {
      if (!inRunProperties) {
        if (!frameStyle.equals( "" )) {
          String style = (String) document.getValues().get( decode("") );
          if (style == null) style = "";
          output.append( "" + prefix + decode("") + style + frameStyle + decode("") );
          started = true;
        }
      }
      frameStyle = "";
      return;
    }
    // Closing for an opening that raised started. A second end with no new opening in between
    // writes nothing.
    if (node.getNodeName().equals( decode("") )) {
      if (!started) {return;}
      output.append( decode("") + prefix + "" );
      started = false;
      return;
    }
    // An attribute with one fixed value suppresses the markup. Otherwise the markup is written
    // only after a frame opening raised started.
    if (node.getNodeName().equals( decode("") )) {
      Node styleNode = node.getAttributes().getNamedItem( decode("") );
      if (styleNode != null) {
        styleNode = node.getAttributes().getNamedItem( decode("") );
        if (styleNode.getNodeValue().equals( decode("") )) {return;}
      }
      if (!started) {return;}
      output.append( decode("") );
      return;
    }
    // Lowering this flag lets the second text handler process text from now on.
    if (node.getNodeName().equals( decode("") )) {skipInstructionText = false; return;}
    // Ends the complex field, so the text handlers stop treating text as field text.
    if (node.getNodeName().equals( decode("") )) {inComplexField = false; return;}
    // This test has no return and runs for any name that got this far; every end whose name has
    // the suffix lowers inIgnoredElement.
    if (node.getNodeName().endsWith( decode("") )) {inIgnoredElement = false;}
  }

    /**
     * Handles the start of one element of the parsed document and collects the
     * matching markup and style text.
     */
    public void processNode(Node node) {
        // altFlow is read once from the static Settings.abortFlag and every step tests it. With it
        // clear, a branch that matches the node handles it and returns, so the comments below
        // describe the path with the flag clear.
        boolean altFlow = Settings.abortFlag;
        String nodeName = node.getNodeName();
        AttributeFormatter instance = this;
        if (!altFlow) {
            // Without settings nothing can be looked up, so every node is ignored.
            if (instance.document == null) {
                return;
            }
            instance = this;
        }
        // Inside an ignored region every node is skipped until endElement lowers the flag.
        boolean matched = instance.inIgnoredElement;
        if (!altFlow) {
            if (matched) {
                return;
            }
            // The first name empties runTag and then looks for a child with a given name. After a
            // run whose partName equals the fixed tag, a missing child resets indentLevel and
            // writes markup. Elsewhere, a missing child writes a wrapper holding the default run
            // style.
            matched = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (matched) {
                this.runTag = "";
                // partName equal to the fixed tag selects the first path.
                boolean equals = partName.equals(decode(""));
                Node subject;
                resolveChildren: {
                    if (!altFlow) {
                        if (equals) {
                            Node child = node;
                            if (!altFlow) {
                                // With no children at all, indentLevel goes back to 0 and the
                                // markup is written at once.
                                if (!child.hasChildNodes()) {
                                    indentLevel = 0;
                                    output.append(decode(""));
                                    if (!altFlow) {
                                        return;
                                    }
                                }
                                child = node;
                            }
                            NodeList childNodes = child.getChildNodes();
                            boolean found = false;
                            int index = 0;
                            // The labelled blocks form a linear search: found becomes true at the
                            // first child with the given name, and the loop ends there or at the
                            // end of the child list.
                            while (true) {
                                boolean equals1;
                                evaluate: {
                                    scanDone: {
                                        if (index < childNodes.getLength()) {
                                            Node item = childNodes.item(index);
                                            if (!altFlow) {
                                                equals1 = item.getNodeName().equals(decode(""));
                                                if (altFlow) {
                                                    break evaluate;
                                                }
                                                if (equals1) {
                                                    found = true;
                                                    if (!altFlow) {
                                                        break scanDone;
                                                    }
                                                }
                                                index++;
                                            }
                                            if (!altFlow) {
                                                continue;
                                            }
                                        }
                                    }
                                    equals1 = found;
                                }
                                // No such child: indentLevel goes back to 0 and markup is
                                // appended.
                                if (!equals1) {
                                    indentLevel = 0;
                                    output.append(decode(""));
                                }
                                if (altFlow) {
                                    break;
                                }
                                // The method returns here whether or not the child was found, so
                                // the default-style path below runs only when partName was not the
                                // fixed tag.
                                return;
                            }
                        }
                        subject = node;
                        if (altFlow) {
                            break resolveChildren;
                        }
                        equals = subject.hasChildNodes();
                    }
                    // An element without children writes nothing on this path.
                    if (!equals && !altFlow) {
                        return;
                    }
                    subject = node;
                }
                NodeList childNodes = subject.getChildNodes();
                boolean found = false;
                int index = 0;
                // The same search over this element's children.
                while (true) {
                    boolean equals1;
                    evaluate: {
                        scanDone: {
                            if (index < childNodes.getLength()) {
                                Node child = childNodes.item(index);
                                if (!altFlow) {
                                    equals1 = child.getNodeName().equals(decode(""));
                                    if (altFlow) {
                                        break evaluate;
                                    }
                                    if (equals1) {
                                        found = true;
                                        if (!altFlow) {
                                            break scanDone;
                                        }
                                    }
                                    index++;
                                }
                                if (!altFlow) {
                                    continue;
                                }
                            }
                        }
                        equals1 = found;
                    }
                    if (!equals1) {
                        // Two default style entries, each counted as empty when missing, are put
                        // in front of runStyle, and the result is written inside fixed markup.
                        // runStyle keeps the combined text afterwards.
                        String firstStyle = (String) document.getValues()
                                .get(decode(""));
                        String secondStyle = firstStyle;
                        if (!altFlow) {
                            if (secondStyle == null) {
                                firstStyle = "";
                            }
                            secondStyle = (String) document.getValues()
                                    .get(decode(""));
                        }
                        String resolvedSecond = secondStyle;
                        if (!altFlow) {
                            if (resolvedSecond == null) {
                                resolvedSecond = "";
                            }
                            runStyle = new StringBuffer().append(firstStyle).append(resolvedSecond).append(runStyle).toString();
                        }
                        output.append(new StringBuffer().append(decode("")).append(runStyle).append(decode("")).toString());
                    }
                    if (altFlow) {
                        break;
                    }
                    return;
                }
            }
            // An element whose name ends with the given suffix starts an ignored region.
            matched = node.getNodeName().endsWith(decode(""));
        }
        if (!altFlow) {
            if (matched) {
                this.inIgnoredElement = true;
                if (!altFlow) {
                    return;
                }
            }
            // Starts suppressing text output until the element ends.
            matched = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (matched) {
                this.ignoreText = true;
                if (!altFlow) {
                    return;
                }
            }
            // This element needs nothing at its start and simply returns.
            matched = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (matched && !altFlow) {
                return;
            }
            // The children of this element are searched for a named child, and inside that child
            // found records whether an item with one name exists, while an item with another name
            // supplies the width. The width value is divided by 20, so "7200" gives 360.0.
            matched = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (matched) {
                tableWidth = "";
                boolean found = false;
                NodeList childNodes = node.getChildNodes();
                int index = 0;
                while (true) {
                    boolean equals;
                    evaluate: {
                        scanDone: {
                            if (index < childNodes.getLength()) {
                                Node child = childNodes.item(index);
                                if (!altFlow) {
                                    equals = child.getNodeName().equals(decode(""));
                                    if (altFlow) {
                                        break evaluate;
                                    }
                                    if (equals) {
                                        NodeList innerNodes = child.getChildNodes();
                                        int innerIndex = 0;
                                        boolean equals1;
                                        while (true) {
                                            if (innerIndex < innerNodes.getLength()) {
                                                Node item = innerNodes.item(innerIndex);
                                                equals1 = item.getNodeName()
                                                        .equals(decode(""));
                                                if (altFlow) {
                                                    break;
                                                }
                                                nextItem: {
                                                    handled: {
                                                        String text;
                                                        Throwable e;
                                                        parseValue: {
                                                            if (!altFlow) {
                                                                if (equals1) {
                                                                    found = true;
                                                                }
                                                                text = item.getNodeName();
                                                                if (altFlow) {
                                                                    break parseValue;
                                                                }
                                                                equals1 = text.equals(decode(""));
                                                            }
                                                            if (!equals1) {
                                                                break nextItem;
                                                            }
                                                            // A missing attribute throws NullPointerException
                                                            // here; it is caught and the width is skipped.
                                                            try {
                                                                text = item.getAttributes()
                                                                        .getNamedItem(decode(""))
                                                                        .getNodeValue();
                                                            } catch (Throwable e1) {
                                                                e = e1;
                                                                break handled;
                                                            }
                                                        }
                                                        try {
                                                            // A value that does not parse is caught as well,
                                                            // leaving tableWidth empty.
                                                            float parseFloat = Float.parseFloat(text);
                                                            tableWidth = new StringBuffer().append(decode(""))
                                                                    .append(parseFloat / 20.0F)
                                                                    .append(decode("")).toString();
                                                        } catch (Throwable e1) {
                                                            e = e1;
                                                        }
                                                    }
                                                }
                                                innerIndex++;
                                                if (!altFlow) {
                                                    continue;
                                                }
                                            }
                                            equals1 = found;
                                            break;
                                        }
                                        if (equals1) {
                                            break scanDone;
                                        }
                                    }
                                    index++;
                                }
                                if (!altFlow) {
                                    continue;
                                }
                            }
                        }
                        equals = found;
                    }
                    // found chooses which of two opening markups is written.
                    if (equals) {
                        output.append(decode(""));
                        if (altFlow) {
                            output.append(decode(""));
                        }
                    } else {
                        output.append(decode(""));
                    }
                    // Each such element increments size on the top ParseState and resets weight to
                    // 0, so weight counts from zero again at the next weight handler. With an
                    // empty stack neither counter changes.
                    Object top = tableStack;
                    if (!altFlow) {
                        if (!((Stack) top).isEmpty()) {
                            ((ParseState) tableStack.peek()).size++;
                            top = tableStack.peek();
                            ((ParseState) top).weight = 0;
                        }
                    } else {
                        ((ParseState) top).weight = 0;
                    }
                    if (altFlow) {
                        break;
                    }
                    return;
                }
            }
            // Each such element adds one to weight on the top state. With no state it does
            // nothing.
            matched = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (matched) {
                Object top = tableStack;
                if (!altFlow) {
                    if (((Stack) top).isEmpty()) {
                        return;
                    }
                    top = tableStack.peek();
                }
                ((ParseState) top).weight++;
                if (!altFlow) {
                    return;
                }
            }
            // Starts the phase that the paragraph handlers test.
            matched = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (matched) {
                inParagraphProperties = true;
                if (!altFlow) {
                    return;
                }
            }
            matched = node.getNodeName().equals(decode(""));
        }
        boolean equals;
        afterImage: {
            notImage: {
                Node subject;
                lookupAttribute: {
                    if (!altFlow) {
                        // Pushes a new ParseState with cellBorderStyle emptied. alignment is set
                        // to the number of siblings with a given name under the parent, so 4 such
                        // siblings give 4, which the paragraph end handler later compares with
                        // size.
                        if (matched) {
                            this.inTable = true;
                            cellBorderStyle = "";
                            ParseState state = new ParseState(this);
                            tableStack.push(state);
                            NodeList childNodes = node.getParentNode().getChildNodes();
                            int count = 0;
                            int total = 0;
                            int index = 0;
                            while (true) {
                                if (index < childNodes.getLength()) {
                                    Node child = childNodes.item(index);
                                    if (!altFlow) {
                                        if (child.getNodeName().equals(decode(""))) {
                                            count++;
                                        }
                                        index++;
                                        if (!altFlow) {
                                            continue;
                                        }
                                        state.alignment = count;
                                    }
                                } else {
                                    state.alignment = count;
                                }
                                if (altFlow) {
                                    break;
                                }
                                return;
                            }
                        }
                        // Four element names share the image path below; a node whose name matches
                        // none of them moves on to the later tests.
                        subject = node;
                        if (altFlow) {
                            break lookupAttribute;
                        }
                        matched = subject.getNodeName().equals(decode(""));
                    }
                    if (!matched) {
                        subject = node;
                        if (altFlow) {
                            break lookupAttribute;
                        }
                        if (!subject.getNodeName().equals(decode(""))) {
                            subject = node;
                            if (altFlow) {
                                break lookupAttribute;
                            }
                            if (!subject.getNodeName().equals(decode(""))) {
                                equals = node.getNodeName()
                                        .equals(decode(""));
                                if (altFlow) {
                                    break afterImage;
                                }
                                if (!equals) {
                                    break notImage;
                                }
                            }
                        }
                    }
                    // The id attribute is required; without it the node is skipped.
                    subject = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (subject == null) {
                        return;
                    }
                    subject = node.getAttributes().getNamedItem(decode(""));
                }
                String nodeValue = subject.getNodeValue();
                // The id, with a fixed prefix, is looked up in getStyleNames to find the image
                // path. An unknown id writes nothing.
                String imagePath = (String) document.getStyleNames()
                        .get(new StringBuffer().append(decode("")).append(nodeValue)
                        .toString());
                imageDone: {
                    if (imagePath != null) {
                        // A second attribute names the output that is passed to
                        // ImageExtractor.extract; without it nothing is extracted.
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem == null) {
                                break imageDone;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        String outputName = namedItem.getNodeValue();
                        ZipFile file = zipFile;
                        if (!altFlow) {
                            // With no archive file, a new ZipInputStream is opened on sourceUrl
                            // and read entry by entry. A matching entry is handed to
                            // ImageExtractor while the stream is positioned at its data.
                            if (file == null) {
                                // without an opened archive the entries are read from the source URL
                                try {
                                    zipStream = new ZipInputStream(sourceUrl.openConnection().getInputStream());
                                    readEntries: while (true) {
                                        ZipEntry nextEntry = zipStream.getNextEntry();
                                        ZipEntry entry = nextEntry;
                                        // With the flag clear the do loop runs once. A null entry
                                        // ends the scan and leaves the block.
                                        do {
                                            if (nextEntry == null) {
                                                break imageDone;
                                            }
                                            if (entry == null) {
                                                continue readEntries;
                                            }
                                            nextEntry = entry;
                                        } while (altFlow);
                                        // Entry names are compared with a fixed prefix plus the
                                        // path. Scanning goes on after a match until the stream
                                        // runs out of entries.
                                        if (nextEntry.getName()
                                                .equals(new StringBuffer().append(decode("")).append(imagePath)
                                                .toString())) {
                                            ImageExtractor.extract(zipStream, outputName);
                                            if (altFlow) {
                                                break imageDone;
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    if (!altFlow) {
                                        break imageDone;
                                    }
                                }
                            }
                            // Reached only with zipFile set, because every exit from the stream
                            // path leaves the block.
                            file = zipFile;
                        }
                        // Direct lookup by the same prefixed name. A missing entry is skipped
                        // without output.
                        ZipEntry entry = file.getEntry(new StringBuffer().append(decode("")).append(imagePath)
                                .toString());
                        if (entry != null) {
                            try {
                                // Failures are printed rather than rethrown, so one bad image does
                                // not stop the conversion.
                                ImageExtractor.extract(zipFile.getInputStream(entry), outputName);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (!altFlow) {
                    return;
                }
            }
            // Inside run properties, up to three numeric attributes are each divided by 20 and
            // appended to runStyle with their own labels; for example "240" gives 12.0. A parse
            // failure is swallowed and skips only that attribute.
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                equals = inRunProperties;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    // The first attribute is optional, and its absence does not
                                    // stop the later ones.
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode("")).getNodeValue());
                                    runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                            .append(parseFloat / 20.0F).append(decode("")).toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode("")).getNodeValue());
                                    runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                            .append(parseFloat / 20.0F).append(decode("")).toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        parse: {
                            Throwable e;
                            if (!altFlow) {
                                if (namedItem == null) {
                                    return;
                                }
                                try {
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                } catch (Throwable e1) {
                                    e = e1;
                                    break parse;
                                }
                            }
                            try {
                                // The third attribute's handler returns whether or not it parses,
                                // and a missing third attribute returns earlier as well.
                                float parseFloat = Float.parseFloat(namedItem.getNodeValue());
                                runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                        .append(parseFloat / 20.0F).append(decode("")).toString();
                                return;
                            } catch (Throwable e1) {
                                e = e1;
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // The same three-attribute pattern for another element name, with its own labels, again
        // divided by 20 and appended to runStyle.
        if (!altFlow) {
            if (equals) {
                equals = inRunProperties;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode("")).getNodeValue());
                                    runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                            .append(parseFloat / 20.0F).append(decode("")).toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode("")).getNodeValue());
                                    runStyle = new StringBuffer().append(runStyle)
                                            .append(decode(""))
                                            .append(parseFloat / 20.0F).append(decode("")).toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        parse: {
                            Throwable e;
                            if (!altFlow) {
                                if (namedItem == null) {
                                    return;
                                }
                                try {
                                    namedItem = node.getAttributes()
                                            .getNamedItem(decode(""));
                                } catch (Throwable e1) {
                                    e = e1;
                                    break parse;
                                }
                            }
                            try {
                                float parseFloat = Float.parseFloat(namedItem.getNodeValue());
                                runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                        .append(parseFloat / 20.0F).append(decode("")).toString();
                                return;
                            } catch (Throwable e1) {
                                e = e1;
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // While inDrawing is set, two size attributes are converted and appended to frameStyle:
        // 914400 gives 96.0 and 1828800 gives 192.0.
        if (!altFlow) {
            if (equals) {
                equals = this.inDrawing;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes().getNamedItem(decode(""))
                                            .getNodeValue());
                                    // EMU to pixels at 96 dpi
                                    frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                                            .append(parseFloat * 96.0F / 914400.0F).append(decode(""))
                                            .toString();
                                } catch (Throwable e) {}
                            }
                            // When the second attribute is missing, the handler returns after the
                            // first.
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        parse: {
                            Throwable e;
                            if (!altFlow) {
                                if (namedItem == null) {
                                    return;
                                }
                                try {
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                } catch (Throwable e1) {
                                    e = e1;
                                    break parse;
                                }
                            }
                            try {
                                float parseFloat = Float.parseFloat(namedItem.getNodeValue());
                                frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                                        .append(parseFloat * 96.0F / 914400.0F).append(decode("")).toString();
                                return;
                            } catch (Throwable e1) {
                                e = e1;
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName()
                            .equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Inside run properties a fixed style piece is appended to runStyle; outside them the
        // element is passed over.
        if (!altFlow) {
            if (equals) {
                equals = inRunProperties;
                if (!altFlow) {
                    if (equals) {
                        runStyle = new StringBuffer().append(runStyle)
                                .append(decode(""))
                                .toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // One attribute is compared with up to four values in turn. The first match appends its
        // style and returns, and a value that matches none adds nothing.
        if (!altFlow) {
            if (equals) {
                equals = inRunProperties;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        runStyle = new StringBuffer().append(runStyle)
                                                .append(decode(""))
                                                .toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        runStyle = new StringBuffer().append(runStyle)
                                                .append(decode("")).toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        runStyle = new StringBuffer().append(runStyle)
                                                .append(decode("")).toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem == null) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!namedItem.getNodeValue().equals(decode(""))) {
                            return;
                        }
                        runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                .toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Appends the style when the attribute equals either of two values. Without the attribute
        // nothing is added, and no check of inRunProperties is made.
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                boolean equals1 = namedItem.getNodeValue().equals(decode(""));
                apply: {
                    if (!altFlow) {
                        if (equals1) {
                            break apply;
                        }
                        equals1 = node.getAttributes().getNamedItem(decode("")).getNodeValue()
                                .equals(decode(""));
                    }
                    if (!equals1) {
                        return;
                    }
                }
                runStyle = new StringBuffer().append(runStyle)
                        .append(decode("")).toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // While inTable is set, one attribute is compared with three values, each adding its own
        // piece to cellStyle; the first match wins.
        if (!altFlow) {
            if (equals) {
                equals = this.inTable;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        cellStyle = new StringBuffer().append(cellStyle)
                                                .append(decode(""))
                                                .toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        secondCheck: {
                            if (!altFlow) {
                                skipSecond: {
                                    if (namedItem != null) {
                                        boolean equals1 = node.getAttributes().getNamedItem(decode(""))
                                                .getNodeValue().equals(decode(""));
                                        applySecond: {
                                            if (!altFlow) {
                                                if (equals1) {
                                                    break applySecond;
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                                if (altFlow) {
                                                    break secondCheck;
                                                }
                                                equals1 = namedItem.getNodeValue().equals(decode(""));
                                            }
                                            if (!equals1) {
                                                break skipSecond;
                                            }
                                        }
                                        cellStyle = new StringBuffer().append(cellStyle).append(decode(""))
                                                .toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                }
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        applyThird: {
                            boolean equals1;
                            evaluateThird: {
                                if (!altFlow) {
                                    if (namedItem != null) {
                                        equals1 = node.getAttributes().getNamedItem(decode("")).getNodeValue()
                                                .equals(decode(""));
                                        if (altFlow) {
                                            break evaluateThird;
                                        }
                                        if (equals1) {
                                            break applyThird;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                                equals1 = namedItem.getNodeValue().equals(decode(""));
                            }
                            if (!equals1) {
                                return;
                            }
                        }
                        cellStyle = new StringBuffer().append(cellStyle).append(decode("")).toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // While inTable is set, four numeric attributes are each divided by 20 into cellStyle, so
        // "120" gives 6.0. Then one attribute is matched against two values for a final piece.
        if (!altFlow) {
            if (equals) {
                equals = this.inTable;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes()
                                .getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode(""))
                                            .getNodeValue());
                                    cellStyle = new StringBuffer().append(cellStyle)
                                            .append(decode(""))
                                            .append(parseFloat / 20.0F).append(decode("")).toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode("")).getNodeValue());
                                    cellStyle = new StringBuffer().append(cellStyle).append(decode(""))
                                            .append(parseFloat / 20.0F).append(decode("")).toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode("")).getNodeValue());
                                    cellStyle = new StringBuffer().append(cellStyle).append(decode(""))
                                            .append(parseFloat / 20.0F).append(decode("")).toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode("")).getNodeValue());
                                    cellStyle = new StringBuffer().append(cellStyle).append(decode(""))
                                            .append(parseFloat / 20.0F).append(decode("")).toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes()
                                    .getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes()
                                        .getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        cellStyle = new StringBuffer().append(cellStyle).append(decode(""))
                                                .toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes()
                                            .getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes()
                                        .getNamedItem(decode(""));
                            }
                        }
                        lastCheck: {
                            if (!altFlow) {
                                if (namedItem == null) {
                                    break lastCheck;
                                }
                                namedItem = node.getAttributes()
                                        .getNamedItem(decode(""));
                            }
                            if (!altFlow) {
                                if (namedItem == null) {
                                    return;
                                }
                                namedItem = node.getAttributes()
                                        .getNamedItem(decode(""));
                            }
                            if (!namedItem.getNodeValue().equals(decode(""))) {
                                return;
                            }
                        }
                        cellStyle = new StringBuffer().append(cellStyle).append(decode("")).toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // While inTable is set, the attribute value is both a value-table key, whose style is
        // added to cellStyle, and the fontStyleName stored on the top ParseState, which the
        // paragraph end handler uses as a key prefix.
        if (!altFlow) {
            if (equals) {
                equals = this.inTable;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem == null) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        String nodeValue = namedItem.getNodeValue();
                        String style = (String) document.getValues().get(nodeValue);
                        if (style != null) {
                            cellStyle = new StringBuffer().append(cellStyle).append(style).toString();
                        }
                        Object top = tableStack;
                        if (!altFlow) {
                            if (!((Stack) top).isEmpty()) {
                                top = tableStack.peek();
                                ((ParseState) top).fontStyleName = nodeValue;
                            }
                        } else {
                            ((ParseState) top).fontStyleName = nodeValue;
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Sets flags on the top ParseState. Each of six named attributes holding either accepted
        // value turns its flag on, and a hexadecimal mask attribute can turn the same flags on bit
        // by bit. Nothing here turns a flag off.
        if (!altFlow) {
            if (equals) {
                equals = this.inTable;
                if (!altFlow) {
                    if (equals) {
                        ParseState state = null;
                        Object top = tableStack;
                        if (!altFlow) {
                            if (!((Stack) top).isEmpty()) {
                                top = tableStack.peek();
                                state = (ParseState) top;
                            }
                        } else {
                            state = (ParseState) top;
                        }
                        lookDone: {
                            if (state != null) {
                                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    skipFlag: {
                                        if (namedItem != null) {
                                            String nodeValue = node.getAttributes()
                                                    .getNamedItem(decode("")).getNodeValue();
                                            boolean equals1 = nodeValue.equals(decode(""));
                                            setFlag: {
                                                if (!altFlow) {
                                                    if (equals1) {
                                                        break setFlag;
                                                    }
                                                    equals1 = nodeValue.equals("");
                                                }
                                                if (!equals1) {
                                                    break skipFlag;
                                                }
                                            }
                                            state.italic = true;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                                if (!altFlow) {
                                    skipFlag: {
                                        if (namedItem != null) {
                                            String nodeValue = node.getAttributes()
                                                    .getNamedItem(decode("")).getNodeValue();
                                            boolean equals1 = nodeValue.equals(decode(""));
                                            setFlag: {
                                                if (!altFlow) {
                                                    if (equals1) {
                                                        break setFlag;
                                                    }
                                                    equals1 = nodeValue.equals("");
                                                }
                                                if (!equals1) {
                                                    break skipFlag;
                                                }
                                            }
                                            state.strikethrough = true;
                                        }
                                    }
                                    namedItem = node.getAttributes()
                                            .getNamedItem(decode(""));
                                }
                                if (!altFlow) {
                                    skipFlag: {
                                        if (namedItem != null) {
                                            String nodeValue = node.getAttributes()
                                                    .getNamedItem(decode(""))
                                                    .getNodeValue();
                                            boolean equals1 = nodeValue.equals(decode(""));
                                            setFlag: {
                                                if (!altFlow) {
                                                    if (equals1) {
                                                        break setFlag;
                                                    }
                                                    equals1 = nodeValue.equals("");
                                                }
                                                if (!equals1) {
                                                    break skipFlag;
                                                }
                                            }
                                            state.bold = true;
                                        }
                                    }
                                    namedItem = node.getAttributes()
                                            .getNamedItem(decode(""));
                                }
                                if (!altFlow) {
                                    skipFlag: {
                                        if (namedItem != null) {
                                            String nodeValue = node.getAttributes()
                                                    .getNamedItem(decode(""))
                                                    .getNodeValue();
                                            boolean equals1 = nodeValue.equals(decode(""));
                                            setFlag: {
                                                if (!altFlow) {
                                                    if (equals1) {
                                                        break setFlag;
                                                    }
                                                    equals1 = nodeValue.equals("");
                                                }
                                                if (!equals1) {
                                                    break skipFlag;
                                                }
                                            }
                                            state.underlined = true;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                                if (!altFlow) {
                                    skipFlag: {
                                        if (namedItem != null) {
                                            String nodeValue = node.getAttributes()
                                                    .getNamedItem(decode("")).getNodeValue();
                                            boolean equals1 = nodeValue.equals(decode(""));
                                            setFlag: {
                                                if (!altFlow) {
                                                    if (equals1) {
                                                        break setFlag;
                                                    }
                                                    equals1 = nodeValue.equals("");
                                                }
                                                if (!equals1) {
                                                    break skipFlag;
                                                }
                                            }
                                            state.enabled = true;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                                if (!altFlow) {
                                    skipFlag: {
                                        if (namedItem != null) {
                                            String nodeValue = node.getAttributes()
                                                    .getNamedItem(decode("")).getNodeValue();
                                            boolean equals1 = nodeValue.equals(decode(""));
                                            setFlag: {
                                                if (!altFlow) {
                                                    if (equals1) {
                                                        break setFlag;
                                                    }
                                                    equals1 = nodeValue.equals("");
                                                }
                                                if (!equals1) {
                                                    break skipFlag;
                                                }
                                            }
                                            state.visible = true;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                                if (!altFlow) {
                                    if (namedItem == null) {
                                        break lookDone;
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                                // hexadecimal bit mask of the same flags
                                int parseInt = Integer.parseInt(namedItem.getNodeValue(), 16);
                                int masked = parseInt & 0x20;
                                int expected = 32;
                                if (!altFlow) {
                                    if (masked == expected) {
                                        state.italic = true;
                                    }
                                    masked = parseInt & 0x40;
                                    expected = 64;
                                }
                                if (!altFlow) {
                                    if (masked == expected) {
                                        state.strikethrough = true;
                                    }
                                    masked = parseInt & 0x80;
                                    expected = 128;
                                }
                                if (!altFlow) {
                                    if (masked == expected) {
                                        state.bold = true;
                                    }
                                    masked = parseInt & 0x100;
                                    expected = 256;
                                }
                                if (!altFlow) {
                                    if (masked == expected) {
                                        state.underlined = true;
                                    }
                                    masked = parseInt & 0x200;
                                    expected = 512;
                                }
                                if (!altFlow) {
                                    if (masked == expected) {
                                        state.enabled = true;
                                    }
                                    masked = parseInt & 0x400;
                                    expected = 1024;
                                }
                                if (masked == expected) {
                                    state.visible = true;
                                }
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Inside run properties a size value is halved into runStyle, so "24" gives 12.0. The
        // handler is skipped while suppressFormatting is set, and a parse failure adds nothing.
        if (!altFlow) {
            if (equals) {
                equals = inRunProperties;
                if (!altFlow) {
                    if (equals) {
                        if (suppressFormatting) {
                            return;
                        }
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        parse: {
                            Throwable e;
                            if (!altFlow) {
                                if (namedItem == null) {
                                    return;
                                }
                                try {
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                } catch (Throwable e1) {
                                    e = e1;
                                    break parse;
                                }
                            }
                            try {
                                float parseFloat = Float.parseFloat(namedItem.getNodeValue());
                                runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                        .append(parseFloat / 2.0F).append(decode("")).toString();
                                return;
                            } catch (Throwable e1) {
                                e = e1;
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // A border group starting inside paragraph properties raises paragraphBorderApplied and
        // moves the top state's label and tooltip into paragraphStyle. Clearing them keeps the
        // paragraph end handler from adding them again.
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        this.paragraphBorderApplied = true;
                        Object top = tableStack;
                        if (!altFlow) {
                            if (((Stack) top).isEmpty()) {
                                return;
                            }
                            paragraphStyle = new StringBuffer().append(paragraphStyle).append(((ParseState) tableStack.peek()).label).toString();
                            paragraphStyle = new StringBuffer().append(paragraphStyle).append(((ParseState) tableStack.peek()).tooltip).toString();
                            ((ParseState) tableStack.peek()).label = "";
                            top = tableStack.peek();
                        }
                        ((ParseState) top).tooltip = "";
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Inside run properties a border group routes the following sides to runStyle.
        if (!altFlow) {
            if (equals) {
                equals = inRunProperties;
                if (!altFlow) {
                    if (equals) {
                        inRunBorders = true;
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // While inTable is set, a border group raises the flag that sends sides into cellStyle and
        // cellBorderStyle.
        if (!altFlow) {
            if (equals) {
                equals = this.inTable;
                if (!altFlow) {
                    if (equals) {
                        inCellBorders = true;
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Inside paragraph properties this group enables the four length handlers.
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        inParagraphBorders = true;
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Paragraph version of the four-value match: the first matching value appends its piece to
        // paragraphStyle and returns.
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        paragraphStyle = new StringBuffer().append(paragraphStyle)
                                                .append(decode(""))
                                                .toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        paragraphStyle = new StringBuffer().append(paragraphStyle)
                                                .append(decode("")).toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        paragraphStyle = new StringBuffer().append(paragraphStyle)
                                                .append(decode("")).toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem == null) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!namedItem.getNodeValue().equals(decode(""))) {
                            return;
                        }
                        paragraphStyle = new StringBuffer().append(paragraphStyle).append(decode(""))
                                .toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Inside run properties, a colour for runStyle is built from three attributes: an opacity
        // taken from a prefixed percentage, a colour value and a fill value.
        if (!altFlow) {
            if (equals) {
                equals = inRunProperties;
                if (!altFlow) {
                    if (equals) {
                        String opacity = "";
                        String colorValue = "";
                        String fillValue = "";
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().startsWith(decode(""))) {
                                        try {
                                            // The first three characters are skipped and the rest
                                            // is read as a percentage, so a remainder of "50"
                                            // gives 0.5. Any parse failure leaves opacity empty.
                                            float parseFloat = Float.parseFloat(node.getAttributes()
                                                    .getNamedItem(decode("")).getNodeValue().substring(3));
                                            opacity = new StringBuffer().append(parseFloat / 100.0F).append("").toString();
                                        } catch (Throwable e) {}
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                colorValue = node.getAttributes().getNamedItem(decode("")).getNodeValue();
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                fillValue = namedItem.getNodeValue();
                            }
                        } else {
                            fillValue = namedItem.getNodeValue();
                        }
                        // colorValue is parsed first. When it equals either of two values, the
                        // fill value is parsed instead.
                        Color color = parseColor(colorValue);
                        boolean equals1 = colorValue.equals(decode(""));
                        chosen: {
                            keepColor: {
                                useFill: {
                                    if (!altFlow) {
                                        if (equals1) {
                                            break useFill;
                                        }
                                        equals1 = colorValue.equals("");
                                    }
                                    if (altFlow) {
                                        break chosen;
                                    }
                                    if (!equals1) {
                                        break keepColor;
                                    }
                                }
                                color = parseColor(fillValue);
                            }
                            equals1 = opacity.equals("");
                        }
                        appended: {
                            if (!altFlow) {
                                // With an opacity and a parsed colour, the red, green and blue
                                // components and the opacity are written. Otherwise the colour
                                // text itself is written through normalize, or failing that the
                                // fill text, unless it has one excluded value.
                                if (!equals1 && color != null) {
                                    runStyle = new StringBuffer().append(runStyle)
                                            .append(decode(""))
                                            .append(color.getRed()).append("").append(color.getGreen()).append("")
                                            .append(color.getBlue()).append("").append(opacity).append(decode("")).toString();
                                    if (!altFlow) {
                                        break appended;
                                    }
                                }
                                equals1 = colorValue.equals(decode(""));
                            }
                            if (!altFlow) {
                                if (!equals1) {
                                    equals1 = colorValue.equals("");
                                    if (!altFlow) {
                                        if (!equals1) {
                                            runStyle = new StringBuffer().append(runStyle)
                                                    .append(decode(""))
                                                    .append(normalize(colorValue)).append("").toString();
                                            if (!altFlow) {
                                                break appended;
                                            }
                                        }
                                        equals1 = fillValue.equals(decode(""));
                                    }
                                } else {
                                    equals1 = fillValue.equals(decode(""));
                                }
                            }
                            if (!equals1) {
                                runStyle = new StringBuffer().append(runStyle)
                                        .append(decode("")).append(normalize(fillValue))
                                        .append("").toString();
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // The same three-attribute colour logic, active in either paragraph or run properties, but
        // it always writes into paragraphStyle.
        shadingDone: {
            if (!altFlow) {
                notShading: {
                    if (equals) {
                        equals = inParagraphProperties;
                        applyShading: {
                            if (!altFlow) {
                                if (equals) {
                                    break applyShading;
                                }
                                equals = inRunProperties;
                            }
                            if (altFlow) {
                                break shadingDone;
                            }
                            if (!equals) {
                                break notShading;
                            }
                        }
                        String opacity = "";
                        String colorValue = "";
                        String fillValue = "";
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().startsWith(decode(""))) {
                                        try {
                                            float parseFloat = Float.parseFloat(node.getAttributes()
                                                    .getNamedItem(decode("")).getNodeValue().substring(3));
                                            opacity = new StringBuffer().append(parseFloat / 100.0F).append("").toString();
                                        } catch (Throwable e) {}
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                colorValue = node.getAttributes().getNamedItem(decode("")).getNodeValue();
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                fillValue = namedItem.getNodeValue();
                            }
                        } else {
                            fillValue = namedItem.getNodeValue();
                        }
                        Color color = parseColor(colorValue);
                        boolean equals1 = colorValue.equals(decode(""));
                        chosen: {
                            keepColor: {
                                useFill: {
                                    if (!altFlow) {
                                        if (equals1) {
                                            break useFill;
                                        }
                                        equals1 = colorValue.equals("");
                                    }
                                    if (altFlow) {
                                        break chosen;
                                    }
                                    if (!equals1) {
                                        break keepColor;
                                    }
                                }
                                color = parseColor(fillValue);
                            }
                            equals1 = opacity.equals("");
                        }
                        appended: {
                            if (!altFlow) {
                                if (!equals1 && color != null) {
                                    paragraphStyle = new StringBuffer().append(paragraphStyle)
                                            .append(decode(""))
                                            .append(color.getRed()).append("").append(color.getGreen()).append("")
                                            .append(color.getBlue()).append("").append(opacity).append(decode("")).toString();
                                    if (!altFlow) {
                                        break appended;
                                    }
                                }
                                equals1 = colorValue.equals(decode(""));
                            }
                            if (!altFlow) {
                                if (!equals1) {
                                    equals1 = colorValue.equals("");
                                    if (!altFlow) {
                                        if (!equals1) {
                                            paragraphStyle = new StringBuffer().append(paragraphStyle)
                                                    .append(decode(""))
                                                    .append(normalize(colorValue)).append("").toString();
                                            if (!altFlow) {
                                                break appended;
                                            }
                                        }
                                        equals1 = fillValue.equals(decode(""));
                                    }
                                } else {
                                    equals1 = fillValue.equals(decode(""));
                                }
                            }
                            if (!equals1) {
                                paragraphStyle = new StringBuffer().append(paragraphStyle)
                                        .append(decode("")).append(normalize(fillValue))
                                        .append("").toString();
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // The same colour logic for the cell, writing into cellStyle while inTable is set.
        if (!altFlow) {
            if (equals) {
                equals = this.inTable;
                if (!altFlow) {
                    if (equals) {
                        String opacity = "";
                        String colorValue = "";
                        String fillValue = "";
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().startsWith(decode(""))) {
                                        try {
                                            float parseFloat = Float.parseFloat(node.getAttributes()
                                                    .getNamedItem(decode("")).getNodeValue().substring(3));
                                            opacity = new StringBuffer().append(parseFloat / 100.0F).append("").toString();
                                        } catch (Throwable e) {}
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                colorValue = node.getAttributes().getNamedItem(decode("")).getNodeValue();
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                fillValue = namedItem.getNodeValue();
                            }
                        } else {
                            fillValue = namedItem.getNodeValue();
                        }
                        Color color = parseColor(colorValue);
                        boolean equals1 = colorValue.equals(decode(""));
                        chosen: {
                            keepColor: {
                                useFill: {
                                    if (!altFlow) {
                                        if (equals1) {
                                            break useFill;
                                        }
                                        equals1 = colorValue.equals("");
                                    }
                                    if (altFlow) {
                                        break chosen;
                                    }
                                    if (!equals1) {
                                        break keepColor;
                                    }
                                }
                                color = parseColor(fillValue);
                            }
                            equals1 = opacity.equals("");
                        }
                        appended: {
                            if (!altFlow) {
                                if (!equals1 && color != null) {
                                    cellStyle = new StringBuffer().append(cellStyle)
                                            .append(decode(""))
                                            .append(color.getRed()).append("").append(color.getGreen()).append("")
                                            .append(color.getBlue()).append("").append(opacity).append(decode("")).toString();
                                    if (!altFlow) {
                                        break appended;
                                    }
                                }
                                equals1 = colorValue.equals(decode(""));
                            }
                            if (!altFlow) {
                                if (!equals1) {
                                    equals1 = colorValue.equals("");
                                    if (!altFlow) {
                                        if (!equals1) {
                                            cellStyle = new StringBuffer().append(cellStyle)
                                                    .append(decode(""))
                                                    .append(normalize(colorValue)).append("").toString();
                                            if (!altFlow) {
                                                break appended;
                                            }
                                        }
                                        equals1 = fillValue.equals(decode(""));
                                    }
                                } else {
                                    equals1 = fillValue.equals(decode(""));
                                }
                            }
                            if (!equals1) {
                                cellStyle = new StringBuffer().append(cellStyle)
                                        .append(decode("")).append(normalize(fillValue))
                                        .append("").toString();
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Builds listAttribute from the normalized attribute value followed by a space. Without
        // the attribute, the previous listAttribute stays.
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        if (node.getAttributes().getNamedItem(decode("")) == null) {
                            return;
                        }
                        listAttribute = new StringBuffer().append(decode(""))
                                .append(normalize(node.getAttributes().getNamedItem(decode("")).getNodeValue()))
                                .append(" ").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Numbering inside paragraph properties. One attribute value computes a number by scanning
        // the enclosing structure, another value or a missing attribute sets numberingReset, and
        // any other value does nothing.
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                boolean equalsIgnoreCase = node.getAttributes().getNamedItem(decode(""))
                                        .getNodeValue().equalsIgnoreCase(decode(""));
                                if (!altFlow) {
                                    if (equalsIgnoreCase) {
                                        // counts the earlier matching entries in the same column of the enclosing table
                                        NodeList childNodes = node.getParentNode().getParentNode().getParentNode()
                                                .getParentNode().getChildNodes();
                                        // number starts at 1 and grows by one for each entry
                                        // counted during the scan. It is written into
                                        // listAttribute with a trailing space.
                                        int number = 1;
                                        boolean found = false;
                                        int rowCount = 0;
                                        int cellCount = 0;
                                        int index = 0;
                                        // Each outer pass re-enters the row scan at index. The row
                                        // loop advances index by one and breaks back out, so each
                                        // row is visited once.
                                        outer: while (true) {
                                            int position = index;
                                            scan: while (true) {
                                                finish: {
                                                    assign: {
                                                        if (position < childNodes.getLength()) {
                                                            Node row = childNodes.item(index);
                                                            if (altFlow) {
                                                                break finish;
                                                            }
                                                            int equals1 = row.getNodeName().equals(decode(""))
                                                                    ? 1 : 0;
                                                            checkRow: {
                                                                if (!altFlow) {
                                                                    if (equals1 == 0) {
                                                                        break checkRow;
                                                                    }
                                                                    // rowCount numbers the matching rows seen so far.
                                                                    // Only rows where it has reached the top state's
                                                                    // size are searched for a cell.
                                                                    rowCount++;
                                                                    equals1 = ((ParseState) tableStack.peek()).size;
                                                                }
                                                                if (equals1 <= rowCount) {
                                                                    NodeList rowNodes = row.getChildNodes();
                                                                    Node cell = null;
                                                                    for (int cellPos = 0; cellPos < rowNodes.getLength(); cellPos++) {
                                                                        Node item = rowNodes.item(cellPos);
                                                                        position = item.getNodeName()
                                                                                .equals(decode("")) ? 1 : 0;
                                                                        if (altFlow) {
                                                                            continue scan;
                                                                        }
                                                                        if (!altFlow) {
                                                                            if (position == 0) {
                                                                                continue;
                                                                            }
                                                                            // cellCount counts matching cells across every
                                                                            // searched row without being reset, and the first
                                                                            // cell where it reaches weight - 1 is chosen.
                                                                            cellCount++;
                                                                            position = ((ParseState) tableStack.peek()).weight - 1;
                                                                        }
                                                                        if (position <= cellCount) {
                                                                            cell = item;
                                                                            break;
                                                                        }
                                                                    }
                                                                    if (cell == null) {
                                                                        break checkRow;
                                                                    }
                                                                    NodeList cellNodes = cell.getChildNodes();
                                                                    int childPos = 0;
                                                                    do {
                                                                        if (childPos >= cellNodes.getLength()) {
                                                                            break;
                                                                        }
                                                                        Node item = cellNodes.item(childPos);
                                                                        if (!altFlow) {
                                                                            position = item.getNodeName()
                                                                                    .equals(decode(""))
                                                                                    ? 1 : 0;
                                                                            if (altFlow) {
                                                                                continue scan;
                                                                            }
                                                                            // In the chosen cell each matching child's leaves
                                                                            // are checked. A leaf without the attribute, or with
                                                                            // the first value, adds one and sets found. A leaf
                                                                            // with the second value that is not this node adds
                                                                            // one and ends the whole scan at once.
                                                                            if (position != 0) {
                                                                                NodeList leafNodes = item.getChildNodes();
                                                                                int leafPos = 0;
                                                                                boolean equals2;
                                                                                while (true) {
                                                                                    if (leafPos < leafNodes.getLength()) {
                                                                                        Node leaf = leafNodes.item(leafPos);
                                                                                        if (!altFlow) {
                                                                                            equals2 = leaf.getNodeName()
                                                                                                    .equals(decode(""));
                                                                                            if (altFlow) {
                                                                                                break;
                                                                                            }
                                                                                            nextLeaf: {
                                                                                                if (equals2) {
                                                                                                    Node namedItem1 = leaf.getAttributes()
                                                                                                            .getNamedItem(decode(""));
                                                                                                    recheck: {
                                                                                                        countOther: {
                                                                                                            countThis: {
                                                                                                                if (!altFlow) {
                                                                                                                    if (namedItem1 == null) {
                                                                                                                        break countThis;
                                                                                                                    }
                                                                                                                    namedItem1 = leaf.getAttributes()
                                                                                                                            .getNamedItem(decode(""));
                                                                                                                }
                                                                                                                if (altFlow) {
                                                                                                                    break recheck;
                                                                                                                }
                                                                                                                if (!namedItem1.getNodeValue()
                                                                                                                        .equalsIgnoreCase(decode(""))) {
                                                                                                                    break countOther;
                                                                                                                }
                                                                                                            }
                                                                                                            number++;
                                                                                                            found = true;
                                                                                                            if (!altFlow) {
                                                                                                                break nextLeaf;
                                                                                                            }
                                                                                                        }
                                                                                                        namedItem1 = leaf.getAttributes()
                                                                                                                .getNamedItem(decode(""));
                                                                                                    }
                                                                                                    if (!altFlow) {
                                                                                                        if (namedItem1 == null) {
                                                                                                            break nextLeaf;
                                                                                                        }
                                                                                                        namedItem1 = leaf.getAttributes()
                                                                                                                .getNamedItem(decode(""));
                                                                                                    }
                                                                                                    if (!altFlow) {
                                                                                                        if (!namedItem1.getNodeValue()
                                                                                                                .equalsIgnoreCase(decode(""))) {
                                                                                                            break nextLeaf;
                                                                                                        }
                                                                                                        namedItem1 = node;
                                                                                                    }
                                                                                                    if (namedItem1 != leaf) {
                                                                                                        number++;
                                                                                                        found = false;
                                                                                                        if (!altFlow) {
                                                                                                            break assign;
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            leafPos++;
                                                                                        }
                                                                                        if (!altFlow) {
                                                                                            continue;
                                                                                        }
                                                                                    }
                                                                                    equals2 = found;
                                                                                    break;
                                                                                }
                                                                                // A child in which no leaf was counted stops the
                                                                                // search in this cell, and the scan moves to the
                                                                                // next row.
                                                                                if (!equals2) {
                                                                                    break;
                                                                                }
                                                                            }
                                                                            childPos++;
                                                                        }
                                                                    } while (!altFlow);
                                                                }
                                                            }
                                                            index++;
                                                            if (!altFlow) {
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // Reached when the rows run out or the scan ends
                                                    // early; in both cases the number collected so far
                                                    // is used.
                                                    listAttribute = new StringBuffer().append(decode(""))
                                                            .append(number).append(" ").toString();
                                                }
                                                if (altFlow) {
                                                    break outer;
                                                }
                                                return;
                                            }
                                        }
                                    }
                                    equalsIgnoreCase = node.getAttributes().getNamedItem(decode(""))
                                            .getNodeValue().equalsIgnoreCase(decode(""));
                                }
                                if (!equalsIgnoreCase) {
                                    return;
                                }
                                // The second value suppresses the paragraph's output through
                                // numberingReset.
                                numberingReset = true;
                                if (!altFlow) {
                                    return;
                                }
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (namedItem != null) {
                            return;
                        }
                        // A missing attribute also sets numberingReset.
                        numberingReset = true;
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Inside paragraph properties, adds a label and the text that formatLength builds from
        // this node's attributes.
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        paragraphStyle = new StringBuffer().append(paragraphStyle).append(decode("")).append(formatLength(node)).append("")
                                .toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // The cell version of the same length text, added to cellStyle while inTable is set.
        if (!altFlow) {
            if (equals) {
                equals = this.inTable;
                if (!altFlow) {
                    if (equals) {
                        cellStyle = new StringBuffer().append(cellStyle).append(decode("")).append(formatLength(node)).append("")
                                .toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Four-value match for cellStyle; the first match wins and a value that matches none adds
        // nothing.
        if (!altFlow) {
            if (equals) {
                equals = this.inTable;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        cellStyle = new StringBuffer().append(cellStyle)
                                                .append(decode(""))
                                                .toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        cellStyle = new StringBuffer().append(cellStyle)
                                                .append(decode("")).toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        cellStyle = new StringBuffer().append(cellStyle)
                                                .append(decode("")).toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem == null) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!namedItem.getNodeValue().equals(decode(""))) {
                            return;
                        }
                        cellStyle = new StringBuffer().append(cellStyle).append(decode(""))
                                .toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Border side. Inside paragraph properties after a border group start it goes to
        // paragraphStyle through formatSize, unless run borders are also active, in which case it
        // goes to runStyle. Inside run properties with run borders it goes to runStyle. Anywhere
        // else it is ignored.
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inParagraphProperties;
                        boolean bordered;
                        resolved: {
                            checkRun: {
                                if (!altFlow) {
                                    if (equals) {
                                        bordered = this.paragraphBorderApplied;
                                        if (altFlow) {
                                            break resolved;
                                        }
                                        if (bordered) {
                                            break checkRun;
                                        }
                                    }
                                    equals = inRunProperties;
                                }
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                                equals = inRunBorders;
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                            }
                            // Reached both from the paragraph case and from the run-border case,
                            // so the run test below decides the target in both.
                            bordered = inRunProperties;
                        }
                        applyRun: {
                            if (!altFlow) {
                                if (!bordered) {
                                    break applyRun;
                                }
                                bordered = inRunBorders;
                            }
                            if (bordered) {
                                runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                        .append(formatSize(node)).append("").toString();
                                if (!altFlow) {
                                    return;
                                }
                            }
                        }
                        paragraphStyle = new StringBuffer().append(paragraphStyle).append(decode("")).append(formatSize(node))
                                .append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Another border side with the same routing rules as the first.
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inParagraphProperties;
                        boolean bordered;
                        resolved: {
                            checkRun: {
                                if (!altFlow) {
                                    if (equals) {
                                        bordered = this.paragraphBorderApplied;
                                        if (altFlow) {
                                            break resolved;
                                        }
                                        if (bordered) {
                                            break checkRun;
                                        }
                                    }
                                    equals = inRunProperties;
                                }
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                                equals = inRunBorders;
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                            }
                            bordered = inRunProperties;
                        }
                        applyRun: {
                            if (!altFlow) {
                                if (!bordered) {
                                    break applyRun;
                                }
                                bordered = inRunBorders;
                            }
                            if (bordered) {
                                runStyle = new StringBuffer().append(runStyle)
                                        .append(decode("")).append(formatSize(node))
                                        .append("").toString();
                                if (!altFlow) {
                                    return;
                                }
                            }
                        }
                        paragraphStyle = new StringBuffer().append(paragraphStyle).append(decode(""))
                                .append(formatSize(node)).append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // A third side with the same routing.
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inParagraphProperties;
                        boolean bordered;
                        resolved: {
                            checkRun: {
                                if (!altFlow) {
                                    if (equals) {
                                        bordered = this.paragraphBorderApplied;
                                        if (altFlow) {
                                            break resolved;
                                        }
                                        if (bordered) {
                                            break checkRun;
                                        }
                                    }
                                    equals = inRunProperties;
                                }
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                                equals = inRunBorders;
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                            }
                            bordered = inRunProperties;
                        }
                        applyRun: {
                            if (!altFlow) {
                                if (!bordered) {
                                    break applyRun;
                                }
                                bordered = inRunBorders;
                            }
                            if (bordered) {
                                runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                        .append(formatSize(node)).append("").toString();
                                if (!altFlow) {
                                    return;
                                }
                            }
                        }
                        paragraphStyle = new StringBuffer().append(paragraphStyle).append(decode("")).append(formatSize(node))
                                .append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // The fourth side with the same routing.
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inParagraphProperties;
                        boolean bordered;
                        resolved: {
                            checkRun: {
                                if (!altFlow) {
                                    if (equals) {
                                        bordered = this.paragraphBorderApplied;
                                        if (altFlow) {
                                            break resolved;
                                        }
                                        if (bordered) {
                                            break checkRun;
                                        }
                                    }
                                    equals = inRunProperties;
                                }
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                                equals = inRunBorders;
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                            }
                            bordered = inRunProperties;
                        }
                        applyRun: {
                            if (!altFlow) {
                                if (!bordered) {
                                    break applyRun;
                                }
                                bordered = inRunBorders;
                            }
                            if (bordered) {
                                runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                        .append(formatSize(node)).append("").toString();
                                if (!altFlow) {
                                    return;
                                }
                            }
                        }
                        paragraphStyle = new StringBuffer().append(paragraphStyle).append(decode(""))
                                .append(formatSize(node)).append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Inside a paragraph border group, a length from formatLength is added to paragraphStyle.
        // The next three handlers do the same for the other names.
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        equals = inParagraphBorders;
                        if (!altFlow) {
                            if (equals) {
                                paragraphStyle = new StringBuffer().append(paragraphStyle)
                                        .append(decode("")).append(formatLength(node))
                                        .append("").toString();
                                if (!altFlow) {
                                    return;
                                }
                            }
                            equals = node.getNodeName().equals(decode(""));
                        }
                    } else {
                        equals = node.getNodeName().equals(decode(""));
                    }
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // The second paragraph border length, under the same conditions.
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        equals = inParagraphBorders;
                        if (!altFlow) {
                            if (equals) {
                                paragraphStyle = new StringBuffer().append(paragraphStyle).append(decode(""))
                                        .append(formatLength(node)).append("").toString();
                                if (!altFlow) {
                                    return;
                                }
                            }
                            equals = node.getNodeName().equals(decode(""));
                        }
                    } else {
                        equals = node.getNodeName().equals(decode(""));
                    }
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // The third paragraph border length.
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        equals = inParagraphBorders;
                        if (!altFlow) {
                            if (equals) {
                                paragraphStyle = new StringBuffer().append(paragraphStyle)
                                        .append(decode("")).append(formatLength(node))
                                        .append("").toString();
                                if (!altFlow) {
                                    return;
                                }
                            }
                            equals = node.getNodeName().equals(decode(""));
                        }
                    } else {
                        equals = node.getNodeName().equals(decode(""));
                    }
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // The fourth paragraph border length.
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        equals = inParagraphBorders;
                        if (!altFlow) {
                            if (equals) {
                                paragraphStyle = new StringBuffer().append(paragraphStyle)
                                        .append(decode("")).append(formatLength(node))
                                        .append("").toString();
                                if (!altFlow) {
                                    return;
                                }
                            }
                            equals = node.getNodeName().equals(decode(""));
                        }
                    } else {
                        equals = node.getNodeName().equals(decode(""));
                    }
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Cell border side. Inside a cell's border group it is added through formatSize to both
        // cellStyle and cellBorderStyle, the second one kept for the paragraph end handler. With
        // run borders active inside run properties it goes to the same two strings.
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inCellBorders;
                        applyCell: {
                            if (!altFlow) {
                                if (equals) {
                                    equals = this.inTable;
                                    if (!altFlow) {
                                        if (equals) {
                                            break applyCell;
                                        }
                                        equals = inRunProperties;
                                    }
                                } else {
                                    equals = inRunProperties;
                                }
                            }
                            if (altFlow) {
                                break outerBorder;
                            }
                            if (!equals) {
                                break skipBorder;
                            }
                            equals = inRunBorders;
                            if (altFlow) {
                                break outerBorder;
                            }
                            if (!equals) {
                                break skipBorder;
                            }
                        }
                        cellStyle = new StringBuffer().append(cellStyle).append(decode("")).append(formatSize(node))
                                .append("").toString();
                        cellBorderStyle = new StringBuffer().append(cellBorderStyle).append(decode("")).append(formatSize(node))
                                .append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // The second cell side with the same routing.
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inCellBorders;
                        applyCell: {
                            if (!altFlow) {
                                if (equals) {
                                    equals = this.inTable;
                                    if (!altFlow) {
                                        if (equals) {
                                            break applyCell;
                                        }
                                        equals = inRunProperties;
                                    }
                                } else {
                                    equals = inRunProperties;
                                }
                            }
                            if (altFlow) {
                                break outerBorder;
                            }
                            if (!equals) {
                                break skipBorder;
                            }
                            equals = inRunBorders;
                            if (altFlow) {
                                break outerBorder;
                            }
                            if (!equals) {
                                break skipBorder;
                            }
                        }
                        cellStyle = new StringBuffer().append(cellStyle).append(decode(""))
                                .append(formatSize(node)).append("").toString();
                        cellBorderStyle = new StringBuffer().append(cellBorderStyle).append(decode(""))
                                .append(formatSize(node)).append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // The third cell side.
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inCellBorders;
                        applyCell: {
                            if (!altFlow) {
                                if (equals) {
                                    equals = this.inTable;
                                    if (!altFlow) {
                                        if (equals) {
                                            break applyCell;
                                        }
                                        equals = inRunProperties;
                                    }
                                } else {
                                    equals = inRunProperties;
                                }
                            }
                            if (altFlow) {
                                break outerBorder;
                            }
                            if (!equals) {
                                break skipBorder;
                            }
                            equals = inRunBorders;
                            if (altFlow) {
                                break outerBorder;
                            }
                            if (!equals) {
                                break skipBorder;
                            }
                        }
                        cellStyle = new StringBuffer().append(cellStyle).append(decode("")).append(formatSize(node))
                                .append("").toString();
                        cellBorderStyle = new StringBuffer().append(cellBorderStyle).append(decode("")).append(formatSize(node))
                                .append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // The fourth cell side.
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inCellBorders;
                        applyCell: {
                            if (!altFlow) {
                                if (equals) {
                                    equals = this.inTable;
                                    if (!altFlow) {
                                        if (equals) {
                                            break applyCell;
                                        }
                                        equals = inRunProperties;
                                    }
                                } else {
                                    equals = inRunProperties;
                                }
                            }
                            if (altFlow) {
                                break outerBorder;
                            }
                            if (!equals) {
                                break skipBorder;
                            }
                            equals = inRunBorders;
                            if (altFlow) {
                                break outerBorder;
                            }
                            if (!equals) {
                                break skipBorder;
                            }
                        }
                        cellStyle = new StringBuffer().append(cellStyle).append(decode(""))
                                .append(formatSize(node)).append("").toString();
                        cellBorderStyle = new StringBuffer().append(cellBorderStyle).append(decode(""))
                                .append(formatSize(node)).append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // A border side kept on the top ParseState's label. The next paragraph border group or the
        // paragraph end handler moves it into paragraphStyle. It needs the same conditions as the
        // cell sides and a non-empty stack.
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inCellBorders;
                        boolean stop;
                        resolved: {
                            checkRun: {
                                if (!altFlow) {
                                    if (equals) {
                                        stop = this.inTable;
                                        if (altFlow) {
                                            break resolved;
                                        }
                                        if (stop) {
                                            break checkRun;
                                        }
                                    }
                                    equals = inRunProperties;
                                }
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                                equals = inRunBorders;
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                            }
                            stop = tableStack.isEmpty();
                        }
                        if (stop) {
                            return;
                        }
                        StringBuffer buffer = new StringBuffer();
                        ParseState state = (ParseState) tableStack.peek();
                        state.label = buffer.append(state.label).append(decode("")).append(formatSize(node))
                                .append("").toString();
                        StringBuffer buffer1 = new StringBuffer();
                        ParseState sameState = (ParseState) tableStack.peek();
                        sameState.label = buffer1.append(sameState.label).append(decode(""))
                                .append(formatSize(node)).append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // The same as above for the tooltip string of the top ParseState.
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inCellBorders;
                        boolean stop;
                        resolved: {
                            checkRun: {
                                if (!altFlow) {
                                    if (equals) {
                                        stop = this.inTable;
                                        if (altFlow) {
                                            break resolved;
                                        }
                                        if (stop) {
                                            break checkRun;
                                        }
                                    }
                                    equals = inRunProperties;
                                }
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                                equals = inRunBorders;
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                            }
                            stop = tableStack.isEmpty();
                        }
                        if (stop) {
                            return;
                        }
                        StringBuffer buffer = new StringBuffer();
                        ParseState state = (ParseState) tableStack.peek();
                        state.tooltip = buffer.append(state.tooltip).append(decode("")).append(formatSize(node))
                                .append("").toString();
                        StringBuffer buffer1 = new StringBuffer();
                        ParseState sameState = (ParseState) tableStack.peek();
                        sameState.tooltip = buffer1.append(sameState.tooltip).append(decode("")).append(formatSize(node))
                                .append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Starts the run-properties phase that most run handlers test.
        if (!altFlow) {
            if (equals) {
                inRunProperties = true;
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // Raises the flag that blocks the size, style and frame handlers until this element ends.
        if (!altFlow) {
            if (equals) {
                suppressFormatting = true;
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // Needs nothing at its start.
        if (!altFlow) {
            if (equals && !altFlow) {
                return;
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // A run style reference. The attribute value picks runTag from a fixed set, or raises or
        // lowers listActive. Then a default entry from the value table is added to runStyle,
        // followed by the entry keyed by a second attribute's value when such an entry exists.
        if (!altFlow) {
            if (equals) {
                equals = inRunProperties;
                if (!altFlow) {
                    if (equals) {
                        if (suppressFormatting) {
                            return;
                        }
                        Object namedItem = node.getAttributes().getNamedItem(decode(""));
                        String nodeValue;
                        resolved: {
                            lookupStyle: {
                                styleChecks: {
                                    if (!altFlow) {
                                        if (namedItem != null) {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                            if (!altFlow) {
                                                if (((Node) namedItem).getNodeValue().equals(decode(""))) {
                                                    this.runTag = "";
                                                    if (!altFlow) {
                                                        break styleChecks;
                                                    }
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                            }
                                        } else {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                        }
                                    }
                                    if (!altFlow) {
                                        if (namedItem != null) {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                            if (!altFlow) {
                                                if (((Node) namedItem).getNodeValue()
                                                        .equals(decode(""))) {
                                                    this.runTag = decode("");
                                                    if (!altFlow) {
                                                        break styleChecks;
                                                    }
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                            }
                                        } else {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                        }
                                    }
                                    if (!altFlow) {
                                        if (namedItem != null) {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                            if (!altFlow) {
                                                if (((Node) namedItem).getNodeValue()
                                                        .equals(decode(""))) {
                                                    this.runTag = decode("");
                                                    if (!altFlow) {
                                                        break styleChecks;
                                                    }
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                            }
                                        } else {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                        }
                                    }
                                    if (!altFlow) {
                                        if (namedItem != null) {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                            if (!altFlow) {
                                                if (((Node) namedItem).getNodeValue()
                                                        .equals(decode(""))) {
                                                    this.runTag = decode("");
                                                    if (!altFlow) {
                                                        break styleChecks;
                                                    }
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                            }
                                        } else {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                        }
                                    }
                                    if (!altFlow) {
                                        if (namedItem != null) {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                            if (!altFlow) {
                                                if (((Node) namedItem).getNodeValue()
                                                        .equals(decode(""))) {
                                                    this.runTag = decode("");
                                                    if (!altFlow) {
                                                        break styleChecks;
                                                    }
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                            }
                                        } else {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                        }
                                    }
                                    if (!altFlow) {
                                        if (namedItem != null) {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                            if (!altFlow) {
                                                if (((Node) namedItem).getNodeValue()
                                                        .equals(decode(""))) {
                                                    this.runTag = decode("");
                                                    if (!altFlow) {
                                                        break styleChecks;
                                                    }
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                            }
                                        } else {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                        }
                                    }
                                    if (!altFlow) {
                                        if (namedItem != null) {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                            if (!altFlow) {
                                                if (((Node) namedItem).getNodeValue()
                                                        .equals(decode(""))) {
                                                    this.runTag = decode("");
                                                    if (!altFlow) {
                                                        break styleChecks;
                                                    }
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                            }
                                        } else {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                        }
                                    }
                                    if (!altFlow) {
                                        if (namedItem != null) {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                            if (!altFlow) {
                                                if (((Node) namedItem).getNodeValue()
                                                        .equals(decode(""))) {
                                                    listActive = true;
                                                    if (!altFlow) {
                                                        break styleChecks;
                                                    }
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                            }
                                        } else {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                        }
                                    }
                                    if (altFlow) {
                                        break lookupStyle;
                                    }
                                    if (namedItem != null) {
                                        nodeValue = node.getAttributes().getNamedItem(decode(""))
                                                .getNodeValue();
                                        if (altFlow) {
                                            break resolved;
                                        }
                                        if (nodeValue.equals(decode(""))) {
                                            listActive = false;
                                        }
                                    }
                                }
                                // Reached after a match and after no match alike, so this default
                                // style is always added when the handler gets this far.
                                namedItem = document.getValues().get(decode(""));
                            }
                            nodeValue = (String) namedItem;
                        }
                        String style = nodeValue;
                        if (style != null) {
                            runStyle = new StringBuffer().append(runStyle).append(style).toString();
                        }
                        // The second attribute's value is used directly as a value-table key. A
                        // missing attribute or an unknown key adds nothing more.
                        Object namedItem1 = node.getAttributes().getNamedItem(decode(""));
                        applyStyle: {
                            if (!altFlow) {
                                if (namedItem1 == null) {
                                    break applyStyle;
                                }
                                namedItem1 = document.getValues()
                                        .get(node.getAttributes().getNamedItem(decode("")).getNodeValue());
                            }
                            String namedStyle = (String) namedItem1;
                            if (namedStyle != null) {
                                runStyle = new StringBuffer().append(runStyle).append(namedStyle).toString();
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Makes the second text handler skip text again until the matching end element.
        if (!altFlow) {
            if (equals) {
                skipInstructionText = true;
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // Field character. One type value raises fieldBegun, a second value clears all field state
        // including fieldLink, and a third ends the instruction part and raises fieldSeparated.
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem != null) {
                        namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem.getNodeValue().equalsIgnoreCase(decode(""))) {
                                fieldBegun = true;
                                if (!altFlow) {
                                    return;
                                }
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                    } else {
                        namedItem = node.getAttributes().getNamedItem(decode(""));
                    }
                }
                if (!altFlow) {
                    if (namedItem != null) {
                        namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem.getNodeValue().equalsIgnoreCase(decode(""))) {
                                fieldBegun = false;
                                fieldSeparated = false;
                                fieldHasLink = false;
                                fieldLink = "";
                                if (!altFlow) {
                                    return;
                                }
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                    } else {
                        namedItem = node.getAttributes().getNamedItem(decode(""));
                    }
                }
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!namedItem.getNodeValue().equalsIgnoreCase(decode(""))) {
                    return;
                }
                fieldBegun = false;
                fieldSeparated = true;
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                inComplexField = true;
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // Adds frame style text from the value table, keyed by the attribute value. An unknown key
        // adds nothing.
        if (!altFlow) {
            if (equals) {
                Object namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = document.getValues().get(node.getAttributes().getNamedItem(decode("")).getNodeValue());
                }
                String style = (String) namedItem;
                if (style != null) {
                    frameStyle = new StringBuffer().append(frameStyle).append(style).toString();
                }
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // A frameStyle toggle. A missing attribute counts as on, a value equal to either of two
        // off values returns without change, and suppressFormatting also blocks it.
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                boolean equalsIgnoreCase;
                checked: {
                    missing: {
                        if (!altFlow) {
                            if (namedItem == null) {
                                break missing;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem.getNodeValue().equalsIgnoreCase("")) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem == null) {
                                break missing;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        equalsIgnoreCase = namedItem.getNodeValue().equalsIgnoreCase(decode(""));
                        if (altFlow) {
                            break checked;
                        }
                        if (equalsIgnoreCase) {
                            return;
                        }
                    }
                    equalsIgnoreCase = suppressFormatting;
                }
                if (equalsIgnoreCase) {
                    return;
                }
                frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                        .toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // Another toggle with the same on and off rules.
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                boolean equalsIgnoreCase;
                checked: {
                    missing: {
                        if (!altFlow) {
                            if (namedItem == null) {
                                break missing;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem.getNodeValue().equalsIgnoreCase("")) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem == null) {
                                break missing;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        equalsIgnoreCase = namedItem.getNodeValue().equalsIgnoreCase(decode(""));
                        if (altFlow) {
                            break checked;
                        }
                        if (equalsIgnoreCase) {
                            return;
                        }
                    }
                    equalsIgnoreCase = suppressFormatting;
                }
                if (equalsIgnoreCase) {
                    return;
                }
                frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                        .toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // A third toggle.
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                boolean equalsIgnoreCase;
                checked: {
                    missing: {
                        if (!altFlow) {
                            if (namedItem == null) {
                                break missing;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem.getNodeValue().equalsIgnoreCase("")) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem == null) {
                                break missing;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        equalsIgnoreCase = namedItem.getNodeValue().equalsIgnoreCase(decode(""));
                        if (altFlow) {
                            break checked;
                        }
                        if (equalsIgnoreCase) {
                            return;
                        }
                    }
                    equalsIgnoreCase = suppressFormatting;
                }
                if (equalsIgnoreCase) {
                    return;
                }
                frameStyle = new StringBuffer().append(frameStyle)
                        .append(decode("")).toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // A fourth toggle.
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                boolean equalsIgnoreCase;
                checked: {
                    missing: {
                        if (!altFlow) {
                            if (namedItem == null) {
                                break missing;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem.getNodeValue().equalsIgnoreCase("")) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem == null) {
                                break missing;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        equalsIgnoreCase = namedItem.getNodeValue().equalsIgnoreCase(decode(""));
                        if (altFlow) {
                            break checked;
                        }
                        if (equalsIgnoreCase) {
                            return;
                        }
                    }
                    equalsIgnoreCase = suppressFormatting;
                }
                if (equalsIgnoreCase) {
                    return;
                }
                frameStyle = new StringBuffer().append(frameStyle)
                        .append(decode("")).toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // Colour for frameStyle. The normalized value of a second attribute is appended, under a
        // label chosen by whether the first attribute has one given value.
        if (!altFlow) {
            if (equals) {
                if (suppressFormatting) {
                    return;
                }
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (namedItem.getNodeValue().equalsIgnoreCase(decode(""))) {
                    frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                            .append(normalize(node.getAttributes().getNamedItem(decode("")).getNodeValue())).append("")
                            .toString();
                    if (!altFlow) {
                        return;
                    }
                }
                frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                        .append(normalize(node.getAttributes().getNamedItem(decode("")).getNodeValue())).append("")
                        .toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // A fixed frame style piece, blocked only by suppressFormatting.
        if (!altFlow) {
            if (equals) {
                if (suppressFormatting) {
                    return;
                }
                frameStyle = new StringBuffer().append(frameStyle)
                        .append(decode(""))
                        .toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // Adds one of two pieces to frameStyle depending on the attribute value; any other value
        // adds nothing.
        if (!altFlow) {
            if (equals) {
                if (suppressFormatting) {
                    return;
                }
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                boolean equals1 = namedItem.getNodeValue().equals(decode(""));
                if (!altFlow) {
                    if (equals1) {
                        frameStyle = new StringBuffer().append(frameStyle)
                                .append(decode("")).toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals1 = node.getAttributes().getNamedItem(decode("")).getNodeValue()
                            .equals(decode(""));
                }
                if (!equals1) {
                    return;
                }
                frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                        .toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // Adds the normalized attribute value to frameStyle. A missing attribute or
        // suppressFormatting blocks it.
        if (!altFlow) {
            if (equals) {
                if (suppressFormatting || node.getAttributes().getNamedItem(decode("")) == null) {
                    return;
                }
                frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                        .append(normalize(node.getAttributes().getNamedItem(decode("")).getNodeValue())).append("")
                        .toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // The same colour and opacity logic as the run shading, written into frameStyle, with no
        // check of the properties flags.
        if (!altFlow) {
            if (equals) {
                String opacity = "";
                String colorValue = "";
                String fillValue = "";
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem != null) {
                        namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem.getNodeValue().startsWith(decode(""))) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode("")).getNodeValue().substring(3));
                                    opacity = new StringBuffer().append(parseFloat / 100.0F).append("").toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                    } else {
                        namedItem = node.getAttributes().getNamedItem(decode(""));
                    }
                }
                if (!altFlow) {
                    if (namedItem != null) {
                        colorValue = node.getAttributes().getNamedItem(decode("")).getNodeValue();
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (namedItem != null) {
                        namedItem = node.getAttributes().getNamedItem(decode(""));
                        fillValue = namedItem.getNodeValue();
                    }
                } else {
                    fillValue = namedItem.getNodeValue();
                }
                Color color = parseColor(colorValue);
                boolean equals1 = colorValue.equals(decode(""));
                chosen: {
                    keepColor: {
                        useFill: {
                            if (!altFlow) {
                                if (equals1) {
                                    break useFill;
                                }
                                equals1 = colorValue.equals("");
                            }
                            if (altFlow) {
                                break chosen;
                            }
                            if (!equals1) {
                                break keepColor;
                            }
                        }
                        color = parseColor(fillValue);
                    }
                    equals1 = opacity.equals("");
                }
                appended: {
                    if (!altFlow) {
                        if (!equals1 && color != null) {
                            frameStyle = new StringBuffer().append(frameStyle)
                                    .append(decode(""))
                                    .append(color.getRed()).append("").append(color.getGreen()).append("")
                                    .append(color.getBlue()).append("").append(opacity).append(decode("")).toString();
                            if (!altFlow) {
                                break appended;
                            }
                        }
                        equals1 = colorValue.equals(decode(""));
                    }
                    if (!altFlow) {
                        if (!equals1) {
                            equals1 = colorValue.equals("");
                            if (!altFlow) {
                                if (!equals1) {
                                    frameStyle = new StringBuffer().append(frameStyle)
                                            .append(decode(""))
                                            .append(normalize(colorValue)).append("").toString();
                                    if (!altFlow) {
                                        break appended;
                                    }
                                }
                                equals1 = fillValue.equals(decode(""));
                            }
                        } else {
                            equals1 = fillValue.equals(decode(""));
                        }
                    }
                    if (!equals1) {
                        frameStyle = new StringBuffer().append(frameStyle)
                                .append(decode("")).append(normalize(fillValue))
                                .append("").toString();
                    }
                }
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // A colour for frameStyle. A direct attribute wins. Otherwise, when a second attribute
        // equals either of two values, document.defaultColor is used if it is non-empty.
        if (!altFlow) {
            if (equals) {
                if (suppressFormatting) {
                    return;
                }
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem != null) {
                        frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                                .append(normalize(node.getAttributes().getNamedItem(decode("")).getNodeValue()))
                                .append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                String nodeValue = namedItem.getNodeValue();
                if (!altFlow) {
                    if (nodeValue == null) {
                        return;
                    }
                    nodeValue = node.getAttributes().getNamedItem(decode("")).getNodeValue();
                }
                if (!altFlow) {
                    if (!nodeValue.equalsIgnoreCase(decode(""))) {
                        nodeValue = node.getAttributes().getNamedItem(decode(""))
                                .getNodeValue();
                        if (!altFlow) {
                            if (!nodeValue.equalsIgnoreCase(decode(""))) {
                                return;
                            }
                            nodeValue = document.defaultColor;
                        }
                    } else {
                        nodeValue = document.defaultColor;
                    }
                }
                if (!altFlow) {
                    if (nodeValue == null) {
                        return;
                    }
                    nodeValue = document.defaultColor;
                }
                if (nodeValue.equals("")) {
                    return;
                }
                frameStyle = new StringBuffer().append(frameStyle).append(decode("")).append(document.defaultColor).append("")
                        .toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // Half the attribute value goes into frameStyle, so "28" gives 14.0. A parse failure adds
        // nothing.
        if (!altFlow) {
            if (equals) {
                if (suppressFormatting) {
                    return;
                }
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                parse: {
                    Throwable e;
                    if (!altFlow) {
                        if (namedItem == null) {
                            return;
                        }
                        try {
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        } catch (Throwable e1) {
                            e = e1;
                            break parse;
                        }
                    }
                    try {
                        float parseFloat = Float.parseFloat(namedItem.getNodeValue());
                        frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                                .append(parseFloat / 2.0F).append(decode("")).toString();
                        return;
                    } catch (Throwable e1) {
                        e = e1;
                    }
                }
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // previousIndentLevel keeps the old level before parsing, so a level of 1 followed by an
        // attribute of "2" leaves previous at 1 and current at 2. A parse failure keeps
        // indentLevel, but previousIndentLevel has already been overwritten.
        if (!altFlow) {
            if (equals) {
                if (suppressFormatting) {
                    return;
                }
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                parse: {
                    Throwable e;
                    if (!altFlow) {
                        if (namedItem == null) {
                            return;
                        }
                        try {
                            previousIndentLevel = indentLevel;
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        } catch (Throwable e1) {
                            e = e1;
                            break parse;
                        }
                    }
                    try {
                        indentLevel = Integer.parseInt(namedItem.getNodeValue());
                        return;
                    } catch (Throwable e1) {
                        e = e1;
                    }
                }
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // List id. listActive is raised first, previousListId is saved and listId is parsed; a
        // failed parse keeps the old id. runTag is then set to the fixed tag, unless
        // suppressFormatting returned earlier.
        if (!altFlow) {
            if (equals) {
                listActive = true;
                if (suppressFormatting) {
                    return;
                }
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                parse: {
                    Throwable e;
                    if (!altFlow) {
                        if (namedItem == null) {
                            return;
                        }
                        try {
                            previousListId = listId;
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        } catch (Throwable e1) {
                            e = e1;
                            break parse;
                        }
                    }
                    try {
                        listId = Integer.parseInt(namedItem.getNodeValue());
                    } catch (Throwable e1) {
                        e = e1;
                    }
                }
                AttributeFormatter self = this;
                if (!altFlow) {
                    if (!self.listActive) {
                        return;
                    }
                    self = this;
                }
                self.runTag = decode("");
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // Start of the element that raises inDrawing outside ignored regions. It writes opening
        // markup, preceded by an extra piece when inside a field whose type equals one fixed
        // value.
        if (!altFlow) {
            if (equals) {
                equals = this.inIgnoredElement;
                if (!altFlow) {
                    if (!equals) {
                        this.inDrawing = true;
                        AttributeFormatter self = this;
                        if (!altFlow) {
                            if (self.inField) {
                                self = this;
                                if (!altFlow) {
                                    if (self.fieldType != null) {
                                        self = this;
                                        if (!altFlow) {
                                            if (self.fieldType.equals(decode(""))) {
                                                output.append(decode(""));
                                            }
                                            self = this;
                                        }
                                    } else {
                                        self = this;
                                    }
                                }
                            } else {
                                self = this;
                            }
                        }
                        self.output.append(decode(""));
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Start of a field. inField is raised and fieldType emptied, so the instruction handler
        // sets it afresh.
        if (!altFlow) {
            if (equals) {
                equals = this.inIgnoredElement;
                if (!altFlow) {
                    if (!equals) {
                        inField = true;
                        fieldType = "";
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Same as the inDrawing start, for the element that raises inPicture.
        if (!altFlow) {
            if (equals) {
                equals = this.inIgnoredElement;
                if (!altFlow) {
                    if (!equals) {
                        inPicture = true;
                        AttributeFormatter self = this;
                        if (!altFlow) {
                            if (self.inField) {
                                self = this;
                                if (!altFlow) {
                                    if (self.fieldType != null) {
                                        self = this;
                                        if (!altFlow) {
                                            if (self.fieldType.equals(decode(""))) {
                                                output.append(decode(""));
                                            }
                                            self = this;
                                        }
                                    } else {
                                        self = this;
                                    }
                                }
                            } else {
                                self = this;
                            }
                        }
                        self.output.append(decode(""));
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Field instruction. The text of the first child is compared, ignoring case, with three
        // values. The first match sets fieldType; otherwise fieldType stays empty, as it was set
        // when the field started.
        if (!altFlow) {
            if (equals) {
                equals = this.inIgnoredElement;
                if (!altFlow) {
                    if (!equals) {
                        equals = inField;
                        if (!altFlow) {
                            if (equals) {
                                Node subject = node;
                                if (!altFlow) {
                                    if (!subject.hasChildNodes()) {
                                        return;
                                    }
                                    subject = node.getFirstChild();
                                }
                                String nodeValue = subject.getNodeValue();
                                String value = nodeValue;
                                typeDone: {
                                    if (!altFlow) {
                                        if (value != null) {
                                            value = nodeValue;
                                            if (!altFlow) {
                                                if (value.equalsIgnoreCase(decode(""))) {
                                                    fieldType = decode("");
                                                    if (!altFlow) {
                                                        break typeDone;
                                                    }
                                                }
                                                value = nodeValue;
                                            }
                                        } else {
                                            value = nodeValue;
                                        }
                                    }
                                    if (!altFlow) {
                                        if (value != null) {
                                            value = nodeValue;
                                            if (!altFlow) {
                                                if (value.equalsIgnoreCase(decode(""))) {
                                                    fieldType = decode("");
                                                    if (!altFlow) {
                                                        break typeDone;
                                                    }
                                                }
                                                value = nodeValue;
                                            }
                                        } else {
                                            value = nodeValue;
                                        }
                                    }
                                    if (!altFlow) {
                                        if (value == null) {
                                            break typeDone;
                                        }
                                        value = nodeValue;
                                    }
                                    if (value.equalsIgnoreCase(decode(""))) {
                                        fieldType = decode("");
                                    }
                                }
                                if (!altFlow) {
                                    return;
                                }
                            }
                            equals = node.getNodeName().equals(decode(""));
                        }
                    } else {
                        equals = node.getNodeName().equals(decode(""));
                    }
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Writes one of two markups depending on the attribute value. A missing attribute writes
        // the second one.
        if (!altFlow) {
            if (equals) {
                equals = this.inIgnoredElement;
                if (!altFlow) {
                    if (!equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        fallback: {
                            if (!altFlow) {
                                if (namedItem == null) {
                                    break fallback;
                                }
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                            if (namedItem.getNodeValue().equals(decode(""))) {
                                output.append(decode(""));
                                if (!altFlow) {
                                    return;
                                }
                            }
                        }
                        output.append(decode(""));
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Image while inDrawing is set. The attribute value is looked up in getStyleNames to get
        // the path; readUrlEntry is used when zipFile is null and readZipEntry otherwise, and both
        // append Base64 text to output.
        if (!altFlow) {
            if (equals) {
                equals = this.inDrawing;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem == null) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        String nodeValue = namedItem.getNodeValue();
                        String imagePath = (String) document.getStyleNames().get(nodeValue);
                        loaded: {
                            if (imagePath != null) {
                                AttributeFormatter self = this;
                                if (!altFlow) {
                                    if (self.zipFile == null) {
                                        readUrlEntry(imagePath);
                                        if (!altFlow) {
                                            break loaded;
                                        }
                                    }
                                    self = this;
                                }
                                self.readZipEntry(imagePath);
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Same image lookup while inPicture is set.
        if (!altFlow) {
            if (equals) {
                equals = inPicture;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem == null) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        String nodeValue = namedItem.getNodeValue();
                        String imagePath = (String) document.getStyleNames().get(nodeValue);
                        loaded: {
                            if (imagePath != null) {
                                AttributeFormatter self = this;
                                if (!altFlow) {
                                    if (self.zipFile == null) {
                                        readUrlEntry(imagePath);
                                        if (!altFlow) {
                                            break loaded;
                                        }
                                    }
                                    self = this;
                                }
                                self.readZipEntry(imagePath);
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        // Every primary entry whose name equals the attribute value receives a second attribute's
        // value. Several matching entries are all updated, and entries with a null name are
        // skipped.
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                String nodeValue = namedItem.getNodeValue();
                String target = (String) document.getStyleNames().get(nodeValue);
                Object pending = null;
                Node namedItem1 = node.getAttributes().getNamedItem(decode(""));
                update: {
                    if (!altFlow) {
                        if (namedItem1 == null) {
                            break update;
                        }
                        namedItem1 = node.getAttributes().getNamedItem(decode(""));
                    }
                    String nodeValue1 = namedItem1.getNodeValue();
                    int index = 0;
                    while (index < document.primaryEntries.size()) {
                        FontEntry entry = (FontEntry) document.primaryEntries.elementAt(index);
                        if (altFlow) {
                            return;
                        }
                        if (!altFlow) {
                            if (entry.name != null) {
                                FontEntry match = entry;
                                if (!altFlow) {
                                    if (match.name.equals(nodeValue)) {
                                        match = entry;
                                        match.value = nodeValue1;
                                    }
                                } else {
                                    match.value = nodeValue1;
                                }
                            }
                            index++;
                        }
                        if (altFlow) {
                            break;
                        }
                    }
                }
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // The same update for secondaryEntries.
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                String nodeValue = namedItem.getNodeValue();
                Object pending = null;
                if ((String) document.getStyleNames().get(nodeValue) != null) {}
                Node namedItem1 = node.getAttributes().getNamedItem(decode(""));
                update: {
                    if (!altFlow) {
                        if (namedItem1 == null) {
                            break update;
                        }
                        namedItem1 = node.getAttributes().getNamedItem(decode(""));
                    }
                    String nodeValue1 = namedItem1.getNodeValue();
                    int index = 0;
                    while (index < document.secondaryEntries.size()) {
                        FontEntry entry = (FontEntry) document.secondaryEntries.elementAt(index);
                        if (altFlow) {
                            return;
                        }
                        if (!altFlow) {
                            if (entry.name != null) {
                                FontEntry match = entry;
                                if (!altFlow) {
                                    if (match.name.equals(nodeValue)) {
                                        match = entry;
                                        match.value = nodeValue1;
                                    }
                                } else {
                                    match.value = nodeValue1;
                                }
                            }
                            index++;
                        }
                        if (altFlow) {
                            break;
                        }
                    }
                }
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // Page margins. Six attributes are each divided by 20 into document fields, so "1440"
        // gives 72.0. A missing attribute leaves its field as it was, but a non-numeric value
        // throws NumberFormatException out of processNode, because these parses are not caught.
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem != null) {
                        float parseFloat = Float.parseFloat(node.getAttributes().getNamedItem(decode(""))
                                .getNodeValue());
                        document.marginTop = parseFloat / 20.0F;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (namedItem != null) {
                        float parseFloat = Float.parseFloat(node.getAttributes().getNamedItem(decode(""))
                                .getNodeValue());
                        document.marginRight = parseFloat / 20.0F;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (namedItem != null) {
                        float parseFloat = Float.parseFloat(node.getAttributes()
                                .getNamedItem(decode("")).getNodeValue());
                        document.marginBottom = parseFloat / 20.0F;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (namedItem != null) {
                        float parseFloat = Float.parseFloat(node.getAttributes()
                                .getNamedItem(decode("")).getNodeValue());
                        document.marginLeft = parseFloat / 20.0F;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (namedItem != null) {
                        float parseFloat = Float.parseFloat(node.getAttributes().getNamedItem(decode(""))
                                .getNodeValue());
                        document.headerMargin = parseFloat / 20.0F;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                float parseFloat = Float.parseFloat(namedItem.getNodeValue());
                document.footerMargin = parseFloat / 20.0F;
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // Page width and height, both divided by 20 and likewise uncaught on bad numbers.
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem != null) {
                        float parseFloat = Float.parseFloat(node.getAttributes().getNamedItem(decode(""))
                                .getNodeValue());
                        document.pageWidth = parseFloat / 20.0F;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                float parseFloat = Float.parseFloat(namedItem.getNodeValue());
                document.pageHeight = parseFloat / 20.0F;
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // The counter is raised before writing, so the first occurrence shows 1. Both the number
        // and its normalized text go into the markup.
        if (!altFlow) {
            if (equals) {
                numberCounter++;
                output.append(new StringBuffer()
                        .append(decode(""))
                        .append(numberCounter).append("").append(normalize(new StringBuffer().append(numberCounter).append("").toString()))
                        .append(decode("")).toString());
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // Written through toRoman; the fourth occurrence, for example, is formed by romanDigits(0,
        // 4).
        if (!altFlow) {
            if (equals) {
                letterCounter++;
                output.append(new StringBuffer()
                        .append(decode(""))
                        .append(toRoman(letterCounter)).append("").append(normalize(toRoman(letterCounter))).append(decode("")).toString());
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // A second decimal counter, separate from numberCounter.
        if (!altFlow) {
            if (equals) {
                secondNumberCounter++;
                output.append(new StringBuffer()
                        .append(decode(""))
                        .append(secondNumberCounter).append("").append(normalize(new StringBuffer().append(secondNumberCounter).append("").toString()))
                        .append(decode("")).toString());
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // A second counter written through toRoman.
        if (!altFlow) {
            if (equals) {
                secondLetterCounter++;
                output.append(new StringBuffer()
                        .append(decode(""))
                        .append(toRoman(secondLetterCounter)).append("").append(normalize(toRoman(secondLetterCounter))).append(decode("")).toString());
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // Link. When the id attribute is present, the target found through getStyleNames is
        // written, and an unknown id writes nothing. Without the id, the normalized second
        // attribute is written.
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem != null) {
                        String nodeValue = node.getAttributes().getNamedItem(decode("")).getNodeValue();
                        String target = (String) document.getStyleNames().get(nodeValue);
                        if (target != null) {
                            output.append(new StringBuffer().append(decode("")).append(target)
                                    .append(decode("")).toString());
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (namedItem == null) {
                    return;
                }
                output.append(new StringBuffer().append(decode(""))
                        .append(normalize(node.getAttributes().getNamedItem(decode("")).getNodeValue()))
                        .append(decode("")).toString());
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // Writes the normalized attribute inside fixed markup; without the attribute nothing is
        // written.
        if (!altFlow) {
            if (equals) {
                if (node.getAttributes().getNamedItem(decode("")) == null) {
                    return;
                }
                output.append(new StringBuffer().append(decode(""))
                        .append(normalize(node.getAttributes().getNamedItem(decode("")).getNodeValue()))
                        .append(decode("")).toString());
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        // While inPicture is set, the normalized attribute is appended to frameStyle.
        if (!altFlow) {
            if (equals) {
                equals = inPicture;
                if (!altFlow) {
                    if (equals) {
                        if (node.getAttributes().getNamedItem(decode("")) == null) {
                            return;
                        }
                        frameStyle = new StringBuffer().append(frameStyle)
                                .append(normalize(node.getAttributes().getNamedItem(decode("")).getNodeValue()))
                                .append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = nodeName.equals(decode(""));
                }
            } else {
                equals = nodeName.equals(decode(""));
            }
        }
        // Text node. Inside a begun complex field the text is instruction text and only sets link
        // state or writes fixed text. After the separator, result text is written only when
        // fieldHasLink is set. Other text is written normalized unless fieldBegun is set.
        if (!altFlow) {
            if (equals) {
                equals = this.ignoreText;
                if (!altFlow) {
                    if (!equals) {
                        String data = ((Text) node).getData();
                        boolean state = inComplexField;
                        textDone: {
                            if (!altFlow) {
                                if (state) {
                                    state = fieldBegun;
                                    if (!altFlow) {
                                        if (state) {
                                            String trimmed = data;
                                            if (!altFlow) {
                                                if (trimmed != null) {
                                                    trimmed = data.trim();
                                                    if (!altFlow) {
                                                        // Instruction text that starts and ends with given
                                                        // markers is replaced by fixed text.
                                                        if (trimmed.startsWith(decode(""))) {
                                                            trimmed = data.trim();
                                                            if (!altFlow) {
                                                                if (trimmed.endsWith(decode(""))) {
                                                                    data = decode("");
                                                                    output.append(normalize(data));
                                                                    if (!altFlow) {
                                                                        break textDone;
                                                                    }
                                                                }
                                                                trimmed = data;
                                                            }
                                                        } else {
                                                            trimmed = data;
                                                        }
                                                    }
                                                } else {
                                                    trimmed = data;
                                                }
                                            }
                                            if (!altFlow) {
                                                if (trimmed != null) {
                                                    trimmed = data.trim();
                                                    if (!altFlow) {
                                                        // An exact instruction value is replaced by fixed
                                                        // text.
                                                        if (trimmed.equals(decode(""))) {
                                                            data = decode("");
                                                            output.append(normalize(data));
                                                            if (!altFlow) {
                                                                break textDone;
                                                            }
                                                        }
                                                        trimmed = data;
                                                    }
                                                } else {
                                                    trimmed = data;
                                                }
                                            }
                                            if (!altFlow) {
                                                if (trimmed != null) {
                                                    trimmed = data.trim();
                                                    if (!altFlow) {
                                                        // A second exact value, also replaced by fixed text.
                                                        if (trimmed.equals(decode(""))) {
                                                            data = decode("");
                                                            output.append(normalize(data));
                                                            if (!altFlow) {
                                                                break textDone;
                                                            }
                                                        }
                                                        trimmed = data;
                                                    }
                                                } else {
                                                    trimmed = data;
                                                }
                                            }
                                            linkCheck: {
                                                if (!altFlow) {
                                                    if (trimmed == null) {
                                                        break linkCheck;
                                                    }
                                                    trimmed = data.trim();
                                                }
                                                // Instruction text starting with a given word builds
                                                // fieldLink from the trimmed text after the offset
                                                // returned by indexOf, with UiScaling.replace
                                                // applied, but only when that offset is positive.
                                                // fieldHasLink is raised either way.
                                                int startsWith = trimmed.startsWith(decode("")) ? 1 : 0;
                                                if (!altFlow) {
                                                    if (startsWith == 0) {
                                                        break linkCheck;
                                                    }
                                                    startsWith = data.indexOf("");
                                                }
                                                int offset = startsWith;
                                                if (!altFlow) {
                                                    if (offset > 0) {
                                                        fieldLink = new StringBuffer().append(decode(""))
                                                                .append(UiScaling.replace(data.substring(offset).trim(),
                                                                decode(""), "")).append("").toString();
                                                    }
                                                    fieldHasLink = true;
                                                }
                                                if (!altFlow) {
                                                    break textDone;
                                                }
                                            }
                                            // Any other instruction text also raises fieldHasLink,
                                            // so the result text after the separator is written.
                                            fieldHasLink = true;
                                            if (!altFlow) {
                                                break textDone;
                                            }
                                        }
                                        state = fieldSeparated;
                                    }
                                } else {
                                    state = fieldSeparated;
                                }
                            }
                            AttributeFormatter self;
                            plainText: {
                                if (!altFlow) {
                                    // After the separator, fieldLink is written first when set,
                                    // then the text, then closing markup only when fieldLink is
                                    // non-empty.
                                    if (state) {
                                        boolean linkEmpty = fieldHasLink;
                                        if (!altFlow) {
                                            if (!linkEmpty) {
                                                break textDone;
                                            }
                                            linkEmpty = fieldLink.equals("");
                                        }
                                        AttributeFormatter selfRef;
                                        closeLink: {
                                            if (!altFlow) {
                                                if (!linkEmpty) {
                                                    output.append(fieldLink);
                                                }
                                                output.append(normalize(data));
                                                selfRef = this;
                                                if (altFlow) {
                                                    break closeLink;
                                                }
                                                linkEmpty = selfRef.fieldLink.equals("");
                                            }
                                            if (linkEmpty) {
                                                break textDone;
                                            }
                                            selfRef = this;
                                        }
                                        selfRef.output.append(decode(""));
                                        if (!altFlow) {
                                            break textDone;
                                        }
                                    }
                                    self = this;
                                    if (altFlow) {
                                        break plainText;
                                    }
                                    // Text that arrives while fieldBegun is set is dropped; all
                                    // other text is written normalized.
                                    state = self.fieldBegun;
                                }
                                if (state && !altFlow) {
                                    break textDone;
                                }
                                self = this;
                            }
                            self.output.append(normalize(data));
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = nodeName.equals(decode(""));
                }
            } else {
                equals = nodeName.equals(decode(""));
            }
        }
        // A second text-like name, reached only when every earlier test failed. Any other node
        // name ends processing here.
        if (!altFlow) {
            if (!equals) {
                return;
            }
            equals = this.ignoreText;
        }
        if (!altFlow) {
            if (equals) {
                return;
            }
            // skipInstructionText starts true, so this text is handled only after the element that
            // lowers it has ended.
            equals = skipInstructionText;
        }
        if (!equals) {
            String data = ((Text) node).getData();
            boolean state = inComplexField;
            if (!altFlow) {
                if (!state) {
                    return;
                }
                state = fieldBegun;
            }
            // Only instruction text in a begun complex field that starts and ends with the markers
            // is written, and it is replaced by fixed text.
            if (state) {
                String trimmed = data;
                if (!altFlow) {
                    if (trimmed == null) {
                        return;
                    }
                    trimmed = data.trim();
                }
                boolean startsWith = trimmed.startsWith(decode(""));
                String text;
                resolve: {
                    if (!altFlow) {
                        if (!startsWith) {
                            return;
                        }
                        text = data.trim();
                        if (altFlow) {
                            break resolve;
                        }
                        startsWith = text.endsWith(decode(""));
                    }
                    if (!startsWith) {
                        return;
                    }
                    text = decode("");
                }
                String escaped = text;
                output.append(normalize(escaped));
            }
        }
    }

    /**
     * A value equal to one named colour gives Color.black. Otherwise up to six characters after
     * the first are kept when the value starts with the tested prefix, a fixed prefix is put in
     * front, and Color.decode parses the result. v must not be null, since a null passes the first
     * test and reaches v.length().
     */
    public Color parseColor(String v) {
        if (v != null && v.equalsIgnoreCase(decode(""))) {
            return Color.black;
        }

        int l = v.length();

        if (v.startsWith("")) {
            // A nine-character value keeps characters 1 to 6, so trailing characters past the
            // sixth are dropped.
            v = v.substring(1, Math.min(v.length(), 7));
        }


        String s = (decode("") + v);
        Color c = null;
        try {
            // NumberFormatException is caught and leaves c null. The colour handlers check for
            // null before reading components.
            c = Color.decode(s);
        } catch (NumberFormatException e) {
        }

        return c;
    }



    /**
     * Opens a new ZipInputStream on sourceUrl, finds the first entry named with a fixed prefix
     * plus n, copies its bytes and appends them, Base64-encoded after a fixed header, to output.
     * The returned string is the same literal on every path, so callers rely only on the effect on
     * output.
     */
    public String readUrlEntry(String n) {

        try {
            zipStream = new ZipInputStream(sourceUrl.openConnection().getInputStream());

            ZipEntry entry;

            // getNextEntry positions the stream at the entry's data, so the reads below return
            // only that entry's bytes.
            while ((entry = zipStream.getNextEntry()) != null) {

                if (entry != null && entry.getName().equals(decode("") + n)) {

                    if (entry != null) {
                        try {
                            InputStream is = zipStream;
                            ByteArrayOutputStream os = new ByteArrayOutputStream();

                            byte[] buf = new byte[1 * 1000];
                            // ZipInputStream.available() reports 1 until the end of the current
                            // entry and 0 after it, so this loop reads one byte per pass and stops
                            // at the entry's end.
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
            // Failure to open the URL or to read entry headers is printed, and nothing is written.
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Requires zipFile to be set. It looks up the entry by prefixed name, copies it, picks a type
     * label from the lowercase suffix of n and appends the Base64 text to output. A missing entry
     * or a read failure leaves output unchanged.
     */
    public String readZipEntry(String n) {

        ZipEntry entry = zipFile.getEntry(decode("") + n);

        if (entry != null) {
            try {
                InputStream is = zipFile.getInputStream(entry);
                ByteArrayOutputStream os = new ByteArrayOutputStream();

                byte[] buf = new byte[1 * 1000];
                // The do loop always reads once. If available() is 0 that read asks for zero
                // bytes, returns 0 and writes nothing, and the loop then ends.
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
                // The first matching suffix wins. Names that match none of the four suffixes keep
                // the default label.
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


    /**
     * Applies four replaceIgnoreCase passes, innermost first, each on the result of the one
     * before. The order matters whenever one pass's replacement contains a later pass's pattern.
     */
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

    /**
     * Each occurrence is found in three casings only: as given, all lowercase and all uppercase,
     * and mixed casings are missed. For s "xAbAB", p "ab" and r "-", the exact and lowercase
     * searches find nothing and the uppercase search finds "AB" at 3, giving "xAb-", while the
     * "Ab" at 1 stays.
     */
    public static String replaceIgnoreCase(String s, String p, String r) {
        if (p.equals(r)) return s;
        // An empty pattern returns s unchanged; otherwise indexOf would match at every position
        // and the loop could keep inserting.
        if (p.equals("")) return s;
        int pos = 0;
        // A start of -1 searches from index 0, because indexOf treats a negative start as 0.
        int last = -1;
        String ss = s;
        while (pos != -1) {


            // The exact form is tried first from last. An exact match later in the string is
            // therefore replaced before an earlier match in another casing, and that earlier match
            // is then skipped because last has moved past it: "AB ab" with p "ab" keeps "AB".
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
                String head = ss.substring(0, pos);
                String s2 = "";
                String tail = ss.substring(pos + p.length());
                ss = head + r + tail;
                // last points just past the inserted replacement, so the replacement itself is
                // never searched again; replacing "a" with "aa" does not loop.
                last = head.length() + r.length();
            }
        }
        return ss;
    }



    /**
     * Encodes into BASE64 string.
     *
     * @param data array of bytes to encode
     *
     * @return base64-encoded data as a String
     */
    public static String encodeBase64(byte[] data) {
        // Standard Base64 with padding: each 3 input bytes become 4 characters.
        int len = data.length;
        // The length is rounded up to whole groups: 4 bytes give ((4 + 2) / 3) * 4 = 8 characters.
        char[] out = new char[((len + 2) / 3) * 4];

        int index = 0;
        int i = 0;
        while (i < len) {
            byte b0 = data[i++];
            // Missing bytes of the last group count as 0, and their characters are overwritten by
            // padding below.
            int b1 = i < len ? (int) data[i++] : 0;
            int b2 = i < len ? (int) data[i++] : 0;
            // b0 >> 2 sign-extends, but & 63 keeps only the top six bits of the byte. The & 0xff
            // masks on b1 and b2 stop the sign bits of negative bytes from reaching the next
            // character.
            out[index++] = BASE64_ALPHABET[b0 >> 2 & 63];
            // "Man" (77, 97, 110) gives T, W, F and u. A single byte 77 gives T and Q, then two
            // padding characters: "TQ==".
            out[index++] = BASE64_ALPHABET[(b0 << 4 | (b1 & 0xff) >> 4) & 63];
            out[index++] = BASE64_ALPHABET[(b1 << 2 | (b2 & 0xff) >> 6) & 63];
            out[index++] = BASE64_ALPHABET[b2 & 63];
        }
        // pad the last group; case 1 falls through to add a second '='
        switch (len % 3) {
            // 5 bytes leave a remainder of 2 and produce 8 characters ending in a single '='.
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

    /**
     * Must be called before any image element is visited. With it set, images are read directly by
     * entry name; otherwise sourceUrl is used.
     */
    public void setZipFile(ZipFile zipFile) {
        this.zipFile = zipFile;
    }

    /**
     * Used only while no zip file is set; each image lookup opens a new connection to it.
     */
    public void setUrl(URL url) {
        sourceUrl = url;
    }

// Formats node attributes into text, converts numbers to Roman numerals
// and decodes the class's own string constants.
        public String formatLength(Node node)
	{
            String result = "";
            // Without the main attribute the result is empty text.
            Node len = node.getAttributes().getNamedItem(decode(""));
            if(len==null)
            {
                return result;
            }
            // An exception while reading the attribute again returns the empty result.
            try {
                len = node.getAttributes().getNamedItem(decode(""));
            } catch(Throwable t) {
                return result;
            }
            try {	
                int length;
                
                if(len!=null)
                {
                    
                    // When a type attribute has one given value, the width is written raw if it
                    // ends with the tested suffix, or otherwise as its integer part divided by 50,
                    // so "2500" gives 50.0.
                    if(node.getAttributes().getNamedItem(
                                           decode("")).getNodeValue().equals(decode("")))
                    {
                        if(node.getAttributes().getNamedItem(
                                           decode("")).getNodeValue().endsWith(""))
                        {
                            result+=" "+node.getAttributes().getNamedItem(
                                                  decode("")).getNodeValue();
                            return result;
                        }
                        length =(int)(Float.parseFloat(node.getAttributes().getNamedItem(
                                             decode("")).getNodeValue()));
                        result+=" "+(length/50f)+"";
                        return result;
                    }
                    len = node.getAttributes().getNamedItem(decode(""));
                    // For other types the value is truncated to its integer part, so "1440.7"
                    // gives 1440.
                    length = (int)(Float.parseFloat(len.getNodeValue()));
                }
                else
                {
                    len = node.getAttributes().getNamedItem(decode(""));
                    length =(int)(Float.parseFloat(len.getNodeValue()));
                }
	
                float value = length;
                // Zero gets its own form: fixed text when a unit attribute has one given value,
                // otherwise 0.0 with a unit label.
                if(value == 0f)
                {
                    Node unit = node.getAttributes().getNamedItem(decode(""));
                    if(unit!=null)
                    {
                        unit = node.getAttributes().getNamedItem(decode(""));
                        if(unit.getNodeValue().equals(decode("")))
                        {
                            result+=decode("");
                            return result;
                        }
                    }
                    result+=" " + value + decode("");
                    return result;
                }
                // A non-zero value is divided by 20 and rounded to the nearest whole number: 1450
                // gives 72.5, which rounds to 73.0. A parse failure returns whatever has been
                // built so far.
                result+=" " + (float)Math.round(value/20f) + decode("");
            } catch(Throwable t) {
            
            }
            return result;
	}
	public String formatSize(Node node)
	{
            // Builds border text from three parts: a keyword from the first matching value, a
            // width from the size attribute, and then a colour.
            String result = "";
        
            Node fs = node.getAttributes().getNamedItem(decode(""));
	
            // Only the first matching keyword is appended
            checks:
            {
                // Six value checks run in order. The first match appends its keyword and leaves
                // the block, and the sixth check has no early exit.
                if(fs!=null)
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                    if(fs.getNodeValue().equals(decode("")))
                    {
                        result+=decode("");
                        fs = node.getAttributes().getNamedItem(decode(""));
                        break checks;
                    }
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                else
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                if(fs!=null)
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                    if(fs.getNodeValue().equals(decode("")))
                    {
                        result+=decode("");
                        fs = node.getAttributes().getNamedItem(decode(""));
                        break checks;
                    }
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                else
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                if(fs!=null)
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                    if(fs.getNodeValue().equals(decode("")))
                    {
                        result+=decode("");
                        fs = node.getAttributes().getNamedItem(decode(""));
                        break checks;
                    }
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                else
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                if(fs!=null)
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                    if(fs.getNodeValue().equals(decode("")))
                    {
                        result+=decode("");
                        fs = node.getAttributes().getNamedItem(decode(""));
                        break checks;
                    }
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                else
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                if(fs!=null)
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                    if(fs.getNodeValue().equals(decode("")))
                    {
                        result+=decode("");
                        fs = node.getAttributes().getNamedItem(decode(""));
                        break checks;
                    }
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                else
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                if(fs!=null)
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                    if(fs.getNodeValue().equals(decode("")))
                    {
                        result+=decode("");
                    }
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                else
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
            }
            if(fs!=null)
            {
                try {
                    // The width is the value divided by 8 and clamped to 0..10: 4 gives 0.5, and
                    // 96 gives 12, which is clamped to 10.0. Zero is written as 0.0 with the
                    // label, and an unparsable value adds nothing.
                    float f = Float.parseFloat(node.getAttributes().getNamedItem(decode("")).getNodeValue());
                    if(f==0f)
                    {
                        result+=" "+f+decode("");
                    }
                    else
                    {
                        float size = f / 8;
                        if(size < 0)
                        {
                            size = 0;
                        }
                        if(size > 10)
                        {
                            size = 10;
                        }
                        result+=" "+size+decode("");
                    }
                } catch(Throwable ignored) {}
            }	
            // Without a colour attribute the text ends here. One given value writes fixed text,
            // and any other value is written after a prefix.
            fs = node.getAttributes().getNamedItem(decode(""));
		if(fs==null)
		{
                    return result;
		}
		fs = node.getAttributes().getNamedItem(decode(""));
		if(fs.getNodeValue().equals(decode("")))
		{
                    result+=decode("");
		}
		else
		{
                    result+=decode("")+node.getAttributes().getNamedItem(decode("")).getNodeValue();
		}
            return result;
	}
	
	public boolean isEmptyText(Node n)
	{
            // Returns false only for a node with the text name whose data is exactly empty. Every
            // other node, including text holding only whitespace, gives true, and callers drop the
            // nodes that give false.
            boolean b =true;
            if(n.getNodeName().equals(decode("")))
            {
                if(((Text)n).getData().equals(""))
                {
                    b =false;
                }
            }
            return b;
	}
	
	
	public static String toRoman(int x)
	{
		// Starts at power 0, the ones digit.
		return toRomanRecursive(0,x);
	}
	
	public static String toRomanRecursive(int power, int x)
	{
            if(x < 10)
            {
                return romanDigits(power,x);
            }
            else
            {
                // Splits off the last decimal digit: 14 becomes toRomanRecursive(1, 1) followed by
                // romanDigits(0, 4), so higher powers come first in the text.
                return toRomanRecursive(power+1,x/10)+romanDigits(power,x%10);
            }
	}
	
	/**
	 * Writes one decimal digit at the given power, using entities[power][0] as the unit symbol and
	 * entities[power][1] as the five symbol. A 9 takes the unit symbol of power + 1.
	 */
	public static String romanDigits(int power, int x)
	{
		String entity = "";
		if(x == 9)
		{
			entity+=entities[power][0];
			entity+=entities[power+1][0];
			return entity;
		}
		// 4 is the unit followed by the five symbol, and 7 is the five followed by two units. Zero
		// and negative digits fall through the loop and give empty text.
		if(x == 4)
		{
			entity+=entities[power][0];
			entity+=entities[power][1];
			return entity;
		}
		if(x>=5)
		{
			entity+=entities[power][1];
			x-=5;
		}
		for(int i=0;i<x;i++)
		{
			entity+=entities[power][0];
		}
		return entity;
	}
        
        /**
         * Each character is XORed with one of five key characters chosen by its position modulo 5,
         * so position 7 uses the key for position 2. XOR with the same key twice restores the
         * input, so applying the method twice returns the original string. The length never
         * changes.
         */
        static private String decode(String x)
        {
            char[] ch = x.toCharArray();
    
            int i=0;
            while(i<ch.length)
            {
            char c;
            
            // The key cycles every five characters, so the pattern repeats along the string.
            switch(i % 5)
            {
                case 0: c = 116; //t
                break;
                
                case 1: c = 85; // U
                break;
                case 2: c = 44;
                break;
                case 3: c = 123;
                break;
                default:c = 75; //K
            }
            ch[i] = (char)((int)ch[i] ^ (int)c);
            i++;
		}
		String res = new String(ch);
		return res;
        }
}
