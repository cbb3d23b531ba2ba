/*
 * Runs WebFigureExample.main on the values 3, 1 and 4 and checks the written PNG's size and
 * pixels.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebFigureExampleTest {
    @Test
    void writesThePlotAsPng(@TempDir Path dir) throws Exception {
        File png = dir.resolve("figure.png").toFile();
        WebFigureExample.main(new String[] { png.toString(), "3", "1", "4" });
        BufferedImage image = ImageIO.read(png);
        assertEquals(560, image.getWidth());
        assertEquals(420, image.getHeight());
        // Row 140 is where the first value, 3, falls when 1 to 4 spans rows 419 to 0: (4 − 3) ×
        // 419 / 3 ≈ 140.
        assertEquals(0x0072bd, image.getRGB(0, 140) & 0xffffff);
        assertEquals(0xcccccc, image.getRGB(0, 0) & 0xffffff);
    }
}
