// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot.builders;

import com.sweetzpot.tcxzpot.Serializer;
import com.sweetzpot.tcxzpot.TCXSerializable;
import com.sweetzpot.tcxzpot.Xml;

public class VersionBuilder implements TCXSerializable {

    private int major;
    private int minor;

    public static VersionBuilder version() {
        return new VersionBuilder();
    }

    public VersionBuilder major(int major) {
        this.major = major;
        return this;
    }

    public VersionBuilder minor(int minor) {
        this.minor = minor;
        return this;
    }

    @Override
    public void serialize(Serializer serializer) {
        serializer.print("<Version>");
        Xml.element(serializer, "VersionMajor", major);
        Xml.element(serializer, "VersionMinor", minor);
        serializer.print("</Version>");
    }
}
