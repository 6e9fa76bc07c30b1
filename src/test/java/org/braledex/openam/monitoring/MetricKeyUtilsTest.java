/*
 * Checks that the camel-case name ClassName is turned into the lower-case, hyphenated key
 * class-name.
 */
package org.braledex.openam.monitoring;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MetricKeyUtilsTest {

    @Test
    public void camelCaseBecomesHyphenatedLowerCase() {
        assertEquals("class-name", MetricKeyUtils.convertCamelCaseToStandardMetricKeyFormat("ClassName"));
    }
}
