/*
 * Outcomes that AuthorizationResultFragment reads from its "state" argument to pick a title, icon
 * and text.
 */
package app.auth.pin;

public enum AuthorizationState {
    CANCELED_BANKING,
    TECHNICAL_ERROR,
    VERIFY_OTP_FINISHED_ATTEMPTS,
    ACCOUNT_BLOCKED,
    OPERATION_NOT_EXECUTABLE
}
