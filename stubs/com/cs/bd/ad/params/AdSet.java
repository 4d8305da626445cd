package com.cs.bd.ad.params;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad network's ad set: the ad types (source, style) a request asks for, in order.
 */
public final class AdSet {
    private final List<AdType> adTypes;

    private AdSet(List<AdType> adTypes) {
        this.adTypes = Collections.unmodifiableList(adTypes);
    }

    public List<AdType> getAdTypes() {
        return adTypes;
    }

    public static final class AdType {
        public final int source;
        public final int style;

        public AdType(int source, int style) {
            this.source = source;
            this.style = style;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof AdType && ((AdType) o).source == source && ((AdType) o).style == style;
        }

        @Override
        public int hashCode() {
            return source * 31 + style;
        }

        @Override
        public String toString() {
            return source + ":" + style;
        }
    }

    public static final class Builder {
        private final List<AdType> adTypes = new ArrayList<>();

        public Builder add(AdType type) {
            adTypes.add(type);
            return this;
        }

        public AdSet build() {
            return new AdSet(new ArrayList<>(adTypes));
        }
    }
}
