package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * A block view that paints CSS backgrounds, rotated labels and
 * optional debug outlines.
 */
public class AlignedBlockView extends BlockView implements MarginView {  
   boolean adjustedForParagraph = false;
   boolean floatsDirty = false;
   boolean dirty = false;
   AttributeSet cachedAttributes2;
   StyleSheet styleSheet;
   int cachedSpanX = 0;
   int cachedSpanY = 0;
   int cachedOffset = 0;
   boolean layoutCached;
   boolean rotated = false;
   int cachedX = 0;
   int cachedY = 0;
   int cachedWidth = 0;
   int cachedHeight = 0;
   float cachedFloat = 0.0f;
   boolean hasFloat;
   boolean anyMoved = false;
   Rectangle childRect = new Rectangle();
   boolean dirtyBounds = false;
   CssBackgroundPainter boxPainter;
   String cachedRotation;
   Rectangle borderInsets;
   static Font debugFont = new Font(xorDecrypt(""),Font.BOLD,11);   
   boolean boldFlag = false;
   boolean bordersDirty = false;
   boolean attrsDirty = false;
   
   public void paint(Graphics g, Shape a) {   
      Shape originalClip = g.getClip();
      Rectangle a1;
      if (a instanceof Rectangle) {
         a1 = (Rectangle) a;
      } else {
         a1 = a.getBounds();
      }
      Rectangle clip = g.getClipBounds();
      borderInsets = a1;
      if (!isVisible()) {
         return;
      }
         
      // saved so that the rotation can be undone after painting
      AffineTransform oldTransform = (AffineTransform) ((Graphics2D)g).getTransform().clone();
      applyRotation(g,a1);  
      if (EditorUtilities.hasTag(getElement(), HTML.Tag.HTML)) {
      }
      
      // body and html fill at least the visible height of the container
      if (EditorUtilities.hasTag(getElement(), HTML.Tag.BODY) || EditorUtilities.hasTag(getElement(), HTML.Tag.HTML)) {
          if (getContainer()!=null) {
              JComponent container = (JComponent) getContainer();
              if (a1.height < container.getVisibleRect().height){
                  a1.height= container.getVisibleRect().height-container.getInsets().top - container.getInsets().bottom;
              }
          }
      }
      
      boolean inClip = a1.intersects(clip);
      if (inClip) {
            if (this.boxPainter==null || !this.boxPainter.attributes.equals(getAttributes())) {
               boxPainter = new CssBackgroundPainter(getAttributes(),getStyleSheet(),this);
            }            
            boxPainter.paint(g,a1.x,a1.y,a1.width,a1.height,this);          
      }
      int viewcount=getViewCount();
      for (int viewIndex = 0; viewIndex < viewcount; viewIndex++) {           
            childRect = (Rectangle) getChildAllocation(viewIndex,a1);
            if (childRect != null &&
                (childRect.intersects(clip)
                || (getView(viewIndex) instanceof BoxContainer && ((BoxContainer) getView(viewIndex)).paintOutsideClip)
                || getView(viewIndex) instanceof MarginView)) {
                try {
                    paintChild(g, childRect, viewIndex);
                } catch (Throwable ex) {
                    // a failing child must not stop painting of the others
                }
            } 
      }
      if (a1.intersects(clip)) {
          Rectangle content=new Rectangle();
          content.x=a1.x;
          content.y = a1.y;
          content.width=a1.width;
          content.height = a1.height;
          EditorUtilities.paintOverlays(this,content,g);
      }

      AttributeSet at = getAttributes();
      cachedRotation = getRotationValue(at);
      if (cachedRotation!=null) {
         AttributeSet pa = resolveAttributes(at);
         Color foreColor = ((StyledDocument)getDocument()).getForeground(at);
         Font font = ((StyledDocument)getDocument()).getFont(at);
         if (pa!=null)
            foreColor = ((StyledDocument)getDocument()).getForeground(pa);
         if (pa!=null) 
            font = ((StyledDocument)getDocument()).getFont(pa);

         Font oldFont = g.getFont();
         Color oldColor = g.getColor();
         g.setFont(font);
         g.setColor(foreColor);
         FontMetrics fm = g.getFontMetrics();
        Rectangle2D  rect =fm.getStringBounds(cachedRotation,g);
          
         g.drawString(cachedRotation, (int)(a1.x-rect.getWidth()), (int)(a1.y+rect.getHeight()));
         g.setFont(oldFont);
         g.setColor(oldColor);
      }
      

         if (dirtyBounds) {
            g.setFont(debugFont);        
            g.setColor(Color.yellow);
            g.fill3DRect(a1.x, a1.y, g.getFontMetrics().stringWidth("" + getElement().getName() + ""),
                  g.getFontMetrics().getHeight() , true);

            g.setColor(Color.blue);
            g.drawString("" + getElement().getName() + "",
                  a1.x, a1.y + g.getFontMetrics().getHeight()-(g.getFontMetrics().getAscent()/2));

            boolean isDirtyAttrs = EditorUtilities.isHighlightedStyle(getAttributes(), getStyleSheet());

            if (isDirtyAttrs) {
               g.setColor(Color.green);
               g.drawRect(a1.x + 2, a1.y + 2, a1.width - 4, a1.height - 4);
            } else {
               isDirtyAttrs = EditorUtilities.isFlaggedStyle(getAttributes(), getStyleSheet());
               if (isDirtyAttrs) {
                  g.setColor(Color.red);
                  g.drawRect(a1.x + 2, a1.y + 2, a1.width - 4, a1.height - 4);
               } else {
                  g.setColor(Color.yellow);
                  g.drawRect(a1.x + 2, a1.y + 2, a1.width - 4, a1.height - 4);
               }
            }
           
            if (EditorUtilities.isShadedStyle(getAttributes(), getStyleSheet())) {
               g.setColor(new Color(255, 0, 0, 128));
            }
         
           // rectangle with element name
            g.setFont(debugFont);
            g.setColor(Color.yellow);
            g.fill3DRect(a1.x+a1.width-g.getFontMetrics().stringWidth(xorDecrypt("") + getElement().getName() + ""), a1.y+a1.height-
                  g.getFontMetrics().getHeight(),
                    g.getFontMetrics().stringWidth(xorDecrypt("") + getElement().getName() + ""), 
                    g.getFontMetrics().getHeight(), true);
            g.setColor(Color.blue);
            g.drawString(xorDecrypt("") + getElement().getName() + "", a1.x+a1.width-g.getFontMetrics().stringWidth(xorDecrypt("") + getElement().getName() + "") ,a1.y+a1.height-
                    (g.getFontMetrics().getAscent()/2));
     }
                // Reset the transform
      ((Graphics2D)g).setTransform(oldTransform);
      g.setClip(originalClip);
   }
   
