/*
 * Builds the default WebFigure by starting a components runtime instance, calling its figure
 * function for one output and wrapping the returned figure number, together with that instance, in
 * a WebFigure. The handle array and the runtime instance are both disposed in the finally block,
 * whether the call succeeds or fails.
 */
package com.mathworks.toolbox.javabuilder.webfigures;

import com.mathworks.toolbox.javabuilder.MWArray;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;
import com.mathworks.toolbox.javabuilder.webfigures.components.ComponentsMCRFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

/**
 * The WebFigure built into the service, shown on its default page: a new, blank figure stands in
 * for the logo.
 */
public class DefaultWebFigure {
    /**
     * Signature for figure: one output and no inputs.
     */
    private static final MWFunctionSignature FIGURE = new MWFunctionSignature(1, false, "figure", 0, false);

    private DefaultWebFigure() {
    }

    public static WebFigure getInstance() throws MWException {
        MWMCR mcr = ComponentsMCRFactory.newInstance();
        Object[] handle = new Object[1];
        try {
            mcr.invoke(Arrays.asList(handle), Collections.emptyList(), FIGURE);
            // The figure number is read as an int from the single output before the finally block
            // disposes that output.
            return new WebFigure(mcr, ((MWNumericArray) handle[0]).getInt());
        } catch (IOException e) {
            throw new MWException(e.getMessage());
        } finally {
            MWArray.disposeArray(handle);
            mcr.dispose();
        }
    }
}
