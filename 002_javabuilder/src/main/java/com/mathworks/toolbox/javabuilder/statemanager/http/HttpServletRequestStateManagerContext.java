package com.mathworks.toolbox.javabuilder.statemanager.http;

import com.mathworks.toolbox.javabuilder.statemanager.StateManagerContext;

import javax.servlet.http.HttpServletRequest;

/**
 * The attributes that a servlet request reaches: scope "application" is the servlet context's,
 * "session" the session's and "request" the request's.
 */
public class HttpServletRequestStateManagerContext implements StateManagerContext {
    private final HttpServletRequest fRequest;

    public HttpServletRequestStateManagerContext(HttpServletRequest request) {
        fRequest = request;
    }

    public Object getResource(String scope, String name) {
        if ("application".equals(scope)) {
            return fRequest.getServletContext().getAttribute(name);
        }
        if ("session".equals(scope)) {
            return null == fRequest.getSession(false) ? null : fRequest.getSession(false).getAttribute(name);
        }
        if ("request".equals(scope)) {
            return fRequest.getAttribute(name);
        }
        return null;
    }
}
