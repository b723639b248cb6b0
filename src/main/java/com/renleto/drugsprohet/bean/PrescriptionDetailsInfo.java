/*
 * Holds drug detail data: warning, relation and alternative text, a bill count, a share URL, an
 * article id, and several statistic lists whose element types mostly come from ProductDetailsInfo.
 * The outer class and four of its nested classes implement Parcelable. Each of those reads fields
 * in its Parcel constructor in exactly the order writeToParcel writes them. Only five outer fields
 * travel through a Parcel, so the URL, the article id and all lists come back as null or 0 after
 * unparcelling.
 */
package com.renleto.drugsprohet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The only constructor takes a Parcel and is protected. Outside this package or a subclass,
 * instances come from CREATOR or from a reflective mapper.
 */
public class PrescriptionDetailsInfo implements Parcelable {
    /**
     * warncontent : string
     * billcount : 0
     * relcontent : string
     * altercontent : string
     * direction : string
     */
    private String shareUrl;
    /**
     * Together with billcount, relcontent, altercontent and direction, these are the only fields
     * written to a Parcel.
     */
    private String warncontent;
    private String relcontent;
    private String altercontent;
    private String direction;
    /**
     * Primitive, so a missing value reads as 0. It is written as the second Parcel item, between
     * warncontent and relcontent.
     */
    private int billcount;
    /**
     * Not written to the Parcel, so it resets to 0 on the receiving side.
     */
    private int favArticleId;


    /**
     * shareUrl is not parcelled either, so after transport through a Parcel this returns null.
     */
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getFavArticleId() {
        return favArticleId;
    }

    public void setFavArticleId(int favArticleId) {
        this.favArticleId = favArticleId;
    }

    /**
     * These four lists hold ProductDetailsInfo's nested types. The same-named StymBean, SticdBean,
     * StareaBean and StageBean declared below in this class are separate types and cannot be put
     * in them.
     */
    private List<ProductDetailsInfo.StymBean> stym;
    private List<ProductDetailsInfo.SticdBean> sticd;
    private List<ProductDetailsInfo.StareaBean> starea;
    /**
     * Holds this file's RellistBean, which is not Parcelable; like every list here, it is not
     * parcelled.
     */
    private List<RellistBean> rellist;
    private List<ProductDetailsInfo.StageBean> stage;

    /**
     * WarnBean and AliterListBean are non-static inner classes, so instances need an enclosing
     * PrescriptionDetailsInfo.
     */
    private List<WarnBean> warnlist;
    private List<AliterListBean> alterlist;

    public List<WarnBean> getWarnlist() {
        return warnlist;
    }

    public void setWarnlist(List<WarnBean> warnlist) {
        this.warnlist = warnlist;
    }

    public List<AliterListBean> getAlterlist() {
        return alterlist;
    }

    public void setAlterlist(List<AliterListBean> alterlist) {
        this.alterlist = alterlist;
    }

    /**
     * The read order must match writeToParcel exactly: String, int, String, String, String. If the
     * int read moved first, it would consume warncontent's bytes, and every later field would be
     * shifted and misread.
     */
    protected PrescriptionDetailsInfo(Parcel in) {
        warncontent = in.readString();
        billcount = in.readInt();
        relcontent = in.readString();
        altercontent = in.readString();
        direction = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract for the constructor above. Adding a parcelled field
        // means adding it at the same position in both places.
        dest.writeString(warncontent);
        dest.writeInt(billcount);
        dest.writeString(relcontent);
        dest.writeString(altercontent);
        dest.writeString(direction);
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened contents hold no file descriptors.
        return 0;
    }

    /**
     * Android looks up a static field named CREATOR to rebuild a Parcelable, so renaming or
     * removing it breaks unparcelling.
     */
    public static final Creator<PrescriptionDetailsInfo> CREATOR = new Creator<PrescriptionDetailsInfo>() {
        @Override
        public PrescriptionDetailsInfo createFromParcel(Parcel in) {
            return new PrescriptionDetailsInfo(in);
        }

        @Override
        public PrescriptionDetailsInfo[] newArray(int size) {
            // The returned array is full of nulls; the framework fills its slots.
            return new PrescriptionDetailsInfo[size];
        }
    };

