/*
 * Holds the parameters of a request to render a named figure as an image, and has a peer render
 * them into bytes. process parses the stored strings into a map of doubles and refuses bad sizes
 * and over-cropped images. When the cropped area is over the pixel limit, it scales the size and
 * crops down in proportion. It then dispatches the render to the peer found by scope and name, and
 * wraps the bytes with an image MIME type. equals and hashCode cover all nine parameters plus the
 * superclass state.
 */
package com.mathworks.toolbox.javabuilder.webfigures.service.request;

import com.mathworks.toolbox.javabuilder.logging.MWLogger;
import com.mathworks.toolbox.javabuilder.services.ServiceException;
import com.mathworks.toolbox.javabuilder.services.StatefulServicePeerAction;
import com.mathworks.toolbox.javabuilder.services.StatefulServicePeerActionDispatcher;
import com.mathworks.toolbox.javabuilder.statemanager.StateManagerContext;
import com.mathworks.toolbox.javabuilder.webfigures.WebFigure;
import com.mathworks.toolbox.javabuilder.webfigures.service.WebFigurePeer;
import com.mathworks.toolbox.javabuilder.webfigures.service.result.WebFigureBinaryResourceResult;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * A WebFigure render request.
 * 
 * <p>
 * To build a request, set the parameters using the setters.
 */
public class WebFigureRenderRequest extends NamedWebFigureServiceRequest<WebFigureBinaryResourceResult> {

    /**
     * Output at most 2^26 pixels
     */
    private static final double MAX_PIXELS = 2 << 25;
    
    /**
     * Logger named after the WebFigure package, used to report when the output size is scaled
     * down.
     */
    private static final Logger LOGGER = MWLogger.getLogger(WebFigure.class.getPackage().getName());
    
	/**
	 * Each parameter is kept as the raw string the caller gave, and null leaves it out of the map
	 * sent to the peer; only imageFormat has a default, "png", which also forms the MIME type.
	 */
	private String width = null;
	private String height = null;
	private String imageFormat = "png";
	private String rotation = null;
	private String elevation = null;
	
    /**
     * Crop amounts in the same units as width and height; each is taken off its side when the
     * output area is checked.
     */
    private String cropLeft = null;
	private String cropRight = null;
	private String cropTop = null;
	private String cropBottom = null;
	
	/**
	 * Leaves every parameter null except imageFormat, so values come from the setters.
	 */
	public WebFigureRenderRequest() {
		super();
	}
	
    @Override
	public int hashCode() {
		// Hashes the same nine fields that equals compares, so requests that are equal also hash
		// equally.
		return super.hashCode() * 31 + hashStrings(width, height, imageFormat, rotation, elevation, cropLeft, cropRight, cropTop, cropBottom);
	}
	
	@Override
	public boolean equals(Object o) {
		// The superclass state must match first; after that, only another WebFigureRenderRequest
		// whose nine strings all match (null matching null) is equal.
		if (!super.equals(o)) {
			return false;
		}
		
		if (o instanceof WebFigureRenderRequest) {
			WebFigureRenderRequest other = (WebFigureRenderRequest) o;
			return 
					stringsEqual(other.width, this.width) &&
					stringsEqual(other.height, this.height) &&
					stringsEqual(other.imageFormat, this.imageFormat) &&
					stringsEqual(other.rotation, this.rotation) &&
					stringsEqual(other.elevation, this.elevation) &&
					stringsEqual(other.cropLeft, this.cropLeft) &&
					stringsEqual(other.cropRight, this.cropRight) &&
					stringsEqual(other.cropTop, this.cropTop) &&
					stringsEqual(other.cropBottom, this.cropBottom);
		}
		
		return false;
	}

	/**
	 * Create a new WebFigure render request
	 * 
	 * @param scope
	 * @param name
	 */
	public WebFigureRenderRequest(String scope, String name, String w, String h, String imageFormat, String rotation, String elevation, String left, String right, String top, String bottom) {
		// A null imageFormat passed here replaces the "png" default.
		super(scope, name);
		this.width = w;
		this.height = h;
		this.imageFormat = imageFormat;
		this.cropLeft = left;
		this.cropRight = right;
		this.cropTop = top;
		this.cropBottom = bottom;
		this.rotation = rotation;
		this.elevation = elevation;
	}
	
