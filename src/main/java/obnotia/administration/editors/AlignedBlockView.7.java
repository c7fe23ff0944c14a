package obnotia.administration.editors;
import java.awt.Container;
import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BoxView;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.CSS;
import javax.swing.text.html.StyleSheet;

/**
 * Block view that resolves its width and height from HTML and CSS attributes,
 * including font-relative and percentage values.
 */
public class AlignedBlockView extends BlockView implements MarginView {

	boolean cachedHeightSet = false;
	StyleSheet styleSheet;
	boolean cachedWidthSet = false;
	int cachedSpan = 0;
	int accumulatedOffset = 0;
	int bottomInset = 0;
	int bottomInset2 = 0;
	boolean parallelFilled;
	boolean layoutValid;
	boolean layoutPending = false;
	boolean sizeInvalidated = false;
	/**
	 * Set when a size was resolved relative to a font size.
	 */
	boolean blockFlag = false;
	int maxChildSpan = 0;
	float cachedWidth = -1f;
	float cachedHeight = -1f;
	/**
	 * True once cachedWidth holds the resolved width.
	 */
	boolean hasFloat;
	/**
	 * True once cachedHeight holds the resolved height.
	 */
	boolean anyMoved = false;

    public float resolveHeight() {
    	
    	float surr = -1f;
		
		if (UiScaling.getCssLength(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT) != null) {
			surr = UiScaling.parseCssLength(
					UiScaling.getCssLength(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT).toString());
			if (surr != -1)
				return surr;
		}
    	
    	AttributeSet viewStyles = this.getElement().getAttributes();
       	String value = (String) viewStyles.getAttribute(xorDecrypt(""));
    	AttributeSet elementStyles = this.getAttributes();
		
		// the HTML marker is taken before the CSS marker
		if (value == null) {
			value = (String) elementStyles.getAttribute(xorDecrypt(""));
		}
    	if (value == null) {
           	value = (String) viewStyles.getAttribute(CssAttributeValue.HEIGHT);
    	}
    	if (value == null) {
           	value = (String) elementStyles.getAttribute(CssAttributeValue.HEIGHT);
    	}
		if (!((value != null && viewStyles.isDefined(xorDecrypt("")))
				|| elementStyles.isDefined(CssAttributeValue.HEIGHT)
				|| viewStyles.isDefined(CssAttributeValue.HEIGHT))) {
			return surr;
		}
		
		// size relative to the font of this view
    	if (value != null && value.indexOf(xorDecrypt("")) != -1 && value.indexOf(xorDecrypt("")) == -1) {
    		float hVal = UiScaling.parsePercent(value);
    		if (hVal != -1) {
    			// calculate the point size of this font
    			int size = (int) (getStyleSheet().getFont(getAttributes()).getSize() * hVal);
    			blockFlag = true;
    			return size;
    		}
    		return surr;
    	}
    	
    	// size relative to the font of the root view
    	if (value != null && value.indexOf(xorDecrypt("")) != -1) {
    		float hVal = UiScaling.parsePercent(value);
    		if (hVal != -1) {
    			Container c = getContainer();
    			if (c != null) {
    				View p = ((JEditorPane) getContainer()).getUI().getRootView((JEditorPane) getContainer());
    				int size = (int) (getStyleSheet().getFont(p.getAttributes()).getSize() * hVal);
    				blockFlag = true;
    				return size;
    			}
    		}
    		return surr;
    	}
    	
    	if (value == null)
    		return surr;
    	if (value.indexOf("") == -1)
    		return surr;

    	if (getElement().getName().equals(xorDecrypt("")))
    		return -1;
    	if (getElement().getName().equals(xorDecrypt("")))
    		return -1;

    	String number;
    	try {
    		number = value.substring(0, value.indexOf(""));
    	} catch (Throwable t) {
    		return surr;
    	}

        try {
        	float parsedHeight = Float.parseFloat(number);
        	if (parsedHeight == -1)
        		return surr;
        	if (!(getParent() instanceof BoxView))
        		return surr;
        	getParent().getAttributes();
        	
    		// if the parent is an aligned view, its own height has to be resolved
    		if (getParent() instanceof AlignedBlockView) {
    			if (((AlignedBlockView) getParent()).getCachedHeight() == -1)
    				return surr;
    			return (int) (((BoxView) getParent()).getHeight() * parsedHeight / 100.0F);
    		} else {
    			return (int) (((BoxView) getParent()).getHeight() * parsedHeight / 100.0F);
    		}
        } catch (Throwable t) {
          return surr;
        }
    }
    
    public int getWidth() {
        return super.getWidth();
    }
    
    public float getCachedWidth() {
		if (!hasFloat) {
			cachedWidth = resolveWidth();
			hasFloat = true;
		}
    		
		return cachedWidth;
	}
    
    public float getCachedHeight() {
		if (!anyMoved) {
			cachedHeight = resolveHeight();
			anyMoved = true;
		}
    		
		return cachedHeight;
	}
    
