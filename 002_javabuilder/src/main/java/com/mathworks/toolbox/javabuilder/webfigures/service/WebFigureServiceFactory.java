package com.mathworks.toolbox.javabuilder.webfigures.service;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.Images;
import com.mathworks.toolbox.javabuilder.MWArray;
import com.mathworks.toolbox.javabuilder.MWCharArray;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.mathworks.toolbox.javabuilder.MWStructArray;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;
import com.mathworks.toolbox.javabuilder.logging.MWLogger;
import com.mathworks.toolbox.javabuilder.services.ServiceException;
import com.mathworks.toolbox.javabuilder.services.ServicePeerCreationError;
import com.mathworks.toolbox.javabuilder.services.ServiceResourceMismatchException;
import com.mathworks.toolbox.javabuilder.services.StatefulServiceBinder;
import com.mathworks.toolbox.javabuilder.services.StatefulServicePeerCache;
import com.mathworks.toolbox.javabuilder.services.StatefulServiceRequest;
import com.mathworks.toolbox.javabuilder.statemanager.StateManagerContext;
import com.mathworks.toolbox.javabuilder.webfigures.WebFigure;
import com.mathworks.toolbox.javabuilder.webfigures.service.result.WebFigureServiceResult;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * Reaches WebFigureServiceMCR only through reflection, so this class compiles without a direct
 * reference to it; any lookup failure surfaces once, at class initialization.
 */
public class WebFigureServiceFactory {
	private static final Constructor sWebFigureServiceMCR__defaultCtor;
	private static final Constructor sWebFigureServiceMCR__MWComponentOptionsCtor;

	private static final Method sWebFigureServiceMCR_renderwebfigure;
	private static final Method sWebFigureServiceMCR_dispose;
	
	/**
	 * This static block populates the constructor and method variables with
	 * values obtained using Java Reflection.
	 */
	static {
		// A missing class, constructor or method aborts class loading with
		// ExceptionInInitializerError, and every later use of this class then fails with
		// NoClassDefFoundError.
		try {
			Class mcrClass = Class
					.forName("com.mathworks.toolbox.javabuilder.webfigures.service.WebFigureServiceMCR");

			// constructors
			sWebFigureServiceMCR__defaultCtor = mcrClass.getConstructor();

			sWebFigureServiceMCR__MWComponentOptionsCtor = mcrClass
					.getConstructor(MWComponentOptions.class);

			// methods
			sWebFigureServiceMCR_renderwebfigure = mcrClass.getMethod(
					"renderwebfigure", int.class, Object[].class);

			sWebFigureServiceMCR_dispose = mcrClass.getMethod("dispose");

		} catch (Exception cause) {
			throw new ExceptionInInitializerError(cause);
		}
	}
	/**
	 * Service implementation that processes requests against a cache of
	 * WebFigure peers, which delegate rendering to the MCR. Instances are
	 * created by the factory methods of this class.
	 */
	private static class WebFigureServiceImpl implements WebFigureService {
		private static final Logger LOGGER = MWLogger.getLogger(WebFigure.class
				.getPackage().getName());

		/**
		 * An instance field, although constant; it sets how many figure peers the cache holds.
		 */
		public final int DEFAULT_FIGURE_CACHE_SIZE = 32;

		private StatefulServicePeerCache<WebFigure, WebFigurePeer> fCache;

		/**
		 * Creates the service with default component options.
		 *
		 * @throws MWException
		 *             if there is a problem initializing the MATLAB runtime
		 */
		public WebFigureServiceImpl() throws MWException {
			fCache = new StatefulServicePeerCache<WebFigure, WebFigurePeer>(new WebFigureBinder(),
					DEFAULT_FIGURE_CACHE_SIZE);
		}

		/**
		 * Custom options.
		 *
		 * @param opts
		 *            the components options.
		 * @throws MWException
		 *             if there is a problem initializing the MATLAB runtime.
		 */
		public WebFigureServiceImpl(MWComponentOptions opts) throws MWException {
			fCache = new StatefulServicePeerCache<WebFigure, WebFigurePeer>(new WebFigureBinder(
					opts), DEFAULT_FIGURE_CACHE_SIZE);
		}

		/**
		 * Processes the request against the peer cache.
		 *
		 * @throws ServiceException
		 */
		public <T extends WebFigureServiceResult> T processRequest(
				StatefulServiceRequest<T, WebFigurePeer> req,
				StateManagerContext ctx) throws ServiceException {
			// The request runs against this service's single cache, so every peer it reaches
			// shares one binder and one MCR instance.
			return req.process(ctx, fCache);
		}

		public void dispose() {
			fCache.dispose();
		}

