/*
 * Presentation that puts content on a secondary display, using either a caller-supplied
 * FrameLayout or its own SurfaceView. If the SDK integer config under platformConfigKey equals 1,
 * the constructor installs and focuses the layout and onCreate leaves surfaceView null. Otherwise
 * onCreate creates a SurfaceView as the content.
 */
package com.unity3d.player;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.brilerel.vrlib.QuasavexSDK;

public class ExternalDislayForUE extends Presentation
{
	private SurfaceView surfaceView;
	private final int rgb565Format = 16;
	private final int rgb888Format = 24;
	private final int platformConfigKey = 43;

	public ExternalDislayForUE(Context context, Display display, FrameLayout framelayout)
	{
		super(context, display);
		if (QuasavexSDK.GetIntConfig(platformConfigKey) == 1)
		{
			Log.d("LLLL ExternalDislayUE", "construct Enter");
			setContentView(framelayout);
			framelayout.requestFocus();
		}
	}

	/**
	 * Null until onCreate has run, and stays null on the layout branch.
	 */
	public SurfaceView getSurfaceView()
	{
		Log.d("LLLL ExternalDislayUE", "getSurfaceView = " + surfaceView);
		return surfaceView;
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		Log.d("LLLL ExternalDislayUE", "onCreate Enter");
		super.onCreate(bundle);
		// The config is read a second time here, so a value changed since construction would
		// replace the layout set there.
		if (QuasavexSDK.GetIntConfig(platformConfigKey) == 1)
		{
			Log.d("LLLL ExternalDislayUE", "onCreate Enter--lg platform");
			// the layout was already attached in the constructor
			this.surfaceView = null;
		}
		else
		{
			Log.d("LLLL ExternalDislayUE", "onCreate Enter--Pico platform");
			this.surfaceView = new SurfaceView(getContext());
			setContentView(surfaceView);
		}
	}
}
