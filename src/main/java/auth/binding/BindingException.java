package auth.binding;

/** The store's file name can't be bound to this app and device. */
public class BindingException extends Exception {
    public BindingException(String message) {
        super(message);
    }
}
