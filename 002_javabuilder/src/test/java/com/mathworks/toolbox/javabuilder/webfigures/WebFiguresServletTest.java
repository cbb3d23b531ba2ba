/*
 * Runs WebFiguresServlet in an embedded Jetty bound to the loopback address under context /app,
 * started once for the class and stopped after it. The test loads the default page and follows the
 * image link in its HTML to a PNG. It then checks that an invalid width yields a 500 page with the
 * message but no stack trace.
 */
package com.mathworks.toolbox.javabuilder.webfigures;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/* The servlet in an embedded Jetty on the loopback address, mapped as web.xml maps it. */
class WebFiguresServletTest {
    /**
     * Shared by all tests: set in start and read by get.
     */
    static Server server;
    static String root;

    @BeforeAll
    static void start() throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/app");
        context.addServlet(WebFiguresServlet.class, "/WebFigures/*");
        server.setHandler(context);
        server.start();
        // The connector has no port set, so Jetty picks a free one; the root URL can only be built
        // after start.
        root = "http://127.0.0.1:" + connector.getLocalPort();
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    static HttpURLConnection get(String path) throws Exception {
        return (HttpURLConnection) new URL(root + path).openConnection();
    }

    @Test
    void defaultPageAndItsFigure() throws Exception {
        HttpURLConnection page = get("/app/WebFigures/");
        assertEquals(200, page.getResponseCode());
        String html;
        try (InputStream in = page.getInputStream()) {
            html = new String(in.readAllBytes(), "UTF-8");
        }
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(html);
        assertTrue(img.find(), html);
        // The src attribute is HTML-escaped, so &amp; is turned back into & before the path is
        // requested.
        String src = img.group(1).replace("&amp;", "&");
        assertTrue(src.startsWith("/app/WebFigures/"), src);

        HttpURLConnection image = get(src);
        assertEquals(200, image.getResponseCode());
        assertEquals("image/png", image.getContentType());
        BufferedImage png = ImageIO.read(image.getInputStream());
        assertEquals(560, png.getWidth());
        assertEquals(420, png.getHeight());

        // src already has a query string, so the width is added with &. Width 0 must fail with
        // status 500 and a body that names the problem but no servlet source file.
        HttpURLConnection bad = get(src + "&width=0");
        assertEquals(500, bad.getResponseCode());
        try (InputStream in = bad.getErrorStream()) {
            String body = new String(in.readAllBytes(), "UTF-8");
            assertTrue(body.contains("width must not be 0"), body);
            assertFalse(body.contains("WebFiguresServlet.java"), body);
        }
    }
}
