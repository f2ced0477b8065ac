/*
 * Runs as a short-lived activity. onCreate opens the system image picker, and onActivityResult
 * saves the chosen picture into the app-private photos folder, reports the path to Unity through
 * GameBridge's SendMsgUnity and finishes. save first decodes only the bounds to confirm the
 * content is an image. It then either copies the raw bytes or, for avatars, decodes a subsampled
 * bitmap, crops it and writes a PNG. A REQUEST_CAMERA result is read from camera.jpg in that
 * folder.
 */
package com.mitanix.best.oversea.api.unity.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.mitanix.best.oversea.api.unity.GameBridge;
import com.mitanix.best.oversea.api.unity.SendMsgUnity;
import com.mitanix.tools.io.StreamUtils;
import com.mitanix.tools.log.XlcwLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the album and saves it under files/photos/ (with extra "crop_photo" as a
 * 256x256 centred-square avatar), sends the saved path to Unity as OnSelectPhoto and finishes.
 * A cancel or failure sends OnSelectPhoto with code 1.
 */
public class AlbumActivity extends Activity {
    private static final String TAG = "AlbumActivity";
    /**
     * The request codes choose the branch in onActivityResult; any code other than REQUEST_CAMERA
     * is read from the result Uri.
     */
    static final int REQUEST_ALBUM = 1;
    static final int REQUEST_CAMERA = 2;
    /**
     * Edge length in pixels of the saved avatar square.
     */
    private static final int AVATAR_SIZE = 256;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the picker is already open and its result still comes here.
        if (savedInstanceState == null) {
            pick();
        }
    }

    protected boolean isAvatar() {
        // When the extra is absent, the picture is copied rather than cropped.
        return getIntent().getBooleanExtra("crop_photo", false);
    }

    protected void pick() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startForResult(intent, REQUEST_ALBUM);
    }

    /**
     * When no app handles the intent, ActivityNotFoundException, a RuntimeException, is reported
     * as a failure.
     */
    void startForResult(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            fail(e);
        }
    }

    void fail(Exception e) {
        XlcwLog.protectedE(TAG, "pick >> " + e);
        // Unity still receives OnSelectPhoto with code 1 before the activity closes.
        sendToUnity(null);
        finish();
    }

    File photoDir() {
        File dir = new File(getFilesDir(), "photos");
        // The result of mkdirs is ignored; an existing folder is fine.
        dir.mkdirs();
        return dir;
    }

    /** Where the camera writes its picture before it is cropped. */
    File cameraFile() {
        return new File(photoDir(), "camera.jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        // A camera result carries no data Uri, so the picture is read from the fixed file.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
            path = save(Uri.fromFile(cameraFile()));
            // The temporary file is deleted whether or not the save succeeded.
            cameraFile().delete();
        } else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            path = save(data.getData());
        }
        sendToUnity(path);
        finish();
    }

    /** Returns the saved file's absolute path, or null when it is no picture or saving fails. */
    private String save(Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the size and type without allocating pixels. outMimeType stays null when
            // the content cannot be decoded as an image.
            options.inJustDecodeBounds = true;
            decode(uri, options);
            if (options.outMimeType == null) {
                return null;
            }
            File file;
            if (isAvatar()) {
                Bitmap avatar = cropAvatar(uri, options);
                if (avatar == null) {
                    return null;
                }
                // The millisecond timestamp gives each save its own file name.
                file = new File(photoDir(), "avatar_" + System.currentTimeMillis() + ".png");
                out = new FileOutputStream(file);
                avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                // Copied as it is, named after its type: image/jpeg gives photo_<time>.jpeg.
                String type = options.outMimeType;
                // When the type has no '/', indexOf returns -1 and the whole type becomes the
                // extension.
                file = new File(photoDir(), "photo_" + System.currentTimeMillis() + "." + type.substring(type.indexOf('/') + 1));
                in = getContentResolver().openInputStream(uri);
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                // Copies until read returns -1 or 0.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            XlcwLog.protectedE(TAG, "save >> " + uri + " " + e);
            return null;
        } finally {
            // Both are closed on every path. Each is null when its branch never opened it.
            StreamUtils.closeStream(in);
            StreamUtils.closeStream(out);
        }
    }

    /** The centred square of the picture scaled to 256x256, decoded no larger than needed. */
    private Bitmap cropAvatar(Uri uri, BitmapFactory.Options options) throws IOException {
        // Doubles the sample size while the shorter side would stay at least 256 after sampling.
        // For side 3000: 1500, 750 and 375 pass, 187 fails, so inSampleSize is 8 and the decoded
        // side is about 375.
        int side = Math.min(options.outWidth, options.outHeight);
        // The same options object is reused, so the bounds-only flag must be cleared to get
        // pixels.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= AVATAR_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap source = decode(uri, options);
        if (source == null) {
            return null;
        }
        // Measured again from the decoded bitmap, since subsampling can round the sizes.
        side = Math.min(source.getWidth(), source.getHeight());
        // Offsets centre the square: a 500x375 bitmap gives side 375, x offset 62 and y offset 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        // Each decode opens a fresh stream, because the earlier bounds pass has already consumed
        // its own stream.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            StreamUtils.closeStream(in);
        }
    }

    private void sendToUnity(String path) {
        XlcwLog.protectedD(TAG, "OnSelectPhoto >> " + path);
        SendMsgUnity msg = GameBridge.getSendMsgUnity();
        // When Unity has not connected through GameBridge, the result is only logged.
        if (msg != null) {
            msg.CallUnity(path == null ? msg.ToJson("OnSelectPhoto", 1) : msg.ToJson("OnSelectPhoto", 0, path));
        }
    }
}
