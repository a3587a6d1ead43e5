/*
 * Robolectric tests, with native graphics, for the loading screen. A LoadingFragment added to a
 * visible activity plays FrameAnimation frames, and its surface steps appear as entries in
 * SystemServer.surfaceFlinger that carry the window title captured in setUp. Pixel checks draw a
 * view into a bitmap and read its centre. Further tests cover LoadingUtils sizing from a
 * config.txt folder and VRResUtils values switching with the locale.
 */
package com.brilerel.vrlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.FrameAnimation;

import host.SystemServer;
import host.SystemServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadingTest {

    private Application app;
    private Activity activity;
    private String title;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // SystemServer.start runs before the activity is built, and visible() attaches the window
        // so added views get a real size for the pixel checks.
        SystemServer.start(app);
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        title = activity.getWindow().getAttributes().getTitle().toString();
    }

    /**
     * commitNow adds the fragment synchronously, and idling the main looper runs any work it
     * posted, so the views exist on return.
     */
    private LoadingFragment addLoading() {
        LoadingFragment loading = new LoadingFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, loading).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return loading;
    }

    private static int centre(View view) {
        // createBitmap rejects a zero width or height, so this works only on a view that has been
        // laid out.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void loadingScreenPlaysTheAssetFramesUntilDestroyed() {
        LoadingFragment loading = addLoading();
        FrameAnimation animation = loading.loadingUtils.getAnimation();
        TextView text = (TextView) ((android.view.ViewGroup) loading.loadingUtils.getImagelayout().getChildAt(1)).getChildAt(0);
        assertEquals("Loading, please keep the headset on", text.getText().toString());
        // The text view is the first child of the image layout's second child and is laid out 600
        // pixels wide.
        assertEquals(600, text.getWidth());
        assertTrue(SystemServer.surfaceFlinger.contains("2004 0 " + title));
        assertEquals(Color.rgb(230, 60, 60), centre(animation));
        // After 100 ms the centre pixel shows another frame's colour, so frames advance at least
        // once in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Color.rgb(240, 200, 40), centre(animation));

        // After destroy the layout is detached, the animation draws transparent and a surface
        // entry for the SurfaceView title is recorded.
        loading.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(loading.loadingUtils.getImagelayout().getParent());
        assertEquals(Color.TRANSPARENT, centre(animation));
        assertTrue(SystemServer.surfaceFlinger.contains("2004 1 SurfaceView--" + title));
    }

    @Test
    public void systemLoadingPausesTheSurfaceAndDrawsBlackOnResume() {
        // The system property and the manifest meta-data value of 1 are both set. surfaceFlinger
        // is cleared after the fragment is added, so only PauseSurface's two entries are compared.
        SystemServices.setprop("persist.pvr.loadanim", "1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt(VRDataUtils.META_DATA_NAME, 1);
        LoadingFragment loading = addLoading();
        SystemServer.surfaceFlinger.clear();
        loading.PauseSurface();
        assertEquals(java.util.List.of("2004 0 SurfaceView--" + title, "2005 0 SurfaceView--" + title),
                SystemServer.surfaceFlinger);
        loading.resumeSurface();
        assertEquals(Color.BLACK, centre(loading.loadingUtils.getAnimation()));
        // The property is process-wide state shared with later tests, so it is set back.
        SystemServices.setprop("persist.pvr.loadanim", "");
    }

    @Test
    public void aFolderSetByPathSizesTheAnimationWithoutScaleAndAZeroMarginKeepsTheText() throws Exception {
        File dir = new File(app.getFilesDir(), "LoadingRes");
        dir.mkdirs();
        // The folder's config.txt gives width 100 and height 80. With the animation's own params
        // at 0 by 0, calculateParams returns exactly those sizes, unscaled.
        Files.write(new File(dir, "config.txt").toPath(), "width=100\nheight=80\n".getBytes());
        LoadingUtils utils = new LoadingUtils(activity);
        utils.setPath(dir.getPath());
        FrameAnimation animation = new FrameAnimation(activity, utils, 0);
        animation.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        ViewGroup.LayoutParams params = utils.calculateParams(animation);
        assertEquals(100, params.width);
        assertEquals(80, params.height);
        // With zero margins, setLoadingContent returns 0 and keeps the requested content width of
        // 600.
        assertEquals(0, utils.setLoadingContent(600, 60, 20, false, "Loading", 0, 0));
        assertEquals(600, utils.contentwidth);
    }

    @Test
    public void resourcesFollowTheLocale() {
        SmsPhoneMonitor monitor = new SmsPhoneMonitor(activity);
        monitor.registeReciver();
        Locale.setDefault(Locale.ENGLISH);
        // In English the main-screen text size is 26. After the locale-changed broadcast, in
        // Chinese, the title size is 30 and the permission toast text is the Chinese string.
        VRResUtils.loadRes(app);
        assertEquals("Please allow the permission on the phone",
                VRResUtils.getStringValue(VRResUtils.ResID.ID_LGP_PERMISSION_TOAST.ID_TEXT, VRResUtils.TYPE_TEXT));
        assertEquals(26, VRResUtils.getIntValue(VRResUtils.ResID.ID_LGP_MAIN_SCREEN.TEXT.ID_TEXTSIZE, VRResUtils.TYPE_TEXTSIZE));
        assertEquals(18, VRResUtils.getIntValue(VRResUtils.ResID.ID_LGP_PERMISSION_TOAST.ID_TEXTSIZE, VRResUtils.TYPE_TEXTSIZE));
        assertEquals(0xCC202020, VRResUtils.getIntValue(VRResUtils.ResID.ID_LGP_PERMISSION_TOAST.ID_BACKGROUND, VRResUtils.TYPE_COLOR));
        assertEquals("Put the phone in the headset", VRResUtils.getLangString("main_screen_title"));

        Locale.setDefault(Locale.CHINESE);
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请在手机上允许权限", VRResUtils.getLangString("permission_toast"));
        assertEquals(30, VRResUtils.getTextSize("main_screen_title_size"));
        // The locale goes back to English and onConfigChanged is called, so later tests start from
        // the English values.
        Locale.setDefault(Locale.ENGLISH);
        VRResUtils.onConfigChanged(app);
        monitor.unRegisteReceiver();
    }
}
