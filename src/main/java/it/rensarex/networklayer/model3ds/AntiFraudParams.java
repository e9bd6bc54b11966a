/*
 * Holds the device and event details of one enrollment attempt as plain values, and
 * InitDeviceEnrollmentRequest carries an instance of it in its anti_fraud_params field. Four
 * fields start with fixed values that the constructor never touches. The seven constructor
 * arguments fill the rest, so a caller supplies only what varies per device and event. Every field
 * has a getter and a setter, and none of them checks its input.
 */
package it.rensarex.networklayer.model3ds;

public class AntiFraudParams {
    /**
     * appName, channel, clearGadgetId and os keep these initial values after construction, and
     * only their setters change them. For example, a freshly built object returns "Android" from
     * getOs() until setOs is called.
     */
    private String appName = "SCRIGNO IDENTITEL";
    private String appVersion;
    private String channel = "BPSM";
    private String clearGadgetId = "REGISTRAZIONE_BIOMETRIA";
    private String deviceBrand;
    private String deviceModel;
    private String eventId;
    private String os = "Android";
    private String osVersion;
    private String phoneNumber;
    private String timestamp;

    /**
     * Params
     *
     * @param phoneNumber phone number
     * @param appVersion application version
     * @param deviceBrand device brand
     * @param deviceModel device model
     * @param eventId event id
     * @param osVersion system os version
     * @param timestamp timestamp
     */
    public AntiFraudParams(String phoneNumber, String appVersion, String deviceBrand,
                           String deviceModel, String eventId, String osVersion, String timestamp) {
        // Arguments arrive as phone number, app version, brand, model, event id, OS version and
        // timestamp, an order that differs from the field order. All of them are Strings, so
        // swapped arguments still compile and are stored in the wrong fields. Nulls are stored as
        // given.
        this.phoneNumber = phoneNumber;
        this.appVersion = appVersion;
        this.deviceBrand = deviceBrand;
        this.deviceModel = deviceModel;
        this.eventId = eventId;
        this.osVersion = osVersion;
        this.timestamp = timestamp;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getClearGadgetId() {
        return this.clearGadgetId;
    }

    public String getDeviceBrand() {
        return this.deviceBrand;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getEventId() {
        return this.eventId;
    }

    public String getOs() {
        return this.os;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClearGadgetId(String clearGadgetId) {
        this.clearGadgetId = clearGadgetId;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
