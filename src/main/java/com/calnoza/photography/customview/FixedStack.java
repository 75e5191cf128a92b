/*
 * A Stack whose push drops the object once size reaches maxSize; with the default of 0, nothing is
 * stored until setMaxSize is called.
 */
package com.calnoza.photography.customview;

import java.util.Stack;

public class FixedStack<T> extends Stack<T>
{
    int maxSize = 0;
    public FixedStack() {
        super();
    }

    public T push(T object)
    {
        // Returns the argument whether or not it was stored.
        return maxSize > size() ? super.push(object) : object;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int size) {
        maxSize = size;
    }
}
