/*
 * Has Gallery apply a matrix to each child as it draws. The child's offset from the gallery centre
 * is measured in child widths and clamped to -1..1. That offset pushes the child back by up to 100
 * camera units and turns it by up to MAX_ROTATION degrees about its own vertical centre line.
 */
package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A gallery whose covers turn away and shrink the farther they are from its centre.
 */
@SuppressWarnings("deprecation")
public class CoverFlow extends Gallery {
	private static final int MAX_ROTATION = 50;
	private final Camera camera = new Camera();

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this setting, Gallery never calls getChildStaticTransformation.
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = getWidth() / 2;
		int childCenter = child.getLeft() + child.getWidth() / 2;
		// For example, a child one full width right of centre gives offset 1, so it is pushed back
		// 100 and turned -50 degrees. A centred child, or one with zero width, stays flat.
		float offset = child.getWidth() == 0 ? 0 : Math.max(-1f, Math.min(1f, (childCenter - center) / (float) child.getWidth()));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0, 0, Math.abs(offset) * 100);
		camera.rotateY(-offset * MAX_ROTATION);
		camera.getMatrix(matrix);
		camera.restore();
		// The pivot moves to the child's centre for the camera matrix and back afterwards, so the
		// child turns about its middle rather than its left edge.
		matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
