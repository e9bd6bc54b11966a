/*
 * Exception carrying one boolean, held in a public field that can change after construction.
 */
package app.error2;

public class FlagException extends Exception {

    public boolean flag;

    public FlagException(boolean flag) {
        this.flag = flag;
    }
}
