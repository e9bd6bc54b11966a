/*
 * Interface for a group element that can be doubled or added to.
 */
package app.util.core;

public interface GroupElement
{
    GroupElement twice();

    void add(GroupElement other);
}
