// A caller of the monitoring core, run as the README says.
import com.codahale.metrics.ConsoleReporter;
import com.codahale.metrics.MetricRegistry;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.braledex.monitoring.api.instrument.Meter;
import org.braledex.monitoring.api.instrument.MeterRegistry;
import org.braledex.monitoring.api.instrument.Tag;
import org.braledex.monitoring.http.PrometheusHandler;
import org.braledex.openam.monitoring.DistinctCounter;
import org.braledex.openam.monitoring.ManagedReporter;
import org.braledex.openam.monitoring.MetricKeyUtils;
import org.braledex.openam.monitoring.MonitoringCoreGuiceModule;
import org.braledex.openam.monitoring.MonitoringService;

public class MonitoringExample {

    public static void main(String[] args) throws Exception {
        Injector injector = Guice.createInjector(new MonitoringCoreGuiceModule());
        MeterRegistry meterRegistry = injector.getInstance(MeterRegistry.class);
        meterRegistry.counter(new Meter.Id("logins", "am.logins")).inc();
        // Fetched between the two counters: per the module test, counters made before and after
        // this point both appear in it, under the hierarchical name am.logins when one is given,
        // else under the plain name sessions.
        MetricRegistry metricRegistry = injector.getInstance(MetricRegistry.class);
        meterRegistry.counter(new Meter.Id("sessions", null)).inc();
        // Same name as the counter above, but tagged and never incremented; the earlier counter
        // keeps the name sessions in the MetricRegistry, and the clash is written to System.err
        // with its tags.
        meterRegistry.counter(new Meter.Id("sessions", null, Tag.of("type", "stateless")));
        System.out.println("MetricRegistry names: " + metricRegistry.getNames());

        DistinctCounter users = new DistinctCounter();
        // The key is the camel-case name turned into lower case with hyphens, as ClassName gives
        // class-name in MetricKeyUtilsTest.
        metricRegistry.register(MetricKeyUtils.convertCamelCaseToStandardMetricKeyFormat("DistinctUsers"), users);
        for (String user : new String[] {"alice", "bob", "alice", "carol", "bob"}) {
            users.add(user);
        }
        // Five adds of three distinct names; the value is an estimate, so it need not be exactly
        // 3.
        System.out.println("Distinct users (estimate): " + users.getValue());

        ConsoleReporter console = ConsoleReporter.forRegistry(metricRegistry).build();
        // start() prints a single console report rather than scheduling reports, and the service
        // calls its reporters in list order.
        MonitoringService service = new MonitoringService(List.of(new ManagedReporter() {
            @Override
            public void start() {
                console.report();
            }

            @Override
            public void stop() {
                console.stop();
            }
        }));
        service.start();
        service.stop();

        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/metrics", injector.getInstance(PrometheusHandler.class));
        server.start();
        URI uri = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/metrics");
        System.out.print(new String(uri.toURL().openStream().readAllBytes(), StandardCharsets.UTF_8));
        server.stop(0);
    }
}
