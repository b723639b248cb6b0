/*
 * Holds only the nested DataBean: one label whose selected flag is the single mutable field,
 * toggled by the user and read back through getSelected.
 */
package com.renleto.drugsprohet.bean;

/**
 * 结束用药评价的标签, 按星级分组返回(第 n 组给 n 星)
 */
public class StartConmentBean {

    public static class DataBean {
        private String labelcontent;    //标签文字
        private boolean selected;       //用户是否选中

        public String getLabelcontent() {
            return labelcontent;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
