// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot;

public enum TriggerMethod {
    MANUAL("Manual");

    private final String tcxName;

    TriggerMethod(String tcxName) {
        this.tcxName = tcxName;
    }

    @Override
    public String toString() {
        return tcxName;
    }
}