	/**
	 * Builds a new mutable map on each call and parses numeric strings with Double.parseDouble, so
	 * a non-numeric value throws NumberFormatException out of this method. process rewrites
	 * entries in the returned map.
	 */
	private Map<String, Object> getParamsMap() {
	    Map<String, Object> m = new HashMap<String, Object>();
	    addDoubleParameter(m, "rotation", getRotation());
	    addDoubleParameter(m, "elevation", getElevation());
	    addDoubleParameter(m, "width", getWidth());
	    addDoubleParameter(m, "height", getHeight());
	    addStringParameter(m, "imageFormat", getImageFormat());
	    addDoubleParameter(m, "cropLeft", getCropLeft());
	    addDoubleParameter(m, "cropRight", getCropRight());
	    addDoubleParameter(m, "cropTop", getCropTop());
	    addDoubleParameter(m, "cropBottom", getCropBottom());

        return m;
	}
	
	@Override
	public String toString() {
	    // Goes through getParamsMap, so it throws NumberFormatException when a numeric parameter
	    // is not a number.
	    return super.toString() + " render: " + getParamsMap().toString();
	}

	@Override
	public WebFigureBinaryResourceResult process(StateManagerContext context,
			StatefulServicePeerActionDispatcher<WebFigurePeer> dispatcher) throws ServiceException {

		// Strings are parsed to Double here. A value that is not a number is refused.
		final Map<String, Object> params;
		try {
			params = getParamsMap();
		} catch (NumberFormatException e) {
			throw new ServiceException(e);
		}
		// These checks run before the area math: a negative crop would otherwise enlarge the
		// output size.
		checkDimension(params, "width");
		checkDimension(params, "height");
		checkDimension(params, "cropLeft");
		checkDimension(params, "cropRight");
		checkDimension(params, "cropTop");
		checkDimension(params, "cropBottom");
		// checkDimension accepts 0, so a zero width or height is refused here.
		if (params.get("width")!=null && (Double)params.get("width")==0D) {
            throw new ServiceException("width must not be 0");
		}
		if (params.get("height")!=null && (Double)params.get("height")==0D) {
            throw new ServiceException("height must not be 0");
		}

		// The pixel limit is applied only when both width and height are given; otherwise the
		// parsed values go to the peer unchanged.
		if (null!=params.get("width") && null!=params.get("height")) {
	        double origWidth = (Double) params.get("width");
	        double origHeight = (Double) params.get("height");
	        double outWidth = origWidth;
	        double outHeight = origHeight;
	        double origLeft, origRight, origTop, origBottom;
	        // A missing crop counts as 0 and leaves its side as it is.
	        if (null!=params.get("cropLeft")) {
	            origLeft = (Double) params.get("cropLeft");
	            outWidth -= origLeft;
	        } else {
	            origLeft = 0;
	        }
	        if (null!=params.get("cropRight")) {
	            origRight = (Double) params.get("cropRight");
	            outWidth -= origRight;
	        } else {
	            origRight = 0;
	        }
	        if (null!=params.get("cropTop")) {
	            origTop = (Double) params.get("cropTop");
	            outHeight -= origTop;
	        } else {
	            origTop = 0;
	        }
	        if (null!=params.get("cropBottom")) {
	            origBottom = (Double) params.get("cropBottom");
	            outHeight -= origBottom;
	        } else {
	            origBottom = 0;
	        }
	        // Crops that leave nothing of a side are refused; the pixel limit below could not
	        // apply to them.
	        if (outWidth <= 0 || outHeight <= 0) {
	            throw new ServiceException("crops must leave part of the image");
	        }
	        // The pixel limit applies to the area left after cropping, not to the full width x
	        // height.
	        if (outWidth * outHeight > MAX_PIXELS) {
	            LOGGER.warning("Clipping to maximum resolution (requested image " + outWidth + "," + outHeight + ")");
	            // Both scale factors come out as sqrt(MAX_PIXELS / area), which keeps the aspect
	            // ratio. Example: width 10000 with cropLeft and cropRight of 1000, and height
	            // 10000, leaves 8000 x 10000 = 8e7, over 67,108,864. The factor is about 0.9159,
	            // giving a cropped output of about 7327 x 9159.
	            double aspectRatio = outWidth / outHeight;
	            double clippedWidth = Math.sqrt(MAX_PIXELS * aspectRatio);
	            double clippedHeight = MAX_PIXELS / clippedWidth;
	            // Sides and their crops share one factor, so the crops stay in proportion. In the
	            // example above, width becomes about 9159 and each side crop about 916.
	            params.put("width", origWidth * clippedWidth / outWidth);
	            params.put("cropLeft", origLeft * clippedWidth / outWidth);
	            params.put("cropRight", origRight * clippedWidth / outWidth);
	            params.put("height", origHeight * clippedHeight / outHeight);
	            params.put("cropTop", origTop * clippedHeight / outHeight);
	            params.put("cropBottom", origBottom * clippedHeight / outHeight);
	        }
		}
	    
		byte[] rendered;
		try {
			// params is final so the anonymous action can capture it. Any Throwable from the
			// dispatch or the render is wrapped in a ServiceException.
			rendered = dispatcher.dispatch(
					new StatefulServicePeerAction<WebFigurePeer, byte[]>() {
						@Override
						public byte[] execute(WebFigurePeer peer)
								throws Throwable {
							return peer.render(params);
						}
				
					}, context, this.getScope(), this.getName());
		} catch (Throwable e) {
			throw new ServiceException(e);
		}

		// MIME type, e.g. "image/png"
		String mimeType = "image/" + this.getImageFormat(); 
		// The MIME type uses the stored imageFormat string, not the map entry.
		return new WebFigureBinaryResourceResult(rendered, mimeType);
	}
	
