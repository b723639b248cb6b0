package com.renleto.drugsprohet.bean;

/**
 * 某一类消息(资讯、积分)的一条: 与 MessageInfo 相同(标题、内容、类型、createTime 文字 "yyyy-MM-dd HH:mm"),
 * 另有 isread: 0 未读、1 已读
 */
public class MessageDetailBean extends MessageInfo {

    public int isread;
}
