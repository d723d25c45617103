/*
 * Builds the view that the ad SDK's NativeAdRenderer asks for. createView stacks the ad's title
 * and call-to-action text in a centered vertical layout and records both views as click targets,
 * which callers read back through getClickViews. getCloseView hands the SDK whatever view
 * setCloseView last stored, or null if nothing was set.
 */
package app.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.api.NativeAdRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告视图：标题和按钮，二者都是点击区域
 */
public class NativeAdViewBuilder implements NativeAdRenderer {
    private final Context context;
    /**
     * The same list object is returned by getClickViews and refilled by every createView, so it
     * only ever holds the two views of the most recent layout.
     */
    private final List<View> clickViews = new ArrayList<>();
    private ImageView closeView;

    public NativeAdViewBuilder(Context context) {
        this.context = context;
    }

    public void setCloseView(ImageView closeView) {
        this.closeView = closeView;
    }

    @Override
    public View getCloseView() {
        return closeView;
    }

    public List<View> getClickViews() {
        return clickViews;
    }

    @Override
    public View createView(NativeAd ad) {
        // Clearing first keeps an earlier ad's views from staying clickable; without it, each call
        // would append two more entries.
        clickViews.clear();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xFFE3F2FD);

        TextView title = new TextView(context);
        title.setText(ad.getTitle());
        title.setTextColor(0xFF212121);
        title.setTextSize(18);
        layout.addView(title);

        TextView action = new TextView(context);
        action.setText(ad.getCallToAction());
        action.setTextColor(Color.WHITE);
        action.setBackgroundColor(0xFF1565C0);
        // These padding values are raw pixels, not density-independent units.
        action.setPadding(32, 12, 32, 12);
        layout.addView(action);

        clickViews.add(title);
        clickViews.add(action);
        return layout;
    }
}