    public float resolveWidth() {
    	
    	float surr = UiScaling.getCssWidth(getStyleSheet(), this);
    	if (surr != -1) {
    		return surr;
    	}
    	
    	AttributeSet viewStyles = this.getElement().getAttributes();
    	String value = (String) viewStyles.getAttribute(xorDecrypt(""));
    	AttributeSet elementStyles = this.getAttributes();
		
		// the HTML marker is taken before the CSS marker
		if (value == null) value = (String) elementStyles.getAttribute(xorDecrypt(""));
    	if (value == null) value = (String) viewStyles.getAttribute(CssAttributeValue.WIDTH);
    	if (value == null) value = (String) elementStyles.getAttribute(CssAttributeValue.WIDTH);
		
    	boolean check = value != null & (viewStyles.isDefined(xorDecrypt(""))
			 || elementStyles.isDefined(xorDecrypt(""))
	         || elementStyles.isDefined(CssAttributeValue.WIDTH)
	         || viewStyles.isDefined(CssAttributeValue.WIDTH));
    	
		if (check) {
			// size relative to the font of this view
	    	if (value != null && value.indexOf(xorDecrypt("")) != -1 && value.indexOf(xorDecrypt("")) == -1) {
	    		float hVal = UiScaling.parsePercent(value);
	    		if (hVal != -1) {
	    			int size = (int) (getStyleSheet().getFont(getAttributes()).getSize2D() * hVal);
	    			blockFlag = true;
	    			return size;
	    		}
	    		return surr;
	    	}
	    	
	    	// size relative to the font of the root view
	    	if (value != null && value.indexOf(xorDecrypt("")) != -1) {
	    		float hVal = UiScaling.parsePercent(value);
	    		if (hVal != -1) {
	    			Container c = getContainer();
	    			if (c != null) {
	    				View p = ((JEditorPane) getContainer()).getUI().getRootView((JEditorPane) getContainer());
	    				int size = (int) (getStyleSheet().getFont(p.getAttributes()).getSize2D() * hVal);
	    				blockFlag = true;
	    				return size;
	    			}
	    		}
	    		return surr;
	    	}
	    	
	    	if (value == null)
	    		return surr;

	    	if (value.indexOf("") != -1) {
	    		if (this != null)
	    			return -1f;

		        try {
		        	float parsedWidth = Float.parseFloat(value.substring(0, value.indexOf("")));
		        	if (parsedWidth == -1)
		        		return surr;
	        		
	        		// if the parent is an aligned view
	        		if (getParent() instanceof AlignedBlockView) {
	    	    		float avail = ((AlignedBlockView) getParent()).getCachedWidth();
	    	    		if (avail == -1f)
	    	    			avail = ((AlignedBlockView) getParent()).getWidth();
	            		
	    	    		float result = avail * parsedWidth / 100;
	            		if (result > 0f) {
	            			// Strip out the inset.
	    					if (UiScaling.hasFloatStyle(this)) 
	    						result = result - getPrintLeftInset() - getPrintRightInset()
	    						- getPaddingTop() - getMarginLeft();
	            		}
	            		if (UiScaling.hasFloatStyle(getParent())) {
	            			result = result - ((AlignedBlockView) getParent()).getPrintLeftInset()
	            					- ((AlignedBlockView) getParent()).getPrintRightInset();
	            		}
	
	            		if (result < 0) {
	            			return -1f;
	            		}
	            		return result;
	        		}
	        		if (!(getParent() instanceof BoxView))
	        			return surr;
	        		return (int) (((BoxView) getParent()).getWidth() * parsedWidth / 100.0F);
		        } catch (Throwable t) {
		          return surr;
		        }
	    	}
		}
    	return surr;
    }
    
    public float resolveLength(View v, float span) {
    	float result = -1f;
    	
    	AttributeSet viewStyles = v.getElement().getAttributes();
    	String value = null;
    	if (viewStyles.isDefined(xorDecrypt(""))
    			&& viewStyles.containsAttribute(xorDecrypt(""), viewStyles.getAttribute(xorDecrypt("")))) {
    		value = (String) viewStyles.getAttribute(xorDecrypt(""));
    	}
    	AttributeSet elementStyles = v.getAttributes();
		if (value == null)
			value = (String) elementStyles.getAttribute(xorDecrypt(""));
		
		if (value != null)
			result = UiScaling.parseCssLength(value.toString());
		
		if (result != -1)
			return result;

		if (value != null & (viewStyles.isDefined(xorDecrypt(""))
				|| elementStyles.isDefined(xorDecrypt("")))) {
			// size relative to the font of this view
			if (value != null && value.indexOf(xorDecrypt("")) != -1 && value.indexOf(xorDecrypt("")) == -1) {
				float hVal = UiScaling.parsePercent(value);
				if (hVal != -1) {
					int size = (int) (getStyleSheet().getFont(getAttributes()).getSize() * hVal);
					blockFlag = true;
					return size;
				}
				return result;
			}
			
			// size relative to the font of the root view
			if (value != null && value.indexOf(xorDecrypt("")) != -1) {
				float hVal = UiScaling.parsePercent(value);
				if (hVal != -1) {
					Container c = getContainer();
					if (c != null) {
						View p = ((JEditorPane) getContainer()).getUI().getRootView((JEditorPane) getContainer());
						int size = (int) (getStyleSheet().getFont(p.getAttributes()).getSize() * hVal);
						blockFlag = true;
						return size;
					}
				}
				return result;
			}
			
			if (value == null)
				return result;
			if (value.indexOf("") == -1)
				return result;
			
			try {
				float parsedValue = Float.parseFloat(value.substring(0, value.indexOf("")));
				if (parsedValue == -1)
					return result;
				
				// only resolved inside an aligned parent with a known span
				if (!(getParent() instanceof AlignedBlockView))
					return result;
				if (span == -1)
					return result;
				if (!(span > 0f))
					return result;
				
				int length = (int) (span * parsedValue / 100)
						- getPrintLeftInset() - getPrintRightInset()
						- getPaddingTop() - getMarginLeft()
						- ((AlignedBlockView) getParent()).getPrintLeftInset()
						- ((AlignedBlockView) getParent()).getPrintRightInset();
				if (length < 0)
					return -1;
				return length;
			} catch (Throwable t) {
				// an unparsable value leaves the length unresolved
			}
		}
    	
    	return result;
    }
    
}
