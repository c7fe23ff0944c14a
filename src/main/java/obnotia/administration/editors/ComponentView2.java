package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * The view of an image (IMG): the picture named by SRC, shown at its WIDTH and HEIGHT (or its own size),
 * inside its BORDER, HSPACE and VSPACE; while there is no picture, a placeholder icon and the ALT text.
 */
public class ComponentView2 extends View {

    /** Set in {@link #flags} when the element gives the width (height) of the image. */
    static final int WIDTH_SET = 4;
    static final int HEIGHT_SET = 8;

    short leftInset;
    short rightInset;
    short topInset;
    short bottomInset;
    /** The size the picture is shown at, without insets. */
    int viewWidth;
    int viewHeight;
    int flags;
    int borderSize;
    /** The allocation of the last paint, and the bounds the picture was drawn in. */
    Rectangle lastAllocation = new Rectangle();
    Rectangle drawBounds = new Rectangle();
    /** Repaints the view as the picture arrives, and lays it out again once its size is known. */
    ImageObserver imageObserver = new ImageObserver() {
        public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
            if (img != image || getParent() == null) {
                return false;
            }
            if ((infoflags & (WIDTH | HEIGHT)) != 0 && (flags & (WIDTH_SET | HEIGHT_SET)) != (WIDTH_SET | HEIGHT_SET)) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        updateSize();
                        preferenceChanged(null, true, true);
                    }
                });
            } else if (getContainer() != null) {
                getContainer().repaint();
            }
            return (infoflags & (ALLBITS | ABORT | ERROR)) == 0;
        }
    };
    private Image image;
    private boolean loaded;
    private View altView;

    public ComponentView2(Element elem) {
        super(elem);
    }

    /** Pictures are loaded before they are laid out, so that the view has its size at once. */
    boolean isLoadSynchronously() {
        return true;
    }

    /** The picture, or null when SRC names none that could be read. */
    public Image getImage() {
        loadImage();
        return image;
    }

    /** SRC, resolved against the document's base. */
    public URL getImageURL() {
        Object src = getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
        if (src == null) {
            return null;
        }
        try {
            return new URL(((HTMLDocument) getDocument()).getBase(), src.toString());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    private void loadImage() {
        if (loaded) {
            return;
        }
        loaded = true;
        URL url = getImageURL();
        if (url != null) {
            image = Toolkit.getDefaultToolkit().createImage(url);
            if (isLoadSynchronously()) {
                new ImageIcon().setImage(image);
            }
            if (image.getWidth(null) <= 0 && image.getHeight(null) <= 0 && isLoadSynchronously()) {
                image = null;
            }
        }
        updateSize();
    }

    /** Makes sure the picture is loaded and the size known before the view is painted. */
    void prepareForPaint() {
        loadImage();
    }

    boolean isImageReady(Image im) {
        return (Toolkit.getDefaultToolkit().checkImage(im, -1, -1, imageObserver) & (ImageObserver.ALLBITS | ImageObserver.FRAMEBITS)) != 0;
    }

    /** The placeholder while the picture is missing (or still loading). */
    Icon getFallbackIcon() {
        return UIManager.getIcon(image == null ? "html.missingImage" : "html.pendingImage");
    }

    /** The ALT text, as a view painted beside the placeholder. */
    View getAltView() {
        if (altView == null) {
            Object alt = getElement().getAttributes().getAttribute(HTML.Attribute.ALT);
            if (alt == null) {
                return null;
            }
            altView = new InlineTextView(this, getElement(), alt.toString());
            altView.setParent(this);
        }
        return altView;
    }

    /** Whether the editor's selection holds just this image. */
    boolean isSelected() {
        if (!(getContainer() instanceof JTextComponent)) {
            return false;
        }
        JTextComponent text = (JTextComponent) getContainer();
        return text.getSelectionStart() <= getStartOffset() && text.getSelectionEnd() >= getEndOffset()
            && text.getSelectionEnd() - text.getSelectionStart() == getEndOffset() - getStartOffset();
    }

    private int sizeAttribute(HTML.Attribute key) {
        Object value = getElement().getAttributes().getAttribute(key);
        float length = value == null ? -1 : UiScaling.parseLength(value.toString());
        return length < 0 ? -1 : Math.round(length);
    }

    /** Reads the size, border and spacing of the element; a missing width or height follows the picture. */
    void updateSize() {
        int width = sizeAttribute(HTML.Attribute.WIDTH);
        int height = sizeAttribute(HTML.Attribute.HEIGHT);
        flags = (width >= 0 ? WIDTH_SET : 0) | (height >= 0 ? HEIGHT_SET : 0);
        Icon fallback = getFallbackIcon();
        int imageWidth = image != null ? image.getWidth(imageObserver) : fallback != null ? fallback.getIconWidth() : 0;
        int imageHeight = image != null ? image.getHeight(imageObserver) : fallback != null ? fallback.getIconHeight() : 0;
        if (width < 0 && height >= 0 && imageHeight > 0) {
            width = imageWidth * height / imageHeight;
        } else if (height < 0 && width >= 0 && imageWidth > 0) {
            height = imageHeight * width / imageWidth;
        }
        viewWidth = width >= 0 ? width : Math.max(imageWidth, 0);
        viewHeight = height >= 0 ? height : Math.max(imageHeight, 0);
        borderSize = Math.max(sizeAttribute(HTML.Attribute.BORDER), 0);
        int hspace = Math.max(sizeAttribute(HTML.Attribute.HSPACE), 0) + borderSize;
        int vspace = Math.max(sizeAttribute(HTML.Attribute.VSPACE), 0) + borderSize;
        leftInset = rightInset = (short) hspace;
        topInset = bottomInset = (short) vspace;
    }

    public void setParent(View parent) {
        super.setParent(parent);
        if (parent != null) {
            loadImage();
        }
    }

    public void changedUpdate(javax.swing.event.DocumentEvent e, Shape a, javax.swing.text.ViewFactory f) {
        loaded = false;
        image = null;
        altView = null;
        loadImage();
        preferenceChanged(null, true, true);
    }

    public float getPreferredSpan(int axis) {
        loadImage();
        return axis == X_AXIS ? viewWidth + leftInset + rightInset : viewHeight + topInset + bottomInset;
    }

    /** The image stands on the baseline. */
    public float getAlignment(int axis) {
        return axis == Y_AXIS ? 1 : super.getAlignment(axis);
    }

    public String getToolTipText(float x, float y, Shape allocation) {
        Object alt = getElement().getAttributes().getAttribute(HTML.Attribute.ALT);
        return alt == null ? null : alt.toString();
    }

    /** The CSS background colour behind the picture. */
    void paintBackground(Graphics g, Shape a) {
        AttributeSet attributes = ((HTMLDocument) getDocument()).getStyleSheet().getViewAttributes(this);
        if (attributes.isDefined(CSS.Attribute.BACKGROUND_COLOR)) {
            Rectangle r = a.getBounds();
            g.setColor(((HTMLDocument) getDocument()).getStyleSheet().getBackground(attributes));
            g.fillRect(r.x, r.y, r.width, r.height);
        }
    }

    /** The BORDER around the picture, in the text colour. */
    void paintBorder(Graphics g, Rectangle r) {
        if (borderSize <= 0) {
            return;
        }
        Color old = g.getColor();
        g.setColor(((HTMLDocument) getDocument()).getForeground(getAttributes()));
        int x = r.x + leftInset - borderSize;
        int y = r.y + topInset - borderSize;
        for (int i = 0; i < borderSize; i++) {
            g.drawRect(x + i, y + i, viewWidth + 2 * (borderSize - i) - 1, viewHeight + 2 * (borderSize - i) - 1);
        }
        g.setColor(old);
    }

    public void paint(Graphics g, Shape a) {
        Rectangle r = a.getBounds();
        lastAllocation.setBounds(r);
        prepareForPaint();
        drawBounds.setBounds(r.x + leftInset, r.y + topInset, viewWidth, viewHeight);
        paintBackground(g, a);
        paintBorder(g, r);
        if (image != null && viewWidth > 0 && viewHeight > 0) {
            g.drawImage(image, drawBounds.x, drawBounds.y, viewWidth, viewHeight, imageObserver);
            return;
        }
        Icon icon = getFallbackIcon();
        int textX = drawBounds.x;
        if (icon != null) {
            icon.paintIcon(getContainer(), g, drawBounds.x, drawBounds.y);
            textX += icon.getIconWidth();
        }
        View alt = getAltView();
        if (alt != null && (flags & WIDTH_SET) == 0) {
            alt.paint(g, new Rectangle(textX, drawBounds.y, (int) alt.getPreferredSpan(X_AXIS), (int) alt.getPreferredSpan(Y_AXIS)));
        }
    }

    public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
        int start = getStartOffset();
        int end = getEndOffset();
        if (pos < start || pos > end) {
            throw new BadLocationException("position outside the image", pos);
        }
        Rectangle r = a.getBounds();
        if (pos == end) {
            r.x += r.width;
        }
        r.width = 0;
        return r;
    }

    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
        Rectangle r = a.getBounds();
        bias[0] = Position.Bias.Forward;
        return x < r.x + r.width / 2 ? getStartOffset() : getEndOffset();
    }
}
