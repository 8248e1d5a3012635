package com.torrerio.client.model;

public final class LabelValues {
    private String label;

    public LabelValues(final String label, final int[] values) {
        this.label = label;
        this.values = values;
    }

    public final String getLabel() {
        return label;
    }

    private int[] values;

    public final int[] getValues() {
        return values;
    }
}
