/*
 * Runs functions through component runtime instances: a figure is created, plotted and saved, and
 * failing calls are checked. It then tests how the service factory shares and disposes instances,
 * and that it refuses a missing archive or a mismatched id array. The call helper builds each
 * signature from the name, the output count and the number of inputs.
 */
package com.mathworks.toolbox.javabuilder;

import static org.junit.jupiter.api.Assertions.*;

import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;
import com.mathworks.toolbox.javabuilder.webfigures.components.ComponentsMCRFactory;
import com.mathworks.toolbox.javabuilder.webfigures.service.ServiceMCRFactory;

import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class ComponentInstanceTest {
    /**
     * invoke fills the output slots through the list view of this array, so the returned array
     * holds nargout results.
     */
    static Object[] call(MWMCR mcr, String name, int nargout, Object... inputs) throws MWException {
        Object[] outputs = new Object[nargout];
        mcr.invoke(Arrays.asList(outputs), Arrays.asList(inputs), new MWFunctionSignature(nargout, false, name, inputs.length, false));
        return outputs;
    }

    @Test
    void startInvokeAndDispose() throws Exception {
        MWMCR mcr = ComponentsMCRFactory.newInstance();
        // The first figure in a new instance gets the number 1.
        MWNumericArray figure = (MWNumericArray) call(mcr, "figure", 1)[0];
        assertEquals(1, figure.getInt());
        call(mcr, "plot", 0, figure, new double[] { 3, 1, 2 });

        // savewebfigure on figure 1 returns six outputs; the test checks the field data, the
        // values 560, 420 and 90 in outputs 2, 3 and 5, and a three-element vector in output 6.
        Object[] saved = call(mcr, "savewebfigure", 6, 1.0);
        MWStructArray data = (MWStructArray) saved[0];
        assertArrayEquals(new String[] { "Color", "YData" }, data.fieldNames());
        // YData is field 2, and the Data visitor pulls out its raw double array.
        assertArrayEquals(new double[] { 3, 1, 2 }, (double[]) ((MWArray) data.getField(2)).applyVisitor(new Data()));
        assertEquals(560, ((MWNumericArray) saved[1]).getInt());
        assertEquals(420, ((MWNumericArray) saved[2]).getInt());
        assertEquals(90, ((MWNumericArray) saved[4]).getInt());
        assertArrayEquals(new double[] { 0.8, 0.8, 0.8 }, (double[]) ((MWNumericArray) saved[5]).getData());

        // An unknown function name, a plot on figure 99 and a request for two outputs from figure
        // each raise MWException.
        MWException unknown = assertThrows(MWException.class, () -> call(mcr, "surf", 1));
        assertEquals("Undefined function 'surf'", unknown.getMessage());
        assertThrows(MWException.class, () -> call(mcr, "plot", 0, 99.0, new double[] { 1 }));
        assertThrows(MWException.class, () -> call(mcr, "figure", 2));

        MWMCR service = ServiceMCRFactory.newInstance(new MWComponentOptions(System.out));
        // Options built from an existing instance return that same instance rather than a new one.
        MWMCR shared = ServiceMCRFactory.newInstance(new MWComponentOptions(service, new MWCtfClassLoaderSource(ServiceMCRFactory.class)));
        assertSame(service, shared);
        // Disposing the shared reference leaves the instance usable, as the next call shows; only
        // the second dispose makes later calls fail.
        shared.dispose();
        call(service, "figure", 1);
        service.dispose();
        assertThrows(MWException.class, () -> call(service, "figure", 1));
        mcr.dispose();
    }

    /** Reads the data of the visited array. */
    static class Data extends com.mathworks.toolbox.javabuilder.remoting.AbstractMWArrayVisitor<Object> {
        /**
         * Returns the visited array's raw data as Object, so the caller casts it to the concrete
         * Java array type.
         */
        public Object defaultVisit(MWArray array) {
            return ((MWBuiltinArray) array).getData();
        }
    }

    @Test
    void missingArchiveOrOtherVersionIsRefused() {
        // A source tied to List cannot supply service.ctf, and the error message names that
        // archive.
        MWComponentOptions noArchive = new MWComponentOptions(new MWCtfClassLoaderSource(List.class));
        MWException missing = assertThrows(MWException.class, () -> ServiceMCRFactory.newInstance(noArchive));
        assertTrue(missing.getMessage().contains("service.ctf"), missing.getMessage());
        MWComponentOptions options = new MWComponentOptions(new MWCtfClassLoaderSource(ComponentsMCRFactory.class));
        // Creating the components instance with the id and the int array {7,13,0} fails with
        // MWException.
        assertThrows(MWException.class, () -> MWMCR.newInstance(options, ComponentsMCRFactory.class, "components", "id", new int[] { 7, 13, 0 }));
    }
}
