package obnotia.administration.editors;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.StyleSheet;

public class AlignedBlockView extends BlockView implements MarginView {
	boolean adjustedForParagraph = false;
	boolean dirty = false;
	boolean needsRelayout = false;
	AttributeSet cachedAttributes2;
	StyleSheet styleSheet;
	boolean floatsDirty = false;
	int accumulatedOffset = 0;
	int bottomInset2 = 0;
	boolean hasFixedWidth;
	boolean borderLeftCached;
	boolean layoutPending;
	boolean blockFlag = false;
	boolean marginsCached = false;
	int baseOffset = 0;
	int maxChildSpan = 0;
	int columnCount = 0;
	int marginY = 0;
	float scale = 0.0f;
	Rectangle childRect = new Rectangle();

	// Looks the flag up in the element's attributes first, then in the view's, twice over.
	public boolean isVertical() {
		AttributeSet elementAttributes = getElement().getAttributes();
		AttributeSet viewAttributes = getAttributes();
		if (elementAttributes.getAttribute(decodeString("")) != null
				&& elementAttributes.isDefined(decodeString(""))
				&& elementAttributes.getAttribute(decodeString("")).toString().trim().equals(decodeString(""))) {
			return true;
		}
		if (viewAttributes.getAttribute(decodeString("")) != null
				&& viewAttributes.isDefined(decodeString(""))
				&& viewAttributes.getAttribute(decodeString("")).toString().trim().equals(decodeString(""))) {
			return true;
		}
		if (elementAttributes.getAttribute(decodeString("")) != null
				&& elementAttributes.isDefined(decodeString(""))
				&& elementAttributes.getAttribute(decodeString("")).toString().trim().equals(decodeString(""))) {
			return true;
		}
		return viewAttributes.getAttribute(decodeString("")) != null
				&& viewAttributes.isDefined(decodeString(""))
				&& viewAttributes.getAttribute(decodeString("")).toString().trim().equals(decodeString(""));
	}

	// Looks the flag up in the element's attributes first, then in the view's.
	public boolean isRotated() {
		AttributeSet elementAttributes = getElement().getAttributes();
		AttributeSet viewAttributes = getAttributes();
		if (elementAttributes.getAttribute(decodeString("")) != null
				&& elementAttributes.isDefined(decodeString(""))
				&& elementAttributes.getAttribute(decodeString("")).toString().trim().equals(decodeString(""))) {
			return true;
		}
		return viewAttributes.getAttribute(decodeString("")) != null
				&& viewAttributes.isDefined(decodeString(""))
				&& viewAttributes.getAttribute(decodeString("")).toString().trim().equals(decodeString(""));
	}

	public int getRotationShift() {
		return UiScaling.computeRotationShift(this);
	}

	public int getRotatedX() {
		int extra = 0;
		int container = 0;
		try {
			View owner = UiScaling.ownerView(this);
			if (isVertical()) {
				if (!owner.getElement().getName().equalsIgnoreCase(decodeString(""))) {
					View parentView = owner.getParent();
					if (parentView != null && parentView instanceof AlignedBlockView) {
						extra -= UiScaling.marginLeft(this);

						AlignedBlockView parentBlock = (AlignedBlockView) parentView;
						container = parentBlock.getSpan(View.X_AXIS, UiScaling.childIndex(owner));
					}
				} else if (owner.getContainer() != null) {
					container = ((JEditorPane)owner.getContainer()).getVisibleRect().width;
				}
			}
			if (getElement().getAttributes().getAttribute(decodeString("")) != null
					&& getElement().getAttributes().isDefined(decodeString(""))) {
				return extra
						+(int) UiScaling.parseLength((String) getElement().getAttributes().getAttribute(decodeString("")));
			}
			if (getElement().getAttributes().getAttribute(decodeString("")) != null
					&& getElement().getAttributes().isDefined(decodeString(""))) {
				return extra + container
						-((AlignedBlockView)getParent()).getSpan(View.X_AXIS, UiScaling.childIndex(this))
						-(int) UiScaling.parseLength((String) getElement().getAttributes().getAttribute(decodeString("")));
			}
			if (getAttributes().getAttribute(decodeString("")) != null
					&& getAttributes().isDefined(decodeString(""))) {
				return extra + (int) UiScaling.parseLength((String) getAttributes().getAttribute(decodeString("")));
			}
			if (getAttributes().getAttribute(decodeString("")) == null) return 0;
			return getAttributes().isDefined(decodeString("")) ? extra + container
					-((AlignedBlockView)getParent()).getSpan(View.X_AXIS, UiScaling.childIndex(this))
					-(int) UiScaling.parseLength((String) getAttributes().getAttribute(decodeString("")))
					: 0;
		} catch (Throwable t) {
			return 0;
		}
	}

	public int computeRotatedHeight() {
		return UiScaling.computeRotatedHeight(this);
	}

