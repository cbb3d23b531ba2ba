package com.mathworks.toolbox.javabuilder.webfigures.service.result;

/**
 * The result of a WebFigures service request, written to the client by a response writer.
 */
public interface WebFigureServiceResult {
}
