package com.quavidex.btprinter.model;

/**
 * One QR code size step: the pixel width the code reaches on the canvas and the module size
 * (in 1/8 mm dots) that gives it.
 */
public class QRBean {
    private int width;
    private int min;

    public QRBean(int width, int min) {
        this.width = width;
        this.min = min;
    }

    public int getWidth() {
        return width;
    }

    public int getMin() {
        return min;
    }

    @Override
    public String toString() {
        return "QRBean{" + "width=" + width + ", min=" + min + '}';
    }
}
