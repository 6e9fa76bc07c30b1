// Stand-in for the outside monitoring library: a meter that counts up.
package org.braledex.monitoring.api.instrument;

public interface Counter extends Meter {

    void inc();

    long getCount();
}
