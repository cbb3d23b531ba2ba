package com.mathworks.toolbox.javabuilder.remoting.debug;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.NativeMatlab;
import com.mathworks.toolbox.javabuilder.MWArray;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;
import com.mathworks.toolbox.javabuilder.internal.NativePtr;

import java.io.OutputStream;
import java.io.PrintStream;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.List;

/**
 * <strong>For MATLAB MCR internal use only.</strong>
 */
public class MatlabMCRRemote implements MCRRemote {
    
	/**
	 * Output stream that discards everything written to it.
	 */
	private static class NullOutputStream extends OutputStream {
		/* (non-Javadoc)
		 * @see java.io.OutputStream#write(int)
		 */
		@Override
		public void write(int b) {
		}	
	}
	
	/**
	 * Maintain the output print stream, in lieu of logger facility.
	 */
	private static PrintStream sOut = new PrintStream(new NullOutputStream());
	public static void setOutputStream(PrintStream out) {
		if (null == out) {
			sOut = new PrintStream(new NullOutputStream());
		}
		else {
			sOut.flush();
			sOut = out;
		}
	}
	
	/**
	 * Controls RMI Registry instance lifetime
	 */
	private static class MatlabRMIRegistry {
		// Starting point
		private static final int DEFAULT_REGISTRY_PORT = 5543;
		
		// Number of ports to try
		private static final int MAX_REGISTRY_PORTS = 100;
		
		// Current port number
		private static int sPort = DEFAULT_REGISTRY_PORT;
		
		// Instance
		private static Registry sRegistry = null;
		
		// Host name of this machine
		@SuppressWarnings("unused")
		private static String sHostName = null;
		
		/**
		 * Create a registry instance on this machine, or get the current one.
		 * 
		 * @return current registry instance
		 */
		public static synchronized Registry getInstance() {
			if (null == sRegistry) {
				// Find open port					
				for (sPort = DEFAULT_REGISTRY_PORT; sPort < DEFAULT_REGISTRY_PORT+MAX_REGISTRY_PORTS; sPort++) {
					try {
						sOut.println("Attempting to create registry on port "+sPort);
						sRegistry = LocateRegistry.createRegistry(sPort);
							
						if (null != sRegistry) {
							return sRegistry;
						}
					} catch (RemoteException e) {
						// Port taken...
					}
				}
				// All were taken
				sOut.println("Creation failed - no available port could be found.");
				return null;
			}
			else {
				return sRegistry;
			}
		}
		/** 
		 * Get the current registry port
		 * 
		 * @return current port
		 */
		public static synchronized int getPort() {
			return sPort;
		}
		
	}
	
	/** Run state **/
	private boolean fRunning = false;
	/** Internal registry name **/
	private String fName = null;
	
	/**
	 * Sole constructor: nop
	 */
	public MatlabMCRRemote() {
	}
	
	/**
	 * Returns the port of the registry used for binding.
	 */
	public int getRegistryPort() {
		return MatlabRMIRegistry.getPort();
	}
	
	/**
	 * Exports this instance and binds it under the given name in the registry.
	 * 
	 * If successful, the 'run' method must be called, to park the main thread and
	 * allow completion of non-native calls.
	 */
	public boolean export(String name) {
		boolean retval = false;
		
		try {
			sOut.println("Exporting object and binding to the registry");
			// Set before any client can reach the object, so that a dispose before run is kept
			synchronized (this) {
				fRunning = true;
			}
			Remote stub = UnicastRemoteObject.exportObject(this, 0);
			
			// bind and register stub				
			try {
				MatlabRMIRegistry.getInstance().rebind(name, stub);
				retval = true;
				fName = name;
				sOut.println("Export succeeded");
			} catch (Exception e) {
				UnicastRemoteObject.unexportObject(this, true);
				sOut.println("Could not create or access the registry");
			}
		} catch (RemoteException e) {
			sOut.println("Export failed");
			e.printStackTrace(sOut);
		}
		return retval;
	}
	
	/**
	 * Unregisters from the server, and unexports the object.
	 */
	public boolean unexport() {
		boolean retval = false;

		try {
			// unbind and destroy registered name				
			try {
				if (null != fName) {
					MatlabRMIRegistry.getInstance().unbind(fName);
					fName = null;
				}
				retval = true;
			} catch (NotBoundException e) {
				sOut.println("Error unbinding object: not bound");
			} catch (NullPointerException e) {
				sOut.println("Could not create or access the registry");
			} catch (RemoteException e) {
				sOut.println("Error unbinding object");
			}
		} finally {
			try {
				UnicastRemoteObject.unexportObject(this, true);
			} catch (RemoteException e) {
				sOut.println("Error unexporting object");
				return false;
			}
		}
		return retval;
	}
	
	/**
	 * Run the export
	 * @throws InterruptedException 
	 */
	public synchronized void run() throws InterruptedException {
		while (fRunning) {
			wait();
		}
	}
	
	/**
	 * Stops the run loop.
	 */
	public void dispose() throws RemoteException {
		synchronized (this) {
			fRunning = false;
			notifyAll();
		}
	}
	
	private static class InvokeWorker implements Runnable {
		private String iFunction;
		private List iInputs;
		private MCRRemote.ResultSink iResultSink;
		private Exception iException = null;
		private boolean iDone = false;
		
		public InvokeWorker(String function, List inputs, MCRRemote.ResultSink sink) {
			iFunction = function;
			iInputs = inputs;
			iResultSink = sink;
		}
		
		public void run() {
			try {
				
				Object[] outputs = new Object[iResultSink.getNargout()];
				
				MWMCR.getNativeMCR().mclFeval(
						NativePtr.NULL, iFunction, outputs.length, Arrays.asList(outputs).listIterator(), 
						iInputs.size(), iInputs.listIterator());
				
				try {
					iResultSink.put(Arrays.asList(outputs));					
				}
				finally {
					MWArray.disposeArray(outputs);
				}
			}
			catch (Exception e) {
				iException = new RemoteException(e.getMessage());
			}
			finally {
				synchronized (this) {
					iDone = true;
					this.notifyAll();
				}
			}
		}
		
		public Exception getException() {
			return iException;
		}
		
		public void waitForResult() throws InterruptedException {
			synchronized (this) {
				while (!iDone) {
					this.wait();
				}
			}			
		}
	}
	
	public void invoke(MCRRemote.ResultSink sink, List inputs, MWFunctionSignature signature) throws RemoteException {
		InvokeWorker task = new InvokeWorker(signature.name, inputs, sink);
		
		if (!NativeMatlab.nativeIsMatlabThread()) {
			Matlab.whenMatlabIdle(task);
		}
		else {
			task.run();
		}
		
		try {
			task.waitForResult();
		} catch (InterruptedException e) {
			throw new RemoteException("The MATLAB function invocation was interrupted before completion");
		}
		
		if (null != task.getException()) {
			throw new RemoteException(task.getException().getMessage());
		}
	}
}
