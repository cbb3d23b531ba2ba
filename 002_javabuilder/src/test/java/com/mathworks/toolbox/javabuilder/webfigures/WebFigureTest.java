/*
 * Builds WebFigure objects both from given data and from a figure drawn in a runtime, and checks
 * the dimensions, view angles and background colour they report. It also checks that the colour
 * array and figure data are copied in and out, and that equality and hash code follow the figure's
 * UUID. plot is shared with WebFigureServiceTest.
 */
package com.mathworks.toolbox.javabuilder.webfigures;

import static org.junit.jupiter.api.Assertions.*;

import com.mathworks.toolbox.javabuilder.MWArray;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.mathworks.toolbox.javabuilder.MWStructArray;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;
import com.mathworks.toolbox.javabuilder.webfigures.components.ComponentsMCRFactory;

import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

public class WebFigureTest {
    /** A figure of the runtime with the values plotted, and its handle. */
    public static double plot(MWMCR mcr, double... values) throws MWException {
        // Arrays.asList over handle lets invoke store the figure output in handle[0]. The plot
        // call then takes that handle and the values as its two inputs, with no outputs.
        Object[] handle = new Object[1];
        mcr.invoke(Arrays.asList(handle), List.of(), new MWFunctionSignature(1, false, "figure", 0, false));
        double h = ((MWNumericArray) handle[0]).getInt();
        mcr.invoke(List.of(), List.of(h, values), new MWFunctionSignature(0, false, "plot", 2, false));
        return h;
    }

    @Test
    void fromData() {
        MWNumericArray data = new MWNumericArray(new double[] { 1, 2 });
        int[] colour = { 10, 20, 30 };
        WebFigure figure = new WebFigure(data, 300, 200, 30, 40, colour);
        // Changing the caller's colour array, and later the returned one, must not show in the
        // figure, so both directions are copies.
        colour[0] = 99;
        assertEquals(300, figure.getWidth());
        assertEquals(200, figure.getHeight());
        assertEquals(30, figure.getAzimuth());
        assertEquals(40, figure.getElevation());
        assertArrayEquals(new int[] { 10, 20, 30 }, figure.getBackgroundColor());
        figure.getBackgroundColor()[1] = 0;
        assertEquals(20, figure.getBackgroundColor()[1]);

        MWArray first = figure.getFigureData();
        assertEquals(data, first);
        first.dispose();
        assertEquals(data, figure.getFigureData());

        // A second figure with identical data is still unequal, since each figure has its own
        // UUID.
        WebFigure same = new WebFigure(data, 300, 200, 30, 40, colour);
        assertNotEquals(figure, same);
        assertEquals(figure, figure);
        assertEquals(figure.getUUID().hashCode(), figure.hashCode());
        assertEquals(WebFigure.RESOURCE_TYPE_NAME, figure.getResourceType());
    }

    @Test
    void fromAFigureOfTheRuntime() throws Exception {
        MWMCR mcr = ComponentsMCRFactory.newInstance();
        double h = plot(mcr, 3, 1, 2);
        WebFigure figure = WebFigure.newInstance(mcr, h);
        assertEquals(560, figure.getWidth());
        assertEquals(420, figure.getHeight());
        assertEquals(0, figure.getAzimuth());
        assertEquals(90, figure.getElevation());
        assertArrayEquals(new int[] { 204, 204, 204 }, figure.getBackgroundColor());
        MWStructArray data = (MWStructArray) figure.getFigureData();
        assertArrayEquals(new double[] { 3, 1, 2 }, (double[]) ((MWNumericArray) data.getField(2)).getData());

        // Handle 77 was never created, and the message shows it as a double.
        MWException missing = assertThrows(MWException.class, () -> new WebFigure(mcr, 77));
        assertEquals("Invalid figure handle 77.0", missing.getMessage());
        mcr.dispose();
    }
}
