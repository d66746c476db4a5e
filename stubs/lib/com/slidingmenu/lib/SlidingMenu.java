/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib), which no registry serves: only the
 * members the app calls. The behind view lies under the content; toggle() slides the content
 * aside, leaving the behind offset of it in view, and back.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/**
	 * Only LEFT is defined here. The library also has RIGHT and LEFT_RIGHT, which put the menu on
	 * the right or on both sides.
	 */
	public static final int LEFT = 0;

	private FrameLayout behind;
	private FrameLayout above;
	private int behindOffset;
	private int shadowWidth;
	private float scrollScale;
	private boolean open = false;
	private Paint shadow = new Paint();

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View v) {
		above.removeAllViews();
		above.addView(v);
	}

	public void setMenu(View v) {
		behind.removeAllViews();
		behind.addView(v);
	}

	/** The menu always slides in from the left, the only mode the app asks for. */
	public void setMode(int mode) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		LayoutParams lp = (LayoutParams) behind.getLayoutParams();
		lp.rightMargin = behindOffset;
		behind.setLayoutParams(lp);
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setBehindScrollScale(float scale) {
		scrollScale = scale;
	}

	public void toggle() {
		open = !open;
		int width = getWidth() - behindOffset;
		above.setTranslationX(open ? width : 0);
		behind.setTranslationX(open ? 0 : -width * scrollScale);
		behind.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (open && shadowWidth > 0) {
			float edge = above.getTranslationX();
			shadow.setShader(new LinearGradient(edge - shadowWidth, 0, edge, 0, 0x00000000, 0x66000000, Shader.TileMode.CLAMP));
			canvas.drawRect(edge - shadowWidth, 0, edge, getHeight(), shadow);
		}
	}
}
