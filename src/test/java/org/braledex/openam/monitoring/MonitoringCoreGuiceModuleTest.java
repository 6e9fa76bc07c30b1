/*
 * Builds a fresh injector from MonitoringCoreGuiceModule for each test, since JUnit makes a new
 * test instance per method, and checks how its bindings fit together. MeterRegistry resolves to
 * one shared object, and so does MetricRegistry, which is also what MetricSet resolves to. Every
 * counter made through the MeterRegistry must appear in the MetricRegistry as that same object.
 * PrometheusHandler must read the same MeterRegistry. The handling of name clashes and the
 * handler's exact output text are pinned down too.
 */
package org.braledex.openam.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.MetricSet;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.braledex.monitoring.api.instrument.Counter;
import org.braledex.monitoring.api.instrument.Meter;
import org.braledex.monitoring.api.instrument.MeterRegistry;
import org.braledex.monitoring.api.instrument.Tag;
import org.braledex.monitoring.http.PrometheusHandler;
import org.junit.Test;

public class MonitoringCoreGuiceModuleTest {

    private final Injector injector = Guice.createInjector(new MonitoringCoreGuiceModule());
    private final MeterRegistry meterRegistry = injector.getInstance(MeterRegistry.class);

    @Test
    public void metricRegistryHoldsEveryMeterUnderItsHierarchicalNameElseItsName() {
        Counter before = meterRegistry.counter(new Meter.Id("logins", "am.logins"));
        // The MetricRegistry is first fetched between the two counters, so the test covers a
        // counter made before that point and one made after it.
        MetricRegistry metricRegistry = injector.getInstance(MetricRegistry.class);
        Counter after = meterRegistry.counter(new Meter.Id("sessions", null));

        assertSame(meterRegistry, injector.getInstance(MeterRegistry.class));
        assertSame(metricRegistry, injector.getInstance(MetricSet.class));
        // The key is the hierarchical name when the Id has one; "sessions" below has none, so its
        // plain name is the key.
        assertSame(before, metricRegistry.getMetrics().get("am.logins"));
        assertSame(after, metricRegistry.getMetrics().get("sessions"));
    }

    @Test
    public void firstMeterKeepsAClashingNameAndTheClashIsLoggedWithTheTags() {
        MetricRegistry metricRegistry = injector.getInstance(MetricRegistry.class);
        Counter first = meterRegistry.counter(new Meter.Id("sessions", null, Tag.of("type", "stateful")));
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // System.err is redirected only around the clashing registration, so the buffer holds just
        // its warning; the autoflush argument true makes each write reach the buffer.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        meterRegistry.counter(new Meter.Id("sessions", null, Tag.of("type", "stateless"), Tag.of("realm", "root")));
        System.setErr(err);

        // The earlier tagged counter keeps the name; the later one is not put in its place.
        assertSame(first, metricRegistry.getMetrics().get("sessions"));
        // Each tag is written as key|value followed by a comma, the last one included, in the
        // order given: type|stateless,realm|root,
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("[sessions] and tags [type|stateless,realm|root,]"));
    }

    @Test
    public void prometheusHandlerServesTheSharedMeterRegistryWithThePrefixAm() throws Exception {
        PrometheusHandler handler = injector.getInstance(PrometheusHandler.class);
        // Incremented once, so its line ends in 1; the dot in login.attempts becomes an underscore
        // in the served name.
        meterRegistry.counter(new Meter.Id("login.attempts", null, Tag.of("realm", "root"), Tag.of("module", "ldap"))).inc();
        // Never incremented and untagged, so it is served as am_sessions 0 with no braces.
        meterRegistry.counter(new Meter.Id("sessions", null));
        // Port 0 lets the system choose a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/metrics", handler);
        server.start();
        URI uri = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/metrics");
        String body = new String(uri.toURL().openStream().readAllBytes(), StandardCharsets.UTF_8);
        server.stop(0);
        // Lines follow the order the counters were registered, and the tags keep the order they
        // were given in.
        assertEquals("am_login_attempts{realm=\"root\",module=\"ldap\"} 1\nam_sessions 0\n", body);
    }
}
