package org.braledex.openam.monitoring;

/**
 * Any reporter that needs to be started and stopped.
 */
public interface ManagedReporter {

    /**
     * Called for every reporter by MonitoringService, in list order.
     */
    void start();

    void stop();
}