		/**
		 * Figure binder. Provides WebFigureService with peers for WebFigure
		 * resources.
		 */
		private static class WebFigureBinder implements
				StatefulServiceBinder<WebFigure, WebFigurePeer>, Disposable {
			private Object fServiceMCR;
			private boolean fDisposed = false;

			// The MCR is not thread-safe, so a single lock shared by all peers
			// serializes access to it.
			private static Lock sLock = new ReentrantLock();

			public WebFigureBinder() throws MWException {
				try {
					fServiceMCR = sWebFigureServiceMCR__defaultCtor.newInstance();
				} catch (InstantiationException e) {
					// can't happen
					assert false : "WebFigureServiceMCR is an interface or abstract class";
				} catch (IllegalAccessException e) {
					assert false : "WebFigureBinder does not have access to WebFigureServiceMCR";
				} catch (InvocationTargetException e) {
					// An MWException from the constructor is rethrown; anything else becomes one.
					if (e.getTargetException() instanceof MWException) {
						throw (MWException) (e.getTargetException());
					}
					throw new MWException("WebFigureServiceMCR() threw " + e.getTargetException());
				}
			}

			public WebFigureBinder(
					final MWComponentOptions opts
					)
					throws MWException {
				try {
					fServiceMCR = sWebFigureServiceMCR__MWComponentOptionsCtor.newInstance(opts);
				} catch (InstantiationException e) {
					// can't happen
					assert false : "WebFigureServiceMCR is an interface or abstract class";
				} catch (IllegalAccessException e) {
					assert false : "WebFigureBinder does not have access to WebFigureServiceMCR";
				} catch (InvocationTargetException e) {
					if (e.getTargetException() instanceof MWException) {
						throw (MWException) (e.getTargetException());
					}
					throw new MWException("WebFigureServiceMCR(MWComponentOptions) threw " + e.getTargetException());
				}
			}

			public WebFigurePeer bindResource(WebFigure xWebFigure)
					throws ServiceResourceMismatchException,
					ServicePeerCreationError {
				// Only resources whose type equals WebFigure.RESOURCE_TYPE_NAME get a peer; any
				// other type raises a mismatch carrying the offending type name.
				if (xWebFigure.getResourceType().equals(
						WebFigure.RESOURCE_TYPE_NAME)) {
					try {
						return new WebFigurePeerImpl(fServiceMCR, xWebFigure, sLock);
					} catch (MWException me) {
						// The MWException from building the peer's identifier array is wrapped so
						// it matches the binder's declared errors.
						throw new ServicePeerCreationError(me);
					}
				}

				throw new ServiceResourceMismatchException(
						xWebFigure.getResourceType());
			}

			protected void finalize() throws Throwable {
				try {
					// fDisposed keeps finalization from disposing the MCR twice; dispose() below
					// sets it too.
					if (!fDisposed) {
						fDisposed = true;
						try {
							sWebFigureServiceMCR_dispose.invoke(fServiceMCR);
						} catch (Exception e) {
							// Should not occur
							assert false : "WebFigureServiceMCR.dispose should not throw";
						}
					}
				} finally {
					super.finalize();
				}
			}

			/**
			 * The binder always reports alive, whatever its disposal state.
			 */
			public boolean alive() {
				return true;
			}
			
			public synchronized void dispose()
			{
				fDisposed = true;
				try {
					sWebFigureServiceMCR_dispose.invoke(fServiceMCR);
				} catch (Exception e) {
					// Should not occur
					assert false : "WebFigureServiceMCR.dispose should not throw";
				}

			}

		}

		/**
		 * Peer that renders a single WebFigure through the MCR. It holds the
		 * serialized figure data and the figure identifier until disposed.
		 */
		private static class WebFigurePeerImpl implements WebFigurePeer {
			/**
			 * The reference by which the WebFigure is rendered.
			 */
			private transient Object fMCR;

			private MWArray fSerialized;
			private MWCharArray fIdentifierArray;

			private boolean fDisposed = false;
			private Lock fLock;

			/**
			 * On the MATLAB thread a blocking wait for a lock it may already hold would hang, so
			 * tryLock fails fast with an AssertionError instead.
			 */
			private <T> T whileLocked(Callable<T> xCallable) throws Exception {
				// Try to detect deadlock: if on MATLAB thread, tryLock and
				// throw if held, otherwise, wait for turn.
				if (MWMCR.isMatlabThread()) {
					if (!fLock.tryLock()) {
						throw new AssertionError(
								"Tried to re-enter WebFigurePeer critical section on the MATLAB thread");
					}
				} else {
					fLock.lock();
				}

				try {
					return xCallable.call();
				} finally {
					// Released on every path, including when the callable throws.
					fLock.unlock();
				}
			}

			/**
			 * Creates a peer for the given figure, sharing the given lock for
			 * access to the MCR.
			 */
			public WebFigurePeerImpl(final Object xMCR, final WebFigure xWebFigure,
					final Lock xLock) throws MWException {
				fMCR = xMCR;
				// The peer keeps references to the figure's data array and disposes it itself in
				// dispose(); the identifier array is created here and owned by the peer.
				fSerialized = xWebFigure.getFigureData();
				fLock = xLock;
				fIdentifierArray = new MWCharArray(xWebFigure.getUUID()
						.toString());
			}

