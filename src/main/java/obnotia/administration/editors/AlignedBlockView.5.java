package obnotia.administration.editors;
import java.awt.Rectangle;
import java.util.Vector;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;

public class AlignedBlockView extends BlockView implements MarginView {
	boolean adjustedForParagraph = false;
	int[] cachedOffsets = new int[0];
	int[] cachedSpans = new int[0];
	int[] cellY = new int[0];
	int[] cellHeight = new int[0];
	int maxWidth = 0;
	boolean dirty = false;
	Rectangle floatBounds = new Rectangle();
	Rectangle cellBounds = new Rectangle();
	boolean floatsDirty = false;
	boolean hasFixedWidth = false;
	boolean cachedWidthSet = false;
	boolean needsRelayout;
	int cachedTrailingInset = 0;
	int cachedLeadingInset = 0;
	boolean layoutValid = false;

	/** Returns the specified span, or else the far edge of the last in-flow child along the y axis. */
	float preferredSpanOfChildren() {
		float width = getSpecifiedSpan();
		if (width != -1.0F) {
			return width;
		}
		width = 0.0F;

		int n = getViewCount();
		for (int i = 0; i < n; i++) {
			View view = getView(i);
			if (UiScaling.isHidden(view, getStyleSheet())) {

			} else if (UiScaling.isPositioned(view, getStyleSheet())){

			} else {
				width = getSpan(Y_AXIS, i) + getOffset(Y_AXIS, i);
			}
		}
		return width;
	}

	int computeTotalSpan(int start, int end, int o[], int s[]) {
		if (start >= o.length) {return 0;}
		if (end > o.length) {return 0;}
		if (start == -1) {
			start = 0;
		}
		int maxEnd = 0;
		for (int i = start; i < end; i++) {
			View v = getView(i);
			if (i > o.length) {break;}
			if (i > s.length) {break;}
			int newEnd = o[i] + s[i];
			if (newEnd > maxEnd) {
				if (v instanceof MarginView && ((MarginView)v).isOutOfFlow()) {
					if (getElement().getName().equals(xorDecrypt(""))) {
						maxEnd = newEnd;
					}
				} else {
					maxEnd = newEnd;
				}
				if (v instanceof ExpandableBaseView) {
				}
				if (v instanceof BoxContainer) {
				}
			}
		}
		int span = maxEnd + leadingInset() + trailingInset();
		// an explicitly specified span wins when it is larger
		float pspan = getSpecifiedSpan() + leadingInset()
				+ trailingInset();
		if (pspan != -1.0f) {
			if (pspan > span) {
				return (int)pspan;
			}
		}
		return span;
	}

	int maxValueIn(int start, int end, int o[]) {
		int maxVal = 0;
		if (start == -1) {
			start = 0;
		}
		for (int i = start; i < end; i++) {
			if (o[i] > maxVal) {
				maxVal = o[i];
			}
		}
		return maxVal;
	}

	int maxSumIn(int start, int end, int o[], int s[], int maxEnd) {
		if (start == -1) {
			start = 0;
		}
		for (int i = start; i < end; i++) {
			int newEnd = o[i] + s[i];
			if (newEnd > maxEnd) {
				maxEnd = o[i] + s[i];
			}
		}
		return maxEnd;
	}

