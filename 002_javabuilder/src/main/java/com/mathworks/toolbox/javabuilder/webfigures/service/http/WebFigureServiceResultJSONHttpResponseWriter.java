/*
 * Sends a WebFigureBinaryResourceResult to the client as raw bytes, with its mime type and length
 * set. Any other kind of result is refused with a ServiceException.
 */
package com.mathworks.toolbox.javabuilder.webfigures.service.http;

import com.mathworks.toolbox.javabuilder.services.ServiceException;
import com.mathworks.toolbox.javabuilder.webfigures.service.result.WebFigureBinaryResourceResult;
import com.mathworks.toolbox.javabuilder.webfigures.service.result.WebFigureServiceResult;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * Writes a binary result as its bytes with its mime type.
 */
public class WebFigureServiceResultJSONHttpResponseWriter implements WebFigureServiceResultHttpResponseWriter {
    public void write(HttpServletResponse response, WebFigureServiceResult result) throws IOException, ServiceException {
        // A null result also fails this instanceof test, so it is refused with the same exception.
        if (!(result instanceof WebFigureBinaryResourceResult)) {
            throw new ServiceException("No response form for the result " + result);
        }
        WebFigureBinaryResourceResult binary = (WebFigureBinaryResourceResult) result;
        // Type and length are set before the body is written, because headers can no longer change
        // once the response is committed.
        response.setContentType(binary.getMimeType());
        response.setContentLength(binary.getData().length);
        response.getOutputStream().write(binary.getData());
    }
}
