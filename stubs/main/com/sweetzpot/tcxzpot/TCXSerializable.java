// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot;

/**
 * A part of a TCX document that writes itself as XML.
 */
public interface TCXSerializable {
    void serialize(Serializer serializer);
}
