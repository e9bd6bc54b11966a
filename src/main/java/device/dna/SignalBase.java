/*
 * Abstract base type with no members, extended by LocationCollector.
 */
package device.dna;

public abstract class  SignalBase {
}
