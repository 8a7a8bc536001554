/*
 * Drives a yw counter through two onActivityStarted calls, then two onActivityStopped calls, then
 * one more start. After each step it reads the flag returned by counter.yw(). A listener appends
 * one word per callback, so the order of callbacks can be checked at the end.
 */
package com.bytedance.sdk.openadsdk.yw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class YwTest {

    @Test
    public void flagsAndCallsListenerWhenStartedActivitiesFallToZero() {
        List<String> got = new ArrayList<>();
        yw counter = new yw();
        counter.yw(new yw.yw_2() {
            @Override
            public void yw() {
                got.add("background");
            }

            @Override
            public void lq() {
                got.add("started");
            }
        });
        // Null activities are passed in, because the assertions look only at the flag and the
        // callback order.
        counter.onActivityStarted(null);
        counter.onActivityStarted(null);
        counter.onActivityStopped(null);
        assertFalse(counter.yw());
        counter.onActivityStopped(null);
        // Only the second stop brings the started count to zero, so only here is the flag expected
        // true; the start that follows is expected to clear it.
        assertTrue(counter.yw());
        counter.onActivityStarted(null);
        assertFalse(counter.yw());
        assertEquals("[started, started, background, started]", got.toString());
    }
}