	/**
	 * A missing value passes. A present value is a Double, because addDoubleParameter puts it
	 * there. parseDouble accepts "NaN" and "Infinity", and those are refused here.
	 */
	private static void checkDimension(Map<String, Object> params, String paramName) throws ServiceException {
		Object value = params.get(paramName);
		if (value != null) {
			double d = (Double) value;
			if (Double.isNaN(d) || Double.isInfinite(d) || d < 0D) {
				throw new ServiceException(paramName + " must be a finite, non-negative number");
			}
		}
	}
	
	/**
	 * Skips null so that unset parameters are left out of the map.
	 */
	private static void addStringParameter(Map<String, Object> m, String paramName, String paramValue) {
		if (paramValue != null) {
			m.put(paramName, paramValue);
		}
	}
	
	/**
	 * Rotation and elevation are parsed here too, but process applies checkDimension only to the
	 * size and crop entries.
	 */
	private static void addDoubleParameter(Map<String, Object> m, String paramName, String paramValue) {
		if (paramValue != null) {
			m.put(paramName, Double.parseDouble(paramValue));
		}
	}
	
    public String getWidth() {
        return width;
    }
    
    /**
     * The setters store the raw strings, which are only parsed and checked when process or
     * toString runs.
     */
    public void setWidth(String width) {
    	this.width = width;
    }
    
    public String getHeight() {
        return height;
    }
    
    public void setHeight(String height) {
    	this.height = height;
    }
    
    public String getImageFormat() {
        return imageFormat;
    }
    
    public void setImageFormat(String imageFormat) {
    	this.imageFormat = imageFormat;
    }
    
    public String getCropLeft() {
        return cropLeft;
    }
    
    public void setCropLeft(String cropLeft) {
    	this.cropLeft = cropLeft;
    }
    
    public String getCropRight() {
        return cropRight;
    }
    
    public void setCropRight(String cropRight) {
    	this.cropRight = cropRight;
    }

    public String getCropTop() {
        return cropTop;
    }

    public void setCropTop(String cropTop) {
    	this.cropTop = cropTop;
    }
    
    public String getCropBottom() {
        return cropBottom;
    }
    
    public void setCropBottom(String cropBottom) {
    	this.cropBottom = cropBottom;
    }
    
    public String getRotation() {
        return rotation;
    }

    public void setRotation(String rotation) {
    	this.rotation = rotation;
    }

    public String getElevation() {
        return elevation;
    }

    public void setElevation(String elevation) {
    	this.elevation = elevation;
    }
    
    private static boolean stringsEqual(String a, String b) {
    	// Null equals only null. Otherwise the comparison uses String.equals.
    	return (a == null && b == null) || (a != null && b != null && a.equals(b));
    }
    
    /**
     * Order-sensitive hash in which null adds 0. Example: ("a", null) gives 97, then 0 + 31 * 97 =
     * 3007.
     */
    private static int hashStrings(String... ss) {
    	int hash = 0;
    	for (String s : ss) {
    		int sHash = s == null ? 0 : s.hashCode();
    		hash = sHash + 31 * hash;
    	}

    	return hash;
    }
}
