/*
 * Holds one drug's guidance record: identifiers, names, and long free-text sections on uses,
 * clinical features, warnings, dosing, usage, specification and special guidance. Every value is a
 * plain field with a getter and setter pair, and there is no logic, checking or derived data.
 * Fields whose sample value is null are declared sometimes as Object and sometimes as String, so
 * their types follow no single rule. Callers must treat every reference field as possibly null.
 */
package com.renleto.drugsprohet.bean;

public class DrugGuideBean {
    /**
     * status : 1
     * drugid : 43157
     * drugno : 12857
     * commonname : 依托考昔片
     * englishname : null
     * tradename : null
     * majorcomponents : null
     * mainuses : 本品主要用于缓解骨关节炎疼痛、痛风发作、缓解成人急性痛风性关节炎的疼痛和炎症的发作的治疗。
     * clinicfeatures : 痛风性关节炎是由于尿酸盐沉积于关节引起关节的急剧炎症及疼痛的一种疾病。多见于成年男子。通常累及第一跖趾关节，亦可累及掌指关节、踝部、膝，更大的关节较少累及，后期可有双侧对称性肿胀、疼痛及痛风结节，结节溃破后形成慢性溃疡疼痛及痛风结节，结节溃破后形成慢性溃疡，痛风结石，评论痛风性关节炎主要表现有高尿酸血症、痛风结石和关节炎三大临床特点，部分病例可有痛风的临床症群，肾脏病变各种肾损害、尿酸性肾石病，严重可导致尿毒症症状上呼吸道感染时痛风性关节炎容易反复发作。前列腺素(PG)是导致炎症和疼痛的主要介质之一，塞来西布是选择性的COX-2抑制剂，通过抑制环加氧酶„"„从而抑制前列腺素的合成，发挥解热，镇痛和消炎作用。
     * seriouswarning : 1.已知对本药或非甾体类抗炎药（NSAID） 过敏的患者禁用。2.对需要进行手术的患者，以及需要进行常规的抗血小板治疗的患者，在手术期间禁止使用本药。3.本品禁用于正在服用华法林的患者。4.本品是由肝脏代谢，并从肾脏中排泄。肝脏和肾衰竭患者禁止使用本药。5.他汀类药物需用药物： ★ 慎用于服用地高辛的患者。6.本品注意事项：1.为避免增加心血管事件发生的风险，不建议长期使用本药治疗，并且只能在最低的有效剂量下来使用。尽量降低药物的剂量或者减少疗程，不能超过6 个月，需要考虑个体的症状。2.需要监控血压水平。增加剂量时，可能会导致血压的增高。建议与NSAID同时使用. 3.本品不能与阿司匹林一起服用，不能与其他NSAID一起长期服用。4.如果患者同时服用激素、抗凝血剂或抗血小板剂，胃肠道溃疡或出血的风险将显著增加。5.对于帕金森病或其他药物或其它药物引起的精神病患者可能会相比其他患者更易发生与中枢神经系统相主要作用，精制昔布是强选择性环加氧酶（COX）的抑制剂，该类药物由于严重的心血管副作用，导致罗非昔布（万络）和伐地考昔（贝昔）上市后不久而退出市场，艾瑞昔布（弗斯平）在注册后也因安全问题宣布撤回欧洲市场。 研究表明，治疗中痛风性关节炎患者应出其自身体质，给就高尿酸血症应推动的治疗，并且应进行尿酸监测，明质估计患者的肾功不良或有前列腺素抑制效应的药品可能加重肾损害，应持谨慎态度，防止肾衰竭和心血管疾病的发生。与对症治疗兼顾，重视解热镇痛药引起疾病，加强抗炎治疗，药学下面联合加干扰素等免疫调节剂，可达到事半功倍的效的相关的副作用的可能。6.药品小查不应同时联用10种以上药物，以防止药物相互作用，并且也不能联合用药，并且要注意的是这本品也不应适用于抗酸剂或考来烯胺，弗斯平应该在餐前至少1小时或者餐后3小时服用。 由于本药是高选择性的环加氧酶（COX）抑制剂，不会破坏以及血小板的聚集，更重要的是对胃部的影响显著下降，所以在痛风性关节炎治疗早期首选本药。
     * commondose : 缓解骨关节炎疼痛：起始120mg/次，一日1次。最大剂量：1次/日，120mg。疗程：2周缓解强直及疼痛：第1日300mg，以后2~3日内，减至200mg，一日1次；维持量：100mg，一日1次。用于急慢性骨关节病疼痛发作：60mg，每日1次缓解急性痛风：起始剂量一次200m，一日一次，连续使用2日；然后减半使用1周或到痛风发作消除为止，一日一次，最大剂量一日200mg
     * drugusage : 在饭前空腹口服即可为主
     * drugtime : null
     * parameter : 规格： 0 .1g(100mg)
     * specialguidance : 空腹使用药物对儿童慎用、老年人服用剂量必须调整、妊娠和哺乳期妇女不应使用
     * symptom : null
     * druginteraction : null
     * storage : null
     * druglabel : null
     * windowguide : null
     * writedate : null
     * writeman : null
     */

    private int status;
    private int drugid;
    /**
     * A String although the sample 12857 is numeric, so compare it as text: "012857" and "12857"
     * are unequal here.
     */
    private String drugno;
    private String commonname;
    /**
     * englishname, tradename and majorcomponents are Object and null in the sample. Check for null
     * before showing them, because String.valueOf on a null Object returns the text "null".
     */
    private Object englishname;
    private Object tradename;
    private Object majorcomponents;
    /**
     * mainuses through specialguidance hold free text. In the sample, seriouswarning packs many
     * numbered clauses into one string, so any list structure exists only inside the text, and a
     * caller that needs separate items must split it.
     */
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
    private Object druglabel;
    private String windowguide;
    /**
     * Object here, unlike the long writedate in ConsultMeFragmentBean's nested record. It arrives
     * in whatever form was supplied and cannot be used as a number without a type check.
     */
    private Object writedate;
    private Object writeman;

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

    public Object getEnglishname() {
        return englishname;
    }

    public void setEnglishname(Object englishname) {
        this.englishname = englishname;
    }

    public Object getTradename() {
        return tradename;
    }

    public void setTradename(Object tradename) {
        this.tradename = tradename;
    }

    public Object getMajorcomponents() {
        return majorcomponents;
    }

    public void setMajorcomponents(Object majorcomponents) {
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

    public Object getDruglabel() {
        return druglabel;
    }

    public void setDruglabel(Object druglabel) {
        this.druglabel = druglabel;
    }

    public String getWindowguide() {
        return windowguide;
    }

    public void setWindowguide(String windowguide) {
        this.windowguide = windowguide;
    }

    public Object getWritedate() {
        return writedate;
    }

    public void setWritedate(Object writedate) {
        this.writedate = writedate;
    }

    public Object getWriteman() {
        return writeman;
    }

    public void setWriteman(Object writeman) {
        this.writeman = writeman;
    }
}
