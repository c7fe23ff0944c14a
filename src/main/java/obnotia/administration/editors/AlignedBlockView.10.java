package obnotia.administration.editors;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;

public class AlignedBlockView extends BlockView implements MarginView {
    Shape unrotateShape(Shape shape) {
        try {
            int offx = 0, offy = 0, w = 0, h = 0;
            if (getParent() instanceof AlignedBlockView || (getParent() instanceof BlockContainer)) {
                if (getParent() instanceof AlignedBlockView) {
                    final AlignedBlockView p = (AlignedBlockView) getParent();
                    offx = p.getOffset(View.X_AXIS, ViewSupport.childIndex(this));
                    offy = p.getOffset(View.Y_AXIS, ViewSupport.childIndex(this));
                    w = p.getSpan(View.X_AXIS, ViewSupport.childIndex(this));
                    h = p.getSpan(View.Y_AXIS, ViewSupport.childIndex(this));
                } else if (getParent() instanceof BlockContainer) {
                    final AlignedBoxView bx = (AlignedBoxView) this;
                    if (bx.allocation != null) {
                        offx = bx.allocation.x;
                        offy = bx.allocation.y;
                        w = bx.allocation.width;
                        h = bx.allocation.height;
                    }
                }
                Rectangle alloc = new Rectangle(offx, offy, w, h);
                String angle = null;
                if (getElement().getAttributes().getAttribute(
                    decodeString("")) != null) {
                    if (getElement().getAttributes().isDefined(
                        decodeString(""))) {
                        angle = getElement().getAttributes()
                            .getAttribute(decodeString(""))
                            .toString()
                            .toLowerCase()
                            .trim();
                    } else if (getAttributes()
                        .getAttribute(
                            decodeString("")) != null) {
                        if (getAttributes()
                            .isDefined(decodeString(""))) {
                            angle = getAttributes()
                                .getAttribute(
                                    decodeString(""))
                                .toString()
                                .toLowerCase()
                                .trim();
                        }
                    }
                } else if (getAttributes().getAttribute(
                    decodeString("")) != null) {
                    if (getAttributes()
                        .isDefined(decodeString(""))) {
                        angle = getAttributes()
                            .getAttribute(
                                decodeString(""))
                            .toString()
                            .toLowerCase()
                            .trim();
                    }
                }
                if (angle != null) {
                    if (angle
                        .startsWith(decodeString("")) && angle.endsWith("") && (angle.length() > 8)) {
                        angle = angle.substring(
                            angle.indexOf("") + 1, angle.indexOf(""));
                        if (angle.endsWith(decodeString(""))) {
                            angle = angle
                                .substring(0, angle.indexOf(decodeString("")));
                        }
                        AffineTransform at = AffineTransform.getRotateInstance(
                            (Double.valueOf(angle).doubleValue() * Math.PI)
                                / 180.0,
                            alloc.x + (alloc.width / 2),
                            alloc.y + (alloc.height / 2));
                        try {
                            at = at.createInverse();
                        } catch (Throwable ex) {
                        }
                        shape = at.createTransformedShape(shape);
                    }
                }
            }
        } catch (Throwable ex) {
        }
        return shape;
    }

    Point unrotatePoint(Point pt, Shape shape) {
        try {
            int offx = 0, offy = 0, w = 0, h = 0;
            if (getParent() instanceof AlignedBlockView || (getParent() instanceof BlockContainer)) {
                if (getParent() instanceof AlignedBlockView) {
                    final AlignedBlockView p = (AlignedBlockView) getParent();
                    offx = p.getOffset(View.X_AXIS, ViewSupport.childIndex(this));
                    offy = p.getOffset(View.Y_AXIS, ViewSupport.childIndex(this));
                    w = p.getSpan(View.X_AXIS, ViewSupport.childIndex(this));
                    h = p.getSpan(View.Y_AXIS, ViewSupport.childIndex(this));
                } else if (getParent() instanceof BlockContainer) {
                    final AlignedBoxView bx = (AlignedBoxView) this;
                    if (bx.allocation != null) {
                        offx = bx.allocation.x;
                        offy = bx.allocation.y;
                        w = bx.allocation.width;
                        h = bx.allocation.height;
                    }
                }
                Rectangle alloc = new Rectangle(offx, offy, w, h);
                String angle = null;
                if (getElement().getAttributes().getAttribute(
                    decodeString("")) != null) {
                    if (getElement().getAttributes().isDefined(
                        decodeString(""))) {
                        angle = getElement().getAttributes()
                            .getAttribute(decodeString(""))
                            .toString()
                            .toLowerCase()
                            .trim();
                    } else if (getAttributes()
                        .getAttribute(
                            decodeString("")) != null) {
                        if (getAttributes()
                            .isDefined(decodeString(""))) {
                            angle = getAttributes()
                                .getAttribute(
                                    decodeString(""))
                                .toString()
                                .toLowerCase()
                                .trim();
                        }
                    }
                } else if (getAttributes().getAttribute(
                    decodeString("")) != null) {
                    if (getAttributes()
                        .isDefined(decodeString(""))) {
                        angle = getAttributes()
                            .getAttribute(
                                decodeString(""))
                            .toString()
                            .toLowerCase()
                            .trim();
                    }
                }
                if (angle != null) {
                    if (angle
                        .startsWith(decodeString("")) && angle.endsWith("") && (angle.length() > 8)) {
                        angle = angle.substring(
                            angle.indexOf("") + 1, angle.indexOf(""));
                        if (angle.endsWith(decodeString(""))) {
                            angle = angle
                                .substring(0, angle.indexOf(decodeString("")));
                        }
                        AffineTransform at = AffineTransform.getRotateInstance(
                            (Double.valueOf(angle).doubleValue() * Math.PI)
                                / 180.0,
                            alloc.x + (alloc.width / 2),
                            alloc.y + (alloc.height / 2));
                        try {
                            at = at.createInverse();
                        } catch (Throwable ex) {
                        }
                        Point2D res = at.transform(pt, pt);
                        pt = new Point((int) res.getX(), (int) res.getY());
                    }
                }
            }
        } catch (Throwable ex) {
        }
        return pt;
    }

