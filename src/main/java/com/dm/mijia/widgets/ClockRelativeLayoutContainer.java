/*
 * RelativeLayout that records the display size in pixels when it is built and, on each layout
 * pass, resets the stored height to the display height minus the status bar. Every constructor
 * runs init, so mScreenWidth and mScreenHeight are filled before the first layout. The fields are
 * public and hold the corrected values once onLayout has run.
 */
package com.dm.mijia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dm.mijia.utils.Util;

public class ClockRelativeLayoutContainer extends RelativeLayout {
	// 屏幕的高度和宽度
	public int mScreenWidth, mScreenHeight;
	private WindowManager windowManager;
	private DisplayMetrics outMetrics;

	public ClockRelativeLayoutContainer(Context context) {
		super(context);
		init(context);
	}

	public ClockRelativeLayoutContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ClockRelativeLayoutContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 获取屏幕的宽高
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
		mScreenHeight = outMetrics.heightPixels;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		Log.i("damai", "changed: " + changed);
		Log.i("damai", "mScreenWidth: " + mScreenWidth);
		Log.i("damai", "mScreenHeight: " + mScreenHeight);
		int tempWindowHeight = windowManager.getDefaultDisplay().getHeight()
				- Util.getStatusBarHeight(getContext());
		Log.i("damai",
				"getStatusBarHeight: " + Util.getStatusBarHeight(getContext()));
		Log.i("damai", "windowManager.getDefaultDisplay().getWidth(): "
				+ windowManager.getDefaultDisplay().getWidth());
		Log.i("damai", "windowManager.getDefaultDisplay().getHeight(): "
				+ windowManager.getDefaultDisplay().getHeight());
		Log.i("damai", "tempWindowHeight: " + tempWindowHeight);
		// Example: a 1920-pixel display with a 72-pixel status bar gives 1848, which differs from
		// the initial 1920, so the height becomes 1848 and the width is read again; later passes
		// compute the same 1848 and change nothing.
		if (tempWindowHeight != mScreenHeight) {  
			mScreenHeight = tempWindowHeight;
			mScreenWidth = windowManager.getDefaultDisplay().getWidth();  
		}
	}

}
