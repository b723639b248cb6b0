/*
 * Carries one message record with its read flag, type name, priority, timestamps and a list of
 * detail rows, and it can be written with Java serialization because it and its nested types
 * implement Serializable. Values go in through the setters and come out through the getters
 * unchanged, since no method checks or transforms them. DataListBean is one detail row, holding
 * prescription and patient data with long timestamps. MsgfromBean is a separate nested holder of
 * account fields. No serialVersionUID is declared, so the JVM derives one from each class's shape,
 * and adding, removing or retyping a field breaks reading instances that were serialized before
 * the change.
 */
package com.renleto.drugsprohet.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {

    private int id;
    private String firstcontent;
    private long firsttime;
    /**
     * The read state is kept as a String rather than a boolean, so callers compare text values and
     * must allow for null when the field is unset.
     */
    private String isread;
    private String typename;
    private int priority;
    /**
     * Typed as Object, so it holds whatever value is assigned, and callers must check its runtime
     * type before casting.
     */
    private Object writeman;
    /**
     * A boxed Long, unlike firsttime, so it is null until setCreateTime runs; because that setter
     * takes a primitive long, it can never reset the field back to null.
     */
    private Long createTime;
    /**
     * Null until set; when a MessageBean is Java-serialized, the List implementation itself must
     * be Serializable or writing fails with NotSerializableException, even though each
     * DataListBean element already is.
     */
    private List<DataListBean> dataList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Reads firstcontent under the spelling getFristcontent, which differs from setFirstcontent,
     * so code that pairs accessors by name sees two separate properties for this one field.
     */
    public String getFristcontent() {
        return firstcontent;
    }

    public void setFirstcontent(String fristcontent) {
        this.firstcontent = fristcontent;
    }

    /**
     * Returns the primitive firsttime autoboxed to Long, so the result is never null, and an unset
     * value comes back as 0.
     */
    public Long getFristtime() {
        return firsttime;
    }

    /**
     * Takes a primitive long, so a caller passing a null Long gets a NullPointerException during
     * unboxing before this method runs.
     */
    public void setFirsttime(long fristtime) {
        this.firsttime = fristtime;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Object getWriteman() {
        return writeman;
    }

    public void setWriteman(Object writeman) {
        this.writeman = writeman;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * One row of dataList; it is static, so it can be created without a MessageBean instance, and
     * Serializable, so it travels inside a serialized MessageBean.
     */
    public static class DataListBean implements Serializable {

        private String rcptinfo;
        private String business_id;
        /**
         * A plain int, so it reads 0 when never set.
         */
        private int msgfrom;
        /**
         * enddate, rcpttime and writedate are primitive longs, so each reads 0 rather than null
         * when never set.
         */
        private long enddate;
        private long rcpttime;
        private String patient_name;
        /**
         * An int flag that defaults to 0; no method here restricts it to particular values.
         */
        private int ifend;
        private long writedate;
        private String prescno;
        private String pic;

        public String getRcptinfo() {
            return rcptinfo;
        }

        public void setRcptinfo(String rcptinfo) {
            this.rcptinfo = rcptinfo;
        }

        public String getPrescno() {
            return prescno;
        }

        public void setPrescno(String prescno) {
            this.prescno = prescno;
        }

        public long getEnddate() {
            return enddate;
        }

        public void setEnddate(long enddate) {
            this.enddate = enddate;
        }

        public long getRcpttime() {
            return rcpttime;
        }

        public void setRcpttime(long rcpttime) {
            this.rcpttime = rcpttime;
        }

        public String getPatient_name() {
            return patient_name;
        }

        public void setPatient_name(String patient_name) {
            this.patient_name = patient_name;
        }

        public int getIfend() {
            return ifend;
        }

        public void setIfend(int ifend) {
            this.ifend = ifend;
        }

        public long getWritedate() {
            return writedate;
        }

        public void setWritedate(long writedate) {
            this.writedate = writedate;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getBusiness_id() {
            return business_id;
        }

        public void setBusiness_id(String business_id) {
            this.business_id = business_id;
        }

        public int getMsgfrom() {
            return msgfrom;
        }

        public void setMsgfrom(int msgfrom) {
            this.msgfrom = msgfrom;
        }

        /**
         * Static nested holder of account fields; being static it needs no enclosing DataListBean
         * or MessageBean instance, and being Serializable it can be written with Java
         * serialization.
         */
        public static class MsgfromBean implements Serializable {

            private int id;
            private int status;
            /**
             * uuid, realname, mail, bindMemberId, unbindTime, bindTime, address, bindAccountQq,
             * username and city are typed Object, so they accept any value and need a runtime type
             * check before use.
             */
            private Object uuid;
            private int type;
            private String mobile;
            private Object realname;
            private String nickname;
            private int sex;
            /**
             * birthday and createdate are primitive longs that read 0 when never set.
             */
            private long birthday;
            private Object mail;
            private String pic;
            private int areaId;
            private int ishx;
            private Object bindMemberId;
            private Object unbindTime;
            private Object bindTime;
            private Object address;
            private int companyId;
            private int expertId;
            private int available;
            private String password;
            private String bindAccountWx;
            private Object bindAccountQq;
            private Object username;
            private Object city;
            private long createdate;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public Object getUuid() {
                return uuid;
            }

            public void setUuid(Object uuid) {
                this.uuid = uuid;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public Object getRealname() {
                return realname;
            }

            public void setRealname(Object realname) {
                this.realname = realname;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public long getBirthday() {
                return birthday;
            }

            public void setBirthday(long birthday) {
                this.birthday = birthday;
            }

            public Object getMail() {
                return mail;
            }

            public void setMail(Object mail) {
                this.mail = mail;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public int getAreaId() {
                return areaId;
            }

            public void setAreaId(int areaId) {
                this.areaId = areaId;
            }

            public int getIshx() {
                return ishx;
            }

            public void setIshx(int ishx) {
                this.ishx = ishx;
            }

            public Object getBindMemberId() {
                return bindMemberId;
            }

            public void setBindMemberId(Object bindMemberId) {
                this.bindMemberId = bindMemberId;
            }

            public Object getUnbindTime() {
                return unbindTime;
            }

            public void setUnbindTime(Object unbindTime) {
                this.unbindTime = unbindTime;
            }

            public Object getBindTime() {
                return bindTime;
            }

            public void setBindTime(Object bindTime) {
                this.bindTime = bindTime;
            }

            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public int getCompanyId() {
                return companyId;
            }

            public void setCompanyId(int companyId) {
                this.companyId = companyId;
            }

            public int getExpertId() {
                return expertId;
            }

            public void setExpertId(int expertId) {
                this.expertId = expertId;
            }

            public int getAvailable() {
                return available;
            }

            public void setAvailable(int available) {
                this.available = available;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getBindAccountWx() {
                return bindAccountWx;
            }

            public void setBindAccountWx(String bindAccountWx) {
                this.bindAccountWx = bindAccountWx;
            }

            public Object getBindAccountQq() {
                return bindAccountQq;
            }

            public void setBindAccountQq(Object bindAccountQq) {
                this.bindAccountQq = bindAccountQq;
            }

            public Object getUsername() {
                return username;
            }

            public void setUsername(Object username) {
                this.username = username;
            }

            public Object getCity() {
                return city;
            }

            public void setCity(Object city) {
                this.city = city;
            }

            public long getCreatedate() {
                return createdate;
            }

            public void setCreatedate(long createdate) {
                this.createdate = createdate;
            }
        }
    }
}
