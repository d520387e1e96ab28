/*
 * Drives GameMenuCanvas by keys and pointer and reads its private state: 0 intro, 1 menu, 3 high
 * score table, 4 help, 5 about, 6 exit prompt. Its rows run 0 continue, 1 new game, 2 high scores,
 * 3 sound, 4 help, 5 about. Name order runs the intro test first, while the intro still shows, and
 * the exit test last, because it ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The menu's jobs; the intro runs first and the exit last, as on the phone. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends Phone {

    @Test
    public void aIntroGivesWayToTheMenuAndSelectSkipsAhead() throws Exception {
        await("intro", () -> get(current(), "state") == 0);
        GameMenuCanvas intro = (GameMenuCanvas) current();
        await("40 ticks", () -> get(intro, "splashTimer") > 40);
        // The left soft key (-6) skips the intro; the check that follows accepts either the timer
        // reaching 80 or the menu already showing.
        press(-6);
        await("skip", () -> get(intro, "splashTimer") >= 80 || get(intro, "state") == 1);
        await("menu", () -> get(intro, "state") == 1);
    }

    @Test
    public void upAndDownWrapTheSelectionAndContinueNeedsASavedLevel() throws Exception {
        midlet.level = 0;
        GameMenuCanvas menu = showMenu();
        // Without a saved level the selection starts on row 1 and skips row 0 both ways: up (digit
        // 2) wraps to 5, and down (-2) wraps back to 1.
        assertEquals(1, get(menu, "selectedIndex"));
        press(50);
        assertEquals(5, get(menu, "selectedIndex"));
        press(-2);
        assertEquals(1, get(menu, "selectedIndex"));
        press(56);
        assertEquals(2, get(menu, "selectedIndex"));
        midlet.level = 1;
        menu = showMenu();
        // With a saved level, row 0 is selectable and comes first; -1 moves up to 5, and digit 8
        // wraps down to 0.
        assertEquals(0, get(menu, "selectedIndex"));
        press(-1);
        assertEquals(5, get(menu, "selectedIndex"));
        press(56);
        assertEquals(0, get(menu, "selectedIndex"));
    }

    @Test
    public void newGameAndContinueOpenTheirLevels() throws Exception {
        midlet.level = 0;
        showMenu();
        press(53);
        // This is an exact class check, because Level3Canvas is itself a GameCanvas2 (LevelTest
        // casts it) and would pass instanceof.
        await("level 1", () -> current().getClass() == GameCanvas2.class);
        press(-7);
        midlet.level = 1;
        showMenu();
        press(53);
        await("level 2", () -> current() instanceof Level2Canvas);
        press(-7);
        midlet.level = 2;
        midlet.score = 300;
        showMenu();
        press(53);
        await("level 3", () -> current() instanceof Level3Canvas);
        press(-7);
        await("menu", () -> current() instanceof GameMenuCanvas);
        // Moves down to row 1, and the left soft key selects it; a new game clears level and score
        // in memory and in the store, as loadData then shows.
        press(56);
        press(-6);
        await("new level 1", () -> current().getClass() == GameCanvas2.class);
        press(-7);
        assertEquals(0, midlet.level + midlet.score);
        midlet.level = 2;
        midlet.score = 300;
        midlet.loadData();
        assertEquals(0, midlet.level + midlet.score);
    }

    @Test
    public void aRankingScoreIsNamedAndPushesTheLowerEntriesDown() throws Exception {
        GameMenuCanvas menu = showMenu();
        press(56);
        // Row 2 opens the table, whose last entry starts as Player.
        press(53);
        assertEquals(3, get(menu, "state"));
        assertEquals("Player", midlet.names[4]);
        midlet.score = 500;
        assertTrue(midlet.calculateTopers(midlet.score));
        name("Ann", true);
        midlet.score = 300;
        assertTrue(midlet.calculateTopers(midlet.score));
        // An empty name and a cancelled box both enter the score as Player, and each new score
        // pushes lower ones down.
        name("", true);
        midlet.score = 400;
        assertTrue(midlet.calculateTopers(midlet.score));
        name("Bob", false);
        midlet.names[0] = null;
        // initRecords puts Ann back into names[0], so the entries were written to the record
        // store.
        midlet.initRecords();
        assertEquals("Ann 500 Player 400 Player 300 Player 0", midlet.names[0] + " " + midlet.scores[0] + " "
                + midlet.names[1] + " " + midlet.scores[1] + " " + midlet.names[2] + " " + midlet.scores[2] + " "
                + midlet.names[3] + " " + midlet.scores[3]);
        // A score of 0 does not rank.
        assertTrue(!midlet.calculateTopers(0));
        assertEquals(3, get(current(), "state"));
        assertEquals(0, midlet.level + midlet.score);
    }

    private void name(String name, boolean enter) throws Exception {
        midlet.getname();
        await("name box", () -> current() instanceof TextBox);
        ((TextBox) current()).setString(name);
        // The commands are private fields of the midlet, so they are fetched by reflection and
        // fired as if pressed.
        display.commandAction((Command) field(midlet, enter ? "enterCommand" : "cancelCommand").get(midlet), current());
        await("high scores", () -> get(current(), "state") == 3);
    }

    @Test
    public void soundRowFlipsTheMusic() throws Exception {
        midlet.level = 0;
        GameMenuCanvas menu = showMenu();
        // Nulling both lets the test see whether playSound builds anything while the sound is off.
        midlet.soundPlayer = null;
        midlet.soundStream = null;
        press(56);
        press(56);
        press(53);
        assertEquals(0, midlet.sound);
        midlet.playSound();
        assertNull(midlet.soundPlayer);
        assertNull(midlet.soundStream);
        press(53);
        assertEquals(1, midlet.sound);
        // This machine has no sound device, so the player itself cannot be built here
        midlet.playSound();
        assertNotNull(midlet.soundStream);
        assertEquals(3, get(menu, "selectedIndex"));
    }

    @Test
    public void helpHasFivePagesSteppedByKeysAndDragging() throws Exception {
        midlet.level = 0;
        GameMenuCanvas menu = showMenu();
        press(50);
        press(50);
        press(53);
        assertEquals(4, get(menu, "state"));
        // Up on the first page stays at 0, and five presses down stop at page 4, so paging does
        // not wrap.
        press(50);
        assertEquals(0, get(menu, "helpPage"));
        for (int i = 0; i < 5; i++) {
            press(56);
        }
        assertEquals(4, get(menu, "helpPage"));
        press(-1);
        assertEquals(3, get(menu, "helpPage"));
        // Dragging 50 px up turns to the next page, and dragging 50 px down turns to the page
        // before.
        display.pointerPressed(100, 200);
        display.pointerDragged(100, 150);
        await("next page", () -> get(menu, "helpPage") == 4);
        display.pointerPressed(100, 100);
        display.pointerDragged(100, 150);
        await("page before", () -> get(menu, "helpPage") == 3);
    }

    @Test
    public void aboutAndBackWithTheRightSoftKey() throws Exception {
        midlet.level = 0;
        GameMenuCanvas menu = showMenu();
        press(50);
        press(53);
        assertEquals(5, get(menu, "state"));
        // The right soft key (-7) leaves About for the menu.
        press(-7);
        assertEquals(1, get(menu, "state"));
    }

    @Test
    public void savedProgressComesBack() throws Exception {
        midlet.level = 2;
        midlet.score = 1234;
        midlet.storeData();
        midlet.level = 0;
        midlet.score = 0;
        midlet.loadData();
        assertEquals(2, midlet.level);
        assertEquals(1234, midlet.score);
    }

    @Test
    public void zExitPromptStoresProgressAndEnds() throws Exception {
        midlet.level = 0;
        GameMenuCanvas menu = showMenu();
        // On the menu, -7 opens the exit prompt and a second -7 cancels it; -6 on the prompt
        // confirms, ending the MIDlet after it stores the level and score set just before, which
        // loadData reads back.
        press(-7);
        assertEquals(6, get(menu, "state"));
        press(-7);
        assertEquals(1, get(menu, "state"));
        press(-7);
        midlet.level = 1;
        midlet.score = 77;
        press(-6);
        await("ended", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        midlet.level = 0;
        midlet.score = 0;
        midlet.loadData();
        assertEquals(1, midlet.level);
        assertEquals(77, midlet.score);
    }
}
