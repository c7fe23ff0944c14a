/*
 * Builds the Swing view for each element of an HTML document, choosing the view class from the
 * element's tag, its attributes and global settings. A nonzero UiScaling mode sends every element
 * to an object or hidden view. Otherwise two system properties select one of two layout branches,
 * and after that unknown tags are resolved through the custom XML grammar and common tags get
 * fixed views. Anything left unmatched goes to the stock HTMLFactory, with an empty view if that
 * throws.
 */
package obnotia.administration.editors;

import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.InlineView;

public class EditorViewFactory extends HTMLEditorKit.HTMLFactory {

  /**
   * Holds the last table view built in the branch where the first property has the decoded prefix;
   * each such table overwrites it.
   */
  View currentView;

  /**
   * Holds border views waiting for the deferred refresh; create fills it, and the refresh task
   * queued on the event thread receives this factory.
   */
  Vector pendingViewUpdates = new Vector();

  private final EditorKit options;

  private void reset() {
  }

  public EditorViewFactory(EditorKit options) {
    this.options = options;
  }

  /**
   * Checks run in a fixed order and the first match wins, so with mode zero an IMG element always
   * gets ComponentView2, whatever the system properties hold.
   */
  public View create(Element e) {
    int mode = UiScaling.mode;
    AttributeSet attrs = e.getAttributes();
    Object elementName = attrs.getAttribute(StyleConstants.NameAttribute);
    String firstProperty = null;
    String secondProperty = null;
    // Reading a property can throw, for example a SecurityException; the catch leaves both values
    // null, which skips both layout branches below.
    try {
      firstProperty = System.getProperty(decode(""));
      secondProperty = System.getProperty(decode(""));
    } catch (Throwable ignored) {}
    // with the mode flag set, every element is rendered as an embedded object
    if (mode != 0) {
      // The cast has no type check, so in this mode the element's name attribute must be an
      // HTML.Tag.
      HTML.Tag kind = (HTML.Tag) elementName;
      if (kind.toString().equalsIgnoreCase(decode(""))) {
        return new HiddenTagView(e);
      }
      return new EmbeddedObjectImageView(e);
    }
    if (elementName instanceof HTML.Tag) {
      HTML.Tag kind = (HTML.Tag) elementName;
      if ((kind == HTML.Tag.OBJECT) || (kind == HTML.Tag.APPLET)) {
        Object objectType = attrs.getAttribute(decode(""));
        if ((objectType != null) &&
          (objectType.toString().equalsIgnoreCase(decode("")))) {
          return new HiddenTagView(e);
        }
        return new EmbeddedObjectImageView(e);
      }
      if (kind == HTML.Tag.IMG) {
        return new ComponentView2(e);
      }
      // Both properties must be set, and the first one's prefix picks this layout set or the one
      // below; if either is missing, neither set applies.
      if ((firstProperty != null) && (secondProperty != null) && (!firstProperty.startsWith(decode("")))) {
        if (kind == HTML.Tag.IMPLIED) {
          String whiteSpace = (String) attrs.getAttribute(CSS.Attribute.WHITE_SPACE);
          if ((whiteSpace != null) &&
            (whiteSpace.equals(decode("")))) {
            return new TabStopView(e);
          }
          return new BoxContainer(e);
        }
        if ((kind == HTML.Tag.P) ||
          (kind == HTML.Tag.H1) ||
          (kind == HTML.Tag.H2) ||
          (kind == HTML.Tag.H3) ||
          (kind == HTML.Tag.H4) ||
          (kind == HTML.Tag.H5) ||
          (kind == HTML.Tag.H6) ||
          (kind == HTML.Tag.DT)) {
          return new BoxContainer(e);
        }
        if (kind == HTML.Tag.BR) {
          return new LineBreakView(e);
        }
        if (kind.toString().equalsIgnoreCase(decode(""))) {
          return new HtmlBodyView(e);
        }
        if (kind == HTML.Tag.BODY) {
          return new BodyContainerView(this, e, View.Y_AXIS);
        }
        if (kind == HTML.Tag.HTML) {
          return new ExpandableBaseView(e, View.Y_AXIS);
        }
        // The first six tests match the element's name string rather than the tag object, while
        // TR, TD and TH are matched by tag identity.
        if ((e.getName().equalsIgnoreCase(decode(""))) ||
          (e.getName().equalsIgnoreCase(decode(""))) ||
          (e.getName().equalsIgnoreCase(decode(""))) ||
          (e.getName().equalsIgnoreCase(decode(""))) ||
          (e.getName().equalsIgnoreCase(decode(""))) ||
          (e.getName().equalsIgnoreCase(decode(""))) ||
          (kind == HTML.Tag.TR) ||
          (kind == HTML.Tag.TD) ||
          (kind == HTML.Tag.TH)) {
          return new ExpandableBaseView(e, View.Y_AXIS);
        }
        if ((kind == HTML.Tag.OL) || (kind == HTML.Tag.UL)) {
          return new ListItemView2(e);
        }
        if (kind == HTML.Tag.TABLE) {
          return new ListView(e, false);
        }
        if ((kind == HTML.Tag.LI) ||
          (kind == HTML.Tag.CENTER) ||
          (kind == HTML.Tag.DL) ||
          (kind == HTML.Tag.DD) ||
          (kind == HTML.Tag.DIV) ||
          (kind == HTML.Tag.BLOCKQUOTE) ||
          (kind == HTML.Tag.PRE) ||
          (kind == HTML.Tag.FORM) ||
          (kind.toString().equalsIgnoreCase(decode("")))) {
          return new ExpandableBaseView(e, View.Y_AXIS);
        }
        // The display value is looked up twice; if it is missing, the anchor falls through to the
        // later checks.
        if ((kind == HTML.Tag.A) &&
          (UiScaling.getAttributeValue(e, CSS.Attribute.DISPLAY) != null) &&
          (UiScaling.getAttributeValue(e, CSS.Attribute.DISPLAY)
            .toString().equalsIgnoreCase(decode("")))) {
          return new BoxContainer(e);
        }
      } else if ((firstProperty != null) && (secondProperty != null) && (firstProperty.startsWith(decode("")))) {
        if (kind == HTML.Tag.TABLE) {
          // Here a TABLE gets a ListView from the one-argument constructor, whereas the branch
          // above uses ListView(e, false); the border is built around this view and only queued.
          ListView tableView = new ListView(e);
          currentView = tableView;
          TableBorderView border = new TableBorderView(currentView.getElement(),
            currentView, true);
          pendingViewUpdates.addElement(border);
          // The refresh task runs on the event thread after create has already returned the table
          // view.
          SwingUtilities.invokeLater(new ViewRefreshTask(this));
          return tableView;
        }
        if (kind == HTML.Tag.IMPLIED) {
          String whiteSpace = (String) attrs.getAttribute(CSS.Attribute.WHITE_SPACE);
          if ((whiteSpace != null) &&
            (whiteSpace.equals(decode("")))) {
            return super.create(e);
          }
          return new MarginParagraphView(e);
        }
        if ((kind == HTML.Tag.P) ||
          (kind == HTML.Tag.H1) ||
          (kind == HTML.Tag.H2) ||
          (kind == HTML.Tag.H3) ||
          (kind == HTML.Tag.H4) ||
          (kind == HTML.Tag.H5) ||
          (kind == HTML.Tag.H6) ||
          (kind == HTML.Tag.DT)) {
          return new MarginParagraphView(e);
        }
      }
      // No grammar entry hides the tag, true selects the custom tag view, and false moves on to
      // rendering modes; every entry must be a Boolean or the cast fails.
      if (kind instanceof HTML.UnknownTag) {
        Object grammarEntry = CustomXMLTagsGrammarSpecification.getGrammarSpecification()
          .get(kind.toString());
        if (grammarEntry == null) {
          return new HiddenTagView(e);
        }
        if ((Boolean) grammarEntry) {
          return new CustomXmlTagView(e);
        }
        String tagName = kind.toString();
        String renderingMode = (String) CustomXMLTagsGrammarSpecification.getRenderingModesSpecification()
          .get(tagName);
        // The global block flag overrides any per-tag mode; otherwise a tag with no mode gets the
        // default view, and every named mode ends in a block view.
        if (CustomXMLTagsGrammarSpecification.isTreatAllBlockTagsAsBlocks()) {
          return new CustomXmlBlockView(e, View.Y_AXIS);
        }
        if (renderingMode == null) {
          return new CustomXmlDefaultView(e, View.Y_AXIS);
        }
        if (renderingMode.equals(decode(""))) {
          return new CustomXmlBlockView(e, View.Y_AXIS);
        }
        if (renderingMode.equals(decode(""))) {
          return new CustomXmlBlockView(e, View.Y_AXIS);
        }
        return new CustomXmlBlockView(e, View.Y_AXIS);
      }
      if (kind == HTML.Tag.SPAN) {
        return new InlineView(e);
      }
      if ((kind == HTML.Tag.TITLE) ||
        (kind == HTML.Tag.META) ||
        (kind == HTML.Tag.LINK) ||
        (kind == HTML.Tag.STYLE) ||
        (kind == HTML.Tag.SCRIPT) ||
        (kind == HTML.Tag.AREA) ||
        (kind == HTML.Tag.MAP) ||
        (kind == HTML.Tag.PARAM) ||
        (kind == HTML.Tag.APPLET) ||
        (kind == HTML.Tag.COMMENT)) {
        return new HiddenTagView(e);
      }
      if ((kind == HTML.Tag.INPUT) ||
        (kind == HTML.Tag.SELECT) ||
        (kind == HTML.Tag.TEXTAREA)) {
        return new FormControlView(e);
      }
      if (kind == HTML.Tag.CONTENT) {
        return new ContentTagView(e);
      }
      if (kind == HTML.Tag.HR) {
        return new HorizontalRuleView(e);
      }
    }
    // Any Throwable from the stock factory becomes an empty view, so one element that cannot be
    // built gets an empty view instead of an exception.
    try {
      return super.create(e);
    } catch (Throwable ex) {
      return new EmptyView(e);
    }
  }

  // XOR-decodes a string with a repeating five-value key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int index = 0;
    while (index < length) {
      char current = chars[index];
      switch (index % 5)
      {
      case 0:
        chars[index] = ((char)(current ^ 0xE));
        break;
      case 1:
        chars[index] = ((char)(current ^ 0x4));
        break;
      case 2:
        chars[index] = ((char)(current ^ 0x47));
        break;
      case 3:
        chars[index] = ((char)(current ^ 0x66));
        break;
      default:
        chars[index] = ((char)(current ^ 0xD));
      }
      index++;
    }
    return new String(chars);
  }
}
