/*
 * Tests WebFigureService end to end on a figure drawn in a runtime and served from a state
 * context. It then tests WebFigureRenderRequest alone, with a dispatcher whose peer records the
 * render parameters instead of drawing. Together they cover crop arithmetic, image format, input
 * validation, missing resources, use after dispose and the shrinking of oversized images.
 */
package com.mathworks.toolbox.javabuilder.webfigures.service;

import static org.junit.jupiter.api.Assertions.*;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;
import com.mathworks.toolbox.javabuilder.services.ServiceException;
import com.mathworks.toolbox.javabuilder.services.StatefulServicePeerAction;
import com.mathworks.toolbox.javabuilder.services.StatefulServicePeerActionDispatcher;
import com.mathworks.toolbox.javabuilder.statemanager.StateManagerContext;
import com.mathworks.toolbox.javabuilder.webfigures.WebFigure;
import com.mathworks.toolbox.javabuilder.webfigures.components.ComponentsMCRFactory;
import com.mathworks.toolbox.javabuilder.webfigures.service.request.WebFigureRenderRequest;
import com.mathworks.toolbox.javabuilder.webfigures.service.result.WebFigureBinaryResourceResult;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

class WebFigureServiceTest {
    static WebFigureRenderRequest request(String name, String width, String height, String format) {
        // The nulls leave rotation and the parameter after it unset. The last four strings are the
        // left, right, top and bottom crops (10, 20, 5, 15), so a 200 × 100 request is expected as
        // 170 × 80.
        return new WebFigureRenderRequest("session", name, width, height, format, null, null, "10", "20", "5", "15");
    }

    @Test
    void rendersAFigureOfTheContext() throws Exception {
        MWMCR mcr = ComponentsMCRFactory.newInstance();
        double h = com.mathworks.toolbox.javabuilder.webfigures.WebFigureTest.plot(mcr, 1, 5, 2);
        WebFigure webFigure = new WebFigure(mcr, h);
        // The runtime is disposed before the service renders anything, so the rendering below must
        // work without it.
        mcr.dispose();
        StateManagerContext context = (scope, name) -> "session".equals(scope) && "fig".equals(name) ? webFigure : null;

        WebFigureService service = WebFigureServiceFactory.newWebFigureService(new MWComponentOptions(System.out));
        WebFigureBinaryResourceResult result = service.processRequest(request("fig", "200", "100", "png"), context);
        assertEquals("image/png", result.getMimeType());
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(result.getData()));
        assertEquals(170, image.getWidth());
        assertEquals(80, image.getHeight());
        // The top-left pixel is background. Row 79 is the bottom row, where the line starts
        // because the first value, 1, is the smallest of 1, 5 and 2.
        assertEquals(0xcccccc, image.getRGB(0, 0) & 0xffffff);
        assertEquals(0x0072bd, image.getRGB(0, 79) & 0xffffff);

        BufferedImage jpeg = ImageIO.read(new ByteArrayInputStream(
                service.processRequest(request("fig", "100", "50", "jpeg"), context).getData()));
        // 100 wide minus the 30 of left and right crops gives 70.
        assertEquals(70, jpeg.getWidth());

        // Zero, negative and non-finite widths, and a width that is not a number, must all be
        // rejected.
        for (String bad : new String[] { "0", "-1", "Infinity", "NaN" }) {
            assertThrows(ServiceException.class, () -> service.processRequest(request("fig", bad, "100", "png"), context), bad);
        }
        assertThrows(ServiceException.class, () -> service.processRequest(request("fig", "wide", "100", "png"), context));
        ServiceException missing = assertThrows(ServiceException.class, () -> service.processRequest(request("other", "200", "100", "png"), context));
        assertTrue(missing.getMessage().contains("No resource named \"other\" in scope \"session\""), missing.getMessage());

        service.dispose();
        assertThrows(ServiceException.class, () -> service.processRequest(request("fig", "200", "100", "png"), context));
        assertThrows(com.mathworks.toolbox.javabuilder.MWException.class, () -> WebFigureServiceFactory.newWebFigureService(null));
    }

    @Test
    void clipsLargeImagesKeepingTheAspectRatio() throws Exception {
        Map<String, Object> rendered = new HashMap<String, Object>();
        // A dispatcher that skips caching and state lookup and runs the action on a peer. That
        // peer stores every parameter passed to render and returns no image bytes, so the test
        // sees exactly what the request sends.
        StatefulServicePeerActionDispatcher<WebFigurePeer> dispatcher = new StatefulServicePeerActionDispatcher<WebFigurePeer>() {
            public <T> T dispatch(StatefulServicePeerAction<WebFigurePeer, T> action, StateManagerContext context, String scope, String name) throws Throwable {
                return action.execute(new WebFigurePeer() {
                    public byte[] render(Map<String, Object> params) {
                        rendered.putAll(params);
                        return new byte[0];
                    }

                    public boolean alive() {
                        return true;
                    }

                    public void dispose() {
                    }
                });
            }
        };
        // 16394 × 8202, less a 10-pixel left and top crop, is 16384 × 8192, or 2^27 pixels. The
        // expected result halves the area to 2^26 and keeps the 2:1 ratio, about 11585 × 5793.
        WebFigureRenderRequest request = new WebFigureRenderRequest("session", "fig", "16394", "8202", "png", "30", null, "10", null, "10", null);
        request.process(null, dispatcher);
        double width = (Double) rendered.get("width") - (Double) rendered.get("cropLeft");
        double height = (Double) rendered.get("height") - (Double) rendered.get("cropTop");
        assertEquals(Math.pow(2, 26), width * height, 1);
        assertEquals(2.0, width / height, 1e-9);
        assertEquals(30.0, rendered.get("rotation"));
        assertEquals("png", rendered.get("imageFormat"));

        rendered.clear();
        // Crops of 10000 on each side exceed the 16394 width, so the request must fail before
        // render is called, leaving rendered empty.
        WebFigureRenderRequest overCropped = new WebFigureRenderRequest("session", "fig", "16394", "8202", "png", null, null, "10000", "10000", null, null);
        assertThrows(ServiceException.class, () -> overCropped.process(null, dispatcher));
        assertTrue(rendered.isEmpty());
        // A small request with no crops passes its width unchanged and sends no crop parameters.
        new WebFigureRenderRequest("session", "fig", "400", "300", "png", null, null, null, null, null, null).process(null, dispatcher);
        assertEquals(400.0, rendered.get("width"));
        assertFalse(rendered.containsKey("cropLeft"));
    }
}
