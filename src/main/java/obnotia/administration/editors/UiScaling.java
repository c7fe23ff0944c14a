package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * Static helpers shared by the editor's dialogs and views: UI scaling, CSS lengths,
 * borders and box model of elements and views, colours and strings.
 */
public final class UiScaling
{
    // flags that stay 0
    public static int mode;
    public static int state;
    public static int flag;
    public static int ENABLED;

    // dialog scale factors
    public static double scaleFactor = 1.0;
    public static double scale = 1.0;
    public static double uiScale = 1.0;

    private static final int TOP = 0, RIGHT = 1, BOTTOM = 2, LEFT = 3;
    private static final int WIDTH = 0, STYLE = 1, COLOR = 2, SHORTHAND = 3;

    private static final CSS.Attribute[][] BORDER_KEYS = {
        {CSS.Attribute.BORDER_TOP_WIDTH, CSS.Attribute.BORDER_TOP_STYLE, CSS.Attribute.BORDER_TOP_COLOR, CSS.Attribute.BORDER_TOP},
        {CSS.Attribute.BORDER_RIGHT_WIDTH, CSS.Attribute.BORDER_RIGHT_STYLE, CSS.Attribute.BORDER_RIGHT_COLOR, CSS.Attribute.BORDER_RIGHT},
        {CSS.Attribute.BORDER_BOTTOM_WIDTH, CSS.Attribute.BORDER_BOTTOM_STYLE, CSS.Attribute.BORDER_BOTTOM_COLOR, CSS.Attribute.BORDER_BOTTOM},
        {CSS.Attribute.BORDER_LEFT_WIDTH, CSS.Attribute.BORDER_LEFT_STYLE, CSS.Attribute.BORDER_LEFT_COLOR, CSS.Attribute.BORDER_LEFT}};

    private static final CSS.Attribute[] BORDER_ALL_SIDES = {
        CSS.Attribute.BORDER_WIDTH, CSS.Attribute.BORDER_STYLE, CSS.Attribute.BORDER_COLOR, CSS.Attribute.BORDER};

    private static final String BORDER_STYLES = " none hidden dotted dashed solid double groove ridge inset outset ";

    private static final Object BASE_FONT = new Object();

    private static final Map<Window, Dimension> BASE_SIZES = new WeakHashMap<Window, Dimension>();

    private UiScaling()
    {
    }

    /**
     * Scales the fonts of the container's components, and the size of the container when it is a window.
     * Fonts and window size are scaled from the ones they had the first time, so showing a dialog again does not grow them.
     */
    public static void applyScale(Container container, float factor, HTMLEditor editor)
    {
        scaleFonts(container, factor);
        if (container instanceof Window) {
            Dimension size = BASE_SIZES.get(container);
            if (size == null) {
                size = container.getSize();
                BASE_SIZES.put((Window) container, size);
            }
            container.setSize(Math.round(size.width * factor), Math.round(size.height * factor));
        }
    }

