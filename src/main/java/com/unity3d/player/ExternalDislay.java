/*
 * Presentation that puts content on a secondary display, using either the given player view or a
 * SurfaceView of its own. When the SDK integer config under platformConfigKey equals 1 and the
 * passed flag is false, the constructor installs the player view and onCreate leaves surfaceView
 * null. Otherwise onCreate creates a SurfaceView as the content, which callers then fetch through
 * getSurfaceView.
 */
package com.unity3d.player;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceView;

import com.brilerel.vrlib.QuasavexSDK;

public class ExternalDislay extends Presentation
{
  private SurfaceView surfaceView;
  private final int rgb565Format = 16;
  private final int rgb888Format = 24;
  private final int platformConfigKey = 43;
  private boolean lgPlatform;
  
  public ExternalDislay(Context context, Display display, UnityPlayer player, boolean LgPlatform)
  {
	  super(context, display);
	  this.lgPlatform = LgPlatform;
	  if (QuasavexSDK.GetIntConfig(platformConfigKey) == 1 && lgPlatform == false)
	  {
		  Log.i("ExternalDislay", "construct Enter");
		  setContentView(player);
		  player.requestFocus();
	  }
  }
  
  /**
   * Returns null before onCreate has run, and also on the branch where the player view was
   * installed.
   */
  public SurfaceView getSurfaceView()
  {
    Log.e("ExternalDislay", "getSurfaceView = " + this.surfaceView);
    return this.surfaceView;
  }
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    Log.e("ExternalDislay", "onCreate Enter");
    super.onCreate(bundle);
	// The config is read again here, not stored, so if its value differs from the constructor's
	// read, the content set there is replaced.
	if (QuasavexSDK.GetIntConfig(platformConfigKey) == 1 && this.lgPlatform == false){
		Log.e("ExternalDislay", "onCreate Enter--lg platform");
		// the player view was already attached in the constructor
		this.surfaceView = null;
	}
	else{
		Log.e("ExternalDislay", "onCreate Enter--Pico platform");
		this.surfaceView = new SurfaceView(getContext());
		setContentView(this.surfaceView);
	}
  }
}
