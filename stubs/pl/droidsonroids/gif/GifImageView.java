// Stand-in for android-gif-drawable's GifImageView, whose decoder is a native Android library with no JVM build:
// a plain ImageView that shows the picture's first frame as any drawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
