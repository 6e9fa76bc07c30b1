// Stand-in for the outside monitoring library: a named, tagged measurement.
package org.braledex.monitoring.api.instrument;

import java.util.List;

public interface Meter {

    Id getId();

    final class Id {

        private final String name;
        private final String hierarchicalName;
        private final List<Tag> tags;

        public Id(String name, String hierarchicalName, Tag... tags) {
            this.name = name;
            this.hierarchicalName = hierarchicalName;
            this.tags = List.of(tags);
        }

        public String getName() {
            return name;
        }

        public String getHierarchicalName() {
            return hierarchicalName;
        }

        public List<Tag> getTags() {
            return tags;
        }
    }
}
