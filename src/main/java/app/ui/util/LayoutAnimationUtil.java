/*
 * Replays a RecyclerView's item entry animation, either from the bottom or sliding right, by
 * swapping its layout animation and forcing a relayout.
 */
package app.ui.util;

import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.clean.R;

public class LayoutAnimationUtil {

    public static void playFromBottomAnimation(RecyclerView recyclerView) {
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation_from_bottom));
        // getAdapter() must not be null. The change notice rebinds and lays out the items, and
        // scheduleLayoutAnimation makes that next layout run the animation.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    public static void playSlideRightAnimation(RecyclerView recyclerView) {
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation_slide_right));
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }
}
