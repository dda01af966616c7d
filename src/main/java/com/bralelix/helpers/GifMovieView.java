/*
 * Custom view that decodes a GIF into a Movie, sizes itself to the movie's frame and redraws
 * continuously to play it on a loop.
 */
package com.bralelix.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF resource through android.graphics.Movie; draws nothing when the GIF can't be decoded.
 */
public class GifMovieView extends View {
	private Movie mMovie;
	private long mMovieStart;

	public GifMovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovieResource(int resId) {
		mMovie = Movie.decodeStream(getResources().openRawResource(resId));
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie == null) {
			setMeasuredDimension(0, 0);
		} else {
			setMeasuredDimension(mMovie.width(), mMovie.height());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// Zero means not yet started, so the first drawn frame fixes the time origin.
		if (mMovieStart == 0) {
			mMovieStart = now;
		}
		// A zero duration would divide by zero, so such movies use 1000 ms. Example: 2500 ms
		// elapsed with duration 1000 sets frame time 500.
		int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
		mMovie.setTime((int) ((now - mMovieStart) % duration));
		mMovie.draw(canvas, 0, 0);
		invalidate();
	}
}
