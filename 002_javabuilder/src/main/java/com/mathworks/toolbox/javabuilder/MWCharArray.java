package com.mathworks.toolbox.javabuilder;

import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * A MATLAB character array.
 */
public class MWCharArray extends MWBuiltinArray {
    static final long serialVersionUID = 1L;

    /**
     * Creates a 1xN character array holding the string.
     */
    public MWCharArray(String value) {
        super(MWMCR.getNativeMCR().mxObject2mxArray(value, null, 0, MWClassID.CHAR.code()));
    }

    MWCharArray(NativeArray array) {
        super(array);
    }
}
