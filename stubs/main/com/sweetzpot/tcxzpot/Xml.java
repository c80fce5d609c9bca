// Replacement for the tcxzpot library (com.sweetzpot:tcxzpot, not served): a small working TCX writer.
package com.sweetzpot.tcxzpot;

/**
 * Escapes text for XML element content and attributes.
 */
public final class Xml {

    private Xml() {
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static void element(Serializer serializer, String name, Object value) {
        serializer.print("<" + name + ">" + escape(String.valueOf(value)) + "</" + name + ">");
    }
}
