package com.renleto.drugsprohet.bean;

import java.util.List;

/**
 * 处方单详情服务器数据
 */
public class MedicationDetailBean {

    /**
     * hospitalname :
     * hospitalid : 1
     * billno :
     * patientId : 2
     * patientName :
     * sex : 2
     * patientAge : 40
     * prescNo : 123
     * prescDate : 2018-05-01
     * time : 3
     * teamname :
     * teamid : 22
     * rcptInfo : 1
     * prescStatus : 1
     * type : 3
     */


    public Object time;

    /**
     * time, type, teamname and teamid are typed Object even though the sample shows numbers. Check
     * the runtime type before casting.
     */
    public Object type;
    public String hospitalname;
    public int hospitalid;
    public String billno;
    /**
     * The patient id is text even though the sample value is numeric.
     */
    public String patientId;
    public String patientName;
    public String sex;
    public int patientAge;
    public String prescNo;    //平台处方编号
    public String prescDate;    //平台处方日期
    public Object teamname;
    public Object teamid;
    public String rcptInfo;    //病例摘要及医嘱
    /**
     * An absent status reads as 0, which is indistinguishable from the created state.
     */
    public int prescStatus;    //处方申请状态 -1-废弃 0-创建 1-已申请 2-已审核 3-已付款
    /**
     * Reuses the drug row type from MedicationHistoryListBean, so any change to that type also
     * changes this bean.
     */
    public List<MedicationHistoryListBean.RecordDrugBean>  recordDrug;
    public String prescPicUrl;



}
