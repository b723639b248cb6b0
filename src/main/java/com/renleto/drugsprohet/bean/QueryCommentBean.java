/*
 * Holder for a service review: score is a float star rating, commentlabel joins labels with
 * commas, and the audio fields are public.
 */
package com.renleto.drugsprohet.bean;

/**
 * 用药服务的评价: 星级、文字、标签(逗号分隔)和语音
 */
public class QueryCommentBean {

    private float score;
    private String comment;
    private String commentlabel;
    public String commentaudio;     //语音地址
    public long audiolength;        //语音秒数

    public float getScore() {
        return score;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Split on commas to get the labels; an empty string still yields one empty label.
     */
    public String getCommentlabel() {
        return commentlabel;
    }
}
