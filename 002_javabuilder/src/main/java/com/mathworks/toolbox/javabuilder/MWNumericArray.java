package com.mathworks.toolbox.javabuilder;

import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * A numeric MATLAB array.
 */
public class MWNumericArray extends MWBuiltinArray {
    static final long serialVersionUID = 1L;

    /**
     * Creates a double array from a Java number (1x1), a double[] (1xN) or a double[][] (MxN).
     */
    public MWNumericArray(Object value) {
        super(MWMCR.getNativeMCR().mxObject2mxArray(value, null, 0, MWClassID.DOUBLE.code()));
    }

    MWNumericArray(NativeArray array) {
        super(array);
    }

    /**
     * @return the first element as an int
     */
    public int getInt() {
        return ((Number) get(1)).intValue();
    }
}
