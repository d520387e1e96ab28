import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real SpriteMidlet in MicroEmulator's headless phone, once per test class (its
 * constructor corrects the static tile maps), and drives it as a player would.
 */
public abstract class Phone {
    static SpriteMidlet midlet;
    static DisplayAccess display;

    @BeforeClass
    public static void startPhone() {
        start("240", "320");
    }

    static void start(String width, String height) {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", width, height, "SpriteMidlet"});
        midlet = (SpriteMidlet) MIDletBridge.getCurrentMIDlet();
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display.getCurrent();
    }

    static Field field(Object target, String name) throws Exception {
        for (Class<?> type = target.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    static int get(Object target, String name) throws Exception {
        return ((Number) field(target, name).get(target)).intValue();
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    /** Waits up to five seconds for the condition. */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception notYet) {
            }
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Drops whatever is shown for a new main menu, as leaving a level does. */
    static GameMenuCanvas showMenu() throws Exception {
        midlet.menu();
        await("menu", () -> current() == midlet.menu);
        return midlet.menu;
    }

    /** Holds the key down until the condition holds. */
    static void hold(int key, String what, Callable<Boolean> until) throws Exception {
        display.keyPressed(key);
        await(what, until);
        display.keyReleased(key);
        Thread.sleep(60);
    }

    static void press(int key) throws Exception {
        display.keyPressed(key);
        display.keyReleased(key);
        Thread.sleep(60);
    }
}
