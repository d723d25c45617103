/*
 * Callback for animation progress, a result code with a file name, and a ready ImageView.
 */
package app.ui.util;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface AnimatorCallback {
    void onAnimationProgress(ValueAnimator valueAnimator);

    void onResult(int resCode, String fileName);

    void onImageReady(ImageView imageView);

}
