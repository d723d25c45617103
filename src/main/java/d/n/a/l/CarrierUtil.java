package d.n.a.l;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 运营商
 */
public class CarrierUtil {

    /**
     * The name of the registered network's operator; "" where there is none.
     */
    public static String getNetOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm != null ? tm.getNetworkOperatorName() : null;
        // Both a missing telephony manager and a null name end as "", so the result is never null.
        return name != null ? name : "";
    }
}
