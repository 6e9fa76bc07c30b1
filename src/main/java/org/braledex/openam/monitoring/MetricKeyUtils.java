package org.braledex.openam.monitoring;

import com.google.common.base.CaseFormat;

/**
 * To keep metric keys consistent, all keys shall adopt the following format:
 * - camel case converted to hyphen separated lowercase. E.g. ClassName -> class-name.
 */
public final class MetricKeyUtils {

    private MetricKeyUtils() {

    }

    /**
     * Convert camel case format string to standard metric key format.
     * E.g ClassName -> class-name.
     * @param camelCaseString   The string value in camel case.
     * @return  String formatted.
     */
    public static String convertCamelCaseToStandardMetricKeyFormat(String camelCaseString) {
        // A lowercase first letter also converts, e.g. "sessionCount" -> "session-count". A null
        // input throws instead of returning null.
        return CaseFormat.UPPER_CAMEL.to(CaseFormat.LOWER_HYPHEN, camelCaseString);
    }
}
