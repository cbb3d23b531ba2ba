/*
 * The library's example: it plots the numbers given on the command line into a figure of a
 * component instance, makes a WebFigure of it, renders that through the WebFigures service and
 * writes the PNG to the file named first.
 *
 * Usage: WebFigureExample <file.png> <value>...
 */
package example;

import com.mathworks.toolbox.javabuilder.MWApplication;
import com.mathworks.toolbox.javabuilder.MWArray;
import com.mathworks.toolbox.javabuilder.MWMCROption;
import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;
import com.mathworks.toolbox.javabuilder.webfigures.WebFigure;
import com.mathworks.toolbox.javabuilder.webfigures.components.ComponentsMCRFactory;
import com.mathworks.toolbox.javabuilder.webfigures.service.WebFigureService;
import com.mathworks.toolbox.javabuilder.webfigures.service.WebFigureServiceFactory;
import com.mathworks.toolbox.javabuilder.webfigures.service.request.WebFigureRenderRequest;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class WebFigureExample {
    public static void main(String[] args) throws Exception {
        // At least the output file and one value are needed; otherwise only the usage line is
        // printed.
        if (args.length < 2) {
            System.err.println("Usage: WebFigureExample <file.png> <value>...");
            return;
        }
        // values[i - 1] holds args[i], so out.png 3 1 2 gives {3, 1, 2}; a non-number throws
        // NumberFormatException before the runtime starts.
        double[] values = new double[args.length - 1];
        for (int i = 1; i < args.length; i++) {
            values[i - 1] = Double.parseDouble(args[i]);
        }

        // The runtime starts without a display; the terminate call in the finally block below
        // pairs with this.
        MWApplication.initialize(MWMCROption.NODISPLAY);
        MWMCR mcr = ComponentsMCRFactory.newInstance();
        try {
            Object[] handle = new Object[1];
            // figure's output, the new figure's handle, lands in handle[0], because Arrays.asList
            // is a view backed by that array.
            mcr.invoke(Arrays.asList(handle), List.of(), new MWFunctionSignature(1, false, "figure", 0, false));
            // plot receives the handle and the values and returns nothing.
            mcr.invoke(List.of(), List.of(handle[0], values), new MWFunctionSignature(0, false, "plot", 2, false));
            // The handle is read as an int before the array that holds it is disposed.
            WebFigure figure = new WebFigure(mcr, ((MWNumericArray) handle[0]).getInt());
            MWArray.disposeArray(handle);

            WebFigureService service = WebFigureServiceFactory.newWebFigureService();
            try {
                // The lambda returns the same figure for any scope and name; the data of the
                // response is the PNG written to args[0].
                byte[] png = service.processRequest(new WebFigureRenderRequest("application", "figure", null, null, "png",
                        null, null, null, null, null, null), (scope, name) -> figure).getData();
                Files.write(Paths.get(args[0]), png);
            } finally {
                // The service is released even when rendering or writing fails.
                service.dispose();
            }
        } finally {
            // The runtime instance, then the application, are released in reverse order of
            // creation, whatever happened above.
            mcr.dispose();
            MWApplication.terminate();
        }
        System.out.println("Wrote " + args[0]);
    }
}
