/*
 * A Stroke that applies two strokes in series: the outline made by the first stroke is stroked
 * again by the second.
 */
package obnotia.administration.editors;

import java.awt.Shape;
import java.awt.Stroke;

class CombinedStroke implements Stroke {
	private Stroke first, second;

	public CombinedStroke(Stroke first, Stroke second) {
		this.first = first;
		this.second = second;
	}

	public Shape createStrokedShape(Shape shape) {
		return second.createStrokedShape(first.createStrokedShape(shape));
	}
}
