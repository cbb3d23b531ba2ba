package com.mathworks.extern.java;

import java.io.Serializable;

/**
 * A cell array as plain Java data, for clients that do not run the MATLAB Runtime.
 */
public class MWCellArray implements Serializable {
    static final long serialVersionUID = 1L;

    private final int[] fDims;
    private final Object[] fCells;

    public MWCellArray(int[] dims) {
        fDims = dims.clone();
        int n = 1;
        for (int d : dims) {
            n *= d;
        }
        fCells = new Object[n];
    }

    public int[] getDimensions() {
        return fDims.clone();
    }

    /**
     * @param index 1-based linear index
     */
    public Object get(int index) {
        return fCells[index - 1];
    }

    public void set(int index, Object value) {
        fCells[index - 1] = value;
    }
}
