/*
 * Base for tests whose replies arrive after the host has gone quiet. await calls host.settle()
 * repeatedly until a condition holds or the tries run out. tap, assertScreen, assertShown and
 * assertToast each wait first and then check once more, so a failure reports the real value
 * instead of timing out silently.
 */
package com.renleto.drugsprohet.misc;

import com.renleto.drugsprohet.AppTestCase;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Waits for replies that come after the host's quiet time, as on a loaded machine. */
public abstract class MiscTestCase extends AppTestCase {

    protected void await(BooleanSupplier done) {
        // At most 30 settles. The condition is checked before each one, so a condition that is
        // already true costs none. When the tries run out the loop just ends, and the caller's
        // assertion reports the failure.
        for (int k = 0; k < 30 && !done.getAsBoolean(); k++) {
            host.settle();
        }
    }

    /** Taps the view once it can be reached. */
    protected void tap(String idOrText) {
        await(() -> {
            try {
                // A lookup that throws IllegalArgumentException counts as not yet reachable, so
                // waiting continues.
                return host.find(idOrText) != null;
            } catch (IllegalArgumentException e) {
                return false;
            }
        });
        host.tap(idOrText);
    }

    protected void assertScreen(Class<?> activity) {
        await(() -> host.current().getClass() == activity);
        assertEquals(activity, host.current().getClass());
    }

    protected void assertShown(String text) {
        await(() -> host.screen().contains(text));
        assertTrue(host.screen(), host.screen().contains(text));
    }

    protected void assertToast(String text) {
        await(() -> text.equals(toast()));
        assertEquals(text, toast());
    }
}
