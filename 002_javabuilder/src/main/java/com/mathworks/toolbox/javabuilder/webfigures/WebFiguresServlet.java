/*
 * Handles WebFigure HTTP GET requests. A request with no path returns an HTML page that embeds a
 * default figure; any other request is turned into a service request by the form-query factory,
 * processed by the figure service with a state context built from the servlet request, and written
 * out as JSON. init must run before doGet because it creates the service, factory, writer and
 * cache that doGet uses, and destroy disposes the service. Resource and script requests go through
 * the cache; all other requests run directly.
 */
package com.mathworks.toolbox.javabuilder.webfigures;

import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.caching.Cache;
import com.mathworks.toolbox.javabuilder.caching.SoftReferenceCache;
import com.mathworks.toolbox.javabuilder.services.ServiceException;
import com.mathworks.toolbox.javabuilder.statemanager.http.HttpServletRequestStateManagerContext;
import com.mathworks.toolbox.javabuilder.webfigures.internal.WebFigureResources;
import com.mathworks.toolbox.javabuilder.webfigures.service.WebFigureService;
import com.mathworks.toolbox.javabuilder.webfigures.service.WebFigureServiceFactory;
import com.mathworks.toolbox.javabuilder.webfigures.service.http.WebFigureServiceRequestFormQueryHttpRequestFactory;
import com.mathworks.toolbox.javabuilder.webfigures.service.http.WebFigureServiceRequestHttpRequestFactory;
import com.mathworks.toolbox.javabuilder.webfigures.service.http.WebFigureServiceResultHttpResponseWriter;
import com.mathworks.toolbox.javabuilder.webfigures.service.http.WebFigureServiceResultJSONHttpResponseWriter;
import com.mathworks.toolbox.javabuilder.webfigures.service.request.WebFigureJavaScriptRequest;
import com.mathworks.toolbox.javabuilder.webfigures.service.request.WebFigureResourceRequest;
import com.mathworks.toolbox.javabuilder.webfigures.service.request.WebFigureServiceRequest;
import com.mathworks.toolbox.javabuilder.webfigures.service.result.WebFigureServiceResult;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebFiguresServlet extends HttpServlet {
	/**
	 * These four fields are assigned once in init and then shared by every request thread that
	 * runs doGet.
	 */
	private WebFigureService fFigureService;
	private WebFigureServiceRequestHttpRequestFactory fRequestFactory;
	private WebFigureServiceResultHttpResponseWriter fResponseWriter;

	// Results for Resource requests and <script> tag requests are cached. Others are not.
	// See: isCachableRequest
	private Cache<WebFigureServiceRequest<?>, WebFigureServiceResult> fResponseCache;

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);

		try {
			fFigureService = WebFigureServiceFactory.newWebFigureService();
			fRequestFactory = new WebFigureServiceRequestFormQueryHttpRequestFactory();
			fResponseWriter = new WebFigureServiceResultJSONHttpResponseWriter();
			fResponseCache = new SoftReferenceCache<WebFigureServiceRequest<?>, WebFigureServiceResult>();
		} catch (MWException e) {
			// The servlet is not put into service without its figure service.
			log(e.toString());
			throw new ServletException(e);
		}
	}

	@Override
	public void destroy()
	{
		fFigureService.dispose();
	}

	private static boolean isCachableRequest(final Object reqObj) {
		// When USING_LOCAL_RESOURCE_DIR is true, nothing is cached, so every resource or script
		// request reaches the figure service.
		return !WebFigureResources.USING_LOCAL_RESOURCE_DIR &&
			(reqObj instanceof WebFigureResourceRequest || reqObj instanceof WebFigureJavaScriptRequest);
	}

	private static String getDefaultPage(final HttpServletRequest request) throws ServiceException {
		try {
			// Create the DefaultWebFigure lazily and keep it on the servlet context.

			final String DEFAULT_WEBFIGURE_ATTR = "com.mathworks.toolbox.javabuilder.webfigure.DefaultWebFigure";

			// The lookup goes through the session's servlet context, so calling getSession() here
			// creates a session if the request has none.
			WebFigure defFigure = (WebFigure)request.getSession().getServletContext().getAttribute(DEFAULT_WEBFIGURE_ATTR);

			if (null == defFigure) {
				defFigure = DefaultWebFigure.getInstance();
				request.getSession().getServletContext().setAttribute(DEFAULT_WEBFIGURE_ATTR, defFigure);
			}

			WebFigureHtmlGenerator generator = new WebFigureHtmlGenerator(request);

			StringBuffer bodyText = new StringBuffer();
			bodyText.append("This is the Default WebFigure built into WebFigureService.  <BR> Please see the Builder JA documentation for more information on how to use WebFigures.<BR><BR>");
			bodyText.append("If you see a fully interactive frame containing the MathWorks Logo then WebFiguers has been correctly configured and started.<BR><BR>");
			// The embed string refers to the figure by the same attribute key, with scope
			// "application", which matches where the figure was stored above.
			bodyText.append(generator.getFigureEmbedString(DEFAULT_WEBFIGURE_ATTR, "application", null));

			return bodyText.toString();
		} catch (MWException e) {
			// Wrapping MWException lets doGet's single ServiceException handler log it and answer
			// with a 500.
			throw new ServiceException(e);
		}
	}

	@Override
	protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
		try {
			// A request with no path after the servlet mapping, such as /WebFigures or
			// /WebFigures/, gets the built-in diagnostic page instead of a service call.
			if (null == request.getPathInfo() || "/".equals(request.getPathInfo())) {
				response.setContentType("text/html;charset=UTF-8");
				response.getWriter().print(getDefaultPage(request));
			} else {
				// Built before the callable so the anonymous class can capture it, and
				// serviceRequest, as final locals.
				final HttpServletRequestStateManagerContext stateContext = new HttpServletRequestStateManagerContext(request);

				final WebFigureServiceRequest<?> serviceRequest = fRequestFactory.newServiceRequest(request);

				try {
					final Callable<WebFigureServiceResult> serviceRequestHandler = new Callable<WebFigureServiceResult>() {
						public WebFigureServiceResult call() throws Exception {
							return fFigureService.processRequest(serviceRequest, stateContext);
						};
					};

					final WebFigureServiceResult serviceResult;
					if (isCachableRequest(serviceRequest)) {
						// The cache is keyed by the service request and runs the handler as its
						// loader. The returned value's get() can throw InterruptedException or
						// ExecutionException, and both are wrapped in ServiceException below.
						serviceResult = fResponseCache.get(serviceRequest, serviceRequestHandler).get();
					} else {
						try {
							// Uncached requests run the handler directly on the request thread.
							// Any exception it throws, checked or unchecked, is wrapped in
							// ServiceException so that it reaches the same error path.
							serviceResult = serviceRequestHandler.call();
						} catch (Exception e) {
							throw new ServiceException(e);
						}
					}

					// Reached only after a result exists, so the response is written only on
					// success.
					fResponseWriter.write(response, serviceResult);
				} catch (InterruptedException e) {
					throw new ServiceException(e);
				} catch (ExecutionException e) {
					throw new ServiceException(e);
				}
			}
		} catch (ServiceException e) {
			// Log the full stack trace; the client gets only the exception's message.
			StringWriter stringWriter = new StringWriter();
			e.printStackTrace(new PrintWriter(stringWriter));
			log(stringWriter.toString());
			// The status is SC_INTERNAL_SERVER_ERROR for every ServiceException, whatever the
			// underlying cause.
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
		}
	}
}
