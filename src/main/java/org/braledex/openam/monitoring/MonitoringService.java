/*
 * Starts or stops each reporter in list order; an exception from one reporter ends the loop, so
 * later reporters are skipped.
 */
package org.braledex.openam.monitoring;

import java.util.List;

/**
 * Main point of handling all monitoring services.
 */
public class MonitoringService {

    private final List<ManagedReporter> reporters;

    public MonitoringService(List<ManagedReporter> reporters) {
        this.reporters = reporters;
    }

    public void start() {
        reporters.forEach(ManagedReporter::start);
    }

    public void stop() {
        reporters.forEach(ManagedReporter::stop);
    }
}
