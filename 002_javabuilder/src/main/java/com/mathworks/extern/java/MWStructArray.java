package com.mathworks.extern.java;

import java.io.Serializable;

/**
 * A structure array as plain Java data, for clients that do not run the MATLAB Runtime. Values
 * are addressed by a 1-based index over the fields of the first element, then of the second, and
 * so on.
 */
public class MWStructArray implements Serializable {
    static final long serialVersionUID = 1L;

    private final int[] fDims;
    private final String[] fFieldNames;
    private final MWCellArray fValues;

    public MWStructArray(int[] dims, String[] fieldNames) {
        fDims = dims.clone();
        fFieldNames = fieldNames.clone();
        int[] valueDims = dims.clone();
        valueDims[0] *= fieldNames.length;
        fValues = new MWCellArray(valueDims);
    }

    public int[] getDimensions() {
        return fDims.clone();
    }

    public String[] getFieldNames() {
        return fFieldNames.clone();
    }

    public Object get(int index) {
        return fValues.get(index);
    }

    public void set(int index, Object value) {
        fValues.set(index, value);
    }
}
