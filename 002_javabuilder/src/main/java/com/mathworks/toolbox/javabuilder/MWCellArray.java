package com.mathworks.toolbox.javabuilder;

import com.mathworks.toolbox.javabuilder.internal.MWMCR;
import com.mathworks.toolbox.javabuilder.remoting.AbstractMWArrayVisitor;

/**
 * A MATLAB cell array; each cell holds an array of any class.
 */
public class MWCellArray extends MWBuiltinArray {
    static final long serialVersionUID = 1L;

    /**
     * Creates a cell array of the given dimensions, each cell an empty array.
     */
    public MWCellArray(int[] dims) {
        super(MWMCR.getNativeMCR().mxCreateArray(dims, MWClassID.CELL.code(), MWMCR.getNativeMCR().mxGetRealID()));
    }

    MWCellArray(NativeArray array) {
        super(array);
    }

    /**
     * @param index 1-based linear index
     * @return a copy of the cell's array
     */
    public Object getCell(int index) {
        return get(index);
    }

    public <T> T applyVisitor(AbstractMWArrayVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
