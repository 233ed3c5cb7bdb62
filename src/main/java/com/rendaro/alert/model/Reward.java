/*
 * Holds three independent outcome flags (record, improvement and drop), each set and read through
 * plain accessors, with no rule linking them.
 */
package com.rendaro.alert.model;

public class Reward {
    private boolean record;
    private boolean improvement;
    private boolean drop;

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public boolean isImprovement() {
        return improvement;
    }

    public void setImprovement(boolean improvement) {
        this.improvement = improvement;
    }

    public boolean isDrop() {
        return drop;
    }

    public void setDrop(boolean drop) {
        this.drop = drop;
    }
}
