// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot;

public class Trackpoint implements TCXSerializable {

    private final TCXDate time;
    private final Position position;

    public Trackpoint(TCXDate time, Position position) {
        this.time = time;
        this.position = position;
    }

    @Override
    public void serialize(Serializer serializer) {
        serializer.print("<Trackpoint>");
        Xml.element(serializer, "Time", time);
        if (position != null) {
            position.serialize(serializer);
        }
        serializer.print("</Trackpoint>");
    }
}
