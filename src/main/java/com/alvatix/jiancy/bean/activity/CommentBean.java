/*
 * Holds eight String values in two groups: three reply values (commentid, thereplyTime,
 * replycontent) and five info values (infoid, infologo, infotitle, infocreatetime, infoabst).
 * Values are stored as given, with no parsing or checks.
 */
package com.alvatix.jiancy.bean.activity;

public class CommentBean {

    private String commentid;
    /**
     * Unlike the other fields, this name has a capital T, so its accessors are getThereplyTime and
     * setThereplyTime. Any mapping by property name must use that exact spelling.
     */
    private String thereplyTime;
    private String replycontent;
    private String infoid;
    private String infologo;
    private String infotitle;
    private String infocreatetime;
    private String infoabst;

    /**
     * Parameters follow field order. The two time values, thereplyTime in second place and
     * infocreatetime in seventh, are both Strings, so swapping them still compiles.
     */
    public CommentBean(String commentid, String thereplyTime, String replycontent, String infoid, String infologo, String infotitle, String infocreatetime, String infoabst) {
        this.commentid = commentid;
        this.thereplyTime = thereplyTime;
        this.replycontent = replycontent;
        this.infoid = infoid;
        this.infologo = infologo;
        this.infotitle = infotitle;
        this.infocreatetime = infocreatetime;
        this.infoabst = infoabst;
    }

    /**
     * Leaves every field null until it is set.
     */
    public CommentBean() {
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getThereplyTime() {
        return thereplyTime;
    }

    public void setThereplyTime(String thereplyTime) {
        this.thereplyTime = thereplyTime;
    }

    /**
     * replycontent is returned exactly as stored, with no trimming and no length limit applied
     * here.
     */
    public String getReplycontent() {
        return replycontent;
    }

    public void setReplycontent(String replycontent) {
        this.replycontent = replycontent;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getInfologo() {
        return infologo;
    }

    public void setInfologo(String infologo) {
        this.infologo = infologo;
    }

    public String getInfotitle() {
        return infotitle;
    }

    public void setInfotitle(String infotitle) {
        this.infotitle = infotitle;
    }

    public String getInfocreatetime() {
        return infocreatetime;
    }

    public void setInfocreatetime(String infocreatetime) {
        this.infocreatetime = infocreatetime;
    }

    public String getInfoabst() {
        return infoabst;
    }

    public void setInfoabst(String infoabst) {
        this.infoabst = infoabst;
    }
}
