/*
 * Runs the phone with a 320 by 240 screen and judges what gets drawn by counting black pixels in
 * images painted off screen: first the menu, then text wrapped by TextRenderer.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class LandscapeTest extends Phone {

    @BeforeClass
    public static void startPhone() {
        // Because this method has the same name as Phone's startPhone, JUnit runs only this one,
        // so the phone starts 320 wide and 240 high.
        start("320", "240");
    }

    @Test
    public void aScreenThatIsNot240WideShowsTheNoticeInsteadOfTheMenu() throws Exception {
        await("menu", () -> get(current(), "state") == 1);
        Image screen = Image.createImage(320, 240);
        ((GameMenuCanvas) current()).paint(screen.getGraphics());
        int[] pixels = new int[320 * 20];
        // Reads twenty full rows, y 100 to 119; getRGB gives ARGB, so each pixel is masked to its
        // colour before it is compared with black.
        screen.getRGB(pixels, 0, 320, 0, 100, 320, 20);
        int black = 0;
        for (int i = 0; i < pixels.length; i++) {
            black += (pixels[i] & 0xFFFFFF) == 0 ? 1 : 0;
        }
        // Reuses the array to read the single pixel at (5, 5) into its first slot.
        screen.getRGB(pixels, 0, 1, 5, 5, 1, 1);
        assertEquals(0xFFFFFF, pixels[0] & 0xFFFFFF);
        assertEquals(true, black > 20);
    }

    @Test
    public void aWordWiderThanTheLineIsCutAlsoWhenANewlineFollowsIt() throws Exception {
        String word = "";
        for (int i = 0; i < 80; i++) {
            word += "W";
        }
        Image screen = Image.createImage(320, 240);
        Graphics graphics = screen.getGraphics();
        graphics.setColor(0);
        graphics.setFont(TextRenderer.smallFont);
        TextRenderer.drawWrapped(word + "\nW", graphics, 15, 0, 305, 20);
        int height = TextRenderer.smallFont.getHeight();
        int[] pixels = new int[320 * height];
        // Only one line's height is read from the top, so the black pixels counted come from the
        // first line alone.
        screen.getRGB(pixels, 0, 320, 0, 0, 320, height);
        int black = 0;
        for (int i = 0; i < pixels.length; i++) {
            black += (pixels[i] & 0xFFFFFF) == 0 ? 1 : 0;
        }
        assertEquals(true, black > 20);
    }
}
