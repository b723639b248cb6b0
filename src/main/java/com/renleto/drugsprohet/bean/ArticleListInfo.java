/*
 * Mutable holder for one health article in a list: id, title, abstract, image URL, read count,
 * favourite id and detail page path, each with a plain getter and setter and no checks.
 */
package com.renleto.drugsprohet.bean;

/**
 * 健康资讯文章
 */
public class ArticleListInfo {

    private int articleId;
    private String title;
    private String articleabstract;
    private String imgUrl;
    /** 阅读数 */
    private Integer scancount;
    /** 收藏id,0 为未收藏 */
    private int favArticleId;
    /** 文章详情页地址 */
    private String detailPath;

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticleabstract() {
        return articleabstract;
    }

    public void setArticleabstract(String articleabstract) {
        this.articleabstract = articleabstract;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Returns an Integer, so it is null when the count was never set, unlike the int fields that
     * default to 0; unboxing it straight into an int would throw NullPointerException.
     */
    public Integer getScancount() {
        return scancount;
    }

    public void setScancount(Integer scancount) {
        this.scancount = scancount;
    }

    /**
     * Returns 0 for an article that is not a favourite, so test it against 0 to decide the
     * favourite state.
     */
    public int getFavArticleId() {
        return favArticleId;
    }

    public void setFavArticleId(int favArticleId) {
        this.favArticleId = favArticleId;
    }

    public String getDetailPath() {
        return detailPath;
    }

    public void setDetailPath(String detailPath) {
        this.detailPath = detailPath;
    }
}
