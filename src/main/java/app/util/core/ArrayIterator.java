/*
 * Walks an array in index order without copying it, so later writes to the array show through.
 * Removal is refused.
 */
package app.util.core;

import app.util.text.StringHelper;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayIterator<T> implements Iterator<T>
{
    /**
     * The index is public, so changing it skips or repeats elements; hasNext simply compares it
     * with the array length.
     */
    public int index = 0;
    public final T[] array;

    public ArrayIterator(T[] array) {
        this.array = array;
    }

    @Override
    public boolean hasNext()
    {
        return this.index < this.array.length;
    }

    @Override
    public T next()
    {
        // Reading past the end throws NoSuchElementException naming the index, e.g. "Out of
        // elements: 3" for a three-element array.
        if (this.index == this.array.length) {
            throw new NoSuchElementException(StringHelper.newBuilder("Out of elements: ").append(this.index).toString());
        }
        T[] elements = this.array;
        int current = this.index;
        this.index = current + 1;
        return elements[current];
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException("Cannot remove element from an Array.");
    }
}
