/*
 * Shows the start flow by printing it rather than by asserting. It prints the state left by the
 * first, unagreed start, stores agreement, starts again and runs 6 s of main-looper time, which is
 * past the 5 s point where the SDKs start without an OAID. It then waits for a backend request and
 * prints the ids, the SDK states and each recorded request. Last, it opens the launcher activity
 * and draws it to a PNG.
 */
package com.ss.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.anythink.core.api.ATSDK;
import com.ss.clean.base.BaseApplication;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.sdkinit.StartupManager;
import app.storage.KvStorage;
import backend.BackendStandIn;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's start (README): Robolectric boots BaseApplication from the manifest, which runs the
 * first start; then, as the agreement screen would, the user agrees and the app starts again; the
 * launcher activity opens and is saved as target/launcher-screen.png. Run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Raises the okhttp3 logger to WARNING so the mock server's info lines don't mix with the
        // printed output.
        Logger.getLogger("okhttp3").setLevel(Level.WARNING);
        BaseApplication app = BaseApplication.getInstance();
        KvStorage kv = KvStorage.getInstance();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        System.out.println("== first start (no agreement yet)");
        System.out.println("stored start time: " + time.format(new Date(kv.getLong("appstarttime", 0L))));
        // Before agreement the uuid is expected to be null and the flag false.
        System.out.println("uuid: " + kv.getString("user_uuid", null) + ", SDKs started: " + StartupManager.sdkStarted);

        BackendStandIn.start();
        kv.putBoolean("xieyi", true);
        StartupManager.onAppStart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The request is sent off the main looper, so idling alone may not be enough for it to
        // arrive.
        TestSupport.await(() -> !BackendStandIn.requests().isEmpty());

        System.out.println("== start after agreement (\"xieyi\" stored true)");
        System.out.println("stored start time: " + time.format(new Date(kv.getLong("appstarttime", 0L))));
        System.out.println("uuid: " + kv.getString("user_uuid", null));
        // The default text is printed only when no OAID was stored.
        System.out.println("OAID: " + kv.getString("user_oaid", "(none: this device reports no OAID)"));
        System.out.println("stage 1, Baidu stats + Umeng: Umeng initialised = " + UMConfigure.getInitStatus());
        System.out.println("stage 2, ad SDK: initialised = " + ATSDK.isInitialised(app));
        for (RecordedRequest request : BackendStandIn.requests()) {
            // readUtf8 consumes each body, so a second pass over the requests would print empty
            // bodies.
            System.out.println("stage 3, backend received: " + request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8());
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window so the decor view is measured; at zero width or height,
        // Bitmap.createBitmap would throw.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory; if target is missing, FileOutputStream throws.
        File png = new File("target/launcher-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== launcher " + launcher.getSimpleName() + " open; screen saved to " + png.getAbsolutePath());
    }
}
