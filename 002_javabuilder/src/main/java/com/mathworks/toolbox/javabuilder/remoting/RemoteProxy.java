package com.mathworks.toolbox.javabuilder.remoting;

import com.mathworks.toolbox.javabuilder.MWArray;
import com.mathworks.toolbox.javabuilder.MWCellArray;
import com.mathworks.toolbox.javabuilder.MWJavaObjectRef;
import com.mathworks.toolbox.javabuilder.MWStructArray;
import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * <strong>For MATLAB MCR internal use only.</strong>
 */
public class RemoteProxy {

	@SuppressWarnings("unused")
	private RemoteProxy() {
		throw new AssertionError("com.mathworks.toolbox.javabuilder.RemoteProxy should never be instantiated directly!");
	}
	
	/**
	 * Builds an exported RemoteProxy instance for the given implementation.  Automatically performs the
	 * following tasks:<br>
	 * <ul>
	 * <li>Exports the proxy
	 * <li>Holds a reference to the proxy for a 5 second grace period
	 * <li>Marshals all output arguments to native arrays if marshalOutputs is true
	 * </ul>
	 */
	public static <T extends Remote> T newProxyFor(Object impl, Class<T> rif, boolean marshalOutputs) throws RemoteException {
		return newProxyFor(impl, rif, marshalOutputs, (DisposeListener)null);
	}
	
	
	/**
	 * Builds an exported RemoteProxy instance for the given implementation.  Automatically performs the
	 * following tasks:<br>
	 * <ul>
	 * <li>Exports the proxy
	 * <li>Holds a reference to the proxy for a 5 second grace period
	 * <li>Marshals all output arguments to native arrays if marshalOutputs is true
	 * <li>Performs notifyDisposed() on the dcl, if provided, when dispose() is invoked
	 * </ul>
	 */
	public static <T extends Remote> T newProxyFor(Object impl, Class<T> rif, boolean marshalOutputs, DisposeListener dcl) throws RemoteException {
		return newProxyFor(impl, rif, marshalOutputs, dcl, DEFAULT_GRACE_TIMEOUT, DEFAULT_GRACE_TIMEOUT_UNIT);		
	}
	
	/**
	 * Builds an exported RemoteProxy instance for the given implementation.  Automatically performs the
	 * following tasks:<br>
	 * <ul>
	 * <li>Exports the proxy
	 * <li>Holds a reference to the proxy for the given grace period, if positive
	 * <li>Marshals all output arguments to native arrays if marshalOutputs is true
	 * <li>Performs notifyDisposed() on the dcl, if provided, when dispose() is invoked
	 * </ul>
	 */
	public static <T extends Remote> T newProxyFor(Object impl, Class<T> rif, boolean marshalOutputs, 
			                                         DisposeListener dcl, int graceTimeout, TimeUnit graceUnit) throws RemoteException 
	{
		// Lookup the dispose() method
		Method dm = null;
		try {
			dm = rif.getMethod("dispose");
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("remoteInterface.dispose method not found!  remoteInterface MUST have a dispose method.");
		}
		
		//
		// Build the proxy following the Java Dynamic Proxy long-established pattern
		
		InvocationHandler handler = new ProxyInvocationHandler(impl, marshalOutputs, dcl, dm);
		final T proxy = (T)Proxy.newProxyInstance(rif.getClassLoader(), new Class<?>[]{rif}, handler);
		
		// Start timeout
		if (graceTimeout > 0) {
			sThreadPool.schedule(new Runnable(){
				private Remote iProxy = proxy;
				
				public void run() {
					if (null != iProxy) {
						// Release the reference
						iProxy = null;
					}
				}
			}, graceTimeout, graceUnit);			
		}
		
		// Export ASAP
		final Remote stub = UnicastRemoteObject.exportObject(proxy,0);
		
		return (T)Proxy.newProxyInstance(rif.getClassLoader(), new Class<?>[]{rif}, new StrongReferenceInvocationHandler(proxy, stub));
	}
	
	private static class StrongReferenceInvocationHandler implements InvocationHandler, Serializable {
		private transient Remote iRemoteProxy = null;
		private Remote iStub;

        static final long serialVersionUID = -699737191887982174L;

