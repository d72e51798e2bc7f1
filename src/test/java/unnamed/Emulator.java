/*
 * Boots a MIDlet once per JVM in MicroEmulator's headless device and gives tests the MIDlet and
 * its display. start checks that the emulator's current MIDlet is the requested class, then calls
 * sync. sync posts a marker with callSerially and blocks until the event thread runs it, so
 * everything queued earlier has been handled by then. display() and sync() need start to have set
 * midlet first.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs a MIDlet in MicroEmulator's headless device inside the test JVM: screen 360 x 640, record
 * stores in memory, suite attributes from target/cricket.jad (the build copies it there), classes
 * and resources from the test classpath. Key and pointer events go through the emulator's event
 * thread, as on a phone.
 */
public final class Emulator {
    /**
     * Stays null until a start succeeds, so a failed start is tried again on the next call.
     */
    private static MIDlet midlet;

    private Emulator() {
    }

    /** Starts the MIDlet class once per JVM (startApp and its setCurrent have run); returns it. */
    public static synchronized MIDlet start(String midletClass) {
        if (midlet == null) {
            Headless.main(new String[] {"--quiet", "--resizableDevice", "360", "640",
                "--appclassloader", "system", "--propertiesjad", "target/cricket.jad", midletClass});
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            // A different or missing current MIDlet means the boot did not produce the requested
            // class.
            if (m == null || !m.getClass().getName().equals(midletClass)) {
                throw new IllegalStateException("MicroEmulator did not start " + midletClass);
            }
            midlet = m;
            // Waits for the work that startApp queued before the MIDlet is handed out.
            sync();
        }
        return midlet;
    }

    /** The running MIDlet, or null before start. */
    public static MIDlet midlet() {
        return midlet;
    }

    /** Display of the running MIDlet: keyPressed(code), pointerPressed(x, y), paint(g), getCurrent(). */
    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Waits until the events queued so far (keys, pointer, setCurrent, repaints) have been handled. */
    public static void sync() {
        // A one-element array serves as the final flag the Runnable can set, and as the lock.
        final boolean[] ran = new boolean[1];
        // The lock is taken before posting, so the callback's notifyAll cannot run before wait has
        // begun; wait releases the lock meanwhile.
        synchronized (ran) {
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    synchronized (ran) {
                        ran[0] = true;
                        ran.notifyAll();
                    }
                }
            });
            long end = System.currentTimeMillis() + 5000;
            try {
                while (!ran[0] && System.currentTimeMillis() < end) {
                    // The loop survives spurious wakeups; the timeout is kept at 1 ms or more
                    // because wait(0) would wait forever.
                    ran.wait(Math.max(1, end - System.currentTimeMillis()));
                }
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set, then falls through to the check below.
                Thread.currentThread().interrupt();
            }
        }
        if (!ran[0]) {
            throw new IllegalStateException("MIDlet event thread did not answer in 5 s");
        }
    }
}
