// Stand-in for ImageChooser's ImageChooserManager (not served): submit copies the picked (or
// captured) picture into the cache dir, makes its thumbnails and tells the listener.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {

    private final Activity activity;
    private final boolean thumbnails;
    private ImageChooserListener listener;
    private String filePath;

    /**
     * The chooserType argument is ignored here, while the library uses it to choose between
     * picking from the gallery and capturing with the camera.
     */
    public ImageChooserManager(Activity activity, int chooserType, boolean thumbnails) {
        this.activity = activity;
        this.thumbnails = thumbnails;
    }

    /** The chooser intent these extras are for is never built by this stand-in. */
    public void setExtras(Bundle extras) {
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /** Restores the path a capture writes to, used when the result carries no picture. */
    public void reinitialize(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Here the copy and thumbnails are made on the calling thread and the listener is called
     * there, while the library processes the picture on a background thread and calls the listener
     * from it.
     */
    public void submit(int requestCode, Intent data) {
        Uri uri = data != null && data.getData() != null ? data.getData()
                : filePath != null ? Uri.fromFile(new File(filePath)) : null;
        if (uri == null) {
            listener.onError("No picture was chosen");
            return;
        }
        File original = new File(activity.getCacheDir(), "chosen_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(original)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            String path = original.getAbsolutePath();
            listener.onImageChosen(thumbnails
                    ? new ChosenImage(path, thumbnail(original, 4), thumbnail(original, 8))
                    : new ChosenImage(path, path, path));
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    private String thumbnail(File original, int sampleSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(original.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Not a picture: " + original);
        }
        File file = new File(original.getParent(), "thumb" + sampleSize + "_" + original.getName());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getAbsolutePath();
    }
}
