import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Level 1, and the game that all three levels play: Level2Canvas and Level3Canvas hand in their
 * own map, start cell and number. Map values, after SpriteMidlet's correction: 0 is sky, 56 a star,
 * 1-29 ground and landings (solid), 30-39 walls (solid and climbable), 40-47 pipes and 48-55 crane
 * hooks (climbable). Each value is a tile of /res/tiles.png; outside the map counts as solid.
 */
public class GameCanvas2 extends GameCanvas implements Runnable {
    public static int[][] tileMap = {
        {1, 56, 1, 56, 1, 56, 1, 56, 1, 56, 1, 56, 1, 1, 1},
        {6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 41, 1, 1},
        {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 41, 1, 1},
        {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 41, 1, 1},
        {1, 1, 1, 1, 1, 1, 1, 1, 56, 1, 1, 1, 41, 1, 1},
        {1, 56, 1, 56, 1, 56, 1, 56, 1, 56, 1, 56, 41, 1, 56},
        {1, 1, 41, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6},
        {1, 1, 41, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
        {1, 1, 41, 1, 1, 1, 56, 1, 1, 1, 1, 1, 1, 1, 1},
        {56, 1, 41, 56, 1, 56, 1, 56, 1, 56, 1, 56, 1, 1, 1},
        {6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 41, 1, 1},
        {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 41, 1, 1},
        {1, 1, 1, 1, 1, 1, 1, 1, 56, 1, 1, 1, 41, 1, 1},
        {1, 1, 1, 56, 1, 56, 1, 56, 1, 56, 1, 56, 41, 1, 56},
        {1, 1, 41, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6},
        {1, 1, 41, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
        {1, 1, 41, 1, 1, 1, 1, 1, 1, 56, 1, 1, 1, 1, 1},
        {1, 1, 41, 1, 56, 1, 56, 1, 56, 1, 56, 31, 56, 1, 56},
        {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}
    };

    private SpriteMidlet midlet;
    private Thread thread;
    //The map as played: a star taken is cleared from it
    private TiledLayer layer;
    private int number;
    private int startX, startY;
    //Player position in map pixels, vertical speed, sideways speed of a jump
    private int x, y, vy, jumpDx;
    private boolean holding;
    //Highest point since the player last stood or held on
    private int fallTop;
    //Keypad digits: the key held down, and the last one pressed, not yet handled
    private int held, pressed;
    private int stars;
    private int lives = 5;
    private long startTime;

    public GameCanvas2(SpriteMidlet midlet) {
        this(midlet, tileMap, 1, 0, 17);
    }

    protected GameCanvas2(SpriteMidlet midlet, int[][] map, int number, int startColumn, int startRow) {
        super(false);
        this.setFullScreenMode(true);
        this.midlet = midlet;
        this.number = number;
        x = startX = startColumn * 16;
        y = fallTop = startY = startRow * 16;
        try {
            layer = new TiledLayer(15, 19, Image.createImage("/res/tiles.png"), 16, 16);
            midlet.img_player = new Sprite[] {new Sprite(Image.createImage("/res/player.png"), 16, 16)};
        } catch (Exception ignored) {
        }
        for (int row = 0; row < 19; row++) {
            for (int column = 0; column < 15; column++) {
                layer.setCell(column, row, map[row][column]);
            }
        }
        // The map is drawn under the 16 px HUD line
        layer.setPosition(0, 16);
        startTime = System.currentTimeMillis();
        midlet.playSound();
        thread = new Thread(this);
        thread.start();
    }

    public void run() {
        Thread current = Thread.currentThread();
        // Dropping this.thread ends the loop at the next check
        while (current == thread) {
            tick();
            repaint();
            try {
                Thread.sleep(50L);
            } catch (Exception ignored) {
            }
        }
    }

    // True if a tile under the rectangle has a value from 'from' to 'to'
    private boolean any(int left, int top, int width, int height, int from, int to) {
        for (int row = top >> 4; row <= (top + height - 1) >> 4; row++) {
            for (int column = left >> 4; column <= (left + width - 1) >> 4; column++) {
                int value = column < 0 || row < 0 || column >= 15 || row >= 19 ? 1 : layer.getCell(column, row);
                if (value >= from && value <= to) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean solid(int px, int py) {
        return any(px, py, 16, 16, 1, 39);
    }

    // A climbable tile overlaps the player at height py, touches its side or lies under its feet
    private boolean climbable(int py) {
        return any(x - 1, py, 18, 17, 30, 55);
    }

    private void jump(int speed, int sideways) {
        vy = speed;
        jumpDx = sideways;
        holding = false;
    }

    private int seconds() {
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    private void tick() {
        int key = pressed;
        pressed = 0;
        boolean ground = solid(x, y + 1);
        boolean hold = climbable(y);
        if (key == 5 && hold) {
            holding = true;
        } else if (key == 2 && ground && !hold) {
            jump(-9, 0);
        } else if ((key == 1 || key == 3) && (ground || hold)) {
            jump(-9, key == 1 ? -4 : 4);
        } else if ((key == 7 || key == 9) && (ground || hold)) {
            jump(-4, 0);
        }
        if ((held == 2 || held == 8) && hold) {
            holding = true;
        }
        holding = holding && hold;
        int dx = held == 4 ? -4 : held == 6 ? 4 : held == 7 ? 6 : held == 9 ? -2 : jumpDx;
        int dy = 0;
        if (holding) {
            vy = jumpDx = 0;
            dy = held == 2 ? -2 : held == 8 ? 2 : 0;
            // Climbing centres the player on a tile column, so it fits a shaft one tile wide
            if (dy != 0) {
                dx = ((x + 8) & -16) - x;
            }
        } else if (ground && vy >= 0) {
            vy = jumpDx = 0;
        } else {
            dy = vy = vy < 8 ? vy + 1 : 8;
        }
        for (int step = dx > 0 ? 1 : -1; dx != 0 && !solid(x + step, y); dx -= step) {
            x += step;
        }
        for (int step = dy > 0 ? 1 : -1; dy != 0; dy -= step) {
            if (solid(x, y + step) || holding && !climbable(y + step)) {
                vy = 0;
                break;
            }
            y += step;
        }
        if (holding || solid(x, y + 1)) {
            // A fall that ends on the ground more than 5 tiles down costs a life
            if (!holding && y - fallTop > 80) {
                lives--;
                x = startX;
                y = startY;
                vy = jumpDx = 0;
            }
            fallTop = y;
        } else if (y < fallTop) {
            fallTop = y;
        }
        for (int row = y >> 4; row <= (y + 15) >> 4; row++) {
            for (int column = x >> 4; column <= (x + 15) >> 4; column++) {
                if (layer.getCell(column, row) == 56) {
                    layer.setCell(column, row, 0);
                    stars++;
                }
            }
        }
        if (stars == 35 || lives == 0) {
            thread = null;
            midlet.stopSound();
            midlet.score += stars * 25 - seconds();
            if (stars == 35) {
                if (number == 3) {
                    midlet.score += lives * 200;
                }
                midlet.level = (byte) number;
                midlet.storeData();
            }
            if (stars == 35 && number == 1) {
                midlet.startLevel2();
            } else if (stars == 35 && number == 2) {
                midlet.startLevel3();
            } else if (midlet.calculateTopers(midlet.score)) {
                midlet.getname();
            } else {
                midlet.initMenu();
            }
        }
    }

    // Number keys by code, arrows and FIRE by game action, all as keypad digits
    private int digit(int key) {
        if (key >= 49 && key <= 57) {
            return key - 48;
        }
        switch (getGameAction(key)) {
            case UP: return 2;
            case DOWN: return 8;
            case LEFT: return 4;
            case RIGHT: return 6;
            case FIRE: return 5;
            default: return 0;
        }
    }

    protected void keyPressed(int key) {
        if (key == -7) {
            thread = null;
            midlet.stopSound();
            midlet.menu();
        } else {
            held = pressed = digit(key);
        }
    }

    protected void keyReleased(int key) {
        if (digit(key) == held) {
            held = 0;
        }
    }

    public void paint(Graphics g) {
        g.setColor(SpriteMidlet.GAME_BG_COLOR);
        g.fillRect(0, 0, getWidth(), getHeight());
        layer.paint(g);
        midlet.img_player[0].setPosition(x, y + 16);
        midlet.img_player[0].paint(g);
        g.setColor(0);
        g.fillRect(0, 0, 240, 16);
        g.setColor(0xFFFFFF);
        g.setFont(SpriteMidlet.systemFont);
        g.drawString("*" + stars + "/35  LIVES " + lives + "  " + (midlet.score + stars * 25) + "  " + seconds() + "s",
                2, 1, Graphics.TOP | Graphics.LEFT);
        g.drawString("MENU", 238, 1, Graphics.TOP | Graphics.RIGHT);
    }
}
