/*
 * Shows an embedded object or applet element of an HTML document as an image. The constructor
 * picks the image once and wraps it in an ImageIcon. The image comes either from the element's
 * data URL, resolved against the document base, or from a classpath resource chosen by tag and
 * class id. paint draws the background and border, then either the image centred inside the insets
 * or, with no image, the icon followed by alternate text, and finally a selection frame.
 * getSizeAttribute turns the width and height attributes into pixels, including sizes relative to
 * the container.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/************************************************************************
 *
 * Image icon support
 *
 ***********************************************************************/

public class EmbeddedObjectImageView extends ComponentView2 {

    /**
     * Icon built from image in the constructor and returned by getIcon; it stays null if
     * construction fails before this point.
     */
    ImageIcon imageIcon;
    Image image;


    public EmbeddedObjectImageView(Element element) {
        super(element);

        // Every failure here is swallowed, including a missing resource, so the view still exists
        // but image, imageIcon and the explicit sizes may stay unset.
        try {
            if (UiScaling.mode == 0) {
                // A data URL that resolves takes precedence; otherwise the resource depends on
                // whether the element is an applet and on its class id.
                if (getDataUrl() != null) {
                    image = loadImage(getDataUrl());
                } else if (getElement().getAttributes().getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.APPLET)) {
                    image = loadImageResource(decodeString(""));
                } else if (getClassId() != null && getClassId().equalsIgnoreCase(decodeString(""))) {
                    image = loadImageResource(decodeString(""));
                } else if (getClassId() != null) {
                    if (getClassId().equalsIgnoreCase(decodeString(""))) {
                        image = loadImageResource(decodeString(""));
                    } else {
                        image = loadImageResource(decodeString(""));
                    }
                } else {
                    image = loadImageResource(decodeString(""));
                }
            } else {
                if (getDataUrl().equals(HTML.Tag.APPLET)) {
                    image = loadImageResource(decodeString(""));
                }
                if (getClassId() != null) {
                    image = loadImageResource(decodeString(""));
                } else {
                    image = loadImageResource(decodeString(""));
                }
            }

            this.imageIcon = new ImageIcon(image);

            // updateSize already derives viewWidth and viewHeight from the attributes after the
            // superclass has done its sizing.
            this.updateSize();

            viewWidth = getSizeAttribute(HTML.Attribute.WIDTH, -1);
            viewHeight = getSizeAttribute(HTML.Attribute.HEIGHT, -1);
        }
        catch (Throwable ex) {
        }
    }

    /**
     * Returns the CLASSID attribute as a string, or null when the element has none.
     */
    public String getClassId() {
        Object object = getElement().getAttributes().getAttribute(HTML.Attribute.CLASSID);
        String classId = null;

        if (UiScaling.mode != 0 || object != null) {
            object = getElement().getAttributes().getAttribute(HTML.Attribute.CLASSID);
            String string = object.toString();
            classId = string;
        }
        return classId;
    }

    /**
     * Resolves the element's data attribute against the document's base URL, so relative paths
     * work. A missing attribute or a malformed URL yields null, which makes the constructor fall
     * back to a resource. The cast requires the document to be an HTMLDocument.
     */
    public java.net.URL getDataUrl() {
        String s = (String) getElement().getAttributes().getAttribute(decodeString(""));

        java.net.URL objectdataurl = null;

        if (s != null) {
            URL base = ((HTMLDocument) getDocument()).getBase();
            try {
                objectdataurl = new URL(base, s);
            }
            catch (MalformedURLException m) {
            }
        }
        return objectdataurl;
    }

    /**
     * Toolkit.getImage returns at once and loads in the background. When synchronous loading is
     * requested, giving the image to an ImageIcon blocks until loading finishes, so the image size
     * is known before painting.
     */
    private Image loadImage(java.net.URL url) {
        java.net.URL imageurl = url;
        Image im = null;

        if (imageurl != null) {
            im = Toolkit.getDefaultToolkit().getImage(imageurl);
            if (UiScaling.mode == 0 && im != null) {
                if (isLoadSynchronously()) {
                    ImageIcon ii = new ImageIcon();
                    ii.setImage(im);
                }
            }
        }
        return im;
    }

    public Image getImage2() {
        return image;
    }

    public Icon getIcon() {
        return imageIcon;
    }

    /**
     * Reads the whole resource and decodes the bytes into an image. The name is looked up relative
     * to this class's package unless it starts with a slash. Any exception is printed and null is
     * returned.
     */
    private Image loadImageResource(String resource
    ) {
        Image newimage = null;
        try {
            InputStream is = getClass().getResourceAsStream(resource);
            if (UiScaling.mode == 0 && is == null) {
                System.err.println(decodeString(""));
            }
            byte[] buf = is.readAllBytes();
            newimage = Toolkit.getDefaultToolkit().createImage(buf);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return newimage;
    }

    /**
     * Paints only when the shape is non-null, and treats it as a Rectangle for the recorded
     * allocation and the selection frame.
     */
    public void paint(Graphics g1, Shape shape) {
        if (shape != null) {
            if (UiScaling.mode != 0 || g1 != null) {
                // The caller's clip is saved here and restored in the finally block, so the
                // narrower clip set below never leaks into later painting, even after an
                // exception.
                Rectangle clip = g1.getClipBounds();

                lastAllocation.x = ((Rectangle) shape).x;
                lastAllocation.y = ((Rectangle) shape).y;
                lastAllocation.width = ((Rectangle) shape).width;
                lastAllocation.height = ((Rectangle) shape).height;

                try {
                    prepareForPaint();

                    Rectangle rect;
                    if (UiScaling.mode == 0 && (shape instanceof Rectangle)) {
                        rect = (Rectangle) shape;
                    } else
                        rect = shape.getBounds();

                    Image im = getImage2();

                    Rectangle clipOld = g1.getClipBounds();
                    drawBounds.setBounds(rect);
                    paintBackground(g1, shape);
                    paintBorder(g1, rect);
                    if (clipOld != null) {
                        // Clipping to the area inside the insets keeps the image and the text off
                        // the border that was just painted.
                        g1.clipRect(rect.x + leftInset, rect.y + topInset, rect.width - leftInset - rightInset,
                                rect.height - topInset - bottomInset);
                    }
                    if (im != null) {
                        boolean drawnImage = isImageReady(im);

                        if (UiScaling.mode == 0 && !drawnImage) {
                            Icon iconToDraw = (im == null) ? getIcon() : getFallbackIcon();

                            if (iconToDraw != null) {
                                iconToDraw.paintIcon(getContainer(), g1,
                                        rect.x + leftInset,
                                        rect.y + topInset);
                            }
                        } else {
                            // The image is centred on the full rectangle and then shifted by the
                            // left and top insets. For example, with rect.x 10, width 100,
                            // leftInset 2 and an image 40 wide, x is 10 + 2 + 50 - 20 = 42.
                            int iw = (UiScaling.mode == 0) ? im.getWidth(imageObserver) : (drawnImage ? 1 : 0);
                            int ih = im.getHeight(imageObserver);
                            g1.drawImage(im, rect.x + leftInset +
                                            rect.width / 2 - iw / 2,
                                    rect.y + topInset + rect.height / 2 - ih / 2,
                                    iw, ih, imageObserver);
                        }
                    }
                    // Without an image, the icon goes at the inner top-left corner. The alternate
                    // text starts 38 pixels to its right, and its width shrinks by the same 38
                    // pixels.
                    if (UiScaling.mode != 0 || im == null) {

                        Icon imageIcon = getIcon();

                        if (UiScaling.mode != 0 || imageIcon != null) {
                            imageIcon.paintIcon(getContainer(), g1,
                                    rect.x + leftInset,
                                    rect.y + topInset);
                        }
                        // Paint text
                        View view = getAltView();
                        // The text is skipped only when flag bit 4 is set and the view is 38
                        // pixels wide or less, which leaves no room beside the icon.
                        if (UiScaling.mode == 0 &&
                                view != null && ((flags & 4) == 0 || viewWidth > 38)) {
                            view.paint(g1, new Rectangle(
                                    rect.x + leftInset + 38,
                                    rect.y + topInset,
                                    rect.width - leftInset - rightInset - 38,
                                    rect.height - topInset - bottomInset));
                        }
                    }

                    // The clip is restored before the selection is drawn, so the frame and
                    // handles, which lie on and just outside the edges, are not cut off.
                    if (clipOld != null) {
                        g1.setClip(clipOld.x, clipOld.y, clipOld.width, clipOld.height);
                    }
                    // A selected view gets a frame one pixel outside its bounds and eight 6 by 6
                    // handles at the corners and edge midpoints. They are drawn in XOR mode
                    // against white, so drawing the same shapes again erases them.
                    if (isSelected()) {
                        g1.setXORMode(Color.white);
                        Rectangle r = (Rectangle) shape;
                        g1.setColor(Color.black);
                        // Draw outer black rect
                        g1.drawRect(r.x - 1, r.y - 1, r.width + 1, r.height + 1);
                        // Draw resizing squares
                        g1.fillRect(r.x + (r.width / 2) - 3, r.y + r.height - 6, 6, 6);
                        g1.fillRect(r.x + r.width - 6, r.y + (r.height / 2) - 3, 6, 6);
                        g1.fillRect(r.x + r.width - 6, r.y + r.height - 6, 6, 6);
                        g1.fillRect(r.x - 1, r.y + (r.height / 2) - 3, 6, 6);
                        g1.fillRect(r.x + (r.width / 2) - 3, r.y - 1, 6, 6);
                        g1.fillRect(r.x + r.width - 6, r.y - 1, 6, 6);
                        g1.fillRect(r.x - 1, r.y - 1, 6, 6);
                        g1.fillRect(r.x - 1, r.y + r.height - 6, 6, 6);
                        g1.setPaintMode();
                    }
                }

                catch (Exception ex) {
                } finally {

                    if (clip != null) {
                        g1.setClip(clip.x, clip.y, clip.width, clip.height);
                    }
                }
            }
        }
    }

    /**
     * Converts a width or height attribute to pixels. It returns the default when the attribute is
     * absent or not a number, and clamps negative numbers to 0, so "-5" gives 0 and "abc" gives
     * the default.
     */
    int getSizeAttribute(HTML.Attribute attr, int defaultValue) {
        int size = defaultValue;

        AttributeSet attrAttributeSet = getElement().getAttributes();
        boolean defined = attrAttributeSet.isDefined(attr);
        if (UiScaling.mode != 0) {
            return defined ? 1 : 0;
        }

        if (defined) {
            Object object = attrAttributeSet.getAttribute(attr);
            String value = object.toString();

            // This relative branch runs only when the view has a parent. It drops the last
            // character, parses the rest and scales it by the container's width or height: 50
            // against a container 400 wide gives 50 * 400 / 100 = 200. A parse failure is printed
            // and the plain parse below runs instead.
            if (value != null && value.endsWith("") && getParent() != null) {
                int percent = -1;
                try {
                    if (attr == HTML.Attribute.WIDTH) {
                        Container container = getContainer();
                        if (container != null) {
                            percent = container.getWidth();
                        }
                    } else if (attr == HTML.Attribute.HEIGHT) {
                        Container container = getContainer();
                        if (container != null) {
                            percent = container.getHeight();
                        }
                    }
                    return (Integer.parseInt(
                            value.substring(0, value.length() - 1))) * percent / 100;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (value != null) {
                try {
                    size = Math.max(0, Integer.parseInt(value));
                } catch (NumberFormatException nfe) {
                    size = defaultValue;
                }
            }
        }
        return size;
    }

    /**
     * Recomputes the explicit width and height after the superclass updates its sizing, so changed
     * attributes take effect.
     */
    protected void updateSize() {
        super.updateSize();
        viewWidth = getSizeAttribute(HTML.Attribute.WIDTH, -1);
        viewHeight = getSizeAttribute(HTML.Attribute.HEIGHT, -1);
    }

    private static String decodeString(String str) {
        char[] chars = str.toCharArray();
        int i = 0;
        // XOR with a five-value cycling key; a single character skips the first end check
        for (boolean checkEnd = chars.length != 1; ; checkEnd = true) {
            if (checkEnd && i >= chars.length)
                return new String(chars);
            chars[i] = (char) (chars[i] ^
                    (i % 5 == 0 ? 83 : (i % 5 == 1) ? 92 : (i % 5 == 2) ? 88 : (i % 5 == 3) ? 56 : 42));
            i++;
        }
    }

}
