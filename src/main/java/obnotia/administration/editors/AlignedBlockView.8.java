package obnotia.administration.editors;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BoxView;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.StyleSheet;

public class AlignedBlockView extends BlockView implements MarginView{
    boolean widthChanged = false;
    boolean heightChanged = false;
    boolean sizeCached = false;
    AttributeSet cachedAttributes2;
    StyleSheet styleSheet;
    boolean insetsCached = false;
    int cachedLeftInset = 0;
    int cachedRightInset = 0;
    int cachedTopInset = 0;
    boolean horizontalLayout;
    boolean verticalLayout;
    boolean sizedByEm = false;
    int cachedCellWidth = 0;
    int cachedCellHeight = 0;
    int[] cachedOffsets = new int[0];
    int[] cellY = new int[0];
    int[] cachedSpans = new int[0];
    int[] cellHeight = new int[0];
    
    public float resolveCssWidth(){
        String value2 = null;
        String value = null;
        AttributeSet attrs = this.getElement().getAttributes();
        if(attrs.isDefined(a("")) && attrs.containsAttribute(a(""),attrs.getAttribute(a(""))))
            value = (String)attrs.getAttribute(a(""));
        AttributeSet attrs2 = this.getAttributes();
        if(value == null)
            value = (String)attrs2.getAttribute(a(""));
        value2 = value;
        float w;
        if(value2 != null){
            value2 = value2.toString();
            w  = EditorFlags.parseCssLength(value2);
        }else
            w=-1;
        if(w == -1){
            if(value != null && (attrs.isDefined(a(""))|| attrs2.isDefined(a("")))){
                String asString;
                if(value != null){
                    if(value != null && (value.indexOf(a("")) != -1)){
                        asString = value;
                        if(asString.indexOf(a(""))==-1){
                            float factor = EditorFlags.parseEmFactor(value);
                            if(factor!=-1){
                                int size = (int)(this.getStyleSheet().getFont(getAttributes()).getSize()*factor);
                                sizedByEm=true;
                                return size;
                            }
                            return w;
                        }
                    }
                 if(value != null && (value.indexOf(a("")) != -1)){
                     float factor = EditorFlags.parseEmFactor(value);
                        if (factor != -1) {
                            Container container = this.getContainer();
                            if (container != null) {
                                View rootView = ((JEditorPane) this.getContainer()).getUI().getRootView((JEditorPane) this.getContainer());
                                int size = (int) (this.getStyleSheet().getFont(rootView.getAttributes()).getSize() * factor);
                                sizedByEm = true;
                                return size;
                            }
                        }
                        return w;
                    }
                    if(value==null)return w;
                    if(value.indexOf("")==-1)return w;
                    try{
                        String number = value.substring(0, value.indexOf(""));
                        float percent = Float.parseFloat(number);
                        if(percent==-1)return w;
                        Object parentObject = getParent();
                        if(!(parentObject instanceof AlignedBlockView))return w;
                        AlignedBlockView parent = (AlignedBlockView)getParent();
                        float parentCSSWidth = parent.getCachedWidth();
                        if(parentCSSWidth==-1)parentCSSWidth=parent.getWidth();
                        if(parentCSSWidth==-1)return w;
                        if(parentCSSWidth<=0)return w;
                        int width = (int)( parentCSSWidth *percent/100 ) - this.getMarginLeft()-this.getMarginRight()-this.getPaddingTop() - this.getPaddingBottom() - ((AlignedBlockView)getParent()).getMarginLeft() - ((AlignedBlockView)getParent()).getMarginRight();
                        if(width<0)return -1;
                        return width;
                    }catch(Throwable t){
                        return w;
                    }
                }
            }
            
            
        }else{
            return w;
        }
        return w;
    }
    
