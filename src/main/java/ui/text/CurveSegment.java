/*
 * Holds one curve segment as three mutable points: two control points and the vertex. The setters
 * change the existing PointF objects in place instead of replacing them.
 */
package ui.text;

import android.annotation.SuppressLint;
import android.graphics.PointF;

import androidx.annotation.NonNull;

public final class CurveSegment {

	public final PointF controlPoint1;
	public final PointF controlPoint2;
	public final PointF vertex;

	public CurveSegment() {
		this.controlPoint1 = new PointF();
		this.controlPoint2 = new PointF();
		this.vertex = new PointF();
	}

	/**
	 * Keeps the passed references, so later setter calls also change the caller's points, and the
	 * reverse.
	 */
	public CurveSegment(PointF controlPoint1, PointF controlPoint2, PointF vertex) {
		this.controlPoint1 = controlPoint1;
		this.controlPoint2 = controlPoint2;
		this.vertex = vertex;
	}

	public final void setControlPoint1(float x, float y) {
		this.controlPoint1.set(x, y);
	}

	public final void setControlPoint2(float x, float y) {
		this.controlPoint2.set(x, y);
	}

	public final void setVertex(float x, float y) {
		this.vertex.set(x, y);
	}

	@SuppressLint("DefaultLocale")
	@NonNull
	@Override
	public final String toString() {
		// Vertex comes first, then cp1 and cp2, each to two decimals, e.g. v=1.00,2.50
		// cp1=0.00,0.00 cp2=3.25,4.00.
		return String.format("v=%.2f,%.2f cp1=%.2f,%.2f cp2=%.2f,%.2f", this.vertex.x, this.vertex.y, this.controlPoint1.x, this.controlPoint1.y, this.controlPoint2.x, this.controlPoint2.y);
	}
}
