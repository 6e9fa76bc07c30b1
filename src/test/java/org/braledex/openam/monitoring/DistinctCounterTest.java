/*
 * Checks that DistinctCounter counts each distinct string about once however often it is added,
 * and that adding null throws NullPointerException.
 */
package org.braledex.openam.monitoring;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DistinctCounterTest {

    private final DistinctCounter counter = new DistinctCounter();

    @Test
    public void valuesAddedWithRepeatsAreCountedOnce() {
        for (int repeat = 0; repeat < 3; repeat++) {
            for (int value = 0; value < 1000; value++) {
                counter.add("user-" + value);
            }
        }
        // 3000 adds of 1000 distinct strings must give a value between 980 and 1020, because the
        // count is an estimate.
        assertEquals(1000, counter.getValue(), 20);
    }

    @Test(expected = NullPointerException.class)
    public void aNullValueThrows() {
        counter.add(null);
    }
}
