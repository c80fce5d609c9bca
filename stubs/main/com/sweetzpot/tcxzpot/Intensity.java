// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot;

public enum Intensity {
    ACTIVE("Active");

    private final String tcxName;

    Intensity(String tcxName) {
        this.tcxName = tcxName;
    }

    @Override
    public String toString() {
        return tcxName;
    }
}
