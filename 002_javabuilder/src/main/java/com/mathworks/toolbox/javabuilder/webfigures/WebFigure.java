package com.mathworks.toolbox.javabuilder.webfigures;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWArray;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;
import com.mathworks.toolbox.javabuilder.logging.MWLogger;
import com.mathworks.toolbox.javabuilder.services.ServicePeerCreationError;
import com.mathworks.toolbox.javabuilder.services.ServiceResourceMismatchException;
import com.mathworks.toolbox.javabuilder.services.StatefulResource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.logging.Logger;

/**
 * The WebFigure class represents a figure from MATLAB, containing data specifying the axes used, the
 * contents of the axes, and other figure specific information.
 */
public class WebFigure implements StatefulResource, Disposable {
	/**
	 * The name of the resource type used to identify instances of this resource type
	 */
	public static final String RESOURCE_TYPE_NAME = WebFigure.class.getName();
	
	/**
	 * The name of the servlet context attribute which may optionally contain the service root URI.
	 */
	public static final String SERVICE_ROOT_ATTRIBUTE = "mathworks.webfigures.service.root";

	private static final Logger LOGGER =
			MWLogger.getLogger(WebFigure.class.getPackage().getName());

	private static final MWFunctionSignature SAVEWEBFIGURE =
			new MWFunctionSignature(1,false,"savewebfigure",1,false);

	private byte[] fFigureData;
	private int fWidth;
	private int fHeight;
	private int fAzimuth;
	private int fElevation;
	private int[] fBackgroundColor;
	/**
	 * Identity depends only on this random id, so two figures with identical data are still
	 * unequal.
	 */
	private UUID fId = UUID.randomUUID();

	/**
	 * red component
	 */
	public static final int RED = 0;
	/**
	 * green component
	 */
	public static final int GREEN = 1;
	/**
	 * blue component
	 */
	public static final int BLUE = 2;

	private static int normalize(int val, int min, int max, int quantum)
	{
		int normalizedVal = val;

		// These loops shift the value by whole turns of 360 until it lies within [min, max]. A
		// range narrower than 360 may be stepped over entirely, so a value can still fall outside
		// the range afterwards.
		for (; normalizedVal < min; normalizedVal += 360);
		for (; normalizedVal > max; normalizedVal -= 360);

		// This rounds toward zero to a multiple of quantum, for example 47 becomes 40 and -47
		// becomes -40, because Java's % keeps the sign of the dividend.
		normalizedVal = normalizedVal - normalizedVal % quantum;

		return normalizedVal;
	}

