package obnotia.administration.editors.archive;
import java.util.Hashtable;
import java.util.Stack;

import org.w3c.dom.Node;

public class AttributeFormatter implements Visitor {

  Hashtable attributes;
  Settings settings;
  StringBuffer output;
  Stack nodeStack;
  boolean atParagraphStart;
  boolean done;
  boolean inComment;
  boolean compact;
  boolean inRun;
  boolean inLink;
  boolean inCode;
  boolean escaping;
  boolean inEmphasis;
  boolean inFootnote;
  boolean closed;
  boolean empty;
  boolean inBold;
  boolean ignoreWhitespace;
  boolean active;
  String listMarker;
  String lineText;
  String bufferedText;
  String cellBuffer;
  String linkText;
  String captionBuffer;
  String alignment;
  String prefix;
  String borderSpec;
  boolean hasBorder;
  Stack frames;
  String containerName;
  String closeTag;
  int depth;
  int lineCount;
  int column;
  int baseLevel;
  boolean keepWhitespace;
  boolean htmlMode;

  // Handles the end of an element: each closing element name is compared
  // against the decoded tag names and the matching state is flushed.
  public void endElement(Node node)
  {
    if (!isEmptyText( node )) {return;}
    if (nodeStack.isEmpty()) {return;}
    nodeStack.pop();
    Object attributes = this.attributes.get( node );

    if (node.getNodeName().equals( decode("") )) {
      if (!hasBorder) {
        if (output.charAt( output.length() - 1 ) == '\n' && output.charAt( output.length() - 2 ) == '>') {
          output.append( decode("") );
        }
        output.append( decode("") + alignment + decode("") );
      }
      containerName = alignment;
      alignment = "";
      lineText = decode("");
      return;
    }
    if (node.getNodeName().equals( decode("") ) ||
        node.getNodeName().equals( decode("") )) {
      output.append( decode("") );
      return;
    }
    if (node.getNodeName().equals( decode("") )) {
      output.append( decode("") );
      if (!frames.isEmpty()) {frames.pop();}
      return;
    }
    if (node.getNodeName().equals( decode("") )) {
      output.append( decode("") );
      return;
    }
    if (node.getNodeName().equals( decode("") )) {
      if (hasBorder) {
        hasBorder = false;
        return;
      }
      output.append( decode("") );
      return;
    }
    if (node.getNodeName().equals( decode("") )) {atParagraphStart = false; return;}
    if (node.getNodeName().equals( decode("") )) {done = false; return;}
    if (node.getNodeName().equals( decode("") ) && closed) {
      closed = false;
      if (!listMarker.equals( "" ) && !listMarker.equals( decode("") )) {
        bufferedText = bufferedText + decode("") + listMarker + "";
        listMarker = "";
      }
      if (!bufferedText.equals( "" )) {
        output.append( decode("") + bufferedText + decode("") );
      }
      bufferedText = "";
      output.append( decode("") );
      if (!empty) {return;}
      if (listMarker == null || !listMarker.equals( decode("") )) {return;}
      listMarker = "";
      output.append( decode("") + lineText + decode("") );
      return;
    }
    if (node.getNodeName().equals( decode("") ) && empty) {
      empty = false;
      return;
    }
    if (node.getNodeName().equals( decode("") ) && ignoreWhitespace) {
      ignoreWhitespace = false;
      if (!listMarker.equals( "" ) && !listMarker.equals( decode("") )) {
        bufferedText = bufferedText + decode("") + listMarker + "";
        listMarker = "";
      }
      if (!bufferedText.equals( "" )) {
        output.append( decode("") + bufferedText + decode("") );
      }
      bufferedText = "";
      output.append( decode("") );
      if (!empty) {return;}
      if (listMarker == null || !listMarker.equals( decode("") )) {return;}
      listMarker = "";
      output.append( decode("") + lineText + decode("") );
      return;
    }
    if (node.getNodeName().equals( decode("") )) {
      // set once an opening for the current level has been written
      boolean listOpened = false;
      String fontName = (String) settings.getListTable().get( baseLevel + "" );
      String previousName = (String) settings.getListTable().get( column + "" );
      if (previousName == null) previousName = "";
      if (fontName == null) fontName = "";
      String styleName = (String) settings.getLevelTable().get( fontName + "" + depth );
      String fontCode;
      if (styleName != null) fontCode = decode("") + styleName;
      else fontCode = decode("");

      if (!previousName.equals( fontName ) && !listOpened && alignment.equals( decode("") )
          && compact && depth == lineCount) {
        output.append( decode("") );
      }
      if (!alignment.equals( containerName ) && alignment.equals( decode("") ) && compact
          && !previousName.equals( fontName )) {
        String open = (String) settings.getStyleTable().get( decode("") );
        if (fontCode != null) {
          if (open == null) open = "";
          String style = (String) settings.getStyleTable().get( decode("") );
          if (style != null) output.append( decode("") + open + style + fontCode + decode("") );
          else output.append( decode("") + open + fontCode + decode("") );
        } else if (open != null) {
          output.append( decode("") + open + decode("") );
        } else {
          output.append( decode("") );
        }
        listOpened = true;
      }
      if (!alignment.equals( containerName ) && containerName.equals( decode("") ) && compact) {
        depth = 0;
        if (!keepWhitespace) output.append( decode("") );
      }
      if (depth > lineCount && !listOpened && alignment.equals( decode("") ) && compact) {
        String open = (String) settings.getStyleTable().get( decode("") );
        if (fontCode != null) {
          if (open == null) open = "";
          String style = (String) settings.getStyleTable().get( decode("") );
          if (style != null) output.append( decode("") + open + style + fontCode + decode("") );
          else output.append( decode("") + open + fontCode + decode("") );
        } else {
          String style = (String) settings.getStyleTable().get( decode("") );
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
      } else if (depth < lineCount && compact) {
        for (int level = depth; level < lineCount; level++) {
          output.append( decode("") );
        }
      }
      if (column < baseLevel && !listOpened && alignment.equals( decode("") ) && compact) {
        if (depth == lineCount) output.append( decode("") );
        String open = (String) settings.getStyleTable().get( decode("") );
        if (fontCode != null) {
          String style = (String) settings.getStyleTable().get( decode("") );
          if (open == null) open = "";
          if (style != null) output.append( decode("") + open + style + fontCode + decode("") );
          else output.append( decode("") + open + fontCode + decode("") );
        } else {
          String style = (String) settings.getStyleTable().get( decode("") );
          if (open == null) open = "";
          if (style != null) output.append( decode("") + open + style + decode("") );
          else if (open != null) output.append( decode("") + open + decode("") );
          else output.append( decode("") );
        }
      }
      if (alignment.equals( "" )) {
        String before = (String) settings.getStyleTable().get( decode("") );
        if (before == null) before = "";
        String after = (String) settings.getStyleTable().get( decode("") );
        if (after == null) after = "";
        lineText = before + after + lineText;
      }
      if (!hasBorder) {
        if (!lineText.equals( "" ) && compact) {
          output.append( "" + alignment + decode("") + lineText + decode("") );
        } else if (compact) {
          output.append( "" + alignment + decode("") );
        }
      }
      lineText = "";
      if (!bufferedText.equals( "" )) {
        output.append( "" + prefix + decode("") + bufferedText + decode("") );
        inComment = true;
      }
      bufferedText = "";
      if (alignment.equals( decode("") ) && compact) {
        column = baseLevel;
      }
      compact = false;
      return;
    }
    if (node.getNodeName().equals( decode("") )) {
      inRun = false;
      String fontName = "";
      String fontvalue = "";
      FontRef frame = null;
      int size = 0;
      int weight = 0;
      if (!frames.isEmpty()) {
        frame = (FontRef) frames.peek();
        fontName = frame.font;
        fontvalue = frame.fontStyleName;
        size = frame.size;
        weight = frame.weight;
      }
      if (!fontvalue.equals( "" ) && settings.getStyleTable().get( fontvalue + decode("") ) != null) {
        cellBuffer = (String) settings.getStyleTable().get( fontvalue + decode("") ) + cellBuffer;
      }
      if (!fontvalue.equals( "" ) && settings.getStyleTable().get( fontvalue + decode("") + decode("") ) != null) {
        cellBuffer = cellBuffer + (String) settings.getStyleTable().get( fontvalue + decode("") + decode("") );
      }
      // alternating rows and columns
      if (frame != null && !frame.enabled && !fontvalue.equals( "" ) && (size - 1) % 2 != 0
          && settings.getStyleTable().get( fontvalue + decode("") + decode("") ) != null) {
        cellBuffer = cellBuffer + (String) settings.getStyleTable().get( fontvalue + decode("") + decode("") );
      }
      if (frame != null && !frame.enabled && !fontvalue.equals( "" ) && (size - 1) % 2 != 0
          && settings.getStyleTable().get( fontvalue + decode("") ) != null) {
        cellBuffer = cellBuffer + (String) settings.getStyleTable().get( fontvalue + decode("") );
      }
      if (frame != null && !frame.visible && !fontvalue.equals( "" ) && (weight - 1) % 2 != 0
          && settings.getStyleTable().get( fontvalue + decode("") + decode("") ) != null) {
        cellBuffer = cellBuffer + (String) settings.getStyleTable().get( fontvalue + decode("") + decode("") );
      }
      if (frame != null && !frame.visible && !fontvalue.equals( "" ) && (weight - 1) % 2 != 0
          && settings.getStyleTable().get( fontvalue + decode("") ) != null) {
        cellBuffer = cellBuffer + (String) settings.getStyleTable().get( fontvalue + decode("") );
      }
      if (frame != null && !frame.enabled && !fontvalue.equals( "" ) && (size - 1) % 2 == 0
          && settings.getStyleTable().get( fontvalue + decode("") + decode("") ) != null) {
        cellBuffer = cellBuffer + (String) settings.getStyleTable().get( fontvalue + decode("") + decode("") );
      }
      if (frame != null && !frame.enabled && !fontvalue.equals( "" ) && (size - 1) % 2 == 0
          && settings.getStyleTable().get( fontvalue + decode("") ) != null) {
        cellBuffer = cellBuffer + (String) settings.getStyleTable().get( fontvalue + decode("") );
      }
      if (frame != null && !frame.visible && !fontvalue.equals( "" ) && (weight - 1) % 2 == 0
          && settings.getStyleTable().get( fontvalue + decode("") + decode("") ) != null) {
        cellBuffer = cellBuffer + (String) settings.getStyleTable().get( fontvalue + decode("") + decode("") );
      }
      if (frame != null && !frame.visible && !fontvalue.equals( "" ) && (weight - 1) % 2 == 0
          && settings.getStyleTable().get( fontvalue + decode("") ) != null) {
        cellBuffer = cellBuffer + (String) settings.getStyleTable().get( fontvalue + decode("") );
      }
      if (frame != null && frame.bold && !fontvalue.equals( "" ) && weight == 1
          && settings.getStyleTable().get( fontvalue + decode("") + decode("") ) != null) {
        cellBuffer = cellBuffer + (String) settings.getStyleTable().get( fontvalue + decode("") + decode("") );
      }
      if (frame != null && frame.bold && !fontvalue.equals( "" ) && weight == 1
          && settings.getStyleTable().get( fontvalue + decode("") ) != null) {
        cellBuffer = cellBuffer + (String) settings.getStyleTable().get( fontvalue + decode("") );
      }
      if (frame != null && frame.italic && !fontvalue.equals( "" ) && size == 1
          && settings.getStyleTable().get( fontvalue + decode("") + decode("") ) != null) {
        cellBuffer = cellBuffer + (String) settings.getStyleTable().get( fontvalue + decode("") + decode("") );
      }
      if (frame != null && frame.italic && !fontvalue.equals( "" ) && size == 1
          && settings.getStyleTable().get( fontvalue + decode("") ) != null) {
        cellBuffer = cellBuffer + (String) settings.getStyleTable().get( fontvalue + decode("") );
      }
      if (frame != null && frame.strikethrough && !fontvalue.equals( "" ) && size == frame.lastSize
          && settings.getStyleTable().get( fontvalue + decode("") + decode("") ) != null) {
        cellBuffer = cellBuffer + (String) settings.getStyleTable().get( fontvalue + decode("") + decode("") );
      }
      if (frame != null && frame.strikethrough && !fontvalue.equals( "" ) && size == frame.lastSize
          && settings.getStyleTable().get( fontvalue + decode("") ) != null) {
        cellBuffer = cellBuffer + (String) settings.getStyleTable().get( fontvalue + decode("") );
      }
      if (!fontvalue.equals( "" ) && weight == 1 && size == 1
          && settings.getStyleTable().get( fontvalue + decode("") + decode("") ) != null) {
        cellBuffer = cellBuffer + (String) settings.getStyleTable().get( fontvalue + decode("") + decode("") );
      }
      if (!fontvalue.equals( "" ) && weight == 1 && size == 1
          && settings.getStyleTable().get( fontvalue + decode("") ) != null) {
        cellBuffer = cellBuffer + (String) settings.getStyleTable().get( fontvalue + decode("") );
      }
      String prefix = decode("");
      if (!frames.isEmpty()) {
        cellBuffer = cellBuffer + ((FontRef) frames.peek()).styleName;
        cellBuffer = cellBuffer + ((FontRef) frames.peek()).type;
      }
      if (hasBorder) {
        cellBuffer = "";
        borderSpec = "";
      } else if (!cellBuffer.equals( "" )) {
        output.append( decode("") + prefix + fontName + cellBuffer + closeTag + decode("") + borderSpec + decode("") );
      } else {
        output.append( decode("") + prefix + fontName + closeTag + " " + borderSpec + decode("") );
      }
      cellBuffer = "";
      borderSpec = "";
      return;
    }
    if (node.getNodeName().equals( decode("") )) {
      inLink = false;
      if (!linkText.equals( "" )) {
        output.append( decode("") + linkText + decode("") );
      } else {
        output.append( decode("") );
      }
      linkText = "";
      if (frames.isEmpty()) {return;}
      ((FontRef) frames.peek()).font = captionBuffer;
      return;
    }
    if (node.getNodeName().equals( decode("") )) {inFootnote = false; return;}
    if (node.getNodeName().equals( decode("") )) {inCode = false; return;}
    if (node.getNodeName().equals( decode("") )) {escaping = false; return;}
    if (node.getNodeName().equals( decode("") )) {
      if (!compact) {
        if (!bufferedText.equals( "" )) {
          String style = (String) settings.getStyleTable().get( decode("") );
          if (style == null) style = "";
          output.append( "" + prefix + decode("") + style + bufferedText + decode("") );
          inComment = true;
        }
      }
      bufferedText = "";
      return;
    }
    if (node.getNodeName().equals( decode("") )) {
      if (!inComment) {return;}
      output.append( decode("") + prefix + "" );
      inComment = false;
      return;
    }
    if (node.getNodeName().equals( decode("") )) {
      Node styleNode = node.getAttributes().getNamedItem( decode("") );
      if (styleNode != null) {
        styleNode = node.getAttributes().getNamedItem( decode("") );
        if (styleNode.getNodeValue().equals( decode("") )) {return;}
      }
      if (!inComment) {return;}
      output.append( decode("") );
      return;
    }
    if (node.getNodeName().equals( decode("") )) {inBold = false; return;}
    if (node.getNodeName().equals( decode("") )) {htmlMode = false; return;}
    if (node.getNodeName().endsWith( decode("") )) {active = false;}
  }
}
