// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot;

/**
 * Receives the TCX document line by line.
 */
public interface Serializer {
    void print(String line);
}
