package com.mathworks.toolbox.javabuilder;

import java.awt.image.BufferedImage;

/**
 * Turns image data computed by MATLAB into Java images.
 */
public class Images {
    private Images() {
    }

    /**
     * @param array a uint8 H x W x 3 array of red, green and blue planes
     * @throws MWException if the array is not of that form
     */
    public static BufferedImage renderArrayData(MWNumericArray array) throws MWException {
        int[] dims = array.getDimensions();
        Object data = array.getData();
        if (dims.length != 3 || dims[2] != 3 || !(data instanceof byte[])) {
            throw new MWException("Image data must be a uint8 H x W x 3 array");
        }
        byte[] rgb = (byte[]) data;
        int h = dims[0], w = dims[1], plane = h * w;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int i = y + h * x;
                image.setRGB(x, y, (rgb[i] & 0xff) << 16 | (rgb[i + plane] & 0xff) << 8 | (rgb[i + 2 * plane] & 0xff));
            }
        }
        return image;
    }
}