   void paintTableRows(View table, Shape a,Graphics g) {
      try {
         for (int i=0;i <table.getViewCount();i++) {
               View tableRowView = table.getView(i);
               AbstractDocument.AbstractElement rowElem=(AbstractDocument.AbstractElement)tableRowView.getElement();
               Shape tableRowAlloc=table.getChildAllocation(i,a);
               if (rowElem.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TR)) {
                  for (int j=0;j<tableRowView.getViewCount();j++) {
                     View cellView=tableRowView.getView(j);
                     Shape cellAlloc=tableRowView.getChildAllocation(j,tableRowAlloc);
                     paintBoxes(cellView,g,cellAlloc);
                  }
               }
         }
      } catch (Throwable ex) {
         // the remaining rows are left unpainted
      }
   }
   
   void paintBoxes(View view,Graphics g,Shape shape) {
      for (int t=0; t<view.getViewCount(); t++) {
         View subView0=view.getView(t);
         Rectangle alloc=(Rectangle)view.getChildAllocation(t,shape);
         if (EditorUtilities.getPlatformName().startsWith(xorDecrypt(""))
               && subView0.getClass().getName().equals(xorDecrypt(""))) {
            ((HTMLDocument)this.getDocument()).getStyleSheet().getBoxPainter(subView0.getAttributes()).paint(g,alloc.x,alloc.y,alloc.width,alloc.height,this);
            paintTableRows(subView0,alloc,g);
         }
      }
   }
   
   public int getNextVisualPositionFrom(int i, Position.Bias b, Shape shape, int i1, Position.Bias[] biases) throws BadLocationException {
      Rectangle a=(Rectangle)shape;
      try {
         int vis =super.getNextVisualPositionFrom(i,b,a,i1,biases);
         return vis;
      } catch (Throwable ex) {
         // keep the current position
      }
      
      return i;
   }
   
   /** Vertical margin views are placed by their own shifts; all other
    * children are allocated by the superclass.
    */
   protected void childAllocation(int index, Rectangle rect) {

      if (getView(index) instanceof MarginView && ((MarginView) getView(index)).isVertical()) {
         if(EditorUtilities.hasHorizontalOffset(getView(index))||EditorUtilities.hasVerticalOffset(getView(index))){
            if (rect == null) {
               rect = new Rectangle();
            }
            if (rect==null) return;
            if(EditorUtilities.hasHorizontalOffset(getView(index))){
               rect.x = ((MarginView) getView(index)).getRotationShift()+((MarginView) getView(index)).getPaddingTop();
            }
            if(EditorUtilities.hasVerticalOffset(getView(index)))
               rect.y = ((MarginView) getView(index)).getRotatedHeight()+((MarginView) getView(index)).getMarginRight();
            rect.width=getSpan(View.X_AXIS, index);
            rect.height=getSpan(View.Y_AXIS, index);
         } else {
            super.childAllocation(index, rect);
         }
         
      } else {
         super.childAllocation(index, rect);
      }
   }

   public Shape getChildAllocation(int i, Shape shape) {
      return super.getChildAllocation(i,shape);
   }
   
   /**
    * Whether the last painted bounds lie within the container's current clip.
    */
   public boolean isVisible() {
      if (HTMLEditor.isRenderInvisibleContent()) return true;
      Container container = getContainer();
      if (container == null) {
         return false;
      }
      if (((JComponent)container).getGraphics()==null) {
         return false;
      }
      Rectangle clipRect = ((JComponent)container).getGraphics().getClipRect();
      if (clipRect==null) {
         return true;
      }
      if (borderInsets == null)
         return true;
      if (borderInsets==null)
         return true;
      if (borderInsets.intersects(clipRect))
         return true;
      if (clipRect.contains(borderInsets)) {         
         return true;
      }
      return false;
   }   
    
   public int viewToModel(float f, float f1, Shape shape, Position.Bias[] bias) {
      Rectangle inside = getInsideAllocation(shape);
      Point pt=new Point((int)f,(int)f1);
      pt=unrotatePoint(pt,shape);
      f=pt.x;
      f1=pt.y;
      if (isBefore((int) f, (int) f1, inside)) {
          
          int offset = -1;
          try {
              offset=this.getNextVisualPositionFrom(-1,Position.Bias.Forward,shape,SwingConstants.EAST,bias);
          }
          catch (javax.swing.text.BadLocationException ex) {
              ex.printStackTrace();
          }
          catch (java.lang.IllegalArgumentException ex) {
              ex.printStackTrace();
          }
          
          if (offset == -1) {
              offset=this.getStartOffset();
              bias[0] = Position.Bias.Forward;
          }
          return offset;
          
      } else if (isAfter((int) f, (int) f1, inside)) {
         
          int offset = -1;
          try {
              offset=this.getNextVisualPositionFrom(-1,Position.Bias.Forward,shape,SwingConstants.WEST,bias);
          }
          catch (javax.swing.text.BadLocationException ex) {
              ex.printStackTrace();
          }
          catch (java.lang.IllegalArgumentException ex) {
              ex.printStackTrace();
          }
      
          if (offset == -1) {             
             offset=this.getEndOffset()-1;
             bias[0] = Position.Bias.Forward;
          }
          return offset;
      }
         
         try {
            View childView=getViewAtPoint((int)f,(int)f1,inside);
            if ((childView == null)||(inside==null))  {
               return -1;
            }
            return childView.viewToModel(f,f1,inside,bias);
         } catch (Throwable ex) {
        	return -1;
		}
   }
   
   public void insertUpdate(DocumentEvent e, Shape a, ViewFactory f) {      
      if(adjustedForParagraph)return;
      attrsDirty=bordersDirty=anyMoved=hasFloat=false;
      super.insertUpdate(e, a, f);
   }
    
   public void removeUpdate(DocumentEvent e, Shape a, ViewFactory f) {
      attrsDirty=bordersDirty=anyMoved=hasFloat=false;
      boldFlag=true;
      super.removeUpdate(e, a, f);
      boldFlag=true;
      
   }
   
   protected void updateLayout(DocumentEvent.ElementChange c, DocumentEvent e, Shape a) {
      anyMoved=hasFloat = attrsDirty = bordersDirty = false;
      super.updateLayout(c, e, a);
   }
   
   /** Limits the horizontal span to the viewport width less 10 pixels
    * when the container tracks the viewport width.
    */
   public float getMaximumSpan(int axis) {
      if ((getElement().getName().equals(xorDecrypt(""))) && (axis== View.X_AXIS)&&(this.getContainer()!=null)
      &&((this.getContainer() instanceof EditorContainer))&&
      (((EditorContainer)this.getContainer()).tracksViewportWidth()) ) {
         float maxSpan = super.getMaximumSpan(axis);
         if (maxSpan>= getContainer().getWidth()) {
            maxSpan = ((JViewport) getContainer().getParent()).getExtentSize().width - 10;
            return maxSpan;
         }
      }
      return super.getMaximumSpan(axis);
   }
   
   public float getBasePreferredSpan(int axis) {
      return super.getPreferredSpan(axis);      
   }   
   public float getPreferredSpan(int axis) {
      if ((getElement().getName().equals(xorDecrypt(""))) && (axis== View.X_AXIS) &&(this.getContainer()!=null)
      &&((this.getContainer() instanceof EditorContainer))&&
      (((EditorContainer)this.getContainer()).tracksViewportWidth()) ) {
         float prefSpan = super.getPreferredSpan(axis);
         if (prefSpan >= getContainer().getWidth()) {
            prefSpan = ((JViewport) getContainer().getParent()).getExtentSize().width - 10;
            return prefSpan;
         }
      }
      return super.getPreferredSpan(axis);
   }

   
}
