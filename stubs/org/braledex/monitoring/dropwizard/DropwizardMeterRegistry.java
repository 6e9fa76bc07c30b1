// Stand-in for the outside monitoring library: a registry whose counters are
// also Dropwizard counters, so they can be shared with a MetricRegistry by reference.
package org.braledex.monitoring.dropwizard;

import org.braledex.monitoring.api.instrument.Clock;
import org.braledex.monitoring.api.instrument.Counter;
import org.braledex.monitoring.api.instrument.Meter;
import org.braledex.monitoring.api.instrument.MeterRegistry;

public class DropwizardMeterRegistry extends MeterRegistry {

    public DropwizardMeterRegistry(Clock clock) {
    }

    @Override
    protected Counter newCounter(Meter.Id id) {
        return new DropwizardCounter(id);
    }

    private static final class DropwizardCounter extends com.codahale.metrics.Counter implements Counter {

        private final Meter.Id id;

        DropwizardCounter(Meter.Id id) {
            this.id = id;
        }

        @Override
        public Meter.Id getId() {
            return id;
        }
    }
}
