/*
 * Boots CricketMidlet once in the emulator and presses through the opening screens to the main
 * menu. It then lets tests replace MainCanvas's loop with step, which runs the shown screen's
 * update and paints into an off-screen 360 x 640 image. tap and key hand input to the shown
 * ScoreScreen and then step once, so the next frame sees it. load polls the shown screen's loaded
 * flag, which its loader sets elsewhere, before stepping. takeOver must come before any step,
 * because screen is null until then; all of this state is static and shared by every test class in
 * the JVM.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

/**
 * Starts the game in the emulator with the ad stand-in, walks it to the main menu by the keys a
 * user presses, and then lets a test drive the screens itself, one update and paint at a time, as
 * MainCanvas's loop does.
 */
final class Game {
    static MainCanvas canvas;
    static final List<Object> vibrations = new ArrayList<>();
    private static Image screen;

    private Game() {
    }

    static synchronized MainCanvas toMenu() throws Exception {
        if (canvas == null) {
            try {
                // Runs AdServer's main on port 8765; if it throws, one already listening on that
                // port serves instead.
                Class.forName("AdServer").getMethod("main", String[].class).invoke(null, (Object) new String[] {"8765"});
            } catch (InvocationTargetException alreadyListening) {
                // a stand-in started by run.sh answers on the same port
            }
            Emulator.start("unnamed.CricketMidlet");
            canvas = (MainCanvas) Emulator.display().getCurrent();
            // Presses -6 until screenState leaves 0, for up to 15 s.
            for (long end = System.currentTimeMillis() + 15000; ScoreScreen.screenState == 0 && System.currentTimeMillis() < end; ) {
                press(-6); // the ad's left soft key answers once the ad is in
            }
            press(-6); // sound on
            // 4 and 6 are the states the opening reaches; 6 is the main menu.
            waitFor(4);
            press(-5); // the splash
            waitFor(6);
        }
        return canvas;
    }

    /** A key pressed and released on the phone. */
    static void press(int key) throws InterruptedException {
        // Releases as well, so no key stays held; sync waits for the event thread, and the sleep
        // leaves the game's own loop time to see the key.
        Emulator.display().keyPressed(key);
        Emulator.display().keyReleased(key);
        Emulator.sync();
        Thread.sleep(150);
    }

    static void waitFor(int state) throws InterruptedException {
        // Polls every 20 ms and gives up after 15 s.
        for (long end = System.currentTimeMillis() + 15000; ScoreScreen.screenState != state; Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("state " + ScoreScreen.screenState + ", expected " + state);
            }
        }
    }

    /** Stops the game's own loop: the test updates and paints from here on. */
    static MainCanvas takeOver() throws Exception {
        toMenu();
        canvas.stop();
        // Gives a frame that was already running time to finish.
        Thread.sleep(300);
        screen = Image.createImage(360, 640);
        return canvas;
    }

    /** One frame: the shown screen's update, then its paint. */
    static void step() {
        // Screen 0 is the menu and any other screen is progress; paint draws whichever is shown.
        if (canvas.screen == 0) {
            canvas.menu.update();
        } else {
            MainCanvas.progress.update();
        }
        canvas.paint(screen.getGraphics());
    }

    static void steps(int count) {
        for (int i = 0; i < count; i++) {
            step();
        }
    }

    /** A tap, seen by the next frame. */
    static void tap(int x, int y) {
        // Calls the handler directly, on the test's thread, rather than through the emulator.
        shown().onPointerPressed(x, y);
        step();
    }

    /** Key presses, each seen by the next frame. */
    static void key(int... keys) {
        for (int key : keys) {
            // Press and release both come before the step, so the frame sees both.
            shown().onKeyPressed(key);
            shown().onKeyReleased(key);
            step();
        }
    }

    /** A declared field made accessible, for rules a test checks directly. */
    static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Records the length of each vibration the game asks of the device. */
    static void watchVibrations() {
        final Device device = DeviceFactory.getDevice();
        // Every Device call is forwarded to the device in place; vibrate also records its first
        // argument. Must run after the emulator has a device.
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(),
                new Class[] {Device.class}, (p, m, a) -> {
                    if (m.getName().equals("vibrate")) {
                        vibrations.add(a[0]);
                    }
                    return m.invoke(device, a);
                }));
    }

    /** Frames until the screen's loader has finished. */
    static void load() throws InterruptedException {
        // After the loader is done, one step runs the new screen's first update and paint.
        for (long end = System.currentTimeMillis() + 15000; !shown().loaded; Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("loading did not finish");
            }
        }
        step();
    }

    static ScoreScreen shown() {
        return canvas.screen == 0 ? canvas.menu : MainCanvas.progress;
    }
}
