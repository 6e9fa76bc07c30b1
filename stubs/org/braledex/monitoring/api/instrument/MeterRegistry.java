// Stand-in for the outside monitoring library: holds meters and tells listeners of each one added.
package org.braledex.monitoring.api.instrument;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public abstract class MeterRegistry {

    private final List<Meter> meters = new CopyOnWriteArrayList<>();
    private final List<Consumer<Meter>> listeners = new CopyOnWriteArrayList<>();
    private final Config config = new Config();

    public List<Meter> getMeters() {
        return List.copyOf(meters);
    }

    public Config config() {
        return config;
    }

    public Counter counter(Meter.Id id) {
        Counter counter = newCounter(id);
        meters.add(counter);
        listeners.forEach(listener -> listener.accept(counter));
        return counter;
    }

    protected abstract Counter newCounter(Meter.Id id);

    public final class Config {

        public Config onMeterAdded(Consumer<Meter> listener) {
            listeners.add(listener);
            return this;
        }
    }
}
