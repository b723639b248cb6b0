package com.renleto.drugsprohet.bean;

/**
 * Public fields with no accessors. int fields read 0 and Strings read null until assigned.
 */
public class PatientManageBean {
    //处方状态
    public int prescStatus;

    public int memberid;

    //处方患者ID
    public String patientId;

    //处方患者名字
    public String patientName;

    //处方日期
    public String billDate;

    //处方图片地址
    public String imageUrl;

    //处方诊断信息
    public String rcptInfo;

    //处方年龄
    public int patientAge;

    public String billno;

    //处方人性别
    public String sex;

    //处方单医院ID
    public int hospitalid;

    //处方单医院名称
    public String hospitalname;
}
