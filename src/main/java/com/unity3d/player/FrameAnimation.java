/*
 * Callers drive the view's state. Setting the frames replaces the list and starts play; nextFrame
 * then moves frameIndex on every 100 ms through the view's message queue, and onDraw paints the
 * stretched background with the current frame over it. drawblack turns every later draw into a
 * black fill. bgrecyle stops play and frees the bitmaps.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.brilerel.vrlib.LoadingUtils;

import java.util.ArrayList;

/**
 * The loading animation: plays its frames, one after another, centred over the background, until
 * stopped. Frames come decoded from the assets or as file paths; setImage gives the size they are
 * drawn at (their own size otherwise). The LoadingUtils that builds it is not kept.
 */
public class FrameAnimation extends View {
    public static final String TAG = "FrameAnimation";
    /**
     * 100 ms per frame gives ten frames a second.
     */
    private static final int FRAME_DELAY_MS = 100;

    private final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
    private Bitmap background = null;
    private int frameIndex;
    private int imageWidth = 0;
    private int imageHeight = 0;
    private boolean playing = false;
    private boolean black = false;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // The runnable posts itself again only while playing with frames present, so stop or
            // an empty list ends the loop; with 3 frames the index runs 0, 1, 2, 0.
            if (playing && !frames.isEmpty()) {
                frameIndex = (frameIndex + 1) % frames.size();
                invalidate();
                postDelayed(this, FRAME_DELAY_MS);
            }
        }
    };

    /**
     * frameIndex is the starting frame; play brings it into range once the frames are known.
     */
    public FrameAnimation(Context context, LoadingUtils loadingUtils, int frameIndex) {
        super(context);
        this.frameIndex = frameIndex;
    }

    public void setAssetsSrc(Bitmap bitmap) {
        background = bitmap;
        invalidate();
    }

    public void setBgSrc(String path) {
        // decodeFile returns null for a file it cannot decode, which clears the background.
        setAssetsSrc(BitmapFactory.decodeFile(path));
    }

    public void setImage(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        invalidate();
    }

    public void setmBitmapAssetsResourcePath(ArrayList<Bitmap> bitmaps) {
        frames.clear();
        for (Bitmap bitmap : bitmaps) {
            // Null bitmaps, such as paths that failed to decode, are skipped so onDraw never meets
            // one.
            if (bitmap != null) {
                frames.add(bitmap);
            }
        }
        play();
    }

    public void setmBitmapResourcePath(ArrayList<String> paths) {
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (String path : paths) {
            bitmaps.add(BitmapFactory.decodeFile(path));
        }
        setmBitmapAssetsResourcePath(bitmaps);
    }

    private void play() {
        Log.i(TAG, "playing " + frames.size() + " frames");
        // Pending ticks are removed first, so repeated calls do not stack two loops that would
        // each move the frame on every tick.
        removeCallbacks(nextFrame);
        if (frames.isEmpty()) {
            return;
        }
        // Example: a start index of 7 with 5 frames begins at frame 2.
        frameIndex = frameIndex % frames.size();
        playing = true;
        postDelayed(nextFrame, FRAME_DELAY_MS);
    }

    public void stop() {
        playing = false;
        removeCallbacks(nextFrame);
    }

    public void drawblack() {
        black = true;
        invalidate();
    }

    /** Frees the background and the frames; the view draws nothing of them afterwards. */
    public void bgrecyle() {
        // Stopping first keeps the runnable from invalidating while bitmaps are freed; clearing
        // the list and nulling the background keeps onDraw off recycled bitmaps.
        stop();
        if (background != null) {
            background.recycle();
            background = null;
        }
        for (Bitmap frame : frames) {
            frame.recycle();
        }
        frames.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (black) {
            canvas.drawColor(Color.BLACK);
            return;
        }
        if (background != null) {
            // A null source rect stretches the whole background over the full view.
            canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        if (!frames.isEmpty()) {
            Bitmap frame = frames.get(frameIndex);
            int width = imageWidth > 0 ? imageWidth : frame.getWidth();
            int height = imageHeight > 0 ? imageHeight : frame.getHeight();
            // Centring example: a 1080-wide view and a 200-wide frame give left 440; a frame wider
            // than the view gets a negative left and is clipped equally on both sides.
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            canvas.drawBitmap(frame, null, new Rect(left, top, left + width, top + height), null);
        }
    }
}
