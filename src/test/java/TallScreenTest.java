/*
 * Taps the menu by pointer on a 240 by 400 phone: the tap at (120, 250) should open help (state
 * 4), and the one at (200, 345) should bring the menu back (state 1).
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** A 240x400 phone draws the 240x320 menu 40 px down. */
public class TallScreenTest extends Phone {

    @BeforeClass
    public static void startPhone() {
        start("240", "400");
    }

    @Test
    public void tapsHitTheRowAndSoftKeyDrawnUnderTheFinger() throws Exception {
        await("menu", () -> get(current(), "state") == 1);
        GameMenuCanvas menu = (GameMenuCanvas) current();
        display.pointerPressed(120, 250);
        display.pointerReleased(120, 250);
        await("help", () -> get(menu, "state") == 4);
        display.pointerPressed(200, 345);
        display.pointerReleased(200, 345);
        await("menu again", () -> get(menu, "state") == 1);
    }
}
