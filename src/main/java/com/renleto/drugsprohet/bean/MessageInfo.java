/*
 * Public string fields for a message's title, content, type and creation time; toString prints
 * only title and content.
 */
package com.renleto.drugsprohet.bean;

public class MessageInfo {

    public String title;
    public String content;
    public String type;
    public String createTime;

    @Override
    public String toString() {
        return "MessageInfo{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
