/*
 * Holds one video's text fields as strings with plain getters and setters. Nothing is checked or
 * converted, so each getter returns exactly what was set, or null until then.
 */
package com.ralnetor.powerhouse.pojoclass;

/**
 * One video row of ibp_video, as the plans show and play it.
 */
public class IBPVideoBean {

    /**
     * Identifier of the video at its source, kept as text rather than as a number.
     */
    String videoSourceId;
    String filename;
    String name;
    String summary;
    String title;
    String url;

    public String getVideoSourceId() {
        return videoSourceId;
    }

    public void setVideoSourceId(String videoSourceId) {
        this.videoSourceId = videoSourceId;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
