// Stand-in for android-image-cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper), which no
// registry serves: it shows the picture and crops it. The crop window is the whole picture, or with a fixed
// aspect ratio the largest centred window of that ratio; rotating turns the picture clockwise.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private int aspectRatioX = 1, aspectRatioY = 1;
    private boolean fixedAspectRatio;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public Bitmap getCroppedImage() {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        if (fixedAspectRatio) {
            // the largest window of the ratio that fits, centred
            width = Math.min(width, bitmap.getHeight() * aspectRatioX / aspectRatioY);
            height = width * aspectRatioY / aspectRatioX;
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }
}