    private static void scaleFonts(Container container, float factor)
    {
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JComponent) {
                JComponent component = (JComponent) components[i];
                Font base = (Font) component.getClientProperty(BASE_FONT);
                if (base == null && component.getFont() != null) {
                    base = component.getFont();
                    component.putClientProperty(BASE_FONT, base);
                }
                if (base != null) {
                    component.setFont(base.deriveFont(base.getSize2D() * factor));
                }
            }
            if (components[i] instanceof Container) {
                scaleFonts((Container) components[i], factor);
            }
        }
    }

    /**
     * Parses a CSS length (<code>12px</code>, <code>10pt</code>, <code>1.5em</code>, <code>50%</code>, a plain number)
     * to pixels at 96 dpi with 1em = 16px. A percentage gives its number. Returns -1 when the text is no length.
     */
    public static float parseLength(String value)
    {
        if (value == null) {
            return -1;
        }
        String text = value.trim().toLowerCase();
        int end = 0;
        while (end < text.length() && "+-.0123456789".indexOf(text.charAt(end)) != -1) {
            end++;
        }
        float number;
        try {
            number = Float.parseFloat(text.substring(0, end));
        } catch (NumberFormatException e) {
            return -1;
        }
        String unit = text.substring(end).trim();
        if (unit.equals("") || unit.equals("px") || unit.equals("%")) {
            return number;
        }
        if (unit.equals("pt")) {
            return number * 4 / 3;
        }
        if (unit.equals("pc") || unit.equals("em")) {
            return number * 16;
        }
        if (unit.equals("ex")) {
            return number * 8;
        }
        if (unit.equals("in")) {
            return number * 96;
        }
        if (unit.equals("cm")) {
            return number * 96 / 2.54F;
        }
        if (unit.equals("mm")) {
            return number * 96 / 25.4F;
        }
        return -1;
    }

    /**
     * Returns the factor of a font-relative size (<code>1.5em</code>, <code>2rem</code>, <code>150%</code>, a plain number), or -1.
     */
    public static float parseEmScale(String value)
    {
        if (value == null) {
            return -1;
        }
        String text = value.trim().toLowerCase();
        float factor = 1;
        if (text.endsWith("em")) {
            text = text.substring(0, text.length() - (text.endsWith("rem") ? 3 : 2));
        } else if (text.endsWith("%")) {
            text = text.substring(0, text.length() - 1);
            factor = 0.01F;
        }
        try {
            return Float.parseFloat(text.trim()) * factor;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Replaces every occurrence of <code>search</code>; an empty search string leaves the text unchanged.
     */
    public static String replace(String text, String search, String replacement)
    {
        if (text == null || search == null || search.length() == 0) {
            return text;
        }
        return text.replace(search, replacement);
    }

    public static String stripText(String text, String search)
    {
        return replace(text, search, "");
    }

    /**
     * Returns the address inside a CSS <code>url(...)</code> value, without quotes.
     */
    public static String unquote(String value)
    {
        String text = value.trim();
        int open = text.toLowerCase().indexOf("url(");
        if (open != -1) {
            int close = text.indexOf(')', open);
            text = text.substring(open + 4, close == -1 ? text.length() : close).trim();
        }
        if (text.length() > 1 && (text.charAt(0) == '"' || text.charAt(0) == '\'') && text.charAt(text.length() - 1) == text.charAt(0)) {
            text = text.substring(1, text.length() - 1);
        }
        return text;
    }

    public static String toColorString(Color color)
    {
        return "#" + Integer.toHexString(0x1000000 | (color.getRGB() & 0xFFFFFF)).substring(1);
    }

    public static String encodeBytes(byte[] data)
    {
        return Base64.getEncoder().encodeToString(data);
    }

    public static HTMLEditor editorOf(View view)
    {
        Container container = view.getContainer();
        return container == null ? null : editorOf(container);
    }

    public static HTMLEditor editorOf(Container component)
    {
        return (HTMLEditor) SwingUtilities.getAncestorOfClass(HTMLEditor.class, component);
    }

    /**
     * Returns the attribute whose key reads as the given name, or null.
     */
    public static Object findAttribute(String name, AttributeSet attributes)
    {
        for (Enumeration names = attributes.getAttributeNames(); names.hasMoreElements(); ) {
            Object key = names.nextElement();
            if (key.toString().equals(name)) {
                return attributes.getAttribute(key);
            }
        }
        return null;
    }

    public static boolean isTag(Element element, HTML.Tag tag)
    {
        return isTag(element.getAttributes(), tag);
    }

    /**
     * Returns a CSS value of the element as its view sees it: its own style, the style sheet's rules and its HTML attributes.
     */
    public static Object getAttributeValue(Element element, CSS.Attribute key)
    {
        if (element.getDocument() instanceof HTMLDocument) {
            StyleSheet sheet = ((HTMLDocument) element.getDocument()).getStyleSheet();
            return sheet.getViewAttributes(new PlainView(element)).getAttribute(key);
        }
        return element.getAttributes().getAttribute(key);
    }

    public static Object getCssAttribute(StyleSheet sheet, AttributeSet attributes, CSS.Attribute key)
    {
        Object value = attributes.getAttribute(key);
        return value != null || !(attributes instanceof Element) ? value : sheet.translateHTMLToCSS(attributes).getAttribute(key);
    }

    /** The value defined in the attributes, else the element's (either may be null). */
    private static Object cssValue(AttributeSet attributes, Element element, CSS.Attribute key)
    {
        if (attributes != null && attributes.isDefined(key)) {
            return attributes.getAttribute(key);
        }
        return element == null ? null : getAttributeValue(element, key);
    }

    private static int length(AttributeSet attributes, Element element, CSS.Attribute key)
    {
        return pixels(cssValue(attributes, element, key));
    }

    /** The value as a whole number of pixels; 0 when there is none or it is no length. */
    private static int pixels(Object value)
    {
        float length = value == null ? -1 : parseLength(value.toString());
        return length == -1 ? 0 : Math.round(length);
    }

    private static float explicitLength(StyleSheet sheet, View view, CSS.Attribute key)
    {
        Object value = getCssAttribute(sheet, view.getAttributes(), key);
        if (value == null || value.toString().trim().endsWith("%")) {
            return -1;
        }
        return parseLength(value.toString());
    }

    /** The CSS width of the view in pixels, or -1 when it has none or a percentage. */
    public static float explicitSpan(StyleSheet sheet, View view)
    {
        return explicitLength(sheet, view, CSS.Attribute.WIDTH);
    }

    /** The CSS height of the view in pixels, or -1 when it has none or a percentage. */
    public static float explicitLength(StyleSheet sheet, View view)
    {
        return explicitLength(sheet, view, CSS.Attribute.HEIGHT);
    }

    /** Whether the view's width follows its container (a percentage width). */
    public static boolean needsLayoutCheck(View view, StyleSheet sheet)
    {
        Object value = getCssAttribute(sheet, view.getAttributes(), CSS.Attribute.WIDTH);
        return value != null && value.toString().trim().endsWith("%");
    }

    /** Whether the view is hidden by <code>display: none</code>. */
    public static boolean matchesStyleRule(View view, StyleSheet sheet)
    {
        return keyword(null, sheet.getViewAttributes(view), CSS.Attribute.DISPLAY).equals("none");
    }

    public static boolean isBlockLevel(View view, StyleSheet sheet)
    {
        return keyword(null, sheet.getViewAttributes(view), CSS.Attribute.DISPLAY).equals("block");
    }

    public static boolean isInline(View view, StyleSheet sheet)
    {
        return isInline(sheet.getViewAttributes(view), null);
    }

    public static boolean isFloatRight(View view, StyleSheet sheet)
    {
        return hasFloatRight(sheet.getViewAttributes(view), null);
    }

    /** Whether no view is made for the element (<code>display: none</code>). */
    public static boolean isSkippedElement(Element element)
    {
        Object display = getAttributeValue(element, CSS.Attribute.DISPLAY);
        return display != null && display.toString().trim().equalsIgnoreCase("none");
    }

    /** The ancestor of the view that is a child of a block view, or null. */
    public static View enclosingRow(View view)
    {
        for (View parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent.getParent() instanceof BlockView) {
                return parent;
            }
        }
        return null;
    }

    public static int childIndexOf(View view)
    {
        View parent = view.getParent();
        for (int i = 0; parent != null && i < parent.getViewCount(); i++) {
            if (parent.getView(i) == view) {
                return i;
            }
        }
        return -1;
    }

    /** Nothing is drawn over a form control besides what the background painter has drawn. */
    public static void paintDecorations(View view, Rectangle bounds, Graphics g)
    {
    }

    // margins and paddings of a view

    public static int marginTop(View view)
    {
        return length(view.getAttributes(), null, CSS.Attribute.MARGIN_TOP);
    }

    public static int marginRight(View view)
    {
        return length(view.getAttributes(), null, CSS.Attribute.MARGIN_RIGHT);
    }

    public static int marginBottom(View view)
    {
        return length(view.getAttributes(), null, CSS.Attribute.MARGIN_BOTTOM);
    }

    public static int marginLeft(View view)
    {
        return length(view.getAttributes(), null, CSS.Attribute.MARGIN_LEFT);
    }

    public static int paddingTopOf(AttributeSet attributes, Element element)
    {
        return length(attributes, element, CSS.Attribute.PADDING_TOP);
    }

    public static int paddingRightOf(AttributeSet attributes, Element element)
    {
        return length(attributes, element, CSS.Attribute.PADDING_RIGHT);
    }

    public static int paddingBottomOf(AttributeSet attributes, Element element)
    {
        return length(attributes, element, CSS.Attribute.PADDING_BOTTOM);
    }

    public static int paddingLeftOf(AttributeSet attributes, Element element)
    {
        return length(attributes, element, CSS.Attribute.PADDING_LEFT);
    }

    public static int topInset(View view)
    {
        return paddingTopOf(view.getAttributes(), null);
    }

    public static int rightInset(View view)
    {
        return paddingRightOf(view.getAttributes(), null);
    }

    public static int bottomInset(View view)
    {
        return paddingBottomOf(view.getAttributes(), null);
    }

    public static int leftInset(View view)
    {
        return paddingLeftOf(view.getAttributes(), null);
    }

    // borders: the side's own property, then the property for all sides, then the side's and the general shorthand

    private static String borderPart(AttributeSet attributes, Element element, int side, int part)
    {
        Object value = cssValue(attributes, element, BORDER_KEYS[side][part]);
        if (value == null) {
            value = cssValue(attributes, element, BORDER_ALL_SIDES[part]);
        }
        if (value != null) {
            return value.toString().trim();
        }
        CSS.Attribute[] shorthands = {BORDER_KEYS[side][SHORTHAND], CSS.Attribute.BORDER};
        for (int i = 0; i < shorthands.length; i++) {
            value = cssValue(attributes, element, shorthands[i]);
            String token = value == null ? null : shorthandPart(value.toString(), part);
            if (token != null) {
                return token;
            }
        }
        return null;
    }

    private static String shorthandPart(String shorthand, int part)
    {
        for (StringTokenizer tokens = new StringTokenizer(shorthand); tokens.hasMoreTokens(); ) {
            String token = tokens.nextToken();
            boolean isWidth = widthOf(token) != -1;
            boolean isStyle = BORDER_STYLES.indexOf(" " + token.toLowerCase() + " ") != -1;
            if (part == WIDTH ? isWidth : part == STYLE ? isStyle : !isWidth && !isStyle) {
                return token;
            }
        }
        return null;
    }

    private static int widthOf(String token)
    {
        String text = token.trim().toLowerCase();
        if (text.equals("thin")) {
            return 1;
        }
        if (text.equals("medium")) {
            return 3;
        }
        if (text.equals("thick")) {
            return 5;
        }
        float width = parseLength(text);
        return width < 0 ? -1 : Math.round(width);
    }

    private static int borderWidth(AttributeSet attributes, Element element, int side)
    {
        String width = borderPart(attributes, element, side, WIDTH);
        return width == null ? 0 : Math.max(0, widthOf(width));
    }

    private static Color borderColor(Element element, AttributeSet attributes, int side)
    {
        StyleSheet sheet = element != null && element.getDocument() instanceof HTMLDocument
            ? ((HTMLDocument) element.getDocument()).getStyleSheet() : new StyleSheet();
        String color = borderPart(attributes, element, side, COLOR);
        Color result = color == null ? null : sheet.stringToColor(color);
        if (result == null) {
            result = sheet.getForeground(attributes != null ? attributes : element.getAttributes());
        }
        return result;
    }

    /** The width of a border property of the element (a width or a shorthand with one); for <code>border</code> alone, the top side. */
    public static int getBorderWidth(AttributeSet attributes, CSS.Attribute key, Element element)
    {
        Object value = cssValue(attributes, element, key);
        if (value == null) {
            return key == CSS.Attribute.BORDER ? borderWidth(attributes, element, TOP) : 0;
        }
        String width = shorthandPart(value.toString(), WIDTH);
        return width == null ? 0 : widthOf(width);
    }

    public static int topBorderWidth(AttributeSet attributes, Element element)
    {
        return borderWidth(attributes, element, TOP);
    }

    public static int rightBorderWidth(AttributeSet attributes, Element element)
    {
        return borderWidth(attributes, element, RIGHT);
    }

    public static int bottomBorderWidth(AttributeSet attributes, Element element)
    {
        return borderWidth(attributes, element, BOTTOM);
    }

    public static int leftBorderWidth(AttributeSet attributes, Element element)
    {
        return borderWidth(attributes, element, LEFT);
    }

    public static int borderTopOf(View view)
    {
        return borderWidth(view.getAttributes(), null, TOP);
    }

    public static int borderRightOf(View view)
    {
        return borderWidth(view.getAttributes(), null, RIGHT);
    }

    public static int borderBottomOf(View view)
    {
        return borderWidth(view.getAttributes(), null, BOTTOM);
    }

    public static int borderLeftOf(View view)
    {
        return borderWidth(view.getAttributes(), null, LEFT);
    }

    public static String getTopBorderStyle(AttributeSet attributes)
    {
        return borderPart(attributes, null, TOP, STYLE);
    }

    public static String getRightBorderStyle(AttributeSet attributes)
    {
        return borderPart(attributes, null, RIGHT, STYLE);
    }

    public static String getBottomBorderStyle(AttributeSet attributes)
    {
        return borderPart(attributes, null, BOTTOM, STYLE);
    }

    public static String getLeftBorderStyle(AttributeSet attributes)
    {
        return borderPart(attributes, null, LEFT, STYLE);
    }

    /** The border colour that the element declares, or null without one. */
    public static Color getBorderColor(Element element, AttributeSet attributes)
    {
        return borderPart(attributes, element, TOP, COLOR) == null ? null : borderColor(element, attributes, TOP);
    }

    public static Color getTopBorderColor(Element element, AttributeSet attributes)
    {
        return borderColor(element, attributes, TOP);
    }

    public static Color getRightBorderColor(Element element, AttributeSet attributes)
    {
        return borderColor(element, attributes, RIGHT);
    }

    public static Color getBottomBorderColor(Element element, AttributeSet attributes)
    {
        return borderColor(element, attributes, BOTTOM);
    }

    public static Color getLeftBorderColor(Element element, AttributeSet attributes)
    {
        return borderColor(element, attributes, LEFT);
    }

    // ---- area "views": helpers of the view classes (AlignedBlockView and its subclasses) ----

    public static View getChildView(int index, View parent)
    {
        return index >= 0 && index < parent.getViewCount() ? parent.getView(index) : null;
    }

    /** The child before the given index, the one whose bottom margin meets the top margin of the child at the index. */
    public static View childAt(int index, View parent)
    {
        return getChildView(index - 1, parent);
    }

    public static View getPreviousSibling(View view)
    {
        return view.getParent() == null ? null : getChildView(childIndexOf(view) - 1, view.getParent());
    }

    /** The nearest earlier sibling that floats, or null. */
    public static View getPrecedingFloat(View view)
    {
        for (View sibling = getPreviousSibling(view); sibling != null; sibling = getPreviousSibling(sibling)) {
            if (hasFloat(sibling.getAttributes(), null)) {
                return sibling;
            }
        }
        return null;
    }

    /** The preferred height of the in-flow children between the float at <code>floatIndex</code> and the child at <code>index</code>. */
    public static int spanBetween(int index, int floatIndex, View parent)
    {
        int span = 0;
        for (int i = floatIndex + 1; i < index; i++) {
            if (!hasFloat(parent.getView(i).getAttributes(), null)) {
                span += (int) parent.getView(i).getPreferredSpan(View.Y_AXIS);
            }
        }
        return span;
    }

    /** The first view inside a view (its first line or block), or null. */
    public static View getContentView(View view)
    {
        return view.getViewCount() > 0 ? view.getView(0) : null;
    }

    /** Whether the first (second) view of the view's first line floats. */
    public static boolean hasWrappedFirstChild(View view)
    {
        return wrappedChildFloats(view, 0);
    }

    public static boolean hasWrappedSecondChild(View view)
    {
        return wrappedChildFloats(view, 1);
    }

    private static boolean wrappedChildFloats(View view, int index)
    {
        View line = getContentView(view);
        return line != null && line.getViewCount() > index && hasFloat(line.getView(index).getAttributes(), null);
    }

    /** A view of a hidden tag takes no room in a layout. */
    public static boolean isHidden(View view)
    {
        return view instanceof HiddenTagView;
    }

    public static boolean isTag(AttributeSet attributes, HTML.Tag tag)
    {
        return attributes.getAttribute(StyleConstants.NameAttribute) == tag;
    }

    private static String keyword(StyleSheet sheet, AttributeSet attributes, CSS.Attribute key)
    {
        Object value = sheet == null ? attributes.getAttribute(key) : getCssAttribute(sheet, attributes, key);
        return value == null ? "" : value.toString().trim().toLowerCase();
    }

    public static boolean isFloatLeft(View view, StyleSheet sheet)
    {
        return hasFloatLeft(sheet.getViewAttributes(view), null);
    }

    public static boolean hasFloatLeft(AttributeSet attributes, StyleSheet sheet)
    {
        return keyword(sheet, attributes, CSS.Attribute.FLOAT).equals("left");
    }

    public static boolean hasFloatRight(AttributeSet attributes, StyleSheet sheet)
    {
        return keyword(sheet, attributes, CSS.Attribute.FLOAT).equals("right");
    }

    /** Whether the attributes float the box left or right (the sheet may be null). */
    public static boolean hasFloat(AttributeSet attributes, StyleSheet sheet)
    {
        return hasFloatLeft(attributes, sheet) || hasFloatRight(attributes, sheet);
    }

    public static boolean hasClearLeft(AttributeSet attributes, StyleSheet sheet)
    {
        return keyword(sheet, attributes, CSS.Attribute.CLEAR).equals("left");
    }

    public static boolean hasClearRight(AttributeSet attributes, StyleSheet sheet)
    {
        return keyword(sheet, attributes, CSS.Attribute.CLEAR).equals("right");
    }

    public static boolean hasClearBoth(AttributeSet attributes, StyleSheet sheet)
    {
        return keyword(sheet, attributes, CSS.Attribute.CLEAR).equals("both");
    }

    public static boolean clearsLeft(View view, StyleSheet sheet)
    {
        return hasClearLeft(sheet.getViewAttributes(view), null);
    }

    public static boolean clearsRight(View view, StyleSheet sheet)
    {
        return hasClearRight(sheet.getViewAttributes(view), null);
    }

    public static boolean clearsBoth(View view, StyleSheet sheet)
    {
        return hasClearBoth(sheet.getViewAttributes(view), null);
    }

    public static boolean isInline(AttributeSet attributes, StyleSheet sheet)
    {
        return keyword(sheet, attributes, CSS.Attribute.DISPLAY).equals("inline");
    }

    public static boolean isInlineBlock(AttributeSet attributes, StyleSheet sheet)
    {
        return keyword(sheet, attributes, CSS.Attribute.DISPLAY).equals("inline-block");
    }

    public static boolean isInlineBlock(View view, StyleSheet sheet)
    {
        return isInlineBlock(sheet.getViewAttributes(view), null);
    }

    /** The centre alignment of a box: <code>text-align</code> or the <code>align</code> attribute, or a CENTER element. */
    public static boolean isCentered(AttributeSet attributes, StyleSheet sheet)
    {
        return isTag(attributes, HTML.Tag.CENTER) || keyword(sheet, attributes, CSS.Attribute.TEXT_ALIGN).equals("center")
            || "center".equalsIgnoreCase(String.valueOf(attributes.getAttribute(HTML.Attribute.ALIGN)));
    }

    /** Whether the element of the view is aligned by its <code>align</code> attribute (as a table is). */
    public static boolean hasHorizontalAlignment(View view)
    {
        String align = String.valueOf(view.getElement().getAttributes().getAttribute(HTML.Attribute.ALIGN));
        return align.equalsIgnoreCase("center") || align.equalsIgnoreCase("right");
    }

    public static boolean isCenterAligned(View view)
    {
        return "center".equalsIgnoreCase(String.valueOf(view.getElement().getAttributes().getAttribute(HTML.Attribute.ALIGN)));
    }

    /** Whether the box's width leaves out its padding and border (<code>box-sizing</code> other than border-box). */
    public static boolean isContentBox(View view)
    {
        return !"border-box".equals(String.valueOf(findAttribute("box-sizing", view.getAttributes())).trim());
    }

    // CSS positioning: the value of "position", and the "left" and "top" offsets

    private static String position(AttributeSet attributes)
    {
        return String.valueOf(findAttribute("position", attributes)).trim().toLowerCase();
    }

    private static int offset(View view, String side)
    {
        return pixels(findAttribute(side, view.getAttributes()));
    }

    public static boolean isAbsolute(AttributeSet attributes, StyleSheet sheet)
    {
        return position(attributes).equals("absolute");
    }

    public static boolean isFixed(AttributeSet attributes, StyleSheet sheet)
    {
        return position(attributes).equals("fixed");
    }

    public static boolean isAbsolutePosition(View view)
    {
        return isAbsolute(view.getAttributes(), null);
    }

    public static boolean isFixedPosition(View view)
    {
        return isFixed(view.getAttributes(), null);
    }

    /** Whether the view is taken out of the flow (absolute or fixed position). */
    public static boolean isPositioned(View view, StyleSheet sheet)
    {
        return isAbsolutePosition(view) || isFixedPosition(view);
    }

    public static boolean hasLeftPosition(View view)
    {
        return findAttribute("left", view.getAttributes()) != null;
    }

    public static boolean hasTopPosition(View view)
    {
        return findAttribute("top", view.getAttributes()) != null;
    }

    /** The horizontal (vertical) shift of a relatively positioned view. */
    public static int getRelativeOffset(View view)
    {
        return offset(view, "left");
    }

    public static int getRelativeTop(View view)
    {
        return offset(view, "top");
    }

    // styles the debug outline of a block tells apart

    public static boolean isHighlightedStyle(AttributeSet attributes, StyleSheet sheet)
    {
        return attributes.isDefined(CSS.Attribute.BACKGROUND_COLOR);
    }

    public static boolean isFlaggedStyle(AttributeSet attributes, StyleSheet sheet)
    {
        return topBorderWidth(attributes, null) > 0;
    }

    public static boolean isShadedStyle(AttributeSet attributes, StyleSheet sheet)
    {
        return attributes.isDefined(CSS.Attribute.BACKGROUND_IMAGE);
    }

    public static String osName()
    {
        return System.getProperty("os.name", "");
    }

    public static String getMode()
    {
        return HTMLEditor.editorMode;
    }

    public static String getEditionName()
    {
        return HTMLEditor.editionName;
    }

    // --- archive: the zip exporter's images
    /** The image as a BufferedImage, drawn once it has loaded completely. */
    public static java.awt.image.BufferedImage toBufferedImage(java.awt.Image image)
    {
        if (image instanceof java.awt.image.BufferedImage)
            return (java.awt.image.BufferedImage) image;
        image = new javax.swing.ImageIcon(image).getImage();
        java.awt.image.BufferedImage buffered = new java.awt.image.BufferedImage(Math.max(1, image.getWidth(null)),
            Math.max(1, image.getHeight(null)), java.awt.image.BufferedImage.TYPE_INT_ARGB);
        Graphics g = buffered.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return buffered;
    }
}
