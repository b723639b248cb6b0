/*
 * Holds one publicly writable field, prescPicUrl, with no accessors or logic.
 */
package com.renleto.drugsprohet.bean;

public class OcrPicBean {
    public String prescPicUrl;
}
