// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot;

public class Position implements TCXSerializable {

    private final double latitude;
    private final double longitude;

    private Position(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static Position position(double latitude, double longitude) {
        return new Position(latitude, longitude);
    }

    @Override
    public void serialize(Serializer serializer) {
        serializer.print("<Position>");
        Xml.element(serializer, "LatitudeDegrees", latitude);
        Xml.element(serializer, "LongitudeDegrees", longitude);
        serializer.print("</Position>");
    }
}
