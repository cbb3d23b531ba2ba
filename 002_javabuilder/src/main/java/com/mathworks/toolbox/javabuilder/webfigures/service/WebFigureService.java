/*
 * Declares a service that runs a stateful request against a StateManagerContext, with
 * WebFigurePeer as the peer type, and returns a result of the request's own result type; dispose
 * releases the service.
 */
package com.mathworks.toolbox.javabuilder.webfigures.service;

import com.mathworks.toolbox.javabuilder.services.ServiceException;
import com.mathworks.toolbox.javabuilder.services.StatefulServiceRequest;
import com.mathworks.toolbox.javabuilder.statemanager.StateManagerContext;
import com.mathworks.toolbox.javabuilder.webfigures.service.result.WebFigureServiceResult;

/**
 * Processes requests about the WebFigures that a StateManagerContext holds.
 */
public interface WebFigureService {
    <T extends WebFigureServiceResult> T processRequest(StatefulServiceRequest<T, WebFigurePeer> request,
            StateManagerContext context) throws ServiceException;

    void dispose();
}
