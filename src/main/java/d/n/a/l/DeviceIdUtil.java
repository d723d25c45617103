package d.n.a.l;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

/**
 * 设备唯一标识
 */
public class DeviceIdUtil {

    /**
     * A stable id for this device: a name-based UUID of the Android id and the build's
     * fingerprint, without dashes.
     */
    public static String getDeviceId(Context context) {
        // Changes whenever Build.FINGERPRINT changes. An empty Android id still gives a result,
        // taken from the fingerprint alone.
        String source = DeviceInfo.getAndroidId() + Build.FINGERPRINT;
        // getBytes uses the platform charset. The 36-character UUID minus its 4 dashes leaves 32
        // hex characters.
        return UUID.nameUUIDFromBytes(source.getBytes()).toString().replace("-", "");
    }
}