    public float resolveCssHeight(){
        float w;
        String value2 = null;
        String value = null;
        AttributeSet attrs = this.getElement().getAttributes();
        if(attrs.isDefined(a("")) && attrs.containsAttribute(a(""),attrs.getAttribute(a(""))))
            value = (String)attrs.getAttribute(a(""));
        AttributeSet attrs2 = this.getAttributes();
        if(value == null)
            value = (String)attrs2.getAttribute(a(""));
        value2 = value;
        if(value2 != null){
            value2 = value2.toString();
            w  = EditorFlags.parseCssLength(value2);
        }else
            w=-1;
        if(w == -1){
            if(value != null && (attrs.isDefined(a(""))|| attrs2.isDefined(a("")))){
                String asString;
                if(value != null){
                    if(value != null && (value.indexOf(a("")) != -1)){
                        asString = value;
                        if(asString.indexOf(a(""))==-1){
                            float factor = EditorFlags.parseEmFactor(value);
                            if(factor!=-1){
                                int size = (int)(this.getStyleSheet().getFont(getAttributes()).getSize()*factor);
                                sizedByEm=true;
                                return size;
                            }
                            return w;
                        }
                    }
                 if(value != null && (value.indexOf(a("")) != -1)){
                     float factor = EditorFlags.parseEmFactor(value);
                        if (factor != -1) {
                            Container container = this.getContainer();
                            if (container != null) {
                                View rootView = ((JEditorPane) this.getContainer()).getUI().getRootView((JEditorPane) this.getContainer());
                                int size = (int) (this.getStyleSheet().getFont(rootView.getAttributes()).getSize() * factor);
                                sizedByEm = true;
                                return size;
                            }
                        }
                        return w;
                    }
                    if(value==null)return w;
                    if(value.indexOf("")==-1)return w;
                    try{
                        String number = value.substring(0, value.indexOf(""));
                        float percent = Float.parseFloat(number);
                        if(percent==-1)return w;
                        if(!(getParent() instanceof AlignedBlockView)){
                            if(getParent() instanceof BoxView){
                                BoxView parent = (BoxView)getParent();
                                int parentWidth = parent.getWidth();
                                int width = (int)( parentWidth *percent/100 );
                                return width;
                            }else
                                return w;
                        }
                        AlignedBlockView parent = (AlignedBlockView)getParent();
                        float parentCSSWidth = parent.getCachedWidth();
                        int width = (int)( parentCSSWidth *percent/100 ) - this.getMarginLeft()-this.getMarginRight()-this.getPaddingTop() - this.getPaddingBottom() - ((AlignedBlockView)getParent()).getMarginLeft() - ((AlignedBlockView)getParent()).getMarginRight();
                        if(width<0)return -1;
                        return width;
                    }catch(Throwable t){
                        return w;
                    }
                }
            }
            
            
        }else{
            return w;
        }
        return w;
    }
    
    // Sums the spans of the children that fit; returns -1 as soon as an inline child is positioned
    public float getCssPreferredSpan(int index_integer){
        float cache = super.getMaximumSpan(index_integer);
        float cw = getCachedWidth();
        if(cw >0){
            cache=cw;
        }
        float sum = 0;
        for(int i = 0;i<getViewCount();i++){
            View view = getView(i);
            AttributeSet attSet = view.getAttributes();
            if(EditorFlags.isInline(attSet, getStyleSheet()) || EditorFlags.isInlineBlock(attSet, getStyleSheet())){
                float interim = view.getPreferredSpan(index_integer);
                if(EditorFlags.isAbsolute(attSet, getStyleSheet()) || EditorFlags.isFixed(attSet, getStyleSheet()) || EditorFlags.isFloating(attSet, getStyleSheet())){
                    return -1;
                }
                if(sum+interim > cache)
                    continue;
                sum+= interim;
                if(view instanceof ExpandableBaseView){
                    sum+= ((ExpandableBaseView)view).getLeftInset() + ((ExpandableBaseView)view).getRightInset();
                }
                continue;
            }
            View realContent = EditorFlags.getContentView(view);
            if(realContent == null || !(EditorFlags.isInlineView(realContent, getStyleSheet()) || EditorFlags.isInlineBlockView(realContent, getStyleSheet())) ){
                continue;
            }
            float newVal = view.getPreferredSpan(index_integer);
            if(EditorFlags.isAbsolute(attSet, getStyleSheet()) || EditorFlags.isFixed(attSet, getStyleSheet()) || EditorFlags.isFloating(attSet, getStyleSheet())){
                continue;
            }
            sum+= newVal;
            if(view instanceof ExpandableBaseView){
                sum+= ((ExpandableBaseView)view).getLeftInset() + ((ExpandableBaseView)view).getRightInset();
            }
            
        }
        return sum;
    }
    
    
    
    protected View getViewAtPoint(int w, int h, Rectangle bounds){
        Point p = new Point(w, h);
        if(cachedSpans.length==0)return null;
        if(cellHeight.length==0)return null;
        for(int i = 0;i<getViewCount();i++){
            int width = cachedSpans[i];
            int height = cellHeight[i];
            int cachedXOffset = cachedOffsets[i];
            int cachedYOffset = this.cellY[i];
            int index = -1;
            if(w>bounds.x+cachedXOffset && w<bounds.x+cachedXOffset+width && h>bounds.y+cachedYOffset && h<bounds.y+cachedYOffset+height)
                index=i;
            if(w>cachedXOffset && w<cachedXOffset+width && h>bounds.y+cachedYOffset && h<bounds.y+cachedYOffset+height)
                index=i;
            if(index!=-1){
                childAllocation(index, bounds);
                return getView(index);
            }
        }
        return super.getViewAtPoint(w,h,bounds);
        
    }
    
    public int getOffsetInParent(){
        
        int index = -1;
        View parent = getParent();
        if(parent instanceof BoxContainer){
            index = ((BoxContainer)parent).getOffset(View.Y_AXIS, getChildIndex());
            return index;
        }else if(parent instanceof ExpandableBaseView){
            index = ((ExpandableBaseView)parent).getOffset(View.Y_AXIS, getChildIndex());
            return index;
        }
        int count = parent.getViewCount();
        for(int i = 0;i<count;i++){
            View view = parent.getView(i);;
            if(view==this)
                break;
            index+=view.getPreferredSpan(View.Y_AXIS);
        }
        return index;
    }
    
    
}
