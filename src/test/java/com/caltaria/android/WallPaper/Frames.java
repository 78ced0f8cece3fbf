/*
 * Starts the wallpaper service and an engine whose surface holder hands out a new 480 x 854 bitmap
 * canvas on each lock. draw() runs one engine frame and turns that canvas's history into text. The
 * static helpers open the two preference files that tests write, settings and positions.
 */
package com.caltaria.android.WallPaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The wallpaper service started as Android starts it, with an engine whose surface hands out a
 * canvas, so that each frame's drawing can be read back.
 */
class Frames {
	final PolishedLiveWallpaperService service = Robolectric.setupService(PolishedLiveWallpaperService.class);
	private Canvas canvas;
	/**
	 * lockCanvas keeps the canvas it hands out, so draw() can read a frame only if drawSomething
	 * locked one; before that, canvas is null.
	 */
	final PolishedLiveWallpaperService.SampleLiveWallpaperEngine engine = service.new SampleLiveWallpaperEngine() {
		@Override
		public SurfaceHolder getSurfaceHolder() {
			return new ShadowSurfaceView.FakeSurfaceHolder() {
				@Override
				public Canvas lockCanvas() {
					return canvas = new Canvas(Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888));
				}
			};
		}
	};

	static SharedPreferences settings() {
		return prefs("CaltariaLWP");
	}

	static SharedPreferences positions() {
		return prefs("com.caltaria.android.WallPaper.CaltariaLWP");
	}

	private static SharedPreferences prefs(String name) {
		return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Draws a frame; returns each text as "text@x,y" on a line, then the drawn bitmaps. */
	String draw() throws Exception {
		engine.drawSomething();
		ShadowCanvas drawn = shadowOf(canvas);
		StringBuilder frame = new StringBuilder();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			ShadowCanvas.TextHistoryEvent text = drawn.getDrawnTextEvent(i);
			frame.append(text.text).append('@').append((int) text.x).append(',').append((int) text.y).append('\n');
		}
		// The description lists each drawn bitmap with its source area and position, which tests
		// search with contains.
		return frame.append(drawn.getDescription()).toString();
	}

	void tap(float x, float y) {
		// Sends only a down event, at the given pixel coordinates.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}
}
