/*
 * Shows the back camera full screen and decodes a QR code from its preview frames. The camera is
 * opened in onResume once camera permission is held, after asking for it if needed, and is
 * released in onPause. The preview needs both an open camera and a created surface, so openCamera
 * and surfaceCreated each try to start it, and only the second of them succeeds. Each preview
 * frame is decoded in onPreviewFrame, and the first successful decode finishes the screen with the
 * text.
 */
package com.lorlavex.mobile.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans a QR code with the back camera and returns RESULT_OK with the decoded text in the extra
 * "result". The optional extra "title" is shown above the preview.
 */
public class CodeScannerActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_CAMERA = 1;

    private SurfaceView preview;
    private Camera camera;
    /**
     * Set and cleared by the surface callbacks; setPreviewDisplay needs a surface that exists.
     */
    private boolean surfaceReady;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview);
        String text = getIntent().getStringExtra("title");
        if (text != null) {
            TextView title = new TextView(this);
            title.setText(text);
            title.setTextColor(Color.WHITE);
            title.setBackgroundColor(0x99000000);
            title.setGravity(Gravity.CENTER);
            // 12 dp converted to pixels, for example 36 px at a density of 3.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            title.setPadding(padding, padding, padding, padding);
            root.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume because onPause releases the camera each time.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied or cancelled request, which has empty results, closes the screen without a
        // result, so the caller gets RESULT_CANCELED.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finish();
        }
    }

    private void openCamera() {
        // onResume and the permission result can both reach here; the guard keeps the camera from
        // being opened twice.
        if (camera != null) {
            return;
        }
        // Camera.open() with no id opens the first back-facing camera.
        camera = Camera.open();
        camera.setPreviewCallback(this);
        startPreview();
    }

    private void startPreview() {
        if (camera != null && surfaceReady) {
            try {
                camera.setPreviewDisplay(preview.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before the camera is released, so no frame is delivered to a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Decodes the luminance plane of an NV21 preview frame; a frame with no readable code is
     * skipped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read from the camera on each frame, and the crop below covers the
        // whole frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 buffer starts with width times height luminance bytes, which is all the QR
        // reader needs; false means the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        } catch (ReaderException e) {
            // Most frames hold no readable code. The reader is reset and the next frame is tried.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera itself is stopped in onPause, not here.
        surfaceReady = false;
    }
}
