/*
 * Untyped message: the receiver must switch on type before casting object, since a cast to the
 * wrong class throws ClassCastException.
 */
package com.renleto.drugsprohet.bean;

/**
 * EventBus 消息: type 1 下载进度(DownLoadInfo), 2 未读消息数(String), 3 重新查询未读消息
 */
public class EventMessage {
    private int type;
    private Object object;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
