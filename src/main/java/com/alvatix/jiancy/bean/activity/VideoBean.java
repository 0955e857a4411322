/*
 * Holds one entry of ten String values: infoid, a logo count with three logo fields, title, and
 * like and comment data. Every value, including the counts and the islike flag, is kept as text
 * and returned unchanged. Arithmetic and true/false tests therefore happen in the code that reads
 * them.
 */
package com.alvatix.jiancy.bean.activity;

public class VideoBean {

    private String infoid;
    private String infologonum;
    private String infologo1;
    private String infologo2;
    private String infologo3;
    private String title;
    /**
     * islike is a String, not a boolean, so its meaning rests on the text the caller stores; this
     * class accepts any string or null.
     */
    private String islike;
    private String likeid;
    /**
     * likecount and commentcount are text. To add one to a count, the caller must parse it (for
     * example "12" to 12), add one, and store "13" back.
     */
    private String likecount;
    private String commentcount;

    /**
     * The ten same-typed parameters are matched only by position, so swapping likecount and
     * commentcount, or likeid and islike, compiles and stores them in the wrong fields.
     */
    public VideoBean(String infoid, String infologonum, String infologo1, String infologo2, String infologo3, String title, String islike, String likeid, String likecount, String commentcount) {
        this.infoid = infoid;
        this.infologonum = infologonum;
        this.infologo1 = infologo1;
        this.infologo2 = infologo2;
        this.infologo3 = infologo3;
        this.title = title;
        this.islike = islike;
        this.likeid = likeid;
        this.likecount = likecount;
        this.commentcount = commentcount;
    }

    /**
     * All ten fields stay null until they are set.
     */
    public VideoBean() {
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getInfologonum() {
        return infologonum;
    }

    public void setInfologonum(String infologonum) {
        this.infologonum = infologonum;
    }

    public String getInfologo1() {
        return infologo1;
    }

    public void setInfologo1(String infologo1) {
        this.infologo1 = infologo1;
    }

    public String getInfologo2() {
        return infologo2;
    }

    public void setInfologo2(String infologo2) {
        this.infologo2 = infologo2;
    }

    public String getInfologo3() {
        return infologo3;
    }

    public void setInfologo3(String infologo3) {
        this.infologo3 = infologo3;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public String getLikeid() {
        return likeid;
    }

    public void setLikeid(String likeid) {
        this.likeid = likeid;
    }

    public String getLikecount() {
        return likecount;
    }

    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }
}