			public byte[] render(Map<String, Object> params)
					throws IOException, MWException, ServiceException {
				// Rendering after dispose would pass disposed arrays to MATLAB, so it is refused
				// up front.
				if (fDisposed) {
					throw new MWException(
							"WebFigurePeerImpl.dispose already called");
				}

				LOGGER.entering(this.getClass().getSimpleName(), "render",
						params);
				long compositeTiming = System.currentTimeMillis();
				try {
					long renderTiming = System.currentTimeMillis();

					MWStructArray structArgs = MWStructArray
							.fromMap(params);
					try {
						Object[] rendered;
						// Try to detect deadlock: if on MATLAB thread, tryLock
						// and throw if held, otherwise, wait for turn.
						if (MWMCR.isMatlabThread()) {
							// The lock is taken here and again inside whileLocked; ReentrantLock
							// lets the same thread hold it twice, and each acquisition has its own
							// unlock.
							if (!fLock.tryLock()) {
								throw new AssertionError(
										"Tried to re-enter RENDERWEBFIGURE on the MATLAB thread");
							}
						} else {
							fLock.lock();
						}

						try {
							rendered = whileLocked(new Callable<Object[]>() {
								public Object[] call() throws Exception {
									// Asks renderwebfigure for one output, passing params,
									// serialized figure and identifier in that order.
									return (Object[]) sWebFigureServiceMCR_renderwebfigure
											.invoke(
													fMCR,
													Integer.valueOf(1),
													new Object[] {
															structArgs,
															fSerialized,
															fIdentifierArray });
								}
							});
						} catch (Exception e) {
							// Any failure from the call, including the reflective wrapper, is
							// reported as a ServiceException.
							throw new ServiceException(e);
						} finally {
							fLock.unlock();
						}

						try {
							LOGGER.finest("renderwebfigure took "
									+ (System.currentTimeMillis() - renderTiming)
									+ "ms");
							renderTiming = System.currentTimeMillis();

							// Element count is the product of the dimensions, e.g. 480x640x3 gives
							// 921600; kept in a long so large images cannot overflow.
							int[] dims = ((MWNumericArray) rendered[0])
									.getDimensions();
							long size = 1;
							for (int d : dims) {
								size *= d;
							}
							LOGGER.finest("Rendered data size: " + size);
							try {
								BufferedImage image = Images
										.renderArrayData((MWNumericArray) rendered[0]);

								LOGGER.finest("MWArray -> BufferedImage took "
										+ (System.currentTimeMillis() - renderTiming)
										+ "ms");
								renderTiming = System.currentTimeMillis();

								// The buffer is sized for uncompressed 24-bit RGB, e.g. 640x480
								// pixels gives 921600 bytes; it grows if the encoding is larger.
								int bytesPerPixel = 3;
								int expectedSize = image.getHeight()
										* image.getWidth() * bytesPerPixel;
								LOGGER.finest("estimated encoded image size: "
										+ expectedSize);
								ByteArrayOutputStream imageBuffer = new ByteArrayOutputStream(
										expectedSize);

								// The format name comes from the "imageFormat" parameter; an
								// unsupported name makes ImageIO.write return false.
								if (!ImageIO.write(image,
										(String) params.get("imageFormat"),
										imageBuffer)) {
									throw new IOException("No image writer for format "
											+ params.get("imageFormat"));
								}
								LOGGER.finest("Final image encoding took "
										+ (System.currentTimeMillis() - renderTiming)
										+ "ms");
								return imageBuffer.toByteArray();
							} catch (final IllegalArgumentException iae) {
								LOGGER.throwing("WebFigurePeerImpl", "render",
										iae);
								throw iae;
							}
						} catch (final IOException ioe) {
							LOGGER.throwing("WebFigurePeerImpl", "render", ioe);
							throw ioe;
						} finally {
							// The rendered outputs are freed whether encoding succeeds or throws.
							MWArray.disposeArray(rendered);
						}
					} finally {
						// Freed in finally so the native struct built from params is released even
						// when rendering fails.
						structArgs.dispose();
					}
				} catch (MWException me) {
					LOGGER.throwing("WebFigurePeerImpl", "render", me);
					throw me;
				} finally {
					LOGGER.finer("total time: "
							+ (System.currentTimeMillis() - compositeTiming));
					LOGGER.exiting(this.getClass().getSimpleName(), "render");
				}
			}

			/**
			 * Disposal method.
			 */
			public void dispose() throws RemoteException {
				synchronized (this) {
					// The flag is set under the monitor, but render and alive read it without
					// synchronization.
					fDisposed = true;
				}

				// These arrays are released after the flag is set; a second call disposes them
				// again.
				fIdentifierArray.dispose();
				fSerialized.dispose();
			}

			/**
			 * Reports whether this peer has not been disposed.
			 */
			public boolean alive() throws RemoteException {
				return !fDisposed;
			}
		}
	}

	public static WebFigureService newWebFigureService() throws MWException {
		return new WebFigureServiceImpl();
	}

	public static WebFigureService newWebFigureService(MWComponentOptions opts)
			throws MWException {
		return new WebFigureServiceImpl(opts);
	}
}
