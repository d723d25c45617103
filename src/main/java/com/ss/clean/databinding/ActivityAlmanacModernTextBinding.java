/*
 * Wraps the inflated activity_almanac_modern_text layout, whose root is a LinearLayout, and
 * exposes only that root. The constructor is private, so instances come only from inflate.
 */
package com.ss.clean.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ss.clean.R;

/**
 * View binding of res/layout/activity_almanac_modern_text.xml, as the binding generator makes it.
 */
public final class ActivityAlmanacModernTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ActivityAlmanacModernTextBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAlmanacModernTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and attachToRoot false, so the root stays detached until the
        // caller sets it as content; the cast fails if the layout's root is not a LinearLayout.
        return new ActivityAlmanacModernTextBinding((LinearLayout) inflater.inflate(R.layout.activity_almanac_modern_text, null, false));
    }
}
