package obnotia.administration.editors;
import java.awt.Rectangle;
import java.util.Vector;
import javax.swing.text.AttributeSet;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

public class AlignedBlockView extends BlockView implements MarginView {
  boolean adjustedForParagraph = false;
  
  boolean floatsDirty = false;
  
  StyleSheet styleSheet;
  
  boolean needsRelayout = false;
  
  int cachedSpan = 0;
  
  int lastEnd = 0;
  
  int bottomInset = 0;
  
  int bottomInset2 = 0;
  
  int padding = 0;
  
  boolean layoutPending;
  
  boolean layoutInvalidated = false;
  
  boolean floatsPositioned = false;
  
  boolean wrapsAroundFloats;
  
  int[] floatOffsets = new int[0];
  
  protected void adjustForFloats(int targetSpan, int[] offsets, int[] spans) {
    BoxContainer box = null;
    for (int index = 0; index < getViewCount(); index++) {
      if (getView(index) instanceof BoxContainer) {
        box = (BoxContainer)getView(index);
        adjustChildForFloats(this, index, targetSpan, offsets, spans, box);
      } 
    } 
  }
  
  protected void adjustChildForFloats(View parent, int index, int targetSpan, int[] offsets, int[] spans, View child) {
    if (!this.wrapsAroundFloats)
      return; 
    if (index == 0)
      return; 
    try {
      Vector<Rectangle> leftAreas = new Vector<>();
      Vector<Rectangle> rightAreas = new Vector<>();
      parent.getViewCount();
      float minimumSpan = child.getMinimumSpan(0);
      // collect the float areas of the preceding siblings, moved to their vertical position
      for (int i = 0; i < index; i++) {
        View sibling = parent.getView(i);
        if (sibling instanceof BoxContainer) {
          BoxContainer box = (BoxContainer)sibling;
          int offsetY = box.getVerticalOffset();
          for (int k = 0; k < box.leftFloats.size(); k++) {
            Rectangle area = (Rectangle)box.leftFloats.elementAt(k);
            Rectangle shifted = new Rectangle(area.x, area.y, area.width, area.height);
            shifted.y += offsetY;
            leftAreas.addElement(shifted);
          } 
          for (int k = 0; k < box.rightFloats.size(); k++) {
            Rectangle area = (Rectangle)box.rightFloats.elementAt(k);
            Rectangle shifted = new Rectangle(area.x, area.y, area.width, area.height);
            shifted.y += offsetY;
            rightAreas.addElement(shifted);
          } 
        } 
      } 
      // undo the adjustment of the previous layout pass
      if (child instanceof BoxContainer) {
        BoxContainer box = (BoxContainer)child;
        if (offsets[index] > box.appliedIndent) {
          offsets[index] -= box.appliedIndent;
        } else {
          offsets[index] = 0;
        } 
        spans[index] += box.appliedIndent;
        box.appliedIndent = 0;
        box.trimmedWidth = 0;
      } 
      for (int i = 0; i < leftAreas.size(); i++) {
        int childY = (child instanceof BoxContainer) ? ((BoxContainer)child).getVerticalOffset() : getOffset(1, index);
        Rectangle area = leftAreas.elementAt(i);
        if (area.x + area.width < targetSpan) {
          float room = (targetSpan - (area.x + area.width));
          if (!(room < minimumSpan) && area.y + area.height >= childY)
            if (parent.getView(index - 1) instanceof BoxContainer) {
              if (!UiScaling.clearsLeft(getView(index), getStyleSheet()) && !UiScaling.clearsBoth(getView(index), getStyleSheet())) {
                int indent = (int)((BoxContainer)parent.getView(index - 1)).leftFloatWidth;
                if (child instanceof BoxContainer)
                  ((BoxContainer)child).appliedIndent = offsets[index - 1] + indent; 
                offsets[index] = offsets[index - 1] + indent;
                if (offsets[index] + spans[index] > targetSpan) {
                  if (child instanceof BoxContainer)
                    ((BoxContainer)child).trimmedWidth = spans[index] - (targetSpan - offsets[index]); 
                  spans[index] = targetSpan - offsets[index];
                } 
              } 
            } else if (!UiScaling.clearsLeft(getView(index), getStyleSheet()) && !UiScaling.clearsBoth(getView(index), getStyleSheet())) {
              offsets[index] = offsets[index - 1];
              if (offsets[index] + spans[index] > targetSpan)
                spans[index] = targetSpan - offsets[index]; 
            }  
        } 
      } 
      for (int i = 0; i < rightAreas.size(); i++) {
        int childY = (child instanceof BoxContainer) ? ((BoxContainer)child).getVerticalOffset() : getOffset(1, index);
        Rectangle area = rightAreas.elementAt(i);
        if (area.x + area.width < targetSpan) {
          float room = (targetSpan - (area.x + area.width));
          if (!(room < minimumSpan) && area.y + area.height >= childY)
            if (parent.getView(index - 1) instanceof BoxContainer) {
              if (!UiScaling.clearsRight(getView(index), getStyleSheet()) && !UiScaling.clearsBoth(getView(index), getStyleSheet())) {
                int floatWidth = (int)((BoxContainer)parent.getView(index - 1)).rightFloatWidth;
                if (floatWidth > 0 && offsets[index] + spans[index] > targetSpan - floatWidth) {
                  spans[index] = targetSpan - floatWidth - offsets[index];
                } else if (offsets[index] + spans[index] > offsets[index - 1] + spans[index - 1]) {
                  spans[index] -= offsets[index] + spans[index] - (offsets[index - 1] + spans[index - 1]);
                } 
              } 
            } else if (!UiScaling.clearsRight(getView(index), getStyleSheet()) && !UiScaling.clearsBoth(getView(index), getStyleSheet())) {
              spans[index] = spans[index - 1];
            }  
        } 
      } 
      if (!(child instanceof BoxContainer))
        return; 
      // the result of this check is not used
      if (this.floatOffsets.length > index)
        UiScaling.getEditionName().startsWith(xorDecrypt("")); 
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  int floatStartOffset(int start, int end, int[] offsets, int[] spans, int extra, int limit) {
    if (start >= offsets.length)
      return 0; 
    if (start == -1)
      start = 0; 
    int offset = 0;
    int upperBound = 0;
    for (int i = start; i < upperBound && i <= offsets.length && i <= spans.length; i++)
      offset += offsets[i]; 
    if (start == upperBound)
      offset = offsets[start]; 
    if (offset + extra == limit)
      return offset; 
    if (offset + extra > limit)
      return 0; 
    return offset;
  }
  
  public int getResizeWeight(int axis) {
    return super.getResizeWeight(axis);
  }
  
  public float getAlignment(int axis) {
    return super.getAlignment(axis);
  }
  
  int preferredSpan(int start, int end, int[] offsets, int[] spans) {
    if (start >= offsets.length)
      return 0; 
    if (end > offsets.length)
      return 0; 
    if (start == -1)
      start = 0; 
    int span = 0;
    for (int i = start; i < end && i <= offsets.length && i <= spans.length; i++) {
      View view = getView(i);
      if (UiScaling.isTag(view.getElement(), HTML.Tag.DIV)) {
        AttributeSet attributeSet = view.getAttributes();
        // floated divs only count when they also clear
        if ((UiScaling.hasFloatLeft(attributeSet, getStyleSheet()) || UiScaling.hasFloatRight(attributeSet, getStyleSheet()))
            && !UiScaling.hasClearBoth(attributeSet, getStyleSheet())
            && !UiScaling.hasClearLeft(attributeSet, getStyleSheet())
            && !UiScaling.hasClearRight(attributeSet, getStyleSheet()))
          continue; 
      } 
      span = offsets[i] + spans[i];
    } 
    span = span + getBottomInset() + getTopInset();
    float height = getSpecifiedHeight();
    if (height != -1.0F && height > span)
      return (int)height; 
    return span;
  }
  
  int calculateSpanWithMargins(int start, int end, int[] offsets, int[] spans) {
    if (start >= offsets.length)
      return 0; 
    if (end > offsets.length)
      return 0; 
    if (start == -1)
      start = 0; 
    int span = 0;
    for (int i = start; i < end; i++) {
      View view = getView(i);
      if (i >= offsets.length || i >= spans.length)
        break; 
      if (!view.isVisible())
        continue; 
      if (!UiScaling.floatsLeft(view, getStyleSheet()) && !UiScaling.floatsRight(view, getStyleSheet())) {
        if (view instanceof MarginView && ((MarginView)view).isPositioned() && !getElement().getName().equals(xorDecrypt("")))
          continue; 
        span += offsets[i];
        if (view instanceof MarginView) {
          if (i == 0)
            span += ((MarginView)view).getTopMargin(); 
          // adjoining margins collapse to the larger one
          if (i > 0 && getView(i - 1) instanceof MarginView) {
            int previousBottom = ((MarginView)getView(i - 1)).getBottomMargin();
            int top = ((MarginView)view).getTopMargin();
            if (previousBottom > top) {
              span += previousBottom;
            } else {
              span += top;
            } 
          } 
          if (i == end - 1)
            span += ((MarginView)view).getBottomMargin(); 
        } 
        if (offsets[i] + spans[i] > span)
          span = offsets[i] + spans[i]; 
        continue;
      } 
      if (offsets[i] + spans[i] > span) {
        if (view instanceof MarginView && ((MarginView)view).isPositioned() && !getElement().getName().equals(xorDecrypt("")))
          continue; 
        span = offsets[i] + spans[i];
        if (view instanceof MarginView)
          span = span + ((MarginView)view).getTopMargin() + ((MarginView)view).getBottomMargin(); 
      } 
    } 
    int total = span + getScaledBottomInset() + getScaledTopInset();
    if (getElement().getName().equals(xorDecrypt("")))
      total = total + getBottomMargin() + getTopMargin(); 
    float height = getSpecifiedHeight() + getScaledBottomInset() + getScaledTopInset();
    if (height != -1.0F && height > total)
      return (int)height; 
    return total;
  }
}
