package com.priredor.h4x;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.TextView;

public class FloaterULTRAVIP extends Service {

	private TextView view;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		view = new TextView(this);
		view.setText(MainActivity.GetModMenu(1));
		((WindowManager) getSystemService(WINDOW_SERVICE)).addView(view,
				new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT,
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
								: WindowManager.LayoutParams.TYPE_PHONE,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						PixelFormat.TRANSLUCENT));
	}

	@Override
	public void onDestroy() {
		((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(view);
		super.onDestroy();
	}
}
