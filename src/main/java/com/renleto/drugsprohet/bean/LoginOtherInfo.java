/*
 * Holds a member profile similar to LoginInfo, as public fields. It adds mobile and bindflag and
 * lacks expertid and isPassword.
 */
package com.renleto.drugsprohet.bean;

public class LoginOtherInfo {


    /**
     * birthday :
     * city :
     * flag : 0
     * headImg :
     * memberId : 2
     * nickName :
     * realName :
     * sex : 0
     * userType : O
     */
    public String birthday;
    public String city;
    public int flag;    //0:不是第一次登录  1：第一次登录
    public String headImg;
    public int memberId;
    public String nickName;
    public String realName;
    public String mobile;
    public int sex;
    public String userType;    //（C微信登注册、O普通用户、E专家）
    public String bindMemberId;
    public int points;
    /**
     * bindflag is a String, so the codes in its comment arrive as text such as "1", and it is null
     * when absent.
     */
    public String bindflag;    //用户绑定标识 1：已绑定，2：取消绑定

    @Override
    public String toString() {
        // Covers all thirteen fields but not in declaration order: bindflag follows nickName.
        // points is quoted like a string, for example points='5'.
        return "LoginOtherInfo{" +
                "birthday='" + birthday + '\'' +
                ", city='" + city + '\'' +
                ", flag=" + flag +
                ", headImg='" + headImg + '\'' +
                ", memberId=" + memberId +
                ", nickName='" + nickName + '\'' +
                ", bindflag='" + bindflag + '\'' +
                ", realName='" + realName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sex=" + sex +
                ", userType='" + userType + '\'' +
                ", points='" + points + '\'' +
                ", bindMemberId='" + bindMemberId + '\'' +
                '}';
    }

}
