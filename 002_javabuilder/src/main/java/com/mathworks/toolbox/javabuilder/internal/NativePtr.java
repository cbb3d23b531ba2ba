package com.mathworks.toolbox.javabuilder.internal;

/**
 * A handle to memory owned by the MATLAB Runtime. Subclasses may compute the handle lazily, so
 * other pointers are always read through get().
 */
public class NativePtr {
    public static final NativePtr NULL = new NativePtr(0L);

    private long fPtr;

    protected NativePtr() {
    }

    protected NativePtr(NativePtr ptr) {
        fPtr = ptr.get();
    }

    /**
     * Wraps a handle made by the runtime.
     */
    NativePtr(long ptr) {
        fPtr = ptr;
    }

    protected long get() {
        return fPtr;
    }

    protected void set(NativePtr ptr) {
        fPtr = ptr.fPtr;
    }

    public boolean equals(Object o) {
        return o instanceof NativePtr && ((NativePtr) o).get() == get();
    }

    public int hashCode() {
        return Long.hashCode(get());
    }
}
