// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot;

public class Notes implements TCXSerializable {

    private final String text;

    private Notes(String text) {
        this.text = text;
    }

    public static Notes notes(String text) {
        return new Notes(text);
    }

    @Override
    public void serialize(Serializer serializer) {
        Xml.element(serializer, "Notes", text);
    }
}
