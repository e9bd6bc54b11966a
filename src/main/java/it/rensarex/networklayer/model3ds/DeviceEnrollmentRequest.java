/*
 * Models a device enrollment submission made of a one-time code, a transaction id, a constant
 * "ANDROID" channel and a nested Device that describes the phone. Callers either build the Device
 * themselves and pass it in, or hand its six values to the long constructor, which builds it for
 * them. Both routes end with the same three fields set. The nested class keeps public fields
 * alongside its getters and setters, so its values can be changed either way.
 */
package it.rensarex.networklayer.model3ds;

public class DeviceEnrollmentRequest {
    /**
     * This value is the same for every instance. A getter exposes it, and there is no setter.
     */
    private final String channel = "ANDROID";
    private Device device;
    private String otp;
    private String transactionId;

    /**
     * Declared static, so a Device can be created without an enclosing request, which the
     * eight-argument constructor relies on.
     */
    public static class Device {
        /**
         * These fields are public and mutable, so code holding a Device can rewrite them directly
         * and bypass the setters. Any request that shares the same Device reference sees the
         * change.
         */
        public boolean biometry_enable;
        public String device_description;
        public String device_id;
        public String device_name;
        public String device_os;
        public String mfa_id;

        /**
         * Params
         *
         * @param biometry_enable enable/disable biometric
         * @param device_description device description
         * @param device_id device id
         * @param device_name device name
         * @param device_os device os
         * @param mfa_id mfa id
         */
        public Device(boolean biometry_enable, String device_description, String device_id,
                      String device_name, String device_os, String mfa_id) {
            this.biometry_enable = biometry_enable;
            this.device_description = device_description;
            this.device_id = device_id;
            this.device_name = device_name;
            this.device_os = device_os;
            this.mfa_id = mfa_id;
        }

        public String getDevice_description() {
            return this.device_description;
        }

        public String getDevice_id() {
            return this.device_id;
        }

        public String getDevice_name() {
            return this.device_name;
        }

        public String getDevice_os() {
            return this.device_os;
        }

        public String getMfa_id() {
            return this.mfa_id;
        }

        public boolean isBiometry_enable() {
            return this.biometry_enable;
        }

        public void setBiometry_enable(boolean biometry_enable) {
            this.biometry_enable = biometry_enable;
        }

        public void setDevice_description(String device_description) {
            this.device_description = device_description;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public void setDevice_os(String device_os) {
            this.device_os = device_os;
        }

        public void setMfa_id(String mfa_id) {
            this.mfa_id = mfa_id;
        }
    }

    /**
     * Stores the given Device reference as is, with no copy and no null check. Later changes to
     * that Device object therefore show up in this request.
     */
    public DeviceEnrollmentRequest(String otp, String transactionId, Device device) {
        this.otp = otp;
        this.transactionId = transactionId;
        this.device = device;
    }

    /**
     * Params
     *
     * @param otp otp value
     * @param transactionId transaction id
     * @param biometry_enable enable/disable biometric
     * @param device_description device description
     * @param device_id device id
     * @param device_name device name
     * @param device_os device os
     * @param mfa_id mfa id
     */
    public DeviceEnrollmentRequest(String otp, String transactionId, boolean biometry_enable,
                                   String device_description, String device_id, String device_name,
                                   String device_os, String mfa_id) {
        // Gives the same result as calling the three-argument constructor with a new Device built
        // from the last six arguments. The arguments are passed straight through, so the five
        // Strings must arrive in the Device constructor's order.
        this.otp = otp;
        this.transactionId = transactionId;
        this.device = new Device(biometry_enable, device_description, device_id, device_name, device_os, mfa_id);
    }

    public String getChannel() {
        return this.channel;
    }

    public Device getDevice() {
        return this.device;
    }

    public String getOtp() {
        return this.otp;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    /**
     * Replaces the whole Device. Passing null here makes getDevice() return null.
     */
    public void setDevice(Device device) {
        this.device = device;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
