/*
 * Holds an exported MATLAB function's name, its output and input counts, and whether it takes
 * varargout or varargin. MWMCR.invoke passes the name to the runtime, and being Serializable, a
 * signature can cross RMI in MCRRemote.invoke.
 */
package com.mathworks.toolbox.javabuilder.internal;

import java.io.Serializable;

/**
 * Name and argument counts of a MATLAB function that a component exports.
 */
public class MWFunctionSignature implements Serializable {
    static final long serialVersionUID = 1L;

    public final int nargout;
    public final boolean varargout;
    public final String name;
    public final int nargin;
    public final boolean varargin;

    /**
     * The parameters follow the order of a MATLAB function declaration: outputs, then name, then
     * inputs.
     */
    public MWFunctionSignature(int nargout, boolean varargout, String name, int nargin, boolean varargin) {
        this.nargout = nargout;
        this.varargout = varargout;
        this.name = name;
        this.nargin = nargin;
        this.varargin = varargin;
    }
}
