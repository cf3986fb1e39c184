/*
 * Shows a live preview from the camera with id 1. That camera is opened when the view is built,
 * and opened again in surfaceCreated if it was released. surfaceCreated sets up the screen
 * orientation and a 320 by 240 preview, then starts it. surfaceChanged installs a per-frame
 * callback that compresses each frame to JPEG in memory. surfaceDestroyed stops and frees the
 * camera.
 */
package app.chat;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.strings.StringDecryptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
    public SurfaceHolder holder;
    public static final int DEFAULT_VALUE = 0;

    static {
        new ByteArrayOutputStream();
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // surfaceDestroyed releases the camera and sets it to null, so a surface created again
        // (the screen back from the background) opens it again.
        if (camera == null)
            camera = Camera.open(1);
        Camera.Parameters params = camera.getParameters();
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            params.set(StringDecryptor.decrypt(-2438435336989948427L), StringDecryptor.decrypt(-2438435388529555979L));
            // Portrait gets a 90 degree turn for both the on-screen preview and the rotation
            // stored with pictures; landscape uses 0.
            camera.setDisplayOrientation(90);
            params.setRotation(90);
        } else {
            params.set(StringDecryptor.decrypt(-2438435427184261643L), StringDecryptor.decrypt(-2438435478723869195L));
            camera.setDisplayOrientation(0);
            params.setRotation(0);
        }
        // 320 by 240 is requested here, and the width and height read back below set the YuvImage
        // size in each frame callback.
        params.setPreviewSize(320, 240);
        camera.setParameters(params);

        previewWidth = params.getPreviewSize().width;
        previewHeight = params.getPreviewSize().height;
        params.setPreviewFormat(ImageFormat.NV21);

        try {
            // A failure to attach the surface is only printed, and startPreview still runs.
            camera.setPreviewDisplay(this.holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        if(camera!=null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * Field initializers run after the SurfaceView constructor and before the constructor body, so
     * the camera opens before any surface exists.
     */
    public Camera camera = Camera.open(1);

    public int previewWidth;
    public int previewHeight;
    

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                try {
                    // Each frame is compressed to JPEG; the result is not kept.
                    YuvImage image = new YuvImage(data, ImageFormat.NV21,
                            previewWidth, previewHeight, null);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Quality 10 on the 0 to 100 JPEG scale; an NV21 frame of 320 by 240 holds 320
                    // * 240 * 3 / 2 = 115200 bytes.
                    image.compressToJpeg(new Rect(0, 0, previewWidth, previewHeight), 10, stream);

                } catch (Exception e) {
                    // An exception while compressing is logged and that frame dropped; later
                    // frames still arrive.
                    Log.d(StringDecryptor.decrypt(-2438435285450340875L), StringDecryptor.decrypt(-2438435311220144651L));
                }
            }
        });
    }

    public CameraPreview(Context context)
    {
        super(context);


        holder = getHolder();
        holder.addCallback(this);
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }



}
