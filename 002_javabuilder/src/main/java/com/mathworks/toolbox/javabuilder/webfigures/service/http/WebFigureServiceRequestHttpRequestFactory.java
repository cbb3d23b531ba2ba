/*
 * Declares how an HTTP request becomes a WebFigures service request; building one may fail with a
 * ServiceException.
 */
package com.mathworks.toolbox.javabuilder.webfigures.service.http;

import com.mathworks.toolbox.javabuilder.services.ServiceException;
import com.mathworks.toolbox.javabuilder.webfigures.service.request.WebFigureServiceRequest;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads a WebFigures service request from an HTTP request.
 */
public interface WebFigureServiceRequestHttpRequestFactory {
    WebFigureServiceRequest<?> newServiceRequest(HttpServletRequest request) throws ServiceException;
}