	int placeFloat(int start, int end) {
		Rectangle a = new Rectangle(cachedOffsets[end], cellY[end],
				cachedSpans[end], cellHeight[end]);
		for (int n = start; n < end; n++) {
			View v = getView(n);
			int newOffset = cachedOffsets[n];
			int adjustSpan = cellY[n];
			int newEnd = cachedSpans[n];
			int adjustIn = cellHeight[n];

			if (UiScaling.hasWrappedFirstChild(v) == true) {
				newEnd = (int) v.getView(0).getView(0).getPreferredSpan(X_AXIS);
				adjustIn = (int) v.getView(0).getView(0).getPreferredSpan(Y_AXIS);
			} else if (UiScaling.hasWrappedSecondChild(v)) {

				newEnd = (int) v.getView(0).getView(1).getPreferredSpan(X_AXIS);
				adjustIn = (int) v.getView(0).getView(1).getPreferredSpan(Y_AXIS);
			}
			Rectangle r = new Rectangle(newOffset, adjustSpan, newEnd, adjustIn);
			if (r.intersects(a)) {
				// give up when the shifted view would become too narrow
				if (cachedSpans[end] - r.width < v.getMinimumSpan(X_AXIS)) {
					return cellY[end];
				}
				if (cachedOffsets[end] + r.width + cachedSpans[end] -
						r.width > maxWidth) {
					return cellY[end];
				}
				cachedOffsets[end] =
						cachedOffsets[end] + r.width;
				cachedSpans[end] =
						cachedSpans[end] - r.width;
			}
		}

		return 0;
	}

	int layoutFloatsBelow(int start, int end, int o[], int s[], int currentY) {
		if (start == -1) start = 0;
		floatBounds.x = cachedOffsets[end];
		floatBounds.y = currentY;
		floatBounds.width = cachedSpans[end];
		floatBounds.height = cellHeight[end];
		for (int i = start; i < end; i++) {
			// out-of-flow views are skipped
			if (getView(i) instanceof MarginView) {
				if (((MarginView)getView(i)).isOutOfFlow()) {
					continue;
				}
			}
			cellBounds.x = cachedOffsets[i];
			cellBounds.y = cellY[i];
			cellBounds.width = cachedSpans[i];
			cellBounds.height = cellHeight[i];
			if (cellBounds.height == 0) {
				continue;
			}
			if (cellBounds.width == 0) {
				continue;
			}
			if (floatBounds.width == 0) {
				continue;
			}
			if (floatBounds.height == 0) {
				continue;
			}
			Rectangle r = cellBounds.intersection(floatBounds);
			if (r.width > 10) {
				if (cellBounds.y + cellBounds.height >= currentY) {
					currentY = cellBounds.y + cellBounds.height;
				}
			}
		}
		return currentY;
	}

	int findFloatClearance(int end, int o[], int s[]) {
		if (end == 0) {
			return s[0];
		}
		int clear = 0;
		floatBounds.x = cachedOffsets[end];
		floatBounds.y = clear;
		floatBounds.width = cachedSpans[end];
		floatBounds.height = cellHeight[end];
		for (int prevFloat = end - 1; prevFloat >= 0; prevFloat--) {
			if (prevFloat == end) {
				break;
			}
			if (getView(prevFloat) instanceof MarginView) {
				if (((MarginView)getView(prevFloat)).isOutOfFlow()) {
					continue;
				}
			}
			cellBounds.x = cachedOffsets[prevFloat];
			cellBounds.y = cellY[prevFloat];
			cellBounds.width = cachedSpans[prevFloat];
			cellBounds.height = cellHeight[prevFloat] +
					((MarginView)getView(prevFloat)).getBottomMargin() + ((MarginView)getView(end)).getTopMargin();
			if (cellBounds.height == 0) {
				continue;
			}
			if (cellBounds.width == 0) {
				continue;
			}
			if (floatBounds.width == 0) {
				continue;
			}
			if (floatBounds.height == 0) {
				continue;
			}
			Rectangle r = cellBounds.intersection(floatBounds);
			if (r.isEmpty()) {
				clear = cellBounds.y;
				continue;
			}
			if (cellBounds.y + cellBounds.height < clear) {
				continue;
			}
			clear = cellBounds.y + cellBounds.height;
			floatBounds.y = clear;
			break;
		}
		return clear;
	}

