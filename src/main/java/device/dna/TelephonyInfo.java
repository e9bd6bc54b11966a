/*
 * Gathers carrier, SIM, radio and device identifier details from TelephonyManager into one JSON
 * object, plus an IPv4 address read from the network interfaces. Each TelephonyField constant
 * carries a mutable enabled flag that is checked on every call; a disabled field stores
 * "__SDK_DISABLED__" under its key instead of a queried value. collectTelephony relies on the
 * static getNetworkType and getPhoneTypeName helpers and records the IMEI it reads in the static
 * lastImei. Null, empty or unreadable values are generally replaced with DEFAULT.
 */
package device.dna;

import static device.dna.Defaults.Constants.DEFAULT;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class TelephonyInfo {
    public enum TelephonyField {
        CARRIER_NAME,
        IS_ROAMING_NETWORK,
        CARRIER_ISO_COUNTRY_CODE,
        NETWORK_TYPE,
        SIM_OPERATOR_NAME,
        CARRIER_MOBILE_COUNTRY_CODE,
        CARRIER_MOBILE_NETWORK_CODE,
        SIM_ISO_COUNTRY_CODE,
        PHONE_TYPE, ;
        /**
         * The flag is state on the enum constant, so it is shared by every TelephonyInfo in the
         * process and stays as set until changed again.
         */
        public boolean enabled=true;
    }

    /**
     * Set on each collectTelephony call that gets past the first try block, to the IMEI read or
     * DEFAULT; being static, the latest value is visible without holding a TelephonyInfo.
     */
    public static Object lastImei;

    /**
     * Starts as DEFAULT and changes only when collectTelephony is called with imei equal to
     * DEFAULT; on other calls the value left by an earlier call on this instance is reported
     * again.
     */
    public Object ipAddress = DEFAULT;


    public JSONObject collectTelephony(Context context, Object imei) throws DnaException {
        JSONObject telpheonyObj = new JSONObject();
        Object carrierName = DEFAULT;
        Object carrierMobileCountryCode = DEFAULT;
        Object carrierMobileNetworkCode = DEFAULT;
        Object carrierIsoCountryCode = DEFAULT;
        Object simOperatorName = DEFAULT;
        Object networkType = DEFAULT;
        Object phoneType = DEFAULT;
        Object simIsoCountryCode = DEFAULT;
        Object simSerialNumber = DEFAULT;
        Object subscriberId = DEFAULT;
        Object isRoaming = DEFAULT;
        // Any exception in this block, including NullPointerException from a null imei argument,
        // returns the still-empty object, so the caller receives none of the keys rather than
        // partial results.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            /**
             * Returns the alphabetic name of current registered operator.
             */
            if(TelephonyField.CARRIER_NAME.enabled) {
                carrierName = DEFAULT;
                if (null != tm) {
                    carrierName = tm.getNetworkOperatorName();
                    if (null == carrierName || carrierName.toString().isEmpty()) {
                        carrierName = DEFAULT;
                    }
                }
            }else{
                carrierName="__SDK_DISABLED__";
            }

            /**
             * Returns the Mobile Country Code (MCC): the first three characters
             * of the network operator.
             */
            if(TelephonyField.CARRIER_MOBILE_COUNTRY_CODE.enabled) {
                carrierMobileCountryCode = DEFAULT;
                // The MCC is read only when the SIM is ready and the operator code has at least
                // three characters; an operator code of "310260" gives "310".
                if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    String networkOperator = tm.getNetworkOperator();
                    if (networkOperator != null && networkOperator.toString().length() > 0 && networkOperator.toString().length() >= 3) {
                        carrierMobileCountryCode = networkOperator.toString().substring(0, 3);
                    }
                }
            }else{
                carrierMobileCountryCode="__SDK_DISABLED__";
            }

            /**
             * Returns the MNCs
             */
            if(TelephonyField.CARRIER_MOBILE_NETWORK_CODE.enabled) {
                carrierMobileNetworkCode = DEFAULT;
                if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    String networkOperator = tm.getNetworkOperator();
                    // The MNC is everything after the first three characters, so "310260" gives
                    // "260" and "23415" gives "15"; a code of exactly three characters leaves
                    // DEFAULT.
                    if (networkOperator != null && networkOperator.toString().length() > 3) {
                        carrierMobileNetworkCode = networkOperator.toString().substring(3);

                    }
                }
            }else{
                carrierMobileNetworkCode="__SDK_DISABLED__";
            }

            /**
             * Returns the service provider name of the SIM.
             */
            if(TelephonyField.SIM_OPERATOR_NAME.enabled) {
                simOperatorName = DEFAULT;
                // A SIM that is absent, locked or otherwise not ready leaves the SIM operator name
                // at DEFAULT.
                if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    simOperatorName = tm.getSimOperatorName();
                    if (simOperatorName == null || simOperatorName.toString().isEmpty()) {
                        simOperatorName = DEFAULT;
                    }
                }
            }else{
                simOperatorName="__SDK_DISABLED__";
            }

            /**
             * Returns the ISO country code of the current registered operator.
             */
            if(TelephonyField.CARRIER_ISO_COUNTRY_CODE.enabled) {
                carrierIsoCountryCode = DEFAULT;
                if (null != tm) {
                    carrierIsoCountryCode = tm.getNetworkCountryIso();
                    if (null == carrierIsoCountryCode || carrierIsoCountryCode.toString().isEmpty()) {
                        carrierIsoCountryCode = DEFAULT;
                    }
                }
            }else{
                carrierIsoCountryCode="__SDK_DISABLED__";
            }

            /**
             * Returns a constant indicating the radio technology EDGE etc..
             */
            if(TelephonyField.NETWORK_TYPE.enabled) {
                // The value comes from the network-type switch in getNetworkType, so a non-null
                // manager always yields a label.
                networkType = getNetworkType(context);
                if (null == networkType || networkType.toString().isEmpty()) {
                    networkType = DEFAULT;
                }
            }else{
                networkType="__SDK_DISABLED__";
            }

            /**
             * Returns a constant indicating the device phone type. This indicates
             * the type of radio used to transmit voice calls.
             */
            if(TelephonyField.PHONE_TYPE.enabled) {
                // getPhoneTypeName returns DEFAULT for phone types it has no label for, so that
                // case and a missing manager look the same in the output.
                phoneType = getPhoneTypeName(context);
                if (null == phoneType || phoneType.toString().isEmpty()) {
                    phoneType = DEFAULT;
                }
            }else{
                phoneType="__SDK_DISABLED__";
            }

            /**
             * Returns the ISO country code of the SIM provider.
             */
            if(TelephonyField.SIM_ISO_COUNTRY_CODE.enabled) {
                simIsoCountryCode = DEFAULT;
                if (null != tm) {
                    simIsoCountryCode = tm.getSimCountryIso();
                    if (null == simIsoCountryCode || simIsoCountryCode.toString().isEmpty()) {
                        simIsoCountryCode = DEFAULT;
                    }
                }
            }else{
                simIsoCountryCode="__SDK_DISABLED__";
            }

            /**
             * SIM serial number; the subscriber ID is only read when the serial
             * number could be read.
             */
            if (null != tm) {
                try {
                    // Each read has its own SecurityException handler, so lacking the permission
                    // for the serial number leaves both values at DEFAULT. The null or empty
                    // replacement runs only when both reads succeed.
                    simSerialNumber = tm.getSimSerialNumber();
                    try {
                        subscriberId = tm.getSubscriberId();
                        if (null == simSerialNumber || simSerialNumber.toString().isEmpty()) {
                            simSerialNumber = DEFAULT;
                        }
                        if (null == subscriberId || subscriberId.toString().isEmpty()) {
                            subscriberId = DEFAULT;
                        }
                    } catch (SecurityException e) {
                    }
                } catch (SecurityException e) {
                }

            }

            // The interface address lookup runs only when the caller passes DEFAULT as imei; with
            // any other value the ipAddress field is left unchanged.
            if ((imei.equals(DEFAULT))){
                ipAddress = getIpAddress();
                if (ipAddress.toString().equalsIgnoreCase("0.0.0.0")) {
                    ipAddress = DEFAULT;
                }
            }

            /**
             * Returns a boolean value representing whether current data connection is
             * roaming or not.
             */
            if(TelephonyField.IS_ROAMING_NETWORK.enabled) {
                isRoaming = DEFAULT;
                if (null != tm) {
                    // When the manager exists this stores a Boolean, so isRoamingNetwork becomes a
                    // JSON boolean, not a string.
                    isRoaming = tm.isNetworkRoaming() ? true : false;
                }
            }else{
                isRoaming="__SDK_DISABLED__";
            }
        } catch (Exception e) {
            return telpheonyObj;
        }
        Object imeiNumber = DEFAULT;
        try {
            // The IMEI is read in its own try block, so a failure here, such as a
            // SecurityException, leaves DEFAULT without discarding the values gathered above.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (null != tm) {
                // getImei is available from API 26 (Build.VERSION_CODES.O); earlier releases use
                // getDeviceId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imeiNumber = tm.getImei();
                } else {
                    imeiNumber = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
        }
        try {
            // lastImei is updated before any put, so it changes even if building the JSON fails
            // afterwards.
            lastImei = imeiNumber;
            if (null == lastImei || lastImei.toString().isEmpty()) {
                lastImei = Defaults.Constants.DEFAULT;
            }
            telpheonyObj.put("imeiNumber", lastImei);
            telpheonyObj.put("carrierIsoCountryCode", carrierIsoCountryCode);
            telpheonyObj.put("carrierName", carrierName);
            telpheonyObj.put("carrierMobileCountryCode", carrierMobileCountryCode);
            telpheonyObj.put("simOperatorName", simOperatorName);
            telpheonyObj.put("carrierMobileNetworkCode", carrierMobileNetworkCode);
            telpheonyObj.put("networkType", networkType);
            telpheonyObj.put("phoneType", phoneType);
            telpheonyObj.put("simIsoCountryCode", simIsoCountryCode);
            telpheonyObj.put("isRoamingNetwork", isRoaming);
            telpheonyObj.put("cellIpAddress", ipAddress);
            telpheonyObj.put("simSerialNumber",simSerialNumber);
            // the subscriber ID key carries the SIM serial number
            telpheonyObj.put("subscriberId",simSerialNumber);

        } catch (JSONException e) {
            // Only JSONException becomes DnaException 1007; any other exception is swallowed and
            // the object is returned with whatever keys were already put.
            throw new DnaException(e, 1007,
                    "Exception while preparing String Object which binds all the device DNA details.");
        } catch (Exception e) {
        }
        return telpheonyObj;
    }

    public static Object getNetworkType(Context context) {
        Object networkType = DEFAULT;

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != manager) {
            int type;
            try {
                // A SecurityException is mapped to NETWORK_TYPE_UNKNOWN, which reaches the default
                // branch and yields "UNKNOWN".
                type = manager.getNetworkType();
            } catch (SecurityException e) {
                type = TelephonyManager.NETWORK_TYPE_UNKNOWN;
            }
            switch (type) {

                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkType = "CDMA: Either IS95A or IS95B";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    networkType = "EDGE";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkType = " eHRPD ";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    networkType = "GPRS";
                    break;
                // HSDPA and HSPA share one label, and every label is returned exactly as written
                // in these cases.
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    networkType = "HSDPA ";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkType = "HSPA+ ";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    networkType = "HSUPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType = "iDEN";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = "LTE";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    networkType = "UMTS";
                    break;
                // NETWORK_TYPE_UNKNOWN and every type code not listed above map to "UNKNOWN".
                default:
                    networkType = "UNKNOWN";
                    break;
            }
        }
        return networkType;
    }

    public static Object getPhoneTypeName(Context context) {
        Object result = DEFAULT;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != manager) {
            // There is no default branch, so a phone type without a case here leaves result at
            // DEFAULT.
            switch (manager.getPhoneType()) {

                case TelephonyManager.PHONE_TYPE_CDMA:
                    result = "CDMA";
                    break;
                case TelephonyManager.PHONE_TYPE_GSM:
                    result = "GSM";
                    break;
                case TelephonyManager.PHONE_TYPE_NONE:
                    result = "NONE";
                    break;
                case TelephonyManager.PHONE_TYPE_SIP:
                    result = "SIP";
                    break;
            }
        }
        return result;
    }

    public final Object getIpAddress() {
        Object ipAddress = Defaults.Constants.DEFAULT;
        try {
            // Walks every address of every interface and keeps the last non-loopback IPv4 address
            // found, so with several active interfaces the result depends on enumeration order.
            // DEFAULT is returned when nothing qualifies or when enumeration throws, which
            // includes a null interface list.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface networkinterface = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddress = networkinterface.getInetAddresses();
                     enumIpAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddress.nextElement();

                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        ipAddress = inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {

        }
        return ipAddress;

    }

}
