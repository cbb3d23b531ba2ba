package com.mathworks.toolbox.javabuilder.webfigures.service.request;

import com.mathworks.toolbox.javabuilder.services.StatefulServiceRequest;
import com.mathworks.toolbox.javabuilder.webfigures.service.WebFigurePeer;
import com.mathworks.toolbox.javabuilder.webfigures.service.result.WebFigureServiceResult;

/**
 * A request to the WebFigures service.
 */
public abstract class WebFigureServiceRequest<T extends WebFigureServiceResult> implements StatefulServiceRequest<T, WebFigurePeer> {
}