	/**
	 * Moves currentY below every listed view that overlaps
	 * the view at index end, margins included.
	 */
	int flowFloatsBelow(Vector floatsBelowList, int end, int o[],
	int s[], int currentY) {
		floatBounds.x = cachedOffsets[end];
		floatBounds.y = currentY;
		floatBounds.width = cachedSpans[end];
		floatBounds.height = cellHeight[end];

		for (int i = 0; i < floatsBelowList.size(); i++) {
			int mView = (Integer)floatsBelowList.elementAt(i);
			if (mView == end) {
				continue;
			}
			if (getView(mView) instanceof MarginView) {
				if (((MarginView)getView(mView)).isOutOfFlow() &&
						(UiScaling.isFixedPosition(getView(mView)) ||
						UiScaling.isAbsolutePosition(getView(mView)))) {
					continue;
				}
			}
			cellBounds.x = cachedOffsets[mView];
			cellBounds.y = cellY[mView];
			cellBounds.width = cachedSpans[mView];
			cellBounds.height = cellHeight[mView] +
					((MarginView)getView(mView)).getBottomMargin() + ((MarginView)getView(end)).getTopMargin();
			if (cellBounds.height == 0) {
				continue;
			}
			if (cellBounds.width == 0) {
				continue;
			}
			if (floatBounds.width == 0) {
				continue;
			}
			if (floatBounds.height == 0) {
				continue;
			}
			Rectangle r = cellBounds.intersection(floatBounds);
			if (!r.isEmpty()) {
				if (cellBounds.y + cellBounds.height >= currentY) {
					currentY = cellBounds.y + cellBounds.height;
					floatBounds.y = currentY;
				}
			}
		}
		return currentY;
	}

	int clipFloatsHorizontally(Vector floatsList, int end, int o[],
	int s[], int currentY, boolean clipLeft) {

		floatBounds.x = cachedOffsets[end];
		floatBounds.y = currentY;
		floatBounds.width = cachedSpans[end];
		floatBounds.height = cellHeight[end];

		for (int i = 0; i < floatsList.size(); i++) {
			int mView = (Integer)floatsList.elementAt(i);
			if (mView == end) {
				continue;
			}
			if (getView(mView) instanceof MarginView) {
				if (((MarginView)getView(mView)).isOutOfFlow() &&
						(UiScaling.isFixedPosition(getView(mView)) ||
						UiScaling.isAbsolutePosition(getView(mView)))) {
					continue;
				}
			}
			cellBounds.x = cachedOffsets[mView];
			cellBounds.y = cellY[mView];
			cellBounds.width = cachedSpans[mView];
			cellBounds.height = cellHeight[mView];
			if (cellBounds.height == 0) {
				continue;
			}
			if (cellBounds.width == 0) {
				continue;
			}
			if (floatBounds.width == 0) {
				continue;
			}
			if (floatBounds.height == 0) {
				continue;
			}
			Rectangle r = cellBounds.intersection(floatBounds);
			if (!r.isEmpty()) {
				if (clipLeft) {
					cachedSpans[end] = cachedSpans[end] -
							((cellBounds.x + cellBounds.width) -
							cachedOffsets[end]);
							cachedOffsets[end] = cellBounds.x + cellBounds.width;
				}
				else {
					cachedSpans[end] = cachedSpans[end] - cellBounds.width;
				}
			}
		}
		return currentY;
	}

	int maxFloatExtent() {
		int clear = 0;
		for (int i = 0; i < getViewCount(); i++) {
			View v = getView(i);
			if (v instanceof MarginView) {
				if (((MarginView)v).isOutOfFlow()) {
					if (UiScaling.isAbsolutePosition(v)) {
						if (((MarginView)v).getPositionTop() +
								getSpan(Y_AXIS, i) > clear) {
									clear = ((MarginView)v).getPositionTop() +
											getSpan(Y_AXIS, i);
								}
					}
				}
			}
		}
		return clear;
	}

	protected void storeChildSpan(int fromView, int axis, int o[], int s[], int i, View v, int offs) {

		s[i] = (int) v.getPreferredSpan(axis);
		o[i] = offs;

	}
}
