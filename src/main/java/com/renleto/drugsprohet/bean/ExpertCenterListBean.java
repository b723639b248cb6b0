package com.renleto.drugsprohet.bean;

/**
 * 专家服务中心的设置: 与保存时上传的 PushServiceBean 相同的一周排班(schedule),
 * 另加服务状态 state(1 在线、0 休息、其他忙碌)和 isconnect(0 关闭、其他开启)
 */
public class ExpertCenterListBean extends PushServiceBean {

    private int state;
    private int isconnect;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsconnect() {
        return isconnect;
    }

    public void setIsconnect(int isconnect) {
        this.isconnect = isconnect;
    }
}
