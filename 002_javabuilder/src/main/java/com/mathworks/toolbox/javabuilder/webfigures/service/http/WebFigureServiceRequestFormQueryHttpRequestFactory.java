/*
 * Builds a render request directly from the servlet request's parameters, one parameter per
 * constructor argument, and fills in png when imageFormat is absent.
 */
package com.mathworks.toolbox.javabuilder.webfigures.service.http;

import com.mathworks.toolbox.javabuilder.webfigures.service.request.WebFigureRenderRequest;
import com.mathworks.toolbox.javabuilder.webfigures.service.request.WebFigureServiceRequest;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads a render request from the query or form fields scope, name, width, height, imageFormat,
 * rotation, elevation, cropLeft, cropRight, cropTop and cropBottom.
 */
public class WebFigureServiceRequestFormQueryHttpRequestFactory implements WebFigureServiceRequestHttpRequestFactory {
    public WebFigureServiceRequest<?> newServiceRequest(HttpServletRequest request) {
        // getParameter returns null for any field that is missing, and those nulls reach the
        // constructor unchanged; only the image format is given a default here.
        WebFigureRenderRequest render = new WebFigureRenderRequest(request.getParameter("scope"), request.getParameter("name"),
                request.getParameter("width"), request.getParameter("height"), request.getParameter("imageFormat"),
                request.getParameter("rotation"), request.getParameter("elevation"), request.getParameter("cropLeft"),
                request.getParameter("cropRight"), request.getParameter("cropTop"), request.getParameter("cropBottom"));
        // For example, a query of just scope=session&name=f yields a request for f in the session
        // scope, rendered as png.
        if (null == render.getImageFormat()) {
            render.setImageFormat("png");
        }
        return render;
    }
}
