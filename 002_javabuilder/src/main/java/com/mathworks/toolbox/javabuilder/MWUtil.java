package com.mathworks.toolbox.javabuilder;

import com.mathworks.toolbox.javabuilder.internal.MWMCR;
import com.mathworks.toolbox.javabuilder.internal.NativeMCR;
import com.mathworks.toolbox.javabuilder.internal.NativePtr;

/**
 * Conversions between MWArrays and the runtime's array handles. Indices given to the MWArray
 * methods count from 1; the runtime's offsets count from 0.
 */
public class MWUtil {
    private MWUtil() {
    }

    private static NativeMCR mcr() {
        return MWMCR.getNativeMCR();
    }

    static NativeArray CreateEmptyArray(MWClassID classID) {
        return new NativeArray(mcr().mxCreateEmptyArray(classID.code()));
    }

    /**
     * Wraps a runtime array in the MWArray subclass for its class; the MWArray then owns it.
     */
    public static MWArray ArrayPtr2MWArray(NativePtr ptr) {
        NativeArray array = ptr instanceof NativeArray ? (NativeArray) ptr : new NativeArray(ptr);
        switch (array.classID()) {
        case DOUBLE:
        case UINT8:
            return new MWNumericArray(array);
        case CHAR:
            return new MWCharArray(array);
        case STRUCT:
            return new MWStructArray(array);
        case CELL:
            return new MWCellArray(array);
        case OBJECT:
            return new MWJavaObjectRef(array);
        default:
            return new MWBuiltinArray(array);
        }
    }

    /**
     * @return the runtime array that an MWArray holds; it stays owned by the MWArray
     */
    public static NativePtr MWArray2ArrayPtr(MWArray array) {
        return ((MWBuiltinArray) array).getNativeArray();
    }

    static Object getObjectAt(NativeArray array, int index, boolean copy) {
        return mcr().mxGetObjectAt(array, index - 1, copy);
    }

    static Object getObjectAt(NativeArray array, int[] subscripts, boolean copy) {
        return mcr().mxGetObjectAt(array, offsets(subscripts), copy);
    }

    static void setAt(NativeArray array, int index, Object value, boolean copy) {
        mcr().mxSetAt(array, index - 1, value, copy);
    }

    static void setAt(NativeArray array, int[] subscripts, Object value, boolean copy) {
        mcr().mxSetAt(array, offsets(subscripts), value, copy);
    }

    static Object[] getArray(NativeArray array, boolean copy) {
        return (Object[]) mcr().mxArray2ObjectArray(array, copy);
    }

    static Object getData(NativeArray array, boolean copy) {
        return mcr().mxGetData(array, copy);
    }

    static void setData(NativeArray array, Object data, boolean copy) {
        mcr().mxSetData(array, data, copy);
    }

    /**
     * @param dim 1 for row indices, 2 for column indices
     */
    static int[] getIndexArray(NativeArray array, int dim) {
        return mcr().mxGetIndexArray(array, dim);
    }

    private static int[] offsets(int[] subscripts) {
        int[] offsets = new int[subscripts.length];
        for (int i = 0; i < subscripts.length; i++) {
            offsets[i] = subscripts[i] - 1;
        }
        return offsets;
    }
}
