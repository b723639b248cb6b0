/*
 * Holder for one cell on the crowd home page, with an image URL for the normal state and one for
 * the selected state.
 */
package com.renleto.drugsprohet.bean;

/**
 * 发现人群首页的一格: 人群名称和它的两张图(常态/选中)
 */
public class FindGroupBean {

    private String id;
    private String groupname;
    private String imgurl;
    private String imgurl_after;

    /**
     * There is a setter but no getter, so the id cannot be read back through this class.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    /**
     * The image for the selected state; choose between this and getImgurl according to whether the
     * cell is selected.
     */
    public String getImgurl_after() {
        return imgurl_after;
    }

    public void setImgurl_after(String imgurl_after) {
        this.imgurl_after = imgurl_after;
    }
}
