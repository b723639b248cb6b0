/*
 * Holds user profile values in public fields, read and written directly, plus a toString that
 * prints every field on one line.
 */
package com.renleto.drugsprohet.bean;

public class UserInfoBean {

    public String userType;
    public String picpath;        //头像
    public String realName;       //真实姓名
    public String headImg;        //头像
    public String birthday;       //生日
    public int sex;                //性别
    public int age;                //年龄
    public String mobile;         //手机号
    public String nickName;       //昵称
    public String city;           //居住城市
    public int memberId;          //用户id
    public int flag;

    /**
     * expertid and hospitalid are boxed Integers and may be null, unlike the int fields, which
     * default to 0.
     */
    public Integer expertid;         //专家id
    public Integer hospitalid;       //医院id
    public String academictitle;    //职称
    public String hospitaltitle;    //医院职称
    public String specialize;    //擅长
    public String expertname;
    public int points;     //积分

    /**
     * The text starts with the label LoginInfo, not the class name. Null references print as null,
     * so an unset expertid shows expertid='null'. city and memberId are printed without quotes,
     * while every other value, sex and age included, is quoted.
     */
    @Override
    public String toString() {
        return "LoginInfo{" +
                "birthday='" + birthday + '\'' +
                ", city=" + city +
                ", headImg='" + headImg + '\'' +
                ", memberId=" + memberId +
                ", nickName='" + nickName + '\'' +
                ", realName='" + realName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sex='" + sex + '\'' +
                ", userType='" + userType + '\'' +
                ", age='" + age + '\'' +
                ", points='" + points + '\'' +
                ", flag='" + flag + '\'' +
                ", expertid='" + expertid + '\'' +
                ", hospitalid='" + hospitalid + '\'' +
                ", picpath='" + picpath + '\'' +
                ", hospitaltitle='" + hospitaltitle + '\'' +
                ", academictitle='" + academictitle + '\'' +
                ", expertname='" + expertname + '\'' +
                ", specialize='" + specialize + '\'' +
                '}';
    }
}