    public String getWarncontent() {
        return warncontent;
    }

    public void setWarncontent(String warncontent) {
        this.warncontent = warncontent;
    }

    public int getBillcount() {
        return billcount;
    }

    public void setBillcount(int billcount) {
        this.billcount = billcount;
    }

    public String getRelcontent() {
        return relcontent;
    }

    public void setRelcontent(String relcontent) {
        this.relcontent = relcontent;
    }

    public String getAltercontent() {
        return altercontent;
    }

    public void setAltercontent(String altercontent) {
        this.altercontent = altercontent;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public List<ProductDetailsInfo.StymBean> getStym() {
        return stym;
    }

    public void setStym(List<ProductDetailsInfo.StymBean> stym) {
        this.stym = stym;
    }

    public List<ProductDetailsInfo.SticdBean> getSticd() {
        return sticd;
    }

    public void setSticd(List<ProductDetailsInfo.SticdBean> sticd) {
        this.sticd = sticd;
    }

    public List<ProductDetailsInfo.StareaBean> getStarea() {
        return starea;
    }

    public void setStarea(List<ProductDetailsInfo.StareaBean> starea) {
        this.starea = starea;
    }

    public List<RellistBean> getRellist() {
        return rellist;
    }

    public void setRellist(List<RellistBean> rellist) {
        this.rellist = rellist;
    }

    public List<ProductDetailsInfo.StageBean> getStage() {
        return stage;
    }

    public void setStage(List<ProductDetailsInfo.StageBean> stage) {
        this.stage = stage;
    }


    /**
     * Static and Parcelable, with the same order rule as the outer class: the int billcount goes
     * first, then the month string.
     */
    public static class StymBean implements Parcelable {
        /**
         * billcount : 0
         * month : string
         */

        private int billcount;
        private String month;

        /**
         * Reads int then String, mirroring writeToParcel below.
         */
        protected StymBean(Parcel in) {
            billcount = in.readInt();
            month = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(billcount);
            dest.writeString(month);
        }

        public static final Creator<StymBean> CREATOR = new Creator<StymBean>() {
            @Override
            public StymBean createFromParcel(Parcel in) {
                return new StymBean(in);
            }

            @Override
            public StymBean[] newArray(int size) {
                return new StymBean[size];
            }
        };

        public int getBillcount() {
            return billcount;
        }

        public void setBillcount(int billcount) {
            this.billcount = billcount;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }


    }

    /**
     * Uses billCount with a capital C, while StymBean and the outer class use billcount. A
     * name-based mapper must see the exact key for each.
     */
    public static class SticdBean implements Parcelable {
        /**
         * billCount : 0
         * icdname : string
         */

        private int billCount;
        private String icdname;

        /**
         * Order is int billCount then String icdname; it must match writeToParcel.
         */
        protected SticdBean(Parcel in) {
            billCount = in.readInt();
            icdname = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(billCount);
            dest.writeString(icdname);
        }

        public static final Creator<SticdBean> CREATOR = new Creator<SticdBean>() {
            @Override
            public SticdBean createFromParcel(Parcel in) {
                return new SticdBean(in);
            }

            @Override
            public SticdBean[] newArray(int size) {
                return new SticdBean[size];
            }
        };

        public int getBillCount() {
            return billCount;
        }

        public void setBillCount(int billCount) {
            this.billCount = billCount;
        }

        public String getIcdname() {
            return icdname;
        }

        public void setIcdname(String icdname) {
            this.icdname = icdname;
        }
    }

    /**
     * Here CREATOR comes before the accessors and the Parcelable methods; member order does not
     * matter, only the read and write order of the fields.
     */
    public static class StareaBean implements Parcelable {
        /**
         * billCount : 0
         * areaname : string
         */

        private int billCount;
        private String areaname;

        /**
         * Reads int then String, the same order writeToParcel uses at the end of this class.
         */
        protected StareaBean(Parcel in) {
            billCount = in.readInt();
            areaname = in.readString();
        }

        public static final Creator<StareaBean> CREATOR = new Creator<StareaBean>() {
            @Override
            public StareaBean createFromParcel(Parcel in) {
                return new StareaBean(in);
            }

            @Override
            public StareaBean[] newArray(int size) {
                return new StareaBean[size];
            }
        };

        public int getBillCount() {
            return billCount;
        }

        public void setBillCount(int billCount) {
            this.billCount = billCount;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(billCount);
            dest.writeString(areaname);
        }
    }

    /**
     * Non-static inner class and not Parcelable. A bare new RellistBean() needs an enclosing
     * PrescriptionDetailsInfo, and its data never travels in a Parcel.
     */
    public class RellistBean {
        /**
         * reldrugid : 0
         * reldrugno : string
         * reldrugname : string
         * confidence : 0
         * meaning : 0
         * support : 0
         */

        private int reldrugid;
        private String reldrugno;
        private String reldrugname;
        /**
         * confidence, meaning and support are floats; nothing here limits their range or relates
         * them to one another.
         */
        private float confidence;
        private float meaning;
        private float support;

        public int getReldrugid() {
            return reldrugid;
        }

        public void setReldrugid(int reldrugid) {
            this.reldrugid = reldrugid;
        }

        public String getReldrugno() {
            return reldrugno;
        }

        public void setReldrugno(String reldrugno) {
            this.reldrugno = reldrugno;
        }

        public String getReldrugname() {
            return reldrugname;
        }

        public void setReldrugname(String reldrugname) {
            this.reldrugname = reldrugname;
        }

        public float getConfidence() {
            return confidence;
        }

        public void setConfidence(float confidence) {
            this.confidence = confidence;
        }

        public float getMeaning() {
            return meaning;
        }

        public void setMeaning(float meaning) {
            this.meaning = meaning;
        }

        public float getSupport() {
            return support;
        }

        public void setSupport(float support) {
            this.support = support;
        }
    }

    /**
     * Plain inner holder with no Parcelable support; seqno is a primitive int, so an absent value
     * reads as 0.
     */
    public class WarnBean {
        /**
         * seqno : 0
         * warning : string
         */

        private int seqno;
        private String warning;

        public int getSeqno() {
            return seqno;
        }

        public void setSeqno(int seqno) {
            this.seqno = seqno;
        }

        public String getWarning() {
            return warning;
        }

        public void setWarning(String warning) {
            this.warning = warning;
        }
    }

    /**
     * The element type of alterlist. It is inner and non-static like WarnBean, so it needs an
     * enclosing instance.
     */
    public class AliterListBean {


        /**
         * alterdrugid : 0
         * alterdrugno : string
         * alterdrugname : string
         * degree : 0
         */

        private int alterdrugid;
        private String alterdrugno;
        private String alterdrugname;
        /**
         * A float with no range checks; any value set is returned unchanged.
         */
        private float degree;

        public int getAlterdrugid() {
            return alterdrugid;
        }

        public void setAlterdrugid(int alterdrugid) {
            this.alterdrugid = alterdrugid;
        }

        public String getAlterdrugno() {
            return alterdrugno;
        }

        public void setAlterdrugno(String alterdrugno) {
            this.alterdrugno = alterdrugno;
        }

        public String getAlterdrugname() {
            return alterdrugname;
        }

        public void setAlterdrugname(String alterdrugname) {
            this.alterdrugname = alterdrugname;
        }

        public float getDegree() {
            return degree;
        }

        public void setDegree(float degree) {
            this.degree = degree;
        }
    }

    /**
     * Parcelable like the other statistic classes, but age is a String rather than a number, so
     * values are returned exactly as received.
     */
    public static class StageBean implements Parcelable {
        /**
         * billCount : 0
         * age : string
         */

        private int billCount;
        private String age;

        protected StageBean(Parcel in) {
            billCount = in.readInt();
            age = in.readString();
        }

        public static final Creator<StageBean> CREATOR = new Creator<StageBean>() {
            @Override
            public StageBean createFromParcel(Parcel in) {
                return new StageBean(in);
            }

            @Override
            public StageBean[] newArray(int size) {
                return new StageBean[size];
            }
        };

        public int getBillCount() {
            return billCount;
        }

        public void setBillCount(int billCount) {
            this.billCount = billCount;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes int then String; the Parcel constructor above reads them back in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(billCount);
            dest.writeString(age);
        }
    }
}
