/*
 * Callbacks a renderer implements: GL setup with a framebuffer and event mask, frame begin with
 * HmdState, per-eye drawing, frame end, pause, resume, shutdown, touch, render events and surface
 * changes.
 */
package com.quasavex.vractivity;

public interface RenderInterface {
    public void initGL(int framebuffer, int eventMask);

    public void onFrameBegin(HmdState hmdState);

    public void onFrameEnd();

    public void onDrawEye(Eye eye);

    public void onRendererShutdown();

    public void onRenderPause();

    public void onRenderResume();
    
	public void onTouchEvent();

    public void renderEventCallBack(int eventType);
    
    public void surfaceChangedCallBack(int frameBuffer, int eventMask);
}
