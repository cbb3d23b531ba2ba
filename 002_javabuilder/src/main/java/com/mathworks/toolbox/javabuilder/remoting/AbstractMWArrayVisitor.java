package com.mathworks.toolbox.javabuilder.remoting;

import com.mathworks.toolbox.javabuilder.MWArray;
import com.mathworks.toolbox.javabuilder.MWCellArray;
import com.mathworks.toolbox.javabuilder.MWJavaObjectRef;
import com.mathworks.toolbox.javabuilder.MWStructArray;

/**
 * Visits an MWArray by its kind; the kinds that a visitor does not handle go to defaultVisit.
 */
public abstract class AbstractMWArrayVisitor<T> {
    public abstract T defaultVisit(MWArray array);

    public T visit(MWCellArray array) {
        return defaultVisit(array);
    }

    public T visit(MWJavaObjectRef array) {
        return defaultVisit(array);
    }

    public T visit(MWStructArray array) {
        return defaultVisit(array);
    }
}
