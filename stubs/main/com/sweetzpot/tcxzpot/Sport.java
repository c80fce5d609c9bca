// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot;

/**
 * The Sport attribute of a TCX Activity.
 */
public enum Sport {
    RUNNING("Running"),
    BIKING("Biking");

    private final String tcxName;

    Sport(String tcxName) {
        this.tcxName = tcxName;
    }

    @Override
    public String toString() {
        return tcxName;
    }
}
