package com.mathworks.toolbox.javabuilder.web.util;

import java.util.HashMap;
import java.util.Map;

public class ContentType {
	private String fName;
	
	/**
	 * This is private, so the public constants are the only instances and identity comparison
	 * between them holds.
	 */
	private ContentType(final String name) {
		fName = name;
	}
	
	public String getName() {
		return fName;
	}
	
	public static final ContentType JAVASCRIPT = new ContentType("application/javascript");
	
	public static final ContentType BMP = new ContentType("image/bmp");
	public static final ContentType GIF = new ContentType("image/gif");
	public static final ContentType JPEG = new ContentType("image/jpeg");
	public static final ContentType PNG = new ContentType("image/png");
	
	public static final ContentType HTML = new ContentType("text/html");
	public static final ContentType TEXT = new ContentType("text/plain");

	/**
	 * The keys include the leading dot, which matches the substring taken in fromExtension.
	 * Several extensions can share one ContentType.
	 */
	private static final Map<String, ContentType> EXTENSION_TO_CONTENT_TYPE =
			new HashMap<String, ContentType>();

	static {
		EXTENSION_TO_CONTENT_TYPE.put(".bmp", ContentType.BMP);
		EXTENSION_TO_CONTENT_TYPE.put(".gif", ContentType.GIF);
		EXTENSION_TO_CONTENT_TYPE.put(".htm", ContentType.HTML);
		EXTENSION_TO_CONTENT_TYPE.put(".html", ContentType.HTML);
		EXTENSION_TO_CONTENT_TYPE.put(".jpe", ContentType.JPEG);
		EXTENSION_TO_CONTENT_TYPE.put(".jpeg", ContentType.JPEG);
		EXTENSION_TO_CONTENT_TYPE.put(".jpg", ContentType.JPEG);
		EXTENSION_TO_CONTENT_TYPE.put(".js", ContentType.JAVASCRIPT);
		EXTENSION_TO_CONTENT_TYPE.put(".jsm", ContentType.JAVASCRIPT);
		EXTENSION_TO_CONTENT_TYPE.put(".png", ContentType.PNG);
		EXTENSION_TO_CONTENT_TYPE.put(".txt", ContentType.TEXT);
	}

	/**
	 * Get the ContentType with the the supplied extension. If no corresponding ContentType is
	 * found null is returned.
	 * @param resourceName a String which represents the extension, or the filename containing
	 * the extension, for which the corresponding ContentType will be retrieved.
	 * @return a ContentType or null if not found
	 * @throws IllegalArgumentException if resourceName is null or contains no extension
	 */
	public static ContentType fromExtension(final String resourceName) {
		if (null == resourceName) {
			throw new IllegalArgumentException("resourceName is null");
		}

		// A name with no dot at all is rejected here instead of returning null, which differs from
		// an unknown extension.
		if (resourceName.lastIndexOf(".") == -1) {
			final String message = "Content type could not be derived from the extension of the " +
					"following resource :\n" + resourceName + "\n";
			throw new IllegalArgumentException(message);
		}
		
		// Only the text from the last dot onward is looked up, so "logo.PNG" yields ".PNG" and
		// returns null because the keys are lower case. A name ending in a dot looks up "." and
		// also returns null.
		return EXTENSION_TO_CONTENT_TYPE.get(resourceName.substring(resourceName.lastIndexOf(".")));
	}
}
