package com.mathworks.toolbox.javabuilder.webfigures.service.result;

/**
 * Bytes of a given mime type, such as an encoded image.
 */
public class WebFigureBinaryResourceResult implements WebFigureServiceResult {
    private final byte[] fData;
    private final String fMimeType;

    public WebFigureBinaryResourceResult(byte[] data, String mimeType) {
        fData = data;
        fMimeType = mimeType;
    }

    public byte[] getData() {
        return fData;
    }

    public String getMimeType() {
        return fMimeType;
    }
}
