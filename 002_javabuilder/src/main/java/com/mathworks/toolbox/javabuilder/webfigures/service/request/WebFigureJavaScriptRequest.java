package com.mathworks.toolbox.javabuilder.webfigures.service.request;

import com.mathworks.toolbox.javabuilder.webfigures.service.result.WebFigureBinaryResourceResult;

/**
 * A request for the script that a page embedding a WebFigure loads; the servlet caches its result.
 */
public abstract class WebFigureJavaScriptRequest extends WebFigureServiceRequest<WebFigureBinaryResourceResult> {
}