        public StrongReferenceInvocationHandler(Remote proxy, Remote stub) {
			iRemoteProxy = proxy;
			iStub = stub;
		}

		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			Object result;
			try {
				result = method.invoke(iStub,args);
			} catch (InvocationTargetException e) {
				// The stub's own exception, such as a RemoteException, reaches the caller as it is
				throw e.getTargetException();
			}
			if (result instanceof Object[]
			    && ((Object[])result).length > 0 && ((Object[])result)[0] instanceof NativeArrayContainer)
			{
				return ((NativeArrayContainer)((Object[])result)[0]).get();
			}
			else {
				return result;
			}
		}

	}
	
	
	/**
	 * Proxy invocation handler - uses reflection to pass on invocations and handles dispose notifications
	 */
	private static class ProxyInvocationHandler implements InvocationHandler {
		private Object iImpl;
		private DisposeListener iListener = null;
		private boolean iMarshalOutputs = false;
		private Method iDisposeMethod = null;
		private Method iLastProxyMethod = null;
		private Method iLastImplMethod = null;
		private Method iPoolableAliveMethod = null;
		
		/**
		 * Sole constructor.
		 * 
		 * @param impl object receiving the invocations
		 * @param marshalOutputs whether outputs are converted to native arrays
		 * @param dcl dispose listener, may be null
		 * @param dm the remote interface's dispose method
		 */
		public ProxyInvocationHandler(Object impl, boolean marshalOutputs, DisposeListener dcl, Method dm) {
			iImpl = impl;
			iMarshalOutputs = marshalOutputs;
			iListener = dcl;
			iDisposeMethod = dm;
			
			try {
				iPoolableAliveMethod = Poolable.class.getMethod("alive");
			}
			catch (NoSuchMethodException e){
				throw new AssertionError(e);
			}
		}
		
		/**
		 * <p>Perform a recursive conversion MWArray -> native array type</p>.
		 * <p>
		 * This allows the server to continue caching MWArrays and getting their benefits,
		 * while still allowing the client to avoid managing those complexities.  
		 * </p>
		 * @param o object hierarchy to convert
		 * @return corresponding object hierarchy, with MWArrays converted to native arrays
		 */
		private static Object marshalMWArrayToObject(Object o) {
			
			if (o instanceof Object[]) {				
				int i;
				Object[] ao = (Object[])o;
				for (i=0; i < ao.length; i++) {
					if (ao[i] instanceof MWArray) {
						ao[i] = marshalMWArrayToObject(ao[i]);
					}
				}
				return ao;
			}
			else if (o instanceof MWArray) {
				return ((MWArray)o).applyVisitor(new AbstractMWArrayVisitor<Object>() {
					public Object defaultVisit(MWArray m) {
						return m.toArray();
					}
					public Object visit(MWCellArray cell) {
						int j;
						com.mathworks.extern.java.MWCellArray copy = new com.mathworks.extern.java.MWCellArray(cell.getDimensions());
						for (j=1; j <= cell.numberOfElements(); j++) {
							copy.set(j, marshalMWArrayToObject(cell.getCell(j)));
						}
						return copy;
					}
					public Object visit(MWJavaObjectRef mjor) {
						return mjor.get();
					}
					public Object visit(MWStructArray struct) {
						int i, numEls;
						String[] fieldNames = struct.fieldNames();
						int[] dims = struct.getDimensions();
						com.mathworks.extern.java.MWStructArray copy = new com.mathworks.extern.java.MWStructArray(dims,fieldNames);
						for (i=1, numEls = struct.numberOfFields() * struct.numberOfElements(); i <= numEls; i++) {
							copy.set(i, marshalMWArrayToObject(struct.getField(i)));
						}
						return copy;
					}
					
				});
			}
			else {
				return o;
			}
		}
		
		/* (non-Javadoc)
		 * @see java.lang.reflect.InvocationHandler#invoke(java.lang.Object, java.lang.reflect.Method, java.lang.Object[])
		 */
		public Object invoke(Object proxy, Method proxiedMethod, Object[] args)
				throws Throwable 
		{
			try {
				// Fire dispose if dispose invoked
				if (null != iDisposeMethod && iDisposeMethod.equals(proxiedMethod)) {
					if (null != iListener) {
						iListener.notifyDisposed((Remote)proxy);		
					}
				}
				else if (iPoolableAliveMethod.equals(proxiedMethod)){
					return Boolean.TRUE;
				}
				
				// lookup implementor method; the cache is shared by the RMI dispatch threads
				Method implMethod;
				synchronized (this) {
					if (null == iLastProxyMethod || !iLastProxyMethod.equals(proxiedMethod)) {
						// Throws NoSuchMethodException if the implementor lacks the method
						iLastImplMethod = iImpl.getClass().getMethod(proxiedMethod.getName(), proxiedMethod.getParameterTypes());
						iLastProxyMethod = proxiedMethod;
					}
					implMethod = iLastImplMethod;
				}
	
				// Invoke the method - fire IllegalAccessException/IllegalArgumentException/InvocationTargetException as-is
				Object outputs = implMethod.invoke(iImpl,args);
				
				// Marshals outputs if requested
				if (iMarshalOutputs) {
					outputs = marshalMWArrayToObject(outputs);
				}
				
				// Unexport object on dispose, before returning
				if (null != iDisposeMethod && iDisposeMethod.equals(proxiedMethod)) {
					try {
						// Request immediate shutdown
						UnicastRemoteObject.unexportObject((Remote)proxy,true);
					} catch (NoSuchObjectException e) {
						if ("VERBOSE".equals(System.getProperty("mathworks.javabuilder.remoting.debugLevel"))) {
							e.printStackTrace();
						}
					}
				}
				
				// Return value
				if (!proxiedMethod.getReturnType().equals(Object[].class)) {
					return outputs;
				}
				else {
					return new Object[]{(new NativeArrayContainer(outputs))};
				}
			}
			finally {
				MWArray.disposeArray(args);
			}
		}
	}
	
	private static final int DEFAULT_GRACE_TIMEOUT = 5;
	private static final TimeUnit DEFAULT_GRACE_TIMEOUT_UNIT = TimeUnit.SECONDS;
	
	private static ScheduledThreadPoolExecutor sThreadPool = new ScheduledThreadPoolExecutor(1, new ThreadFactory() 
    {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}	
    });
}
