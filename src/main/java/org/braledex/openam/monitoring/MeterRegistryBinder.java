package org.braledex.openam.monitoring;

import com.codahale.metrics.Metric;
import com.codahale.metrics.MetricRegistry;

import org.braledex.monitoring.api.instrument.Meter;
import org.braledex.monitoring.api.instrument.MeterRegistry;
import org.braledex.monitoring.api.instrument.Tag;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class MeterRegistryBinder {

    private static final Logger LOGGER = LoggerFactory.getLogger(MeterRegistryBinder.class);

    /**
     * Bind a dropwizard MetricRegistry to a BraleDex MeterRegistry instance. After this method is called, any {@link
     * Metric}s added to the passed MeterRegistry will also be added to the passed MetricRegistry. They will have the
     * same name and they will reference the same object instance, so any changes to the metric object will be reflected
     * in the object present in the MetricRegistry.
     *
     * <p>To ensure that the MetricRegistry is populated with all anticipated metrics in the MeterRegistry as potentially
     * declared before the binding was declared, this method also iterates over all the metrics already present in the
     * MeterRegistry.
     *
     * <p>The binding is uni-directional, so meters added to the MetricRegistry will not be reflected in the
     * MeterRegistry.
     *
     * @param metricRegistry The metric observer.
     * @param meterRegistry The metric meterRegistry being observed.
     */
    void bindMetricRegistryToMeterRegistry(MetricRegistry metricRegistry, MeterRegistry meterRegistry) {
        meterRegistry.getMeters()
                .forEach(meter -> addMeterToMetricRegistry(metricRegistry, meter));
        meterRegistry.config().onMeterAdded(meter -> addMeterToMetricRegistry(metricRegistry, meter));
    }

    private void addMeterToMetricRegistry(MetricRegistry metricRegistry, Meter meter) {
        // A meter that is not also a Dropwizard Metric cannot be shared by reference, so it is
        // skipped without logging.
        if (!(meter instanceof Metric)) {
            return;
        }
        // Use the hierarchical name when present, otherwise the plain name.
        String name = meter.getId().getHierarchicalName() != null
                ? meter.getId().getHierarchicalName()
                : meter.getId().getName();
        // Dropwizard's register throws IllegalArgumentException for a name already taken, so a
        // clash between two meters resolving to one name is logged instead, and the meter
        // registered first keeps the name.
        if (metricRegistry.getMetrics().containsKey(name)) {
            logThatMetricAlreadyExists(name, meter.getId().getTags());
        } else {
            metricRegistry.register(name, (Metric) meter);
        }
    }

    private void logThatMetricAlreadyExists(String name, Iterable<Tag> tags) {
        StringBuilder builder = new StringBuilder("[");
        for (Tag tag : tags) {
            // Every tag gets a trailing comma, so tags a=1 and b=2 give "[a|1,b|2,]", and no tags
            // give "[]".
            builder.append(tag.getKey() + "|" + tag.getValue() + ",");
        }
        builder.append("]");
        LOGGER.error("A metric with the hierarchical name [" + name + "] and tags " + builder.toString() + " was added to the MeterRegistry but a metric"
                + " with this name already existed in the MetricRegistry. This meter-added event has been ignored.");
    }
}
