/*
 * Plays levels through the real key handling and checks them by reading GameCanvas2's private
 * fields; the player starts at column 0, row 17, which is x 0 and y 272 in map pixels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.Test;

/** The levels, played from the menu with the keys; a test may put the player somewhere first. */
public class LevelTest extends Phone {

    static GameCanvas2 play(int number) throws Exception {
        // A saved level one below the wanted number makes the select key (53, digit 5) open that
        // level.
        midlet.level = (byte) (number - 1);
        showMenu();
        press(53);
        await("level " + number, () -> get(current(), "number") == number);
        return (GameCanvas2) current();
    }

    /**
     * Setting fallTop to the new y keeps the move from counting as a fall from the old height, and
     * clearing holding lets the player drop.
     */
    static void put(GameCanvas2 level, int x, int y) throws Exception {
        set(level, "holding", false);
        set(level, "fallTop", y);
        set(level, "y", y);
        set(level, "x", x);
    }

    @Test
    public void walkingAndJumpingMoveThePlayerAndAWallStopsIt() throws Exception {
        GameCanvas2 level = play(1);
        // Digit 2 jumps at speed -9, but the same tick adds 1, so the rise is 8+7+...+1 = 36 px,
        // peaking at y 236.
        press(50);
        await("jump", () -> get(level, "y") < 240);
        await("land", () -> get(level, "y") == 272);
        assertEquals(0, get(level, "x"));
        // Walking moves 4 px a tick and stops at x 160, where one more pixel would overlap a solid
        // tile in column 11 (176 / 16).
        hold(54, "walk to the wall", () -> get(level, "x") == 160);
        Thread.sleep(200);
        assertEquals(160, get(level, "x"));
        // Digit 3 jumps with 4 px a tick sideways, over column 11; walking back left then stops at
        // 192, that column's right edge.
        press(51);
        await("over the wall", () -> get(level, "x") > 176 && get(level, "y") == 272);
        hold(-3, "walk back", () -> get(level, "x") == 192);
        press(-7);
    }

    @Test
    public void climbingUpAndDownAndAGrabThatStopsAFall() throws Exception {
        GameCanvas2 level = play(1);
        hold(54, "to the pipe", () -> get(level, "x") >= 32);
        hold(-1, "climb to its top", () -> get(level, "y") == 208);
        Thread.sleep(200);
        assertEquals(208, get(level, "y"));
        hold(56, "climb down", () -> get(level, "y") == 272);
        put(level, 32, 176);
        await("falling past the pipe", () -> get(level, "y") > 210);
        // Select (digit 5) grabs the pipe and halts the fall; holding resets fallTop, so no life
        // is lost.
        press(53);
        int y = get(level, "y");
        Thread.sleep(300);
        assertEquals(y, get(level, "y"));
        assertEquals(5, get(level, "lives"));
        press(-7);
    }

    @Test
    public void takingAStarCountsItAndRemovesIt() throws Exception {
        GameCanvas2 level = play(1);
        TiledLayer map = (TiledLayer) field(level, "layer").get(level);
        assertEquals(56, map.getCell(4, 17));
        hold(54, "the first star", () -> get(level, "stars") == 1);
        assertEquals(0, map.getCell(4, 17));
        press(-7);
    }

    @Test
    public void aDeadlyFallCostsALifeAndReturnsThePlayerToTheStart() throws Exception {
        GameCanvas2 level = play(1);
        hold(54, "a star", () -> get(level, "stars") == 1);
        // From 200 the drop to the ground at 272 is 72 px, within the 80 px allowed; from 176 it
        // is 96 px, which costs a life and sends the player back to the start, with the star kept.
        put(level, 16, 200);
        await("a short fall", () -> get(level, "y") == 272);
        assertEquals(5, get(level, "lives"));
        put(level, 16, 176);
        await("a long fall", () -> get(level, "lives") == 4);
        assertEquals(0, get(level, "x"));
        assertEquals(272, get(level, "y"));
        assertEquals(1, get(level, "stars"));
        press(-7);
    }

    @Test
    public void theLastStarOfEachLevelStartsTheNextOneAndTheMenuThenOffersContinue() throws Exception {
        GameCanvas2 level = play(1);
        set(level, "stars", 34);
        hold(54, "level 2", () -> current() instanceof Level2Canvas);
        assertEquals(1, midlet.level);
        assertTrue(midlet.score > 800);
        midlet.level = 0;
        midlet.loadData();
        assertEquals(1, midlet.level);
        set(current(), "stars", 34);
        hold(54, "level 3", () -> current() instanceof Level3Canvas);
        assertEquals(2, midlet.level);
        press(-7);
        await("menu", () -> get(current(), "state") == 1);
        assertEquals(0, get(current(), "selectedIndex"));
        press(53);
        await("level 3 again", () -> current() instanceof Level3Canvas);
        press(-7);
    }

    @Test
    public void theGameEndsInTheNameBoxWithARankingScoreAndElseInTheTable() throws Exception {
        GameCanvas2 level = play(3);
        set(level, "stars", 34);
        hold(54, "the last star", () -> current() instanceof TextBox);
        // Level 3 adds 200 per life left, five here, so the bound allows ten seconds of play.
        assertTrue(midlet.score >= 35 * 25 + 5 * 200 - 10);
        for (int i = 0; i < 5; i++) {
            midlet.scores[i] = 99999;
        }
        GameCanvas2 again = play(1);
        set(again, "lives", 1);
        // A 96 px fall with only one life ends the game; with no ranking score, the table (state
        // 3) shows.
        put(again, 16, 176);
        await("the high score table", () -> get(current(), "state") == 3);
        assertEquals(0, midlet.level + midlet.score);
        midlet.initRecords();
    }

    @Test
    public void eachMapHolds35StarsAndOnlyKnownTiles() {
        // These are the static maps as SpriteMidlet's constructor left them; 35 stars is the count
        // at which GameCanvas2 ends a level.
        int[][][] maps = {GameCanvas2.tileMap, Level2Canvas.tileMap, Level3Canvas.tileMap};
        for (int[][] map : maps) {
            int stars = 0;
            assertEquals(19, map.length);
            for (int[] row : map) {
                assertEquals(15, row.length);
                for (int value : row) {
                    assertTrue(value >= 0 && value <= 56);
                    stars += value == 56 ? 1 : 0;
                }
            }
            assertEquals(35, stars);
        }
    }
}
