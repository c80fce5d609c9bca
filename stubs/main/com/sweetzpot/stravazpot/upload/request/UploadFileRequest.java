// Stand-in for the stravazpot library (com.sweetzpot:stravazpot, not served) and the Strava service behind it: no network; answers are computed from what it is given.
package com.sweetzpot.stravazpot.upload.request;

import com.sweetzpot.stravazpot.common.api.StravaConfig;
import com.sweetzpot.stravazpot.common.api.exception.StravaAPIException;
import com.sweetzpot.stravazpot.upload.model.DataType;
import com.sweetzpot.stravazpot.upload.model.UploadActivityType;
import com.sweetzpot.stravazpot.upload.model.UploadStatus;

import org.w3c.dom.Document;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The upload: the file is read and checked as the service would (a token, a readable document of
 * the given data type, an external id not uploaded before), and the status names what it holds.
 * Like the library, a refused request throws StravaAPIException "Response was not successful".
 */
public class UploadFileRequest {

    /** External ids already uploaded: the service refuses them a second time. */
    private static final Set<String> uploadedExternalIds = new HashSet<>();

    private final StravaConfig config;
    private final File file;
    private DataType dataType;
    private UploadActivityType activityType;
    private String name;
    private String externalID;

    public UploadFileRequest(StravaConfig config, File file) {
        this.config = config;
        this.file = file;
    }

    public UploadFileRequest withDataType(DataType dataType) {
        this.dataType = dataType;
        return this;
    }

    public UploadFileRequest withActivityType(UploadActivityType activityType) {
        this.activityType = activityType;
        return this;
    }

    public UploadFileRequest withName(String name) {
        this.name = name;
        return this;
    }

    public UploadFileRequest withDescription(String description) {
        return this;
    }

    public UploadFileRequest isPrivate(boolean isPrivate) {
        return this;
    }

    public UploadFileRequest hasTrainer(boolean hasTrainer) {
        return this;
    }

    public UploadFileRequest isCommute(boolean isCommute) {
        return this;
    }

    public UploadFileRequest withExternalID(String externalID) {
        this.externalID = externalID;
        return this;
    }

    public UploadStatus execute() {
        if (config.getToken() == null || config.getToken().isEmpty()) {
            throw new StravaAPIException("Authorization Error");
        }
        int laps;
        int trackpoints;
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            if (dataType != DataType.TCX || !"TrainingCenterDatabase".equals(document.getDocumentElement().getTagName())) {
                throw new StravaAPIException("Response was not successful");
            }
            laps = document.getElementsByTagName("Lap").getLength();
            trackpoints = document.getElementsByTagName("Trackpoint").getLength();
        } catch (StravaAPIException e) {
            throw e;
        } catch (Exception e) {
            throw new StravaAPIException("Response was not successful");
        }
        synchronized (uploadedExternalIds) {
            if (externalID != null && !uploadedExternalIds.add(externalID)) {
                throw new StravaAPIException("Response was not successful");
            }
        }
        return new UploadStatus("Your " + activityType + " \"" + name + "\" was uploaded: " + laps + " lap(s), "
                + trackpoints + " trackpoint(s) from " + file.getName() + ".");
    }
}
