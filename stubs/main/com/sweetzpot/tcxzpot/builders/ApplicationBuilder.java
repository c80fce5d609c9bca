// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot.builders;

import com.sweetzpot.tcxzpot.Serializer;
import com.sweetzpot.tcxzpot.TCXSerializable;
import com.sweetzpot.tcxzpot.Xml;

/**
 * The Author of a TCX document (Application_t).
 */
public class ApplicationBuilder implements TCXSerializable {

    private final String name;
    private BuildBuilder build;
    private String languageID;
    private String partNumber;

    private ApplicationBuilder(String name) {
        this.name = name;
    }

    public static ApplicationBuilder application(String name) {
        return new ApplicationBuilder(name);
    }

    public ApplicationBuilder withBuild(BuildBuilder build) {
        this.build = build;
        return this;
    }

    public ApplicationBuilder withLanguageID(String languageID) {
        this.languageID = languageID;
        return this;
    }

    public ApplicationBuilder withPartNumber(String partNumber) {
        this.partNumber = partNumber;
        return this;
    }

    @Override
    public void serialize(Serializer serializer) {
        serializer.print("<Author xsi:type=\"Application_t\">");
        Xml.element(serializer, "Name", name);
        if (build != null) {
            build.serialize(serializer);
        }
        if (languageID != null) {
            Xml.element(serializer, "LangID", languageID);
        }
        if (partNumber != null) {
            Xml.element(serializer, "PartNumber", partNumber);
        }
        serializer.print("</Author>");
    }
}
