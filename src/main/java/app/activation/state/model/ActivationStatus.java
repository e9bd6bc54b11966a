/*
 * Plain data shown by the activation screen: a message and two string resource ids.
 */
package app.activation.state.model;

public class ActivationStatus {

    public String message;

    public int titleResId;

    public int descriptionResId;
}
