package e.otp.sdk.core.util.device;

import android.content.Context;

/** What a device key is built from: the app key and which device ids go in. */
public class DeviceIdParams {
    public String key;
    public Context context;
    public boolean usePrimaryId;
    public boolean useSecondaryId;
}
