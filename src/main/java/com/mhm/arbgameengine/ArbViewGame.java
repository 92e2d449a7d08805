package com.mhm.arbgameengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * The game's screen. Once it has its size it sets up the animation and level 1, then runs a frame
 * every ArbTypeGame.refreshRate ms on the main thread while the animation plays and is not paused.
 */
public abstract class ArbViewGame extends View {

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (ArbGlobalGame.isAnimation && !ArbGlobalGame.isPause) {
				ArbGlobalGame.animation.drawLevel();
				invalidate();
			}
			postDelayed(this, ArbTypeGame.refreshRate);
		}
	};

	public ArbViewGame(Context context) {
		super(context);
		startViewGame(context);
		ArbGlobalGame.mag.reloadTypeGames();
	}

	/** Sets ArbGlobalGame.mag and ArbGlobalGame.animation. */
	public abstract void startViewGame(Context context);

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		ArbAnimationEnemy animation = ArbGlobalGame.animation;
		animation.rectMain = new Rect(0, 0, w, h);
		ArbGlobalGame.bmpDraw = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		if (!animation.isStartMath)
			animation.startMath();
		animation.setLevel(1, true);
		removeCallbacks(frame);
		post(frame);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(frame);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (ArbGlobalGame.bmpDraw != null)
			canvas.drawBitmap(ArbGlobalGame.bmpDraw, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			ArbGlobalGame.animation.onDownEvent(event.getX(), event.getY());
		return true;
	}
}
