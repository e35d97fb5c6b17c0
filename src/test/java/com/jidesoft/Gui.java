/*
 * Runs each test step synchronously on the event dispatch thread and waits for it, so tests read
 * and change Swing components from the test thread in order. call returns a step's result and
 * rethrows its exception on the test thread. show opens a frame and waits for the focus, paint
 * renders into an image, and type and press dispatch key events straight to a target.
 */
package com.jidesoft;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertTrue;

/**
 * Runs test steps on the event dispatch thread, shows components in a window and sends keys the
 * way a user's typing arrives: to the focused component.
 */
public class Gui {
    private Gui() {
    }

    public static <T> T call(Callable<T> step) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        // invokeAndWait would wrap a step's exception in InvocationTargetException; catching it
        // inside the step lets the original be rethrown as it was.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(step.call());
            }
            catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    public static void run(Runnable step) throws Exception {
        SwingUtilities.invokeAndWait(step);
    }

    /**
     * Shows the component in a frame at the given place on the screen, and gives the focus to
     * the focused component.
     */
    public static JFrame show(JComponent component, int x, int y, Component focused) throws Exception {
        JFrame frame = call(() -> {
            JFrame f = new JFrame();
            f.add(component);
            f.pack();
            f.setLocation(x, y);
            f.setVisible(true);
            return f;
        });
        // Focus arrives asynchronously after the frame shows, so the request is repeated every 50
        // ms for up to 100 tries, about five seconds, before the assertion.
        for (int i = 0; i < 100 && !call(focused::isFocusOwner); i++) {
            run(focused::requestFocusInWindow);
            Thread.sleep(50);
        }
        assertTrue("the component has the focus", call(focused::isFocusOwner));
        return frame;
    }

    /**
     * Paints the component into an image of the given size.
     */
    public static BufferedImage paint(JComponent component, int width, int height) throws Exception {
        // TYPE_INT_RGB has no alpha, so pixels the component does not paint stay black.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        run(() -> {
            Graphics2D g = image.createGraphics();
            component.paint(g);
            g.dispose();
        });
        return image;
    }

    public static void type(Component target, String text) throws Exception {
        for (char c : text.toCharArray()) {
            // Each character is sent as its own KEY_TYPED event in a separate event-thread round
            // trip, so one is handled before the next is sent.
            run(() -> target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c)));
        }
    }

    public static void press(Component target, int keyCode, int modifiers) throws Exception {
        run(() -> target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED)));
    }
}
