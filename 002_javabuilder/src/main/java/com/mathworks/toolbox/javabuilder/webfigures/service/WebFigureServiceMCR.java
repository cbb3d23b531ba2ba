/*
 * Wraps one runtime instance from ServiceMCRFactory and exposes its renderwebfigure function,
 * passing the given inputs and returning an array sized to the requested output count. dispose
 * releases the instance.
 */
package com.mathworks.toolbox.javabuilder.webfigures.service;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.Arrays;

/**
 * An instance of the WebFigures service component, which renders figures.
 */
public class WebFigureServiceMCR {
    /**
     * Signature for renderwebfigure with one declared output and three inputs.
     */
    private static final MWFunctionSignature RENDERWEBFIGURE = new MWFunctionSignature(1, false, "renderwebfigure", 3, false);

    private final MWMCR fMCR;

    public WebFigureServiceMCR() throws MWException {
        fMCR = ServiceMCRFactory.newInstance();
    }

    public WebFigureServiceMCR(MWComponentOptions options) throws MWException {
        fMCR = ServiceMCRFactory.newInstance(options);
    }

    /**
     * Calls renderwebfigure(params, figureData, id).
     */
    public Object[] renderwebfigure(int nargout, Object... rhs) throws MWException {
        // invoke writes the outputs through the list view of this array, so nargout decides how
        // many slots the caller gets back filled.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), RENDERWEBFIGURE);
        return lhs;
    }

    public void dispose() {
        fMCR.dispose();
    }
}
