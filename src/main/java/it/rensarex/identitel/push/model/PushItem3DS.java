/*
 * Holds one transaction ID, set directly through its public field.
 */
package it.rensarex.identitel.push.model;

public class PushItem3DS {

    public String transactionId;

    public PushItem3DS() {
    }

}
