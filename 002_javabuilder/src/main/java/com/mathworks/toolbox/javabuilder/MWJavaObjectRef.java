/*
 * Wraps a Java object in a MATLAB array of the runtime's object class and reads it back as that
 * array's first element.
 */
package com.mathworks.toolbox.javabuilder;

import com.mathworks.toolbox.javabuilder.internal.MWMCR;
import com.mathworks.toolbox.javabuilder.remoting.AbstractMWArrayVisitor;

/**
 * A MATLAB array that refers to a Java object.
 */
public class MWJavaObjectRef extends MWBuiltinArray {
    static final long serialVersionUID = 1L;

    public MWJavaObjectRef(Object object) {
        super(MWMCR.getNativeMCR().mxObject2mxArray(object, null, 0, MWClassID.OBJECT.code()));
    }

    /**
     * MWUtil.ArrayPtr2MWArray uses this for arrays of class OBJECT, and the new wrapper then owns
     * the native array.
     */
    MWJavaObjectRef(NativeArray array) {
        super(array);
    }

    /**
     * @return the referenced object
     */
    public Object get() {
        // MWArray indices count from 1, so index 1 is the first element.
        return get(1);
    }

    public <T> T applyVisitor(AbstractMWArrayVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
