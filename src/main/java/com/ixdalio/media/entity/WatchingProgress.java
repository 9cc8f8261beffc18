package com.ixdalio.media.entity;

import java.io.Serializable;

/**
 * Saved progress of a video handed to the player: location in seconds and the learning status.
 */
public class WatchingProgress implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String location;
    private String status;
    private boolean uploaded;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public boolean isUploaded() { return uploaded; }
    public void setUploaded(boolean uploaded) { this.uploaded = uploaded; }
}
