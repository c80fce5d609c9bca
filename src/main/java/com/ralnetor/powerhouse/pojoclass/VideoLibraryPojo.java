/*
 * Holds one video entry's file name, name, summary, title, URL and source id. The constructor sets
 * them all, and there are no setters.
 */
package com.ralnetor.powerhouse.pojoclass;

public class VideoLibraryPojo {

    private String fileName, name, summary, tittle, url, sourceId;

    /**
     * Parameter order differs from the field order, running name, url, sourceId, fileName, tittle,
     * summary, and all six are Strings, so swapped arguments compile silently.
     */
    public VideoLibraryPojo(String name, String url, String sourceId, String fileName, String tittle, String summary) {
        this.fileName = fileName;
        this.name = name;
        this.summary = summary;
        this.tittle = tittle;
        this.url = url;
        this.sourceId = sourceId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getTittle() {
        return tittle;
    }

    public String getUrl() {
        return url;
    }

    public String getSourceId() {
        return sourceId;
    }
}
