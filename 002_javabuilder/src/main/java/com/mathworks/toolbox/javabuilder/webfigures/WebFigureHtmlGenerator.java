package com.mathworks.toolbox.javabuilder.webfigures;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

/**
 * Writes the HTML that embeds a WebFigure in a page served beside the WebFigures servlet.
 */
public class WebFigureHtmlGenerator {
    private final String fServiceRoot;

    /**
     * @param request a request to the WebFigures servlet, whose address the figure's image uses
     */
    public WebFigureHtmlGenerator(HttpServletRequest request) {
        fServiceRoot = request.getContextPath() + request.getServletPath();
    }

    /**
     * @param name the name the figure is stored under
     * @param scope "application", "session" or "request"
     * @param style the CSS style of the image, or null
     * @return an img element whose source is the servlet's render request for the figure
     */
    public String getFigureEmbedString(String name, String scope, String style) {
        String src = fServiceRoot + "/render?scope=" + encode(scope) + "&amp;name=" + encode(name) + "&amp;imageFormat=png";
        return "<img src=\"" + src + "\" alt=\"" + name.replace("\"", "&quot;") + "\"" + (null == style ? "" : " style=\"" + style + "\"") + "/>";
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
