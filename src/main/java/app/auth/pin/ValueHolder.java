/*
 * Mutable box holding one public value that any holder can replace.
 */
package app.auth.pin;

public class ValueHolder<T> {
	public T value;

	public ValueHolder(T value) {
		this.value = value;
	}
}
