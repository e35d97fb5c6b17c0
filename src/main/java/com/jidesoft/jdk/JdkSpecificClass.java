/*
 * Looks up the SynthIcon interface by name once, when the class loads. It then uses that class to
 * test icons and, through reflection, to paint them with a Synth context built for the table. When
 * the interface is absent, the type test is always false.
 */
package com.jidesoft.jdk;

import java.awt.Graphics;
import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;

/**
 * Calls into the parts of the JDK that not every Java version has. The public SynthIcon interface
 * came with Java 9, so it is looked up by name; on Java 8 no icon is taken for one.
 */
public class JdkSpecificClass {
    private static final Class<?> SYNTH_ICON = findSynthIcon();

    private JdkSpecificClass() {
    }

    private static Class<?> findSynthIcon() {
        try {
            return Class.forName("javax.swing.plaf.synth.SynthIcon");
        }
        catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static boolean isSynthIcon(Icon icon) {
        return SYNTH_ICON != null && SYNTH_ICON.isInstance(icon);
    }

    /**
     * Paints a Synth icon in the context of the table.
     */
    public static void paintTableCellIcon(JTable table, Icon icon, Graphics g, int x, int y) {
        // The context always uses the style of the table's TABLE region in the enabled state,
        // whatever state the table is actually in.
        SynthContext context = new SynthContext(table, Region.TABLE, SynthLookAndFeel.getStyle(table, Region.TABLE), SynthConstants.ENABLED);
        try {
            Method paintIcon = SYNTH_ICON.getMethod("paintIcon", SynthContext.class, Graphics.class, int.class, int.class, int.class, int.class);
            // Any reflective failure, including an exception thrown by paintIcon itself, falls
            // back to plain Icon painting below.
            paintIcon.invoke(icon, context, g, x, y, icon.getIconWidth(), icon.getIconHeight());
        }
        catch (ReflectiveOperationException e) {
            icon.paintIcon(table, g, x, y);
        }
    }
}
