package com.mathworks.toolbox.javabuilder;

import com.mathworks.toolbox.javabuilder.internal.MWMCR;
import com.mathworks.toolbox.javabuilder.internal.NativeMCR;

import java.util.function.ToIntFunction;

/**
 * The class of a MATLAB array. The runtime's codes for the classes are asked of the runtime,
 * never taken as literals.
 */
public enum MWClassID {
    UNKNOWN(NativeMCR::mxGetUnknownClassID),
    CELL(NativeMCR::mxGetCellClassID),
    STRUCT(NativeMCR::mxGetStructClassID),
    CHAR(NativeMCR::mxGetCharClassID),
    DOUBLE(NativeMCR::mxGetDoubleClassID),
    UINT8(NativeMCR::mxGetUint8ClassID),
    OBJECT(NativeMCR::mxGetObjectClassID);

    private final ToIntFunction<NativeMCR> fCode;

    MWClassID(ToIntFunction<NativeMCR> code) {
        fCode = code;
    }

    /**
     * @return the runtime's code for this class
     */
    int code() {
        return fCode.applyAsInt(MWMCR.getNativeMCR());
    }

    /**
     * @return the class with the runtime's code id, or UNKNOWN
     */
    public static MWClassID valueOf(int id) {
        for (MWClassID c : values()) {
            if (c.code() == id) {
                return c;
            }
        }
        return UNKNOWN;
    }
}
