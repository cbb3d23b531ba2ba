package com.mathworks.toolbox.javabuilder.webfigures.service.request;

import com.mathworks.toolbox.javabuilder.webfigures.service.result.WebFigureBinaryResourceResult;

/**
 * A request for a static resource of the WebFigures page; its result depends on nothing but the
 * request, so the servlet caches it.
 */
public abstract class WebFigureResourceRequest extends WebFigureServiceRequest<WebFigureBinaryResourceResult> {
}
