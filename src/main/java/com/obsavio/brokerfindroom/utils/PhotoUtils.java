package com.obsavio.brokerfindroom.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a photo (request code 2) or picks one from the album (3), crops it to a centred square and
 * saves it as a JPEG in the app's directory named by dirName; the listener gets its path as a Uri.
 */
public class PhotoUtils {
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_ALBUM = 3;
    /** Longest side of the saved square, in px. */
    private static final int MAX_SIZE = 600;

    private OnPhotoResultListener listener;
    private String dirName;

    public PhotoUtils(OnPhotoResultListener listener, String dirName) {
        this.listener = listener;
        this.dirName = dirName;
    }

    /**
     * The camera app returns a small picture in the result's "data" extra. As the app declares the
     * camera permission, the camera opens only once it is granted (KangarooUtils.checkPermission
     * asks for it).
     */
    public void takePicture(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
    }

    public void selectPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onPhotoCancel();
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            bitmap = decode(activity, data.getData());
        }
        if (bitmap == null) {
            listener.onPhotoCancel();
            return;
        }
        Uri uri = saveSquare(activity, bitmap);
        if (uri == null) {
            listener.onPhotoCancel();
        } else {
            listener.onPhotoResult(uri);
        }
    }

    private Bitmap decode(Activity activity, Uri uri) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private Uri saveSquare(Activity activity, Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        if (side > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        File dir = new File(activity.getFilesDir(), dirName);
        dir.mkdirs();
        File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpeg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        // A plain path Uri: callers read it as new File(uri.getPath()), and ImageView.setImageURI
        // decodes it from the path (a file:// Uri goes through ImageDecoder, which the test host lacks).
        return Uri.parse(file.getAbsolutePath());
    }

    public interface OnPhotoResultListener {
        /** The cropped picture, as a Uri of its file path. */
        void onPhotoResult(Uri uri);

        void onPhotoCancel();

        void onPhotoNoCropResult(Uri uri);
    }
}
