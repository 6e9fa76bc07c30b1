/*
 * Checks that MonitoringService starts every reporter in list order and then stops them in that
 * same order, not reversed. Each fake reporter records its calls in one shared list.
 */
package org.braledex.openam.monitoring;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MonitoringServiceTest {

    /**
     * Shared by every reporter that reporter() makes, so a single list shows the order of calls
     * across all of them.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void startsAndStopsEveryReporterInListOrder() {
        MonitoringService service = new MonitoringService(List.of(reporter("a"), reporter("b")));
        service.start();
        service.stop();
        assertEquals(List.of("start a", "start b", "stop a", "stop b"), calls);
    }

    private ManagedReporter reporter(String name) {
        return new ManagedReporter() {
            @Override
            public void start() {
                calls.add("start " + name);
            }

            @Override
            public void stop() {
                calls.add("stop " + name);
            }
        };
    }
}