	private static byte[] serializeObject(Object obj)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			try {
				oos.writeObject(obj);
			} finally {
				oos.close();
			}
		} catch (IOException e) {
			// A failure writing to an in-memory stream is treated as impossible. Objects that
			// cannot be serialized end up here as an AssertionError.
			throw new AssertionError("Error serializing Object (" + obj + ") : " + e);
		}
		return baos.toByteArray();
	}

	/**
	 * Creates a new instance of WebFigure
	 * 
	 * @param figureData an {@link MWArray}, which specifies the figure data
	 * @param width the width (in pixels) to use when rendering the resulting figure.
	 * @param height the height to use when rendering the resulting figure.
	 * @param azimuth the azimuth value that should be used for the axis of the resulting figure.
	 * @param elevation the elevation value that should be used for the axis of the resulting figure.
	 * @param bkgrdColor a three element integer array which specifies the background color that should be used in the resulting figure.
	 */
	public WebFigure(MWArray figureData, int width, int height, int azimuth, int elevation, int[] bkgrdColor) {
		// The MWArray is stored as serialized bytes, so getFigureData returns a fresh copy each
		// time, and later changes to the caller's array do not reach this figure.
		this.fFigureData = serializeObject(figureData);
		this.fWidth = width;
		this.fHeight = height;
		this.fAzimuth = azimuth;
		this.fElevation = elevation;

		// This is cloned so the caller cannot change the colour afterwards. A null array throws
		// NullPointerException here.
		this.fBackgroundColor = bkgrdColor.clone();
	}

	/**
	 * 
	 * Creates a new instance of WebFigure
	 *
	 * @param mwmcr in MATLAB application deployed as a component in an automatic mode component.
	 * @param figHandle the handle of the figure, as MATLAB figure handle obtained using gcf
	 * @throws MWException  Error interfacing to MATLAB.
	 * @throws IOException  MATLAB algorithm access error.
	 */
	public WebFigure(MWMCR mwmcr, double figHandle) throws MWException, IOException {
		Object[] resultArray = new Object[6];
		try {
			mwmcr.invoke(Arrays.asList(resultArray), Arrays.asList(new Double[]{figHandle}), SAVEWEBFIGURE);
			try {
				fFigureData = serializeObject(resultArray[0]);
				fWidth = ((MWNumericArray) resultArray[1]).getInt();
				fHeight = ((MWNumericArray) resultArray[2]).getInt();
				fAzimuth = ((MWNumericArray) resultArray[3]).getInt();
				fElevation = ((MWNumericArray) resultArray[4]).getInt();

				// The colour arrives as fractions from 0 to 1, and the cast truncates, so 0.5
				// becomes 127. At least three elements are read, in RED, GREEN, BLUE order.
				double[] rgbArr = ((double[]) ((MWNumericArray) resultArray[5]).getData());
				fBackgroundColor = new int[3];
				fBackgroundColor[RED] = (int)(rgbArr[RED] * 255);
				fBackgroundColor[GREEN] = (int)(rgbArr[GREEN] * 255);
				fBackgroundColor[BLUE] = (int)(rgbArr[BLUE] * 255);

				fElevation = normalize(fElevation, -180, 180, 10);
				// An elevation past the pole, outside [-90, 90], is the view from the other side:
				// it is mirrored at the pole (135 becomes 45) and the azimuth turns half a turn.
				// The azimuth is normalized only after this step so that the added 180 is folded
				// back into 0..360.
				if (fElevation < -90 || fElevation > 90) {
					fElevation = (fElevation > 0 ? 180 : -180) - fElevation;
					fAzimuth += 180;
				}

				// Because the upper bound 360 is inclusive, 360 itself is kept and not wrapped to
				// 0.
				fAzimuth = normalize(fAzimuth, 0, 360, 10);
			} finally {
				// Every returned array is disposed, even when a cast or getInt fails. The figure
				// data survives only as the serialized bytes taken above.
				MWArray.disposeArray(resultArray);
			}
		} catch (MWException e) {
			LOGGER.throwing("WebFigure", "<init>", e);
			throw e;
		}
	}

	/**
	 * Returns the internal MATLAB representation of the raw figure data minus the
	 * metadata, such as azimuth and elevation angle, for the WebFigure.
	 * 
	 * @return an {@link MWArray}, which represents the raw data for the figure.
	 */
	public MWArray getFigureData() {
		try {
			// Each call deserializes again and returns a new MWArray.
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(fFigureData));
			try {
				return (MWArray)ois.readObject();
			} finally {
				ois.close();
			}
		} catch (IOException e) {
			// Input is always byte[].. so error is fatal
			throw new AssertionError("Error deserializing MWArray: " + e.getMessage());
		} catch (ClassNotFoundException e) {
			// Input is always byte[].. so error is fatal
			throw new AssertionError("Error deserializing MWArray: " + e.getMessage());
		}

	}

	/**
	 * Returns the width of the WebFigure
	 * 
	 * @return an int which represents the width in pixels.
	 */
	public int getWidth() {
		return this.fWidth;
	}

	/**
	 * Returns the height of the WebFigure
	 * 
	 * @return an int which represents the height in pixels.
	 */
	public int getHeight() {
		return this.fHeight;
	}

	/**
	 * Returns the azimuth angle of the WebFigure
	 * 
	 * @return an int which represents the azimuth angle.
	 */
	public int getAzimuth() {
		return this.fAzimuth;
	}

	/**
	 * Returns the elevation angle of the WebFigure
	 * 
	 * @return an int which represents the elevation angle.
	 */
	public int getElevation() {
		return this.fElevation;
	}

	/**
	 * Returns the back ground color of the WebFigure.
	 * 
	 * @return a copy of an int[3]. The contents which represents the red, green and blue
	 * values of the color of the WebFigure, where [0] is the red value, [1] is the green
	 * value and [2] is the blue value. Each component value can range from 0 to 255.
	 */
	public int[] getBackgroundColor() {
		return fBackgroundColor.clone();
	}

	/**
	 * Returns the resource type of this resource.
	 *
	 * @return a String containing the resource type
	 */
	@Override
	public String getResourceType() {
		return RESOURCE_TYPE_NAME;
	}

	/**
	 * Returns a hash code value for the object.
	 * @return a <code>hash code value</code> for this object
	 */
	@Override
	public int hashCode() {
		return fId.hashCode();
	}

	/**
	 * Gets the unique identifier for this WebFigure.
	 * @return the UUID for this WebFigure
	 */
	public UUID getUUID() {
		return fId;
	}

	/**
	 * Indicates whether some other object is "equal to" this one.
	 * 
	 * @return true if WebFigures are considered equal and false otherwise.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// getClass is used instead of instanceof, so a subclass instance never equals a WebFigure.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		WebFigure other = (WebFigure) obj;
		return this.fId.equals(other.fId);
	}

	/**
	 * Disposes the WebFigure
	 * 
	 * @deprecated This method is not supported for this class.
	 */
	@Override
	@Deprecated
	public void dispose() {
	}

	/**
	 * Creates a new instance of WebFigure - for use By these ServiceResourceBuilder
	 *
	 * @param mwmcr in MATLAB application deployed as a component in an automatic mode component.
	 * @param figHandle the handle of the figure, as MATLAB figure handle obtained using gcf
	 * @throws MWException  Error interfacing to MATLAB.
	 * @throws ServiceResourceMismatchException  Service and resource mismatch has occured.
	 * @throws ServicePeerCreationError  Failed to create service peer.
	 * @throws IOException MATLAB algorithm access error.
	 */
	public static WebFigure newInstance(MWMCR mwmcr, double figHandle) throws MWException, ServiceResourceMismatchException, ServicePeerCreationError, IOException {
		return new WebFigure(mwmcr, figHandle);
	}

}
