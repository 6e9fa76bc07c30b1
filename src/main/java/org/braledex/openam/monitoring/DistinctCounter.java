package org.braledex.openam.monitoring;

import com.codahale.metrics.Gauge;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

import net.agkn.hll.HLL;
import net.agkn.hll.HLLType;

/**
 * An implementation of HLL (Hyper Log Log) Distinct Counter.
 * Estimate how many unique events happened in a call.
 *
 */
public class DistinctCounter implements Gauge<Long> {

    /**
     * 2^17 = 131072 registers of 5 bits each, so every counter holds about 80 KiB whatever the
     * number of values added.
     */
    static final int LOG2M = 17;
    private static final int REGISTER_WIDTH = 5;
    /**
     * Turn off explicit mode.
     */
    private static final int DISABLE_EXPLICIT = -1;
    private final HLL hll;
    private final HashFunction hash = Hashing.sipHash24();

    public DistinctCounter() {
        hll = new HLL(LOG2M, REGISTER_WIDTH, DISABLE_EXPLICIT, false, HLLType.FULL);
    }

    /**
     * Add a raw value to be counted.
     * @param value String to be counted.
     */
    public synchronized void add(String value) {
        // addRaw expects an already hashed value, so each string is hashed to 64 bits first; equal
        // strings count once. A null value throws.
        long valueHash = hash.newHasher().putBytes(value.getBytes(StandardCharsets.UTF_8)).hash().asLong();
        hll.addRaw(valueHash);
    }

    @Override
    public synchronized Long getValue() {
        return hll.cardinality();
    }
}
