/*
 * Holds one product's details: scalar facts such as factory, flags, specs, price range and daily
 * burden, plus lists of per-month, per-area, per-stage and per-diagnosis sales counts, pictures,
 * related drugs, guidance entries and top reviews. The outer class and every nested bean except
 * Top5ListBean implement Parcelable. Each writeToParcel writes its fields in exactly the order its
 * Parcel constructor reads them back. Only part of the outer fields are parceled: no list, share
 * URL, review count, overall, newstage or newsticd value is written, so these are null after a
 * Parcel round trip.
 */
package com.renleto.drugsprohet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductDetailsInfo implements Parcelable {
    /**
     * First value in the parcel layout; the constructor reads it before favArticleId, matching
     * writeToParcel.
     */
    private String factory;

    private String prescflg;//是否处方
    /**
     * Kept as an int and parceled with writeInt, while ProductPrescriptionVolumeInfo and
     * PrescriptionVolumeInfo keep their billcount as a double.
     */
    private int billcount;//总销售量
    private String sort;
    private String importflg;//是否进口
    private String specs;//商品规格
    private String packspecs;//最小规格
    private String commonname;//名字
    /**
     * Per-month sales entries; not written to the parcel, so null after unparceling.
     */
    private List<StymBean> stym;
    /**
     * Parceled second, right after factory, although it is declared later; the read and write
     * order, not the declaration order, defines the layout.
     */
    private int favArticleId;


    /**
     * Stored as a double, but setMinretailprice only accepts an int, so a value set through it is
     * always whole, such as 12 stored as 12.0.
     */
    private double minretailprice;//价格
    private String intrandfood;
    private double maxretailprice;//最高
    /**
     * mindailyburden and maxdailyburden are parceled as the 13th and 14th values, both as ints.
     */
    private int mindailyburden;
    private int maxdailyburden;
    private String direction;//使用说明
    /**
     * Public with no accessors; its element type Top5ListBean is not Parcelable, and the list is
     * not parceled.
     */
    public List<Top5ListBean> ugctop;
    /**
     * newstage and newsticd are Strings held apart from the stage and sticd lists; neither is
     * parceled.
     */
    private String newstage;//适宜阶段
    private String newsticd;//适宜病理
    /**
     * sticd, starea, stage and pics each hold Parcelable beans, but none of these lists is written
     * by writeToParcel.
     */
    private List<SticdBean> sticd;
    private List<StareaBean> starea;
    private List<StageBean> stage;
    private List<PicsBean> pics;
    /**
     * Held as a String rather than a number; not parceled.
     */
    private String ugcTotCount;
    /**
     * Written by both setOverall and setverall; not parceled, so null after unparceling.
     */
    private String overall;
    private List<Rellist> rellist;

    /**
     * Reached through getGuidiancelist and setGuidiancelist, whose names differ from the field;
     * not parceled.
     */
    private List<GuidanceList> guidance;
    /**
     * shareUrl and shareUrl_2_2_1 are independent fields with separate accessors; neither is
     * parceled.
     */
    private String shareUrl;
    private String shareUrl_2_2_1;

    public String getShareUrl_2_2_1() {
        return shareUrl_2_2_1;
    }

    public void setShareUrl_2_2_1(String shareUrl_2_2_1) {
        this.shareUrl_2_2_1 = shareUrl_2_2_1;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Same effect as setverall below; both replace overall.
     */
    public void setOverall(String overall) {
        this.overall = overall;
    }

    public List<Rellist> getRellist() {
        return rellist;
    }

    public void setRellist(List<Rellist> rellist) {
        this.rellist = rellist;
    }

    /**
     * Returns the guidance list itself, so changes made by a caller show up here too.
     */
    public List<GuidanceList> getGuidiancelist() {
        return guidance;
    }

    public void setGuidiancelist(List<GuidanceList> guidiancelist) {
        this.guidance = guidiancelist;
    }

    public String getOverall() {
        return overall;
    }

    /**
     * Writes overall despite the parameter name score; a caller may use either this or setOverall
     * with the same result.
     */
    public void setverall(String score) {
        this.overall = score;
    }

    public String getUgcTotCount() {
        return ugcTotCount;
    }

    public void setUgcTotCount(String ugcTotCount) {
        this.ugcTotCount = ugcTotCount;
    }

    public String getNewstage() {
        return newstage;
    }

    public void setNewstage(String newstage) {
        this.newstage = newstage;
    }

    public String getNewsticd() {
        return newsticd;
    }

    public void setNewsticd(String newsticd) {
        this.newsticd = newsticd;
    }

    /**
     * Reads the 15 values in the order writeToParcel wrote them: factory, favArticleId, prescflg,
     * billcount, sort, importflg, specs, packspecs, commonname, minretailprice, intrandfood,
     * maxretailprice, mindailyburden, maxdailyburden, direction. A field added on one side must be
     * added at the same position on the other, or every later read shifts and picks up the wrong
     * type. This is the only declared constructor, so Java supplies no no-argument one.
     */
    protected ProductDetailsInfo(Parcel in) {
        factory = in.readString();
        favArticleId = in.readInt();
        prescflg = in.readString();
        billcount = in.readInt();
        sort = in.readString();
        importflg = in.readString();
        specs = in.readString();
        packspecs = in.readString();
        commonname = in.readString();

        // The doubles and ints from here on must keep their types as well as their positions;
        // reading a String where a double was written misaligns every value after it.
        minretailprice = in.readDouble();
        intrandfood = in.readString();
        maxretailprice = in.readDouble();
        mindailyburden = in.readInt();
        maxdailyburden = in.readInt();
        direction = in.readString();
    }

    /**
     * Lets Parcel rebuild instances through the protected constructor; newArray returns an array
     * of the given size with every slot null.
     */
    public static final Creator<ProductDetailsInfo> CREATOR = new Creator<ProductDetailsInfo>() {
        @Override
        public ProductDetailsInfo createFromParcel(Parcel in) {
            return new ProductDetailsInfo(in);
        }

        @Override
        public ProductDetailsInfo[] newArray(int size) {
            return new ProductDetailsInfo[size];
        }
    };


    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public List<StymBean> getStym() {
        return stym;
    }

    public void setStym(List<StymBean> stym) {
        this.stym = stym;
    }

    public int getFavArticleId() {
        return favArticleId;
    }

    public void setFavArticleId(int favArticleId) {
        this.favArticleId = favArticleId;
    }

    public String getPrescflg() {
        return prescflg;
    }

    public void setPrescflg(String prescflg) {
        this.prescflg = prescflg;
    }

    public int getBillcount() {
        return billcount;
    }

    public void setBillcount(int billcount) {
        this.billcount = billcount;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getImportflg() {
        return importflg;
    }

    public void setImportflg(String importflg) {
        this.importflg = importflg;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getPackspecs() {
        return packspecs;
    }

    public void setPackspecs(String packspecs) {
        this.packspecs = packspecs;
    }

    public String getCommonname() {
        return commonname;
    }

    public void setCommonname(String commonname) {
        this.commonname = commonname;
    }

    public double getMinretailprice() {
        return minretailprice;
    }

    /**
     * Takes an int and widens it to double, so 25 is stored as 25.0; the getter and the field stay
     * double, and setMaxretailprice takes a double.
     */
    public void setMinretailprice(int minretailprice) {
        this.minretailprice = minretailprice;
    }

    public String getIntrandfood() {
        return intrandfood;
    }

    public void setIntrandfood(String intrandfood) {
        this.intrandfood = intrandfood;
    }

    public int getMindailyburden() {
        return mindailyburden;
    }

    public void setMindailyburden(int mindailyburden) {
        this.mindailyburden = mindailyburden;
    }

    public int getMaxdailyburden() {
        return maxdailyburden;
    }

    public void setMaxdailyburden(int maxdailyburden) {
        this.maxdailyburden = maxdailyburden;
    }

    public double getMaxretailprice() {
        return maxretailprice;
    }

    public void setMaxretailprice(double maxretailprice) {
        this.maxretailprice = maxretailprice;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public List<SticdBean> getSticd() {
        return sticd;
    }

    public void setSticd(List<SticdBean> sticd) {
        this.sticd = sticd;
    }

    public List<StareaBean> getStarea() {
        return starea;
    }

    public void setStarea(List<StareaBean> starea) {
        this.starea = starea;
    }

    public List<StageBean> getStage() {
        return stage;
    }

    public void setStage(List<StageBean> stage) {
        this.stage = stage;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads
        dest.writeString(factory);
        // Written second, matching the second read in the constructor; moving it would shift
        // prescflg and everything after it.
        dest.writeInt(favArticleId);
        dest.writeString(prescflg);
        dest.writeInt(billcount);
        dest.writeString(sort);
        dest.writeString(importflg);
        dest.writeString(specs);
        dest.writeString(packspecs);
        dest.writeString(commonname);

        // The first double in the layout, after nine values of String and int type; the
        // constructor reads readDouble at the same position.
        dest.writeDouble(minretailprice);
        dest.writeString(intrandfood);
        dest.writeDouble(maxretailprice);
        dest.writeInt(mindailyburden);
        dest.writeInt(maxdailyburden);
        // The last value written; nothing after it is parceled, so the lists and the remaining
        // String fields are left out.
        dest.writeString(direction);
    }

    /**
     * Per-area sales count; its layout is an int billCount followed by a String areaname.
     */
    public static class StareaBean implements Parcelable {

        private int billCount;
        private String areaname;

        /**
         * The only constructor; it reads an int then a String, so writeToParcel must keep that
         * same order.
         */
        protected StareaBean(Parcel in) {
            billCount = in.readInt();
            areaname = in.readString();
        }

        /**
         * Rebuilds a StareaBean from a parcel; newArray gives a null-filled array of the requested
         * size.
         */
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
            // Mirrors the constructor: billCount first, then areaname.
            dest.writeInt(billCount);
            dest.writeString(areaname);
        }
    }

    /**
     * Per-age sales count with the same int-then-String layout as StareaBean: billCount, then age.
     */
    public static class StageBean implements Parcelable {

        private int billCount;
        private String age;

        /**
         * The only constructor; it reads billCount before age, matching writeToParcel.
         */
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay int first, String second to match the constructor.
            dest.writeInt(billCount);
            dest.writeString(age);
        }
    }

    /**
     * Review entry with efficacy, reaction, convenience and overall held as ints. It does not
     * implement Parcelable, unlike the other nested beans, and declares no constructor, so Java
     * gives it a public no-argument one.
     */
    public static class Top5ListBean {

        private int ugcId;
        private int memberId;
        private String memberName;
        private String diagnostic;
        private String headImg;
        private String sexType;
        private int efficacy;//效果
        private int reaction;//反应
        private int convenience;//便捷
        private String commentdate;
        /**
         * An int here, while the outer class keeps its own overall as a String.
         */
        private int overall;
        private String commentstatus;


        public int getUgcId() {
            return ugcId;
        }

        public void setUgcId(int ugcId) {
            this.ugcId = ugcId;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getSexType() {
            return sexType;
        }

        public void setSexType(String sexType) {
            this.sexType = sexType;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getDiagnostic() {
            return diagnostic;
        }

        public void setDiagnostic(String diagnostic) {
            this.diagnostic = diagnostic;
        }

        public int getEfficacy() {
            return efficacy;
        }

        public void setEfficacy(int efficacy) {
            this.efficacy = efficacy;
        }

        public int getReaction() {
            return reaction;
        }

        public void setReaction(int reaction) {
            this.reaction = reaction;
        }

        public int getConvenience() {
            return convenience;
        }

        public void setConvenience(int convenience) {
            this.convenience = convenience;
        }

        public int getOverall() {
            return overall;
        }

        public void setOverall(int overall) {
            this.overall = overall;
        }

        public String getCommentdate() {
            return commentdate;
        }

        public void setCommentdate(String commentdate) {
            this.commentdate = commentdate;
        }

        public String getCommentstatus() {
            return commentstatus;
        }

        public void setCommentstatus(String commentstatus) {
            this.commentstatus = commentstatus;
        }
    }

    /**
     * Per-diagnosis sales count: billCount, then icdname, in both the constructor and
     * writeToParcel.
     */
    public static class SticdBean implements Parcelable {

        private int billCount;
        private String icdname;

        /**
         * The only constructor; the read order int then String must match writeToParcel below.
         */
        protected SticdBean(Parcel in) {
            billCount = in.readInt();
            icdname = in.readString();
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(billCount);
            dest.writeString(icdname);
        }
    }

    /**
     * Per-month sales entry; its accessors come before the constructor, but the parcel layout is
     * still billcount as an int, then month as a String.
     */
    public static class StymBean implements Parcelable {

        private int billcount;
        private String month;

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

        /**
         * Reads billcount before month, the same order writeToParcel uses.
         */
        protected StymBean(Parcel in) {
            billcount = in.readInt();
            month = in.readString();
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(billcount);
            dest.writeString(month);
        }
    }

    /**
     * Parcels a single String, imgUrl; a null value written by writeString reads back as null.
     */
    public static class PicsBean implements Parcelable {

        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        protected PicsBean(Parcel in) {
            imgUrl = in.readString();
        }

        public static final Creator<PicsBean> CREATOR = new Creator<PicsBean>() {
            @Override
            public PicsBean createFromParcel(Parcel in) {
                return new PicsBean(in);
            }

            @Override
            public PicsBean[] newArray(int size) {
                return new PicsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imgUrl);
        }
    }

    /**
     * Related-drug entry whose layout is reversed from the other beans: the String reldrugname
     * comes before the int reldrugid, in both the constructor and writeToParcel.
     */
    public static class Rellist implements Parcelable {

        private String reldrugname;
        private int reldrugid;

        /**
         * Reads the name first, then the id; swapping only one side would read the int's bytes as
         * a String.
         */
        protected Rellist(Parcel in) {
            reldrugname = in.readString();
            reldrugid = in.readInt();
        }

        public static final Creator<Rellist> CREATOR = new Creator<Rellist>() {
            @Override
            public Rellist createFromParcel(Parcel in) {
                return new Rellist(in);
            }

            @Override
            public Rellist[] newArray(int size) {
                return new Rellist[size];
            }
        };

        public int getReldrugid() {
            return reldrugid;
        }

        public void setReldrugid(int reldrugid) {
            this.reldrugid = reldrugid;
        }

        public String getReldrugname() {
            return reldrugname;
        }

        public void setReldrugname(String reldrugname) {
            this.reldrugname = reldrugname;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(reldrugname);
            dest.writeInt(reldrugid);
        }
    }

    /**
     * Guidance entry with 22 fields, of which 15 are parceled. englishname, tradename,
     * majorcomponents, clinicfeatures, writeman, writedate and druglabel are not written, so they
     * are null after unparceling.
     */
    public static class GuidanceList implements Parcelable {

        private int status;
        private int drugid;
        private String drugno;
        private String commonname;
        private String englishname;
        private String tradename;
        private String majorcomponents;
        private String mainuses;
        private String clinicfeatures;
        private String seriouswarning;
        private String commondose;
        private String drugusage;
        private String drugtime;
        private String parameter;
        private String specialguidance;
        private String symptom;
        private String druginteraction;
        private String storage;
        private String writeman;  //编写人
        private String writedate;//编写时间
        private String windowguide; //窗口指导
        private String druglabel; //药物标签

        /**
         * Reads two ints, status and drugid, then 13 Strings; windowguide comes fourth, right
         * after drugno, and seriouswarning comes last, unlike the declaration order.
         */
        protected GuidanceList(Parcel in) {
            status = in.readInt();
            drugid = in.readInt();
            drugno = in.readString();
            windowguide = in.readString();
            commonname = in.readString();
            mainuses = in.readString();
            commondose = in.readString();
            drugusage = in.readString();
            drugtime = in.readString();
            parameter = in.readString();
            specialguidance = in.readString();
            symptom = in.readString();
            druginteraction = in.readString();
            storage = in.readString();
            seriouswarning = in.readString();
        }

        /**
         * Rebuilds a GuidanceList through the protected constructor; newArray gives a null-filled
         * array.
         */
        public static final Creator<GuidanceList> CREATOR = new Creator<GuidanceList>() {
            @Override
            public GuidanceList createFromParcel(Parcel in) {
                return new GuidanceList(in);
            }

            @Override
            public GuidanceList[] newArray(int size) {
                return new GuidanceList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same sequence as the constructor: status, drugid, drugno, windowguide, commonname,
            // mainuses, commondose, drugusage, drugtime, parameter, specialguidance, symptom,
            // druginteraction, storage, seriouswarning.
            dest.writeInt(status);
            dest.writeInt(drugid);
            dest.writeString(drugno);
            dest.writeString(windowguide);
            dest.writeString(commonname);
            dest.writeString(mainuses);
            dest.writeString(commondose);
            dest.writeString(drugusage);
            dest.writeString(drugtime);
            dest.writeString(parameter);
            dest.writeString(specialguidance);
            dest.writeString(symptom);
            dest.writeString(druginteraction);
            dest.writeString(storage);
            dest.writeString(seriouswarning);
        }

        /**
         * druglabel is not parceled, so this returns null on an instance rebuilt from a parcel
         * unless it is set again.
         */
        public String getDruglabel() {
            return druglabel;
        }

        public void setDruglabel(String druglabel) {
            this.druglabel = druglabel;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getDrugid() {
            return drugid;
        }

        public void setDrugid(int drugid) {
            this.drugid = drugid;
        }

        public String getDrugno() {
            return drugno;
        }

        public void setDrugno(String drugno) {
            this.drugno = drugno;
        }

        public String getCommonname() {
            return commonname;
        }

        public void setCommonname(String commonname) {
            this.commonname = commonname;
        }

        public String getEnglishname() {
            return englishname;
        }

        public void setEnglishname(String englishname) {
            this.englishname = englishname;
        }

        public String getTradename() {
            return tradename;
        }

        public void setTradename(String tradename) {
            this.tradename = tradename;
        }

        public String getMajorcomponents() {
            return majorcomponents;
        }

        public void setMajorcomponents(String majorcomponents) {
            this.majorcomponents = majorcomponents;
        }

        public String getMainuses() {
            return mainuses;
        }

        public void setMainuses(String mainuses) {
            this.mainuses = mainuses;
        }

        public String getClinicfeatures() {
            return clinicfeatures;
        }

        public void setClinicfeatures(String clinicfeatures) {
            this.clinicfeatures = clinicfeatures;
        }

        public String getSeriouswarning() {
            return seriouswarning;
        }

        public void setSeriouswarning(String seriouswarning) {
            this.seriouswarning = seriouswarning;
        }

        public String getCommondose() {
            return commondose;
        }

        public void setCommondose(String commondose) {
            this.commondose = commondose;
        }

        public String getDrugusage() {
            return drugusage;
        }

        public void setDrugusage(String drugusage) {
            this.drugusage = drugusage;
        }

        public String getDrugtime() {
            return drugtime;
        }

        public void setDrugtime(String drugtime) {
            this.drugtime = drugtime;
        }

        public String getParameter() {
            return parameter;
        }

        public void setParameter(String parameter) {
            this.parameter = parameter;
        }

        public String getSpecialguidance() {
            return specialguidance;
        }

        public void setSpecialguidance(String specialguidance) {
            this.specialguidance = specialguidance;
        }

        public String getSymptom() {
            return symptom;
        }

        public void setSymptom(String symptom) {
            this.symptom = symptom;
        }

        public String getDruginteraction() {
            return druginteraction;
        }

        public void setDruginteraction(String druginteraction) {
            this.druginteraction = druginteraction;
        }

        public String getStorage() {
            return storage;
        }

        public void setStorage(String storage) {
            this.storage = storage;
        }

        public String getWindowguide() {
            return windowguide;
        }

        public void setWindowguide(String windowguide) {
            this.windowguide = windowguide;
        }

        /**
         * writedate and writeman are also left out of the parcel layout.
         */
        public String getWritedate() {
            return writedate;
        }

        public void setWritedate(String writedate) {
            this.writedate = writedate;
        }

        public String getWriteman() {
            return writeman;
        }

        public void setWriteman(String writeman) {
            this.writeman = writeman;
        }
    }


}
