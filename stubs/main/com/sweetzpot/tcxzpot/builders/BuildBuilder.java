// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot.builders;

import com.sweetzpot.tcxzpot.Serializer;
import com.sweetzpot.tcxzpot.TCXSerializable;

public class BuildBuilder implements TCXSerializable {

    private VersionBuilder version;

    public static BuildBuilder aBuild() {
        return new BuildBuilder();
    }

    public BuildBuilder withVersion(VersionBuilder version) {
        this.version = version;
        return this;
    }

    @Override
    public void serialize(Serializer serializer) {
        serializer.print("<Build>");
        if (version != null) {
            version.serialize(serializer);
        }
        serializer.print("</Build>");
    }
}
