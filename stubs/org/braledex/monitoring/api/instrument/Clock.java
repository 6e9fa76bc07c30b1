// Stand-in for the outside monitoring library: the time source of a registry.
package org.braledex.monitoring.api.instrument;

public interface Clock {

    Clock SYSTEM = System::currentTimeMillis;

    long wallTime();
}