	public int getRotatedY() {
		int topAdjust = 0;
		int visibleHeight = 0;
		View owner = UiScaling.ownerView(this);
		if(isVertical()) {
			if(!owner.getElement().getName().equalsIgnoreCase(decodeString(""))) {
				View parentView = owner.getParent();
				if (parentView != null && parentView instanceof AlignedBlockView) {
					topAdjust -= UiScaling.marginTop(this);
					AlignedBlockView parentBlock = (AlignedBlockView) parentView;
					visibleHeight = parentBlock.getSpan(View.Y_AXIS, UiScaling.childIndex(owner));
				}
			} else {
				if(owner.getContainer() != null) {
					visibleHeight = ((JEditorPane)owner.getContainer()).getVisibleRect().height;
				}
				topAdjust -= UiScaling.marginTop(getParent());
				if (getParent() instanceof AlignedBlockView) {
					topAdjust -= ((AlignedBlockView) getParent()).getPrintTopInset();
				}
			}
		}
		try {
			if(getElement().getAttributes().getAttribute(decodeString("")) != null && getElement().getAttributes().isDefined(decodeString(""))) {
				return topAdjust + (int) UiScaling.parseLength((String) getElement().getAttributes().getAttribute(decodeString("")));
			}
			if(getElement().getAttributes().getAttribute(decodeString("")) != null && getElement().getAttributes().isDefined(decodeString("")))
			{
				return topAdjust + visibleHeight
						-((AlignedBlockView)getParent()).getSpan(View.Y_AXIS, UiScaling.childIndex(this))
						-(int) UiScaling.parseLength((String) getElement().getAttributes().getAttribute(decodeString("")));
			}
		} catch (Throwable t) {
			// fall back to the view's own attributes
		}
		try {
			if(getAttributes().getAttribute(decodeString("")) != null && getAttributes().isDefined(decodeString(""))) {
				return topAdjust + (int) UiScaling.parseLength((String) getAttributes().getAttribute(decodeString("")));
			}
			if(getAttributes().getAttribute(decodeString("")) != null
					&& getAttributes().isDefined(decodeString(""))) {
				return topAdjust + visibleHeight
						-((AlignedBlockView)getParent()).getSpan(View.Y_AXIS, UiScaling.childIndex(this))
						-(int) UiScaling.parseLength((String) getAttributes().getAttribute(decodeString("")));
			}
			return topAdjust;
		} catch (Throwable t) {
			return topAdjust;
		}
	}

	public void paintBoxAndChildren(Graphics g, Shape a) {
		Rectangle inside;
		if (a instanceof Rectangle) {
			inside = (Rectangle) a;
		} else {
			inside = a.getBounds();
		}

		getStyleSheet().getBoxPainter(getAttributes()).paint(g,
				inside.x + getLeftInset(),
				inside.y,
				inside.width - getLeftInset(),
				inside.height,
				this);

		boolean inside2 = isVertical();
		int height = getViewCount();
		int descent = (inside.x+getLeftInset());
		int totalHeight =(inside.y+getTopInset());
		Rectangle b = g.getClipBounds();

		for (int i = 0; i < height; i++) {
			childRect.x = descent+getOffset(X_AXIS, i);
			childRect.y = totalHeight+getOffset(Y_AXIS, i);

			if (inside2) {
				childRect.x = getRotationShift() + getOffset(X_AXIS, i);
				childRect.y = getRotationShift() + getOffset(Y_AXIS, i);
			}

			childRect.width = getSpan(X_AXIS, i);
			childRect.height = getSpan(Y_AXIS, i);

			Rectangle c = new Rectangle(childRect);
			c.height = c.height+600;
			if(c.intersects(b)) {
				boolean win = UiScaling.osName().startsWith(decodeString(""));
				if(win && getView(i).getClass().getName().equals(decodeString(""))) {
					getStyleSheet().getBoxPainter(getView(i).getAttributes()).paint(g, childRect.x, childRect.y, childRect.width, childRect.height, this);
					paintTableRows(getView(i), childRect, g);
				}
			}
		}
	}

    Shape rotateShape(Shape a) {
        try {
            int superParent = getParent() instanceof AlignedBlockView ? 1 : 0;
            if (superParent == 0 && (superParent = getParent() instanceof BlockContainer ? 1 : 0) == 0) {
                return a;
            }
            Rectangle paintRect = null;
            int x = 0;
            int y = 0;
            int width = 0;
            int height = 0;
            if (getParent() instanceof AlignedBlockView) {
                AlignedBlockView blockView = (AlignedBlockView)getParent();
                x = blockView.getOffset(View.X_AXIS, UiScaling.childIndex(this));
                y = blockView.getOffset(View.Y_AXIS, UiScaling.childIndex(this));
                width = blockView.getSpan(View.X_AXIS, UiScaling.childIndex(this));
                height = blockView.getSpan(View.Y_AXIS, UiScaling.childIndex(this));
            } else if (getParent() instanceof BlockContainer) {
                AlignedBoxView thisView = (AlignedBoxView)this;
                if (thisView.allocation != null) {
                    x = thisView.allocation.x;
                    y = thisView.allocation.y;
                    width = thisView.allocation.width;
                    height = thisView.allocation.height;
                }
            }
            paintRect = new Rectangle(x, y, width, height);
            String rotateCss = null;
            if (getElement().getAttributes().getAttribute(decodeString("")) != null && getElement().getAttributes().isDefined(decodeString(""))) {
                rotateCss = getElement().getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
            } else if (getAttributes().getAttribute(decodeString("")) != null && getAttributes().isDefined(decodeString(""))) {
                rotateCss = getAttributes().getAttribute(decodeString("")).toString().toLowerCase().trim();
            }
            if (rotateCss == null) {
                return a;
            }
            if (!rotateCss.startsWith(decodeString("")) || !rotateCss.endsWith("") || rotateCss.length() <= 8) {
                return a;
            }
            String rotateDegree = rotateCss.substring(rotateCss.indexOf("") + 1, rotateCss.indexOf(""));
            if (rotateDegree.endsWith(decodeString(""))) {
                rotateDegree = rotateDegree.substring(0, rotateDegree.indexOf(decodeString("")));
            }
            AffineTransform t = AffineTransform.getRotateInstance(Double.valueOf(rotateDegree).doubleValue() * Math.PI / 180.0, paintRect.x + paintRect.width / 2, paintRect.y + paintRect.height / 2);
            a = t.createTransformedShape(a);
        }
        catch (Throwable t) {
            // a malformed rotation leaves the shape unchanged
        }
        return a;
    }

}
