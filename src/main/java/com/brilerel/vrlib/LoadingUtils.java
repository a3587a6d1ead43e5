/*
 * Builds and configures a 2D loading screen: a layer holding a FrameAnimation view and an optional
 * line of text, drawn over the caller's surface view. The constructor reads the loading status and
 * image type, and it turns on assets mode when the type is 2. Assets mode decides whether the
 * size, background and frames come from the app's LoadingRes assets or from loadingDir on the file
 * system. executeLayout must run before init2 and changeSurface, since it creates the animation
 * they both use. init1 should run before executeLayout so the text picks up the manifest content,
 * size and alignment.
 */
package com.brilerel.vrlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevik.PvrManager;
import com.unity3d.player.FrameAnimation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoadingUtils {
	public static final String TAG = "LoadingUtils";
	public static boolean shouldFinish=true;
    public Context mContext = null;
    private RelativeLayout imageLayout = null;
    private FrameAnimation animation = null;

    /**
     * Only files whose names contain this prefix become frames in file-system mode; any other file
     * in the img folder is ignored.
     */
    private final String loadingAnimationPrefix = "loading_animation_";

    /**
     * True when the loading image type is 2; init2 then takes the config, background and frames
     * from assets instead of loadingDir.
     */
    private boolean assetsMode = true;

    /**
     * Any file whose name contains this key, in the LoadingRes assets or in loadingDir, is set as
     * the animation's background.
     */
    private final String insideBackgroundKey = "inside_background_img";

    /**
     * Text shown under the animation; init1 replaces it with a manifest string resource, and
     * setLoadingContent can also replace it.
     */
    public String loadingContent = "测试";
    /**
     * These manifest keys are read only by init1 in assets mode and feed setLoadingContent; the
     * loaded width and height size the text view, not the animation.
     */
    private final String loadingWidthKey = "loadingwidth";
    private final String loadingHeightKey = "loadingheight";
    private final String loadingMarqueeKey = "loadingmarquee";
    public boolean marquee;
    private final String bottomMarginKey = "bottommargin";
    public int bottommargin;
    private final String marqueeCountKey = "marqueecount";
    public int marqueecount;
    private final String loadingTextSizeKey = "loadingtextsize";
    public int textsize;
    LinearLayout textLayout = null;

    private final String loadingAlignKey = "loadingalign";
    /**
     * Alignment read from the manifest: null, empty or "mid" centers the text, "right"
     * right-aligns it, and any other value left-aligns it.
     */
    String gravityAlign = null;

    private String defaultPath = "system/media/LoadingRes";

    /**
     * Directory searched in file-system mode for config.txt, a background file and an img
     * subfolder of frames; setPath replaces it.
     */
    private String loadingDir = "system/media/LoadingRes";

    public int contentheight, contentwidth;

    private String vr9Path = "system/media/2dloading";

    /**
     * isLoadingEnable is true only when this is 1, and changeSurface needs that together with
     * image type 1.
     */
    private int loadingStatus = 0;
    /**
     * 1 and 2 are the values tested by the two image-type getters at the end of the class; type 2
     * also turns on assetsMode and adds the text line in executeLayout.
     */
    private int loadingImageType = 0;

    public LoadingUtils(Context ctx) {
        mContext = ctx;
        // The directory is chosen here at construction; a later setPath call replaces it.
        if (VRConfigUtils.isVR9()) {
            loadingDir = vr9Path;
            Log.i(TAG, "VR9, 2D loading dir: " + loadingDir);
        } else {
            loadingDir = defaultPath;
            Log.i(TAG, "2D loading dir: " + loadingDir);
        }

        // Status and type are read once here, so later changes in the data layer are not seen by
        // this instance.
        loadingStatus = VRDataUtils.get2DLoadingStatus();
        loadingImageType = VRDataUtils.getLoadingImage(ctx);

        // assetsMode is fixed here, so setPath only has an effect when the type is not 2.
        assetsMode = isUserLoading();
    }

    /**
     * Reads assets/LoadingRes/config.txt for width, height and scale and returns the animation's
     * params scaled, e.g. width=400, height=300, scale=1.5 gives 600x450; with no scale they stay
     * 400x300. Returns null when width or height is missing or zero.
     */
    public ViewGroup.LayoutParams calculateAssetsParams(FrameAnimation animation) throws IOException {
        ViewGroup.LayoutParams param = animation.getLayoutParams();
        // Only the top level of LoadingRes is scanned here; the frames sit in the img subfolder
        // and are read separately by getCountAssetsDrawable.
        String fileName[] = ((Activity) mContext).getResources().getAssets().list("LoadingRes");
        int width = 0;
        int height = 0;
        float scale = 1;
        for (int position = 0; position < fileName.length; position++) {
            Log.i("berton", "LoadingRes  file name " + fileName[position]);
            if (fileName[position].equals("config.txt")) {
                InputStream is = ((Activity) mContext).getResources().getAssets().open("LoadingRes/" + fileName[position]);
                try {
                    InputStreamReader reader = new InputStreamReader(is, "utf8");
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    StringBuffer buffer = new StringBuffer();
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        // Keys are matched with contains and checked in the order width, height,
                        // scale, so a line that names two keys counts only for the first one; a
                        // line with nothing after "=" splits into one part and is skipped.
                        if (line.contains("width") && (line.split("=").length > 1)) {
                            // " width = 400" trims and splits to "400", giving 400. A value that
                            // is not a number throws, the catch below ends the reading, and values
                            // parsed before it are kept.
                            width = Integer.parseInt(line.trim().split("=")[1].trim());
                        } else if (line.contains("height") && (line.split("=").length > 1)) {
                            height = Integer.parseInt(line.trim().split("=")[1].trim());
                        } else if (line.contains("scale") && (line.split("=").length > 1)) {
                            scale = Float.parseFloat(line.trim().split("=")[1].trim());
                        }
                        buffer.append(line);

                    }
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed in finally, so it is released even when parsing fails.
                    is.close();
                }
            } else if (fileName[position].contains(insideBackgroundKey)) {
                Log.i(TAG, "file path is " + fileName[position]);
                // The background is decoded through getFitSampleBitmap and set on the animation
                // field, which is the same view init2 passes in; if the open or decode fails, only
                // the background is skipped.
                try {

                    // 设置背景
                    this.animation.setAssetsSrc(VRDataUtils.getFitSampleBitmap(((Activity) mContext).getResources().getAssets().open("LoadingRes/" + fileName[position])));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Scale defaults to 1 when absent, so a config with width and height but no scale keeps them.
        if (width != 0 && height != 0) {
            param.width = (int) (scale * width);
            param.height = (int) (scale * height);
            Log.i(TAG, "calculateParams Text config " + param.width + "   " + param.height);
            return param;
        }
        return null;

    }

    /**
     * File-system counterpart of calculateAssetsParams. It reads loadingDir/config.txt with the
     * same key rules and scaling, and returns null when the directory is missing or width or
     * height stays 0. A file whose name contains the background key is passed to the animation by
     * absolute path.
     */
    public ViewGroup.LayoutParams calculateParams(FrameAnimation animation) {
        File file = new File(loadingDir);
        ViewGroup.LayoutParams param = animation.getLayoutParams();
        if (file.exists()) {
            int width = 0;
            int height = 0;
            float scale = 1;
            for (int position = 0; position < file.listFiles().length; position++) {
                if (file.listFiles()[position].getName().equals("config.txt")) {
                    File configFile = file.listFiles()[position];
                    // try-with-resources closes the reader; a bad number ends the loop, and the
                    // values parsed before it are kept.
                    try (BufferedReader br = new BufferedReader(new FileReader(configFile))) {
                        StringBuffer buffer = new StringBuffer();
                        String line = "";
                        while ((line = br.readLine()) != null) {
                            if (line.contains("width") && (line.split("=").length > 1)) {
                                width = Integer.parseInt(line.trim().split("=")[1].trim());
                            } else if (line.contains("height") && (line.split("=").length > 1)) {
                                height = Integer.parseInt(line.trim().split("=")[1].trim());
                            } else if (line.contains("scale") && (line.split("=").length > 1)) {
                                scale = Float.parseFloat(line.trim().split("=")[1].trim());
                            }
                            buffer.append(line);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (file.listFiles()[position].getName().contains(insideBackgroundKey)) {
                    File inBack = file.listFiles()[position];
                    Log.i(TAG, "file path is " + inBack.getAbsolutePath());
                    this.animation.setBgSrc(inBack.getAbsolutePath());
                }
            }
            if (width != 0 && height != 0) {
                param.width = (int) (scale * width);
                param.height = (int) (scale * height);
                Log.i(TAG, "calculateParams Text config " + param.width + "   " + param.height);
                return param;
            }
        }
        return null;

    }

    /**
     * Does nothing in phone HMD mode. On VR9 it stretches the animation to the display size and
     * centers it. Otherwise, when loading is enabled with type 1, or when the type is 2, it first
     * sends system-feature settings for the window and then resizes the same way; in any other
     * case the view is left as it is.
     */
    public void changeSurface() {

        if (VRConfigUtils.isPhoneHmdMode()) {
            Log.i(TAG, "changeSurface, phoneHmdMode, do nothing");
            return;
        }

        WindowManager wm;
        int width = 0;
        int height = 0;
        if (VRConfigUtils.isVR9()) {
            Log.i(TAG, "LogicFlow is 1, VR9 start onAttachedToWindow");
            wm = ((Activity) mContext).getWindowManager();
            width = wm.getDefaultDisplay().getWidth();
            height = wm.getDefaultDisplay().getHeight();
            // The cast needs RelativeLayout params on the animation, which executeLayout sets;
            // before executeLayout has run there is no animation to resize.
            RelativeLayout.LayoutParams animParams = (RelativeLayout.LayoutParams) animation.getLayoutParams();
            Log.i(TAG, "width  " + width + "  " + height);
            animParams.height = height;
            animParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            animParams.width = width;

            animation.setLayoutParams(animParams);
        } else if ((loadingStatus == 1 && loadingImageType == 1) || loadingImageType == 2) {
            Log.i(TAG, "start  setting vrmode 2d and ORIENTATION 0");
            // The window title is used both for the window and for its surface in the feature
            // strings; an empty title returns before the resize, so the animation keeps its size.
            String title = ((Activity) mContext).getWindow().getAttributes().getTitle().toString();
            if (title == null || title.equals("")) {
                return;
            }
            // Each call passes a numeric feature id and a comma-separated string that starts with
            // "0," followed by the title, or by "SurfaceView--" plus the title; only these first
            // two calls end with ",loading".
            PvrManager.getInstance(mContext).setSystemFeatures(2, "0," + title + ",loading");
            PvrManager.getInstance(mContext).setSystemFeatures(2, "0," + "SurfaceView--" + title + ",loading");
            PvrManager
                    .getInstance(mContext)
                    .setSystemFeatures(0, "0," + title);
            PvrManager
                    .getInstance(mContext)
                    .setSystemFeatures(1, "0," + title);
            PvrManager
                    .getInstance(mContext)
                    .setSystemFeatures(0, "0," + "SurfaceView--" + ((Activity) mContext).getWindow().getAttributes().getTitle().toString());
            PvrManager
                    .getInstance(mContext)
                    .setSystemFeatures(1, "0," + "SurfaceView--" + ((Activity) mContext).getWindow().getAttributes().getTitle().toString());
            Log.i(TAG, " set vrmode 2d and ORIENTATION 0 end");

            wm = ((Activity) mContext).getWindowManager();
            width = wm.getDefaultDisplay().getWidth();
            height = wm.getDefaultDisplay().getHeight();
            RelativeLayout.LayoutParams animParams = (RelativeLayout.LayoutParams) animation.getLayoutParams();
            Log.i(TAG, "width  " + width + "  " + height);
            animParams.height = height;
            animParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            animParams.width = width;

            animation.setLayoutParams(animParams);
        }
    }

    /**
     * Builds the view tree: a full-size main layout holding the caller's view inside a vertical
     * linear layout, then an image layer added after it so that it draws on top. The layer holds a
     * new full-size animation and a text container anchored at the bottom center and lifted by
     * bottommargin. The container gets a marquee text view only when the type is 2. The caller
     * shows the returned main layout, and the getters give access to the layer and the animation.
     */
    @SuppressLint("ResourceAsColor")
    public RelativeLayout executeLayout(View glsurfaceView) {
        // main layout
        RelativeLayout mainLayout = new RelativeLayout(mContext);
        ViewGroup.LayoutParams mainParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainParams);
        // View layout
        LinearLayout contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentParams);
        // glsurfaceView must have no parent yet, because addView rejects a view that already has
        // one.
        contentLayout.addView(glsurfaceView);
        mainLayout.addView(contentLayout);
        imageLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageLayout.setLayoutParams(imageParams);

        // Each call creates a new animation and replaces the field, so init2 and changeSurface act
        // on the one from the latest call.
        animation = new FrameAnimation(mContext, this, 0);
        if (animation == null) {
            Log.i(TAG, "executeLayout, animation created NULL" + animation);
        }
        RelativeLayout.LayoutParams animParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animation.setLayoutParams(animParams);
        imageLayout.addView(animation);

        textLayout = new LinearLayout(mContext);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setBackgroundColor(Color.TRANSPARENT);
        if (loadingImageType == 2)
        {
            // Size, text and margin come from fields set by setLoadingContent or init1; if neither
            // has run, width and height are 0 and the text view gets no space.
            MarqueTextView mt = new MarqueTextView(mContext);
            mt.setTextSize(textsize);
            mt.setSingleLine(marquee);
            int color = VRDataUtils.getIntManifestData(mContext, "loadingcolor");
            try {
                // White is set first, so it stays when the manifest color id does not resolve and
                // getColor throws.
                mt.setTextColor(Color.WHITE);
                mt.setTextColor(((Activity) mContext).getResources().getColor(color));
            } catch (Exception e) {
                Log.d(TAG, e.toString() + "");
            }
            mt.setBackgroundColor(Color.TRANSPARENT);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(contentwidth, contentheight);
            mt.setText(loadingContent);

            if (gravityAlign == null || gravityAlign.equals("") || gravityAlign.equals("mid")) {
                mt.setGravity(Gravity.CENTER);
            } else if (gravityAlign.equals("right")) {
                mt.setGravity(Gravity.RIGHT);
            } else {
                mt.setGravity(Gravity.LEFT);
            }
            // Gravity on the params centers the view within the text container; the gravity set on
            // the view above only aligns the text inside it.
            textParams.gravity = Gravity.CENTER;

            if (marquee) {
                // A marquee scrolls only on a single-line TextView that is selected and focused;
                // setSingleLine(marquee) above and MarqueTextView.isFocused keep those conditions
                // true.
                mt.setHorizontallyScrolling(true);
                mt.setFocusable(true);
                mt.setSelected(true);
                mt.setFocusableInTouchMode(true);
                mt.requestFocus();
                mt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // The repeat count is marqueecount, which setLoadingContent requires to be
                // positive whenever the marquee is on.
                mt.setMarqueeRepeatLimit(marqueecount);
            }

            textLayout.addView(mt, textParams);
        }
        // textLayout is added even when it is empty; with wrap-content params it then takes no
        // space.
        RelativeLayout.LayoutParams mtparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mtparams.bottomMargin = bottommargin;
        mtparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mtparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageLayout.addView(textLayout, mtparams);
        mainLayout.addView(imageLayout);
        return mainLayout;
    }

    public RelativeLayout getImagelayout() {
        return imageLayout;
    }

    public FrameAnimation getAnimation() {
        return animation;
    }

    /**
     * Always reports itself as focused, so the marquee keeps scrolling even when another view
     * holds the real focus.
     */
    public class MarqueTextView extends TextView {

        public MarqueTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public MarqueTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MarqueTextView(Context context) {
            super(context);
        }

        @Override
        public boolean isFocused() {
            return true;
        }

    }

    /**
     * Decodes each file in the assets LoadingRes/img folder into a bitmap, in plain string order,
     * and init2 gives the list to the animation as frames. String order puts "f10" before "f2", so
     * names need zero padding, such as "f02" and "f10", to play in sequence. A file that fails to
     * open or decode is logged and left out, so the list can be shorter than the folder.
     */
    public List<Bitmap> getCountAssetsDrawable() {

        List<Bitmap> frames = new ArrayList<Bitmap>();

        String[] fileNames = null;
        try {
            fileNames = ((Activity) mContext).getResources().getAssets().list("LoadingRes/img");
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<String> frameNames = Arrays.asList(fileNames);
        Collections.sort(frameNames, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {

                String a = (String) lhs;
                String b = (String) rhs;
                return compareStrings(a, b);
            }

            public int compareStrings(String s1, String s2) {

                return s1.compareTo(s2);

            }

        });
        for (int i = 0; i < frameNames.size(); i++) {
            try {
                Log.i(TAG, "getCountAssetsDrawable  file name " + frameNames.get(i));

                frames.add(VRDataUtils.getFitSampleBitmap(((Activity) mContext).getResources().getAssets().open("LoadingRes/img/"+frameNames.get(i))));
                } catch (IOException e) {
                e.printStackTrace();
                } catch (Exception e) {
                e.printStackTrace();
                }
        }

        return frames;
    }

    /**
     * Collects the absolute paths of the files in dir/img whose names contain the animation
     * prefix, sorted in string order. It returns an empty list when the img folder does not exist.
     * All paths share one folder, so the order follows the file names, and the same zero-padding
     * rule as for the assets frames applies.
     */
    public List<String> getCountDrawable(String dir) {

        //创建一个帧动画
        AnimationDrawable anim = new AnimationDrawable();
        File animFileDir = new File(dir + "/img");
        List<String> filePathStrings = new ArrayList<String>();

        if (!animFileDir.exists()) {
            return filePathStrings;
        }
        for (int i = 0; i < animFileDir.listFiles().length; i++) {
            File animFile = animFileDir.listFiles()[i];
            if (animFile.getName().contains(loadingAnimationPrefix)) {
                Log.i(TAG, "file path is " + animFile.getAbsolutePath());
                filePathStrings.add(animFile.getAbsolutePath());
            }
        }
        Collections.sort(filePathStrings, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                String a = (String) lhs;
                String b = (String) rhs;
                return compareStrings(a, b);
            }

            public int compareStrings(String s1, String s2) {
                return s1.compareTo(s2);
            }

        });
        return filePathStrings;
    }


    // 设置界面大小
    public int setLoadingContent(int width, int height, int textsize, boolean marquee, String loadingContent, int bottommargin, int marqueecount) {
        // Width, height and text size must be positive, the bottom margin not negative, and the
        // marquee count positive when the marquee is on; otherwise nothing is stored and -1 is
        // returned.
        if (!(width > 0 && height > 0 && textsize > 0 && bottommargin >= 0 && (marqueecount > 0 || !marquee))) {
            Log.i(TAG, "width or height or textsize or marqueecount is less than 0 or 0, or bottommargin is less than 0");
            return -1;
        }
        // Values are stored only after every check passes, so a rejected call leaves all earlier
        // settings in place; for example, width 0 returns -1 and also keeps the old text.
        this.contentheight = height;
        this.contentwidth = width;
        this.textsize = textsize;
        this.marquee = marquee;
        this.loadingContent = loadingContent;
        this.bottommargin = bottommargin;
        this.marqueecount = marqueecount;
        return 0;
    }

    /**
     * Sets the directory used by later calculateParams and init2 calls and records it as the VR9
     * or the default path, depending on the device; the other path field keeps its value.
     */
    public void setPath(String path) {
        loadingDir = path;
        if (VRConfigUtils.isVR9()) {
            vr9Path = path;
            Log.i(TAG, "VR9, 2D loading dir setPath: " + loadingDir);
        } else {
            defaultPath = path;
            Log.i(TAG, "2D loading dir setPath: " + loadingDir);
        }
    }

    /**
     * Works only in assets mode: loads the text, text size, size, marquee flag, margin, repeat
     * count and alignment from manifest data and passes them to setLoadingContent. Outside assets
     * mode nothing changes.
     */
    public void init1() {

        if (assetsMode) {
            int id = VRDataUtils.getIntManifestData(mContext, "LoadingContent");
            try {
                // If the id does not resolve, getString throws and the earlier loadingContent is
                // kept.
                loadingContent = mContext.getResources().getString(id);
            } catch (Exception e) {
                Log.d(TAG, e.toString() + "");
            }
            Log.i(TAG, "LoadingContent  " + loadingContent);
            int contentWidth = VRDataUtils.getIntManifestData(mContext, loadingWidthKey);
            int contentHeight = VRDataUtils.getIntManifestData(mContext, loadingHeightKey);
            // The marquee is on only when the manifest value is exactly 1.
            boolean marquee = (VRDataUtils.getIntManifestData(mContext, loadingMarqueeKey) == 1);
            int bottomMargin = VRDataUtils.getIntManifestData(mContext, bottomMarginKey);
            int marqueeCount = VRDataUtils.getIntManifestData(mContext, marqueeCountKey);
            int textSize = VRDataUtils.getIntManifestData(mContext, loadingTextSizeKey);
            // Alignment is stored directly here, so it takes effect even when setLoadingContent
            // rejects the other values.
            gravityAlign = VRDataUtils.getStringManifestData(mContext, loadingAlignKey);
            setLoadingContent(contentWidth, contentHeight, textSize, marquee, loadingContent, bottomMargin, marqueeCount);
        }

    }

    /**
     * Applies the config and frames to the animation built by executeLayout, taking them from
     * assets or from loadingDir as assetsMode decides. The scaled size reaches setImage only when
     * the config gave a nonzero width and height. Frames are always set, possibly as an empty
     * list.
     */
    public void init2() {
        ViewGroup.LayoutParams layoutParam = null;
        if (assetsMode) {
            try {
                layoutParam = calculateAssetsParams(animation);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            layoutParam = calculateParams(animation);

        }

        if (layoutParam != null) {
            Log.i(TAG, "Text config " + layoutParam.width + "   " + layoutParam.height);
            animation.setImage(layoutParam.width, layoutParam.height);
        }

        if (assetsMode) {
            List<Bitmap> frames = getCountAssetsDrawable();
            // The casts hold because both getCountAssetsDrawable and getCountDrawable build
            // ArrayList instances.
            animation.setmBitmapAssetsResourcePath((ArrayList<Bitmap>) frames);
        } else {
            List<String> filePathStrings = getCountDrawable(loadingDir);
            animation.setmBitmapResourcePath((ArrayList<String>) filePathStrings);
        }

    }

    /**
     * True only when the status read at construction is 1.
     */
    public boolean isLoadingEnable() {
        return (loadingStatus == 1);
    }

    public boolean isPicoLoading() {
        return (loadingImageType == 1);
    }

    public boolean isUserLoading() {
        return (loadingImageType == 2);
    }

}
