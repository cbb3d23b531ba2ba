package com.mathworks.toolbox.javabuilder.webfigures.service;

import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.pooling.Poolable;
import com.mathworks.toolbox.javabuilder.services.ServiceException;

import java.io.IOException;
import java.rmi.Remote;
import java.util.Map;

/**
 * Renders one WebFigure.
 */
public interface WebFigurePeer extends Poolable, Remote {
    /**
     * @param params the render parameters: width, height, imageFormat, rotation, elevation and
     *            the crops, as present
     * @return the encoded image
     */
    byte[] render(Map<String, Object> params) throws IOException, MWException, ServiceException;
}
