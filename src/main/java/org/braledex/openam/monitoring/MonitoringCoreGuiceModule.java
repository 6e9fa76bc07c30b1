/*
 * Sets up shared metric registries for injection: a singleton Dropwizard-backed MeterRegistry
 * using the system clock, and a singleton MetricRegistry bound to it through MeterRegistryBinder.
 * Requests for MetricSet resolve to that same MetricRegistry, and the Prometheus handler publishes
 * under the am prefix.
 */
package org.braledex.openam.monitoring;

import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.MetricSet;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.Provides;

import javax.inject.Singleton;

import org.braledex.monitoring.api.instrument.Clock;
import org.braledex.monitoring.api.instrument.MeterRegistry;
import org.braledex.monitoring.dropwizard.DropwizardMeterRegistry;
import org.braledex.monitoring.http.PrometheusHandler;

public class MonitoringCoreGuiceModule extends AbstractModule {

    private static final String METRIC_PREFIX = "am";

    @Override
    protected void configure() {
        // Routes MetricSet injection to the singleton MetricRegistry, so no second registry is
        // created.
        bind(MetricSet.class).to(Key.get(MetricRegistry.class));
    }

    @Provides
    @Singleton
    MetricRegistry getMetricRegistry(MeterRegistry meterRegistry) {
        MetricRegistry metricRegistry = new MetricRegistry();
        MeterRegistryBinder meterRegistryBinder = new MeterRegistryBinder();
        meterRegistryBinder.bindMetricRegistryToMeterRegistry(metricRegistry, meterRegistry);

        return metricRegistry;
    }

    @Provides
    @Singleton
    MeterRegistry getMeterRegistry() {
        return new DropwizardMeterRegistry(Clock.SYSTEM);
    }

    @Provides
    @Inject
    PrometheusHandler getPrometheusHandler(Provider<MeterRegistry> meterRegistry) {
        // Passing the provider's get as a supplier defers the registry lookup until the handler
        // asks for it.
        return PrometheusHandler.prometheusHandler(METRIC_PREFIX, meterRegistry::get);
    }
}
