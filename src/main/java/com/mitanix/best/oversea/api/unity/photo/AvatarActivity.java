package com.mitanix.best.oversea.api.unity.photo;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

/**
 * Picks an avatar: extra FLAG 1 takes a photo with the camera, any other value picks from the
 * album; the picture is always cropped, then saved and sent as AlbumActivity does.
 */
public class AvatarActivity extends AlbumActivity {

    @Override
    protected boolean isAvatar() {
        return true;
    }

    @Override
    protected void pick() {
        if (getIntent().getIntExtra("FLAG", 0) != 1) {
            super.pick();
            return;
        }
        Uri uri;
        try {
            // The camera app writes through the FileProvider entry of the manifest.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile());
        } catch (IllegalArgumentException e) {
            fail(e);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startForResult(intent, REQUEST_CAMERA);
    }
}
