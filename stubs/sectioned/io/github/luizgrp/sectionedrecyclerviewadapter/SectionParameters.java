/*
 * Stand-in for the unserved sectioned RecyclerView adapter library (package
 * io.github.luizgrp.sectionedrecyclerviewadapter). Written from its callers in ViewsCtrl, only
 * with what they use.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * Layouts de una seccion: el de cada elemento y el del encabezado.
 */
public class SectionParameters {
    final int intItemLayout;
    final int intHeaderLayout;

    private SectionParameters(Builder builder) {
        intItemLayout = builder.intItemLayout;
        intHeaderLayout = builder.intHeaderLayout;
    }

    public static class Builder {
        private final int intItemLayout;
        /**
         * Left unset this stays 0, yet the adapter here still adds a header row for the section.
         */
        private int intHeaderLayout;

        public Builder(int itemResourceId) {
            intItemLayout = itemResourceId;
        }

        public Builder headerResourceId(int headerResourceId) {
            intHeaderLayout = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
