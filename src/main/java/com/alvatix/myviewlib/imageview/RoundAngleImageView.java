/*
 * Clips the canvas to a rounded rectangle the size of the view before ImageView draws, so the
 * image corners are cut off. The 10 dp radius is converted to pixels on each draw.
 */
package com.alvatix.myviewlib.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：先按圆角矩形裁剪画布，再画图片。
 */
public class RoundAngleImageView extends ImageView {
	/** 圆角半径（dp） */
	private static final int RADIUS_DP = 10;

	private final Path path = new Path();

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		// save and restore keep the clip from affecting anything drawn after the image.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
