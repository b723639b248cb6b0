/*
 * Holds a logged-in member's profile as public fields. toString renders every field for display.
 */
package com.renleto.drugsprohet.bean;

public class LoginInfo {


    /**
     * birthday : 1995-06-05
     * city :
     * flag : 0
     * headImg :
     * memberId : 2
     * nickName : xxx
     * realName :
     * sex : 0
     * userType : O
     */

    public String birthday;    //生日
    public String city;
    /**
     * flag, memberId, sex, points, expertid and isPassword are ints and read 0 when absent.
     */
    public int flag;
    public String headImg;    //头像地址
    public int memberId;
    public String nickName;    //用户昵称
    public String realName;    //用户真实姓名
    public int sex;
    public String userType;    //用户类型：O患者、E专）
    public String bindMemberId;
    public int points;
    public int expertid;
    /**
     * isPassword is an int, not a boolean, so any value can be stored.
     */
    public int isPassword;

    @Override
    public String toString() {
        // The output lists all thirteen fields in declaration order. Strings are quoted, so null
        // shows as 'null' and an empty string as ''.
        return "LoginInfo{" +
                "birthday='" + birthday + '\'' +
                ", city='" + city + '\'' +
                ", flag=" + flag +
                ", headImg='" + headImg + '\'' +
                ", memberId=" + memberId +
                ", nickName='" + nickName + '\'' +
                ", realName='" + realName + '\'' +
                ", sex=" + sex +
                ", userType='" + userType + '\'' +
                ", bindMemberId='" + bindMemberId + '\'' +
                ", points=" + points +
                ", expertid=" + expertid +
                ", isPassword=" + isPassword +
                '}';
    }



}
