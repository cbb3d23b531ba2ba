package com.mathworks.toolbox.javabuilder;

import com.mathworks.toolbox.javabuilder.remoting.AbstractMWArrayVisitor;

import java.io.Serializable;

/**
 * An array held by the MATLAB Runtime. Arrays hold native memory: dispose them when done.
 */
@SuppressWarnings("rawtypes")
public abstract class MWArray implements Cloneable, Serializable, Comparable {
    static final long serialVersionUID = 1L;

    protected MWArray() {
    }

    /**
     * Disposes o when it is an MWArray, or every MWArray inside o when it is an array; null and
     * other objects are left alone.
     */
    public static void disposeArray(Object o) {
        if (o instanceof MWArray) {
            ((MWArray) o).dispose();
        } else if (o instanceof Object[]) {
            for (Object element : (Object[]) o) {
                disposeArray(element);
            }
        }
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public abstract void dispose();

    public abstract int[] getDimensions();

    public abstract int numberOfElements();

    /**
     * @return the elements as a Java array with the array's dimensions
     */
    public abstract Object[] toArray();

    public abstract <T> T applyVisitor(AbstractMWArrayVisitor<T> visitor);
}
