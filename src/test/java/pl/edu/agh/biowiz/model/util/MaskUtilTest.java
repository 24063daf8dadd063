/*
 * Checks that BoundsUtil widens polygon bounds by a margin clipped to the image, and that MaskUtil
 * draws a mask the size of those bounds, white inside the polygon and black outside it.
 */
package pl.edu.agh.biowiz.model.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;

import org.junit.jupiter.api.Test;

import pl.edu.agh.biowiz.common.FxPlatform;
import pl.edu.agh.biowiz.model.mark.ImagePolygon;
import pl.edu.agh.biowiz.model.mark.Point;

class MaskUtilTest {

    /**
     * Both are opaque ARGB values, the form in which BufferedImage.getRGB returns pixels.
     */
    private static final int WHITE = 0xffffffff;
    private static final int BLACK = 0xff000000;

    @Test
    void polygonBoundsGrowByMarginWithinTheImage() {
        ImagePolygon polygon = new ImagePolygon(Arrays.asList(new Point(2, 20), new Point(60, 10), new Point(30, 48)));
        // With a margin of 5, x 2..60 becomes -3, clipped to 0, through 65. y 10..48 becomes 5
        // through 53, clipped to the image height of 50. That gives a width of 65 and a height of
        // 45.
        assertEquals(new BoundingBox(0, 5, 65, 45), BoundsUtil.imagePolygonBounds(polygon, 100, 50));
    }

    @Test
    void maskIsWhiteInsideThePolygonAndBlackOutside() {
        FxPlatform.start();
        ImagePolygon square = new ImagePolygon(Arrays.asList(new Point(20, 20), new Point(40, 20), new Point(40, 40), new Point(20, 40)));
        Bounds bounds = BoundsUtil.imagePolygonBounds(square, 100, 100);

        BufferedImage mask = MaskUtil.createMaskInUiThread(square, bounds).get();
        assertEquals(30, mask.getWidth());
        assertEquals(30, mask.getHeight());
        // The mask starts at the bounds origin 15,15. Pixel 15,15 is image point 30,30, inside the
        // square; pixels 2,2 and 27,27 are image points 17,17 and 42,42, outside it.
        assertEquals(WHITE, mask.getRGB(15, 15));
        assertEquals(BLACK, mask.getRGB(2, 2));
        assertEquals(BLACK, mask.getRGB(27, 27));
    }
}
