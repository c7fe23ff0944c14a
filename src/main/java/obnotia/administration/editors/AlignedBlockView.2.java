package obnotia.administration.editors;

import java.awt.Rectangle;
import java.awt.Shape;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.BlockView;

/**
 * Block view that can reposition its children using per-child offset, y, span and height arrays,
 * all indexed by view index.
 */
public class AlignedBlockView extends BlockView implements MarginView {

    boolean adjustedForParagraph = false;
    int topInset = 0;
    int bottomInset = 0;
    boolean borderTopCached;
    boolean borderRightCached;
    boolean layoutPending;
    Rectangle contentBounds = new Rectangle();
    
    int[] cachedOffsets = new int[0];
    int[] cellY = new int[0];
    int[] cachedSpans = new int[0];
    int[] cellHeight = new int[0];
    boolean hasFloat;
    boolean anyMoved = false;
    
    /**
     * Child 0 is never moved. Each later child is packed against the earlier floats, and only its
     * x and y are written back. The four arrays must be at least getViewCount() long.
     */
    void arrangeFloats(int totalLeftShift) {
        Rectangle allocation = new Rectangle();
        
        for (int i = 1; i < getViewCount(); i++) {
            View child = getView(i);          

            allocation.x = cachedOffsets[i];
            allocation.y = cellY[i];
            allocation.width = cachedSpans[i];
            allocation.height = cellHeight[i];
            
            if (child instanceof MarginView && !((MarginView)child).isAdjusted()) {
                // the result does not affect the float test below
            }
            
            boolean isFloat = ViewUtilities.isFloatRight(child, getStyleSheet());
            
            if (isFloat) {
                // A right float starts flush with the right edge. For example, an edge of 300 and
                // a width of 100 give x 200.
                allocation.x = totalLeftShift - allocation.width;
                
                boolean mayOverlap = true;

                // After each move the scan starts over, until no earlier view overlaps
                while (mayOverlap) {
                    mayOverlap = false;

                    for (int j = 0; j < i; j++) {
                        View prev = getView(j);                        
                        Rectangle prevAllocation = new Rectangle(cachedOffsets[j], cellY[j], cachedSpans[j], cellHeight[j]);
                        boolean hasOverlappingRelation = ViewUtilities.isFloatRight(prev, getStyleSheet());
                            
                        if (hasOverlappingRelation) {
                            if (prevAllocation.intersects(allocation) 
                                || allocation.contains(prevAllocation)
                                || prevAllocation.contains(allocation)) {

                                // If there is room, shift left past the overlapping float, for
                                // example from 200 to 100 past a float 100 wide. Otherwise drop
                                // below that float and restart at the right edge.
                                if (allocation.x - prevAllocation.width > 0) {
                                    allocation.x -= prevAllocation.width;
                                    mayOverlap = true;
                                } else {
                                    allocation.y += prevAllocation.height;
                                    allocation.x = totalLeftShift - allocation.width;
                                    mayOverlap = true;                                
                                }
                                break;
                            }                            
                        }                            
                    }
                }
            } else {
                allocation.x = 0;

                boolean mayOverlap = true;

                // After each move the scan starts over, until no earlier view overlaps
                while (mayOverlap) {
                    mayOverlap = false;

                    for (int j = 0; j < i; j++) {
                        View prev = getView(j);                        
                        Rectangle prevAllocation = new Rectangle(cachedOffsets[j], cellY[j], cachedSpans[j], cellHeight[j]);
                        boolean hasOverlappingRelation = ViewUtilities.isFloatLeft(prev, getStyleSheet());
                            
                        if (hasOverlappingRelation) {
                            if (prevAllocation.intersects(allocation) 
                                || allocation.contains(prevAllocation)
                                || prevAllocation.contains(allocation)) {

                                // Place the view just right of a left float when both fit within
                                // the edge. For example, a float at 0 that is 80 wide plus a view
                                // 150 wide is 230, which fits in 300, so x becomes 80.
                                if (prevAllocation.x + allocation.width + prevAllocation.width <= totalLeftShift) {
                                    allocation.x = prevAllocation.x + prevAllocation.width;
                                    mayOverlap = true;
                                } else {
                                    allocation.y += prevAllocation.height;
                                    allocation.x = 0;
                                    mayOverlap = true;                                
                                }
                                break;
                            }
                        }
                    }
                }
            }
            
            cachedOffsets[i] = allocation.x;
            cellY[i] = allocation.y;
        }
        
    }
        
    private void invalidateLayout() {
        preferenceChanged(null, true, true);
    }
    
    /**
     * Off the event dispatch thread, the height-only refresh is queued with invokeLater rather
     * than run directly.
     */
    private void invalidateLayoutSafely() {
        if (SwingUtilities.isEventDispatchThread()) {
            preferenceChanged(null, false, true);
        } else {
            SwingUtilities.invokeLater(new PreferenceRefreshTask(this));
        }       
    }
    
    protected void createChildViews(ViewFactory factory) {
        if (factory == null) {
            return;
        }

        if ((getElement().getElementCount() <= 0)) {
            return;
        }
        
        Element element = getElement();
        
        // Each child element gets one view at its own index. Because insertion is queued, the
        // views appear later, in element order.
        for(int i = 0; i < element.getElementCount(); i++) {
            insertChildViews(i, 0, new View[]{factory.create(element.getElement(i))});
        }
    }
    
    protected void insertChildViews(int index, int count, View[] views) {
        SwingUtilities.invokeLater(new ChildInsertTask(this, index, count, views));
    }
    
    /**
     * Clears the float flags before the children are rebuilt. A view adjusted for a paragraph
     * loads its children later, through invokeLater.
     */
    protected void loadChildren(ViewFactory f) {
        anyMoved = false;
        hasFloat = false;
        
        if (adjustedForParagraph) {
            SwingUtilities.invokeLater(new ChildLoadTask(this, f));
            return;
        }
        
        super.loadChildren(f);
    }
    
    protected Rectangle getInsideAllocation(Shape a) {
      if (a == null) {
        return null;
      } else {
          Rectangle rec;
          
          if (a instanceof Rectangle) {
              rec = (Rectangle)a;
          } else {
              rec = a.getBounds();
          }
          
          // The result is this view's shared rectangle, so callers must copy it before the next
          // call. For example, insets of 5 left, 5 right, 2 top and 3 bottom turn (0,0,100,50)
          // into (5,2,90,45).
          contentBounds.setBounds(rec);
          contentBounds.x += getLeftInset();
          contentBounds.y += getTopInset();
          contentBounds.width -= getLeftInset() + getRightInset();
          contentBounds.height -= getTopInset() + getBottomInset();
        
          return contentBounds;
      }
    }
    
    /**
     * The cachedOffsets parameter hides the field of the same name. This walks from startIndex
     * down to 0 and returns the adjusted offset.
     */
    int findFloatIndex(int startIndex, int offset, int endOffset, int[] cachedOffsets) {
        for (int i = startIndex; i >= 0; i--) {
            View child = ViewUtilities.getChildView(i, this);
            
            if ((child != null) && ViewUtilities.isFloatRight(child, getStyleSheet())) {
                if (offset + cachedOffsets[startIndex] < endOffset) {
                    break;
                }
                
                offset -= cachedOffsets[ViewUtilities.indexOf(child)];
            }
        }
        
        return offset;
    }
}