    Point rotatePoint(Point pt, Shape shape) {
        try {
            int offx = 0, offy = 0, w = 0, h = 0;
            if (getParent() instanceof AlignedBlockView || (getParent() instanceof BlockContainer)) {
                if (getParent() instanceof AlignedBlockView) {
                    final AlignedBlockView p = (AlignedBlockView) getParent();
                    offx = p.getOffset(View.X_AXIS, ViewSupport.childIndex(this));
                    offy = p.getOffset(View.Y_AXIS, ViewSupport.childIndex(this));
                    w = p.getSpan(View.X_AXIS, ViewSupport.childIndex(this));
                    h = p.getSpan(View.Y_AXIS, ViewSupport.childIndex(this));
                } else if (getParent() instanceof BlockContainer) {
                    final AlignedBoxView bx = (AlignedBoxView) this;
                    if (bx.allocation != null) {
                        offx = bx.allocation.x;
                        offy = bx.allocation.y;
                        w = bx.allocation.width;
                        h = bx.allocation.height;
                    }
                }
                Rectangle alloc = new Rectangle(offx, offy, w, h);
                String angle = null;
                if (getElement().getAttributes().getAttribute(
                    decodeString("")) != null) {
                    if (getElement().getAttributes().isDefined(
                        decodeString(""))) {
                        angle = getElement().getAttributes()
                            .getAttribute(decodeString(""))
                            .toString()
                            .toLowerCase()
                            .trim();
                    } else if (getAttributes()
                        .getAttribute(
                            decodeString("")) != null) {
                        if (getAttributes()
                            .isDefined(decodeString(""))) {
                            angle = getAttributes()
                                .getAttribute(
                                    decodeString(""))
                                .toString()
                                .toLowerCase()
                                .trim();
                        }
                    }
                } else if (getAttributes().getAttribute(
                    decodeString("")) != null) {
                    if (getAttributes()
                        .isDefined(decodeString(""))) {
                        angle = getAttributes()
                            .getAttribute(
                                decodeString(""))
                            .toString()
                            .toLowerCase()
                            .trim();
                    }
                }
                if (angle != null) {
                    if (angle
                        .startsWith(decodeString("")) && angle.endsWith("") && (angle.length() > 8)) {
                        angle = angle.substring(
                            angle.indexOf("") + 1, angle.indexOf(""));
                        if (angle.endsWith(decodeString(""))) {
                            angle = angle
                                .substring(0, angle.indexOf(decodeString("")));
                        }
                        final AffineTransform at = AffineTransform.getRotateInstance(
                            (Double.valueOf(angle).doubleValue() * Math.PI)
                                / 180.0,
                            alloc.x + (alloc.width / 2),
                            alloc.y + (alloc.height / 2));
                        final Point2D res = at.transform(pt, pt);
                        pt = new Point((int) res.getX(), (int) res.getY());
                    }
                }
            }
        } catch (Throwable ex) {
        }
        return pt;
    }

