package device.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the phone's OAID service (a part of the device, not a served library).
 * It answers on the main looper as a device without OAID support, unless a test sets the id the
 * device reports, or tells it not to answer at all.
 */
public class DeviceOaidService {
    private static String deviceOaid;
    private static boolean answers = true;

    public interface Listener {
        void onResult(boolean supported, String oaid);
    }

    /** The id this device reports; null: no OAID support. */
    public static void setDeviceOaid(String oaid) {
        deviceOaid = oaid;
    }

    /** False: the service never answers. */
    public static void setAnswers(boolean answer) {
        answers = answer;
    }

    public static void request(Context context, final Listener listener) {
        if (!answers) {
            return;
        }
        final String oaid = deviceOaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(oaid != null, oaid);
            }
        });
    }
}
