/*
 * Holds three String values (videoTypeID, videoTypeName and ord), with getters and setters and no
 * other behaviour.
 */
package com.alvatix.jiancy.bean.activity;

public class VideoTypeBean {

    /**
     * The capital ID carries into the accessor names getVideoTypeID and setVideoTypeID.
     */
    private String videoTypeID;
    private String videoTypeName;
    /**
     * ord is text; compared as strings, "10" sorts before "9", so numeric order needs parsing.
     */
    private String ord;

    public VideoTypeBean(String videoTypeID, String videoTypeName, String ord) {
        this.videoTypeID = videoTypeID;
        this.videoTypeName = videoTypeName;
        this.ord = ord;
    }

    /**
     * All three fields start as null.
     */
    public VideoTypeBean() {
    }

    public String getVideoTypeID() {
        return videoTypeID;
    }

    public void setVideoTypeID(String videoTypeID) {
        this.videoTypeID = videoTypeID;
    }

    public String getVideoTypeName() {
        return videoTypeName;
    }

    public void setVideoTypeName(String videoTypeName) {
        this.videoTypeName = videoTypeName;
    }

    public String getOrd() {
        return ord;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }
}
