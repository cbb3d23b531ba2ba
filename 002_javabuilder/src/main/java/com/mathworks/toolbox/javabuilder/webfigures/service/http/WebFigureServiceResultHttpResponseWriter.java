package com.mathworks.toolbox.javabuilder.webfigures.service.http;

import com.mathworks.toolbox.javabuilder.services.ServiceException;
import com.mathworks.toolbox.javabuilder.webfigures.service.result.WebFigureServiceResult;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * Writes the result of a WebFigures service request to an HTTP response.
 */
public interface WebFigureServiceResultHttpResponseWriter {
    void write(HttpServletResponse response, WebFigureServiceResult result) throws IOException, ServiceException;
}
