// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot.builders;

import com.sweetzpot.tcxzpot.Serializer;
import com.sweetzpot.tcxzpot.TCXSerializable;
import com.sweetzpot.tcxzpot.Xml;

/**
 * The Creator of an activity (Device_t).
 */
public class DeviceBuilder implements TCXSerializable {

    private final String name;
    private VersionBuilder version;
    private int unitId;
    private int productId;

    private DeviceBuilder(String name) {
        this.name = name;
    }

    public static DeviceBuilder device(String name) {
        return new DeviceBuilder(name);
    }

    public DeviceBuilder withVersion(VersionBuilder version) {
        this.version = version;
        return this;
    }

    public DeviceBuilder withUnitId(int unitId) {
        this.unitId = unitId;
        return this;
    }

    public DeviceBuilder withProductId(int productId) {
        this.productId = productId;
        return this;
    }

    @Override
    public void serialize(Serializer serializer) {
        serializer.print("<Creator xsi:type=\"Device_t\">");
        Xml.element(serializer, "Name", name);
        Xml.element(serializer, "UnitId", unitId);
        Xml.element(serializer, "ProductID", productId);
        if (version != null) {
            version.serialize(serializer);
        }
        serializer.print("</Creator>");
    }
}