    public Shape modelToView(int pos, Shape a, Position.Bias b)
        throws BadLocationException {
        // Positions at or past the end are clamped to the last position of the view.
        return rotateShape(super.modelToView(pos >= getEndOffset() ? getEndOffset()
            - 1 : pos, a, b));
    }
    void applyRotation(Graphics g, Rectangle alloc) {
        try {
            String angle = null;
            if (getElement().getAttributes().getAttribute(
                decodeString("")) != null) {
                if (getElement().getAttributes().isDefined(
                    decodeString(""))) {
                    angle = getElement().getAttributes()
                        .getAttribute(decodeString(""))
                        .toString()
                        .toLowerCase()
                        .trim();
                } else if (getAttributes()
                    .getAttribute(
                        decodeString("")) != null) {
                    if (getAttributes()
                        .isDefined(decodeString(""))) {
                        angle = getAttributes()
                            .getAttribute(
                                decodeString(""))
                            .toString()
                            .toLowerCase()
                            .trim();
                    }
                }
            } else if (getAttributes().getAttribute(
                decodeString("")) != null) {
                if (getAttributes()
                    .isDefined(decodeString(""))) {
                    angle = getAttributes()
                        .getAttribute(
                            decodeString(""))
                        .toString()
                        .toLowerCase()
                        .trim();
                }
            }
            if (angle != null) {
                if (angle
                    .startsWith(decodeString("")) && angle.endsWith("") && (angle.length() > 8)) {
                    angle = angle.substring(
                        angle.indexOf("") + 1, angle.indexOf(""));
                    if (angle.endsWith(decodeString(""))) {
                        angle = angle.substring(0, angle.indexOf(decodeString("")));
                    }
                    AffineTransform backup, at = AffineTransform.getRotateInstance(
                        (Double.valueOf(angle).doubleValue() * Math.PI)
                            / 180.0, alloc.x + (alloc.width / 2),
                        alloc.y + (alloc.height / 2));
                    backup = ((Graphics2D) g).getTransform();
                    if (backup != null) {
                        backup.concatenate(at);
                        ((Graphics2D) g).setTransform(backup);
                    }
                }
            }
        } catch (Throwable ex) {
        }
    }
    boolean adjustedForParagraph = false;
    boolean floatsDirty = false;
    boolean layoutPending;
    boolean relayoutNeeded;
    int baseOffset = 0;
    int maxChildSpan = 0;
    boolean blockFlag = false;
    AttributeSet cachedAttributes, cachedAttributes2;
    String cachedRotation;
    AttributeSet resolveAttributes(final AttributeSet attrs) {
        if (cachedAttributes == null) {
            final AttributeSet backAttrs = (AttributeSet) attrs.getAttribute(
                decodeString(""));
            final SimpleAttributeSet s = new SimpleAttributeSet();
            s.addAttributes(attrs.copyAttributes());
            if (backAttrs != null) {
                s.addAttributes(backAttrs);
            }
            cachedAttributes = s;
        }
        return cachedAttributes;
    }
    String getRotationValue(final AttributeSet attrs) {
        if (cachedRotation != null) {
            return cachedRotation;
        }
        final AttributeSet a = (AttributeSet) attrs.getAttribute(
            decodeString(""));
        if (a == null) {
            return null;
        }
        cachedRotation = a.getAttribute(
            decodeString("")).toString();
        // Drops the enclosing first and last character.
        if ((cachedRotation != null) && cachedRotation
            .startsWith("")) {
            if (cachedRotation.endsWith("")) {
                cachedRotation = cachedRotation.substring(
                    1, cachedRotation.length() - 1);
            }
        }
        return cachedRotation;
    }
    int borderExtent = 0;
    int computeTextWidth(Rectangle alloc, AttributeSet attrs) {
        final AttributeSet a = (AttributeSet) attrs.getAttribute(
            decodeString(""));
        if (a == null) {
            return 0;
        } else {
            final String rotation = getRotationValue(attrs);
            if (rotation != null) {
                final Graphics g = getGraphics();
                if ((g != null) && (alloc != null)) {
                    final Position.Bias[] bias = new Position.Bias[1];
                    bias[0] = Position.Bias.Forward;
                    viewToModel(alloc.x, alloc.y + alloc.height, alloc);
                    final Font dstFont = g.getFont();
                    Font f = ((StyledDocument) getDocument())
                        .getFont(attrs);
                    final AttributeSet aas = resolveAttributes(attrs);
                    if (aas != null) {
                        f = ((StyledDocument) getDocument()).getFont(aas);
                        if (f != null) {
                            g.setFont(f);
                        } else {
                            f = ((StyledDocument) getDocument())
                                .getFont(attrs);
                        }
                    }
                    final FontRenderContext frc = ((Graphics2D) g)
                        .getFontRenderContext();
                    borderExtent = (int) f.getStringBounds(rotation, frc)
                        .getWidth();
                    g.setFont(dstFont);
                } else if (g != null) {
                    final Font dstFont = g.getFont();
                    Font f = ((StyledDocument) getDocument())
                        .getFont(attrs);
                    final AttributeSet aas = resolveAttributes(attrs);
                    if (aas != null) {
                        f = ((StyledDocument) getDocument()).getFont(aas);
                        if (f != null) {
                            g.setFont(f);
                        } else {
                            f = ((StyledDocument) getDocument())
                                .getFont(attrs);
                        }
                    }
                    final FontRenderContext frc = ((Graphics2D) g)
                        .getFontRenderContext();
                    borderExtent = (int) f.getStringBounds(rotation, frc)
                        .getWidth();
                    g.setFont(dstFont);
                } else {
                    FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(
                        ((StyledDocument) getDocument()).getFont(attrs));
                    Font f = ((StyledDocument) getDocument()).getFont(attrs);
                    final AttributeSet aas = resolveAttributes(attrs);
                    if (aas != null) {
                        f = ((StyledDocument) getDocument()).getFont(aas);
                        if (f != null) {
                            fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
                        }
                    }
                    borderExtent = fm.stringWidth(rotation);
                }
            } else {
                borderExtent = 0;
            }
        }
        return borderExtent;
    }
    int accumulatedOffset = 0;
}
