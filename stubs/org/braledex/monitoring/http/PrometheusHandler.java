// Stand-in for the outside monitoring library: serves a registry's counters in the Prometheus text format.
package org.braledex.monitoring.http;

import com.sun.net.httpserver.HttpHandler;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.braledex.monitoring.api.instrument.Counter;
import org.braledex.monitoring.api.instrument.Meter;
import org.braledex.monitoring.api.instrument.MeterRegistry;

public interface PrometheusHandler extends HttpHandler {

    static PrometheusHandler prometheusHandler(String prefix, Supplier<MeterRegistry> meterRegistry) {
        return exchange -> {
            StringBuilder body = new StringBuilder();
            for (Meter meter : meterRegistry.get().getMeters()) {
                if (meter instanceof Counter) {
                    String tags = meter.getId().getTags().stream()
                            .map(tag -> tag.getKey() + "=\"" + tag.getValue() + "\"")
                            .collect(Collectors.joining(","));
                    body.append(prefix).append('_').append(meter.getId().getName().replaceAll("[^a-zA-Z0-9_:]", "_"))
                            .append(tags.isEmpty() ? "" : "{" + tags + "}")
                            .append(' ').append(((Counter) meter).getCount()).append('\n');
                }
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        };
    }
}
