package pl.edu.agh.biowiz.face.lib;

import java.awt.image.BufferedImage;

/**
 * The native form of an image that the face libraries take: 8-bit grayscale, one byte a pixel,
 * rows from the top, width * height bytes.
 */
public final class BitmapImage {

    private final byte[] bitmap;

    private BitmapImage(byte[] bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Gray is the luma of each pixel's sRGB colour (0.299 R + 0.587 G + 0.114 B).
     */
    public static BitmapImage create(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // getRGB returns packed sRGB ARGB ints row by row with stride width, so index i is y *
        // width + x. Alpha is ignored.
        int[] rgb = image.getRGB(0, 0, width, height, null, 0, width);
        byte[] bitmap = new byte[width * height];
        for (int i = 0; i < rgb.length; i++) {
            int red = (rgb[i] >> 16) & 0xff;
            int green = (rgb[i] >> 8) & 0xff;
            int blue = rgb[i] & 0xff;
            // Integer division truncates, and white gives 255. The byte cast stores values above
            // 127 as negatives, e.g. 200 as -56.
            bitmap[i] = (byte) ((red * 299 + green * 587 + blue * 114) / 1000);
        }
        return new BitmapImage(bitmap);
    }

    public byte[] getBitmap() {
        // Returns the internal array, not a copy.
        return bitmap;
    }
}
