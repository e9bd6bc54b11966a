/*
 * A unit of work that OtpClient.runOperation executes, rethrowing its errors.
 */
package app.otp.client;

public abstract class Operation {

    public abstract Object execute()
            throws OtpException;
}
