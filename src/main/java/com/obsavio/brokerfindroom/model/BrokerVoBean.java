/*
 * Plain data holder for one broker record, with the sample block listing a typical set of values.
 * Every field has a getter that returns the stored value and a setter that replaces it, with no
 * validation, copying or derived values. Most fields are typed Object, so callers must check or
 * cast what they get back, while brokerId is an int and a few text fields are String.
 */
package com.obsavio.brokerfindroom.model;

/**
 * No constructor is declared, so the default one leaves every reference field null and brokerId at
 * 0 until setters run.
 */
public class BrokerVoBean {


    /**
     * brokerId : 20
     * token : null
     * password : null
     * provinceCode : null
     * provinceName : null
     * cityCode : null
     * cityName : null
     * areaCode : null
     * areaName : 三门峡市
     * valueAddedService : null
     * serviceManifesto : 额额
     * companyId : null
     * provinceCompanuId : null
     * type : null
     * creatTime : 2018-07-07 11:38:19
     * delFlag : null
     * status : null
     * nickname : null
     * sex : null
     * openId : null
     * wx : null
     * brokerJunior : null
     * juniorUrl  : 经纪人PTA
     * brokerIntermediate : null
     * intermediateUrl
     * brokerSenior : null
     * seniorUrl
     * isRealName : null
     * idNumber : null
     * realNameType : null
     * realnameUrlOne : null
     * realnameUrlTwo : null
     * realname : null
     * collectionNum : null
     * juniorUrlTwo : null
     * intermediateUrlTwo : null
     * seniorUrlTwo : null
     * companyName : null
     * provinceCompanyName : null
     * valueAddedServices : null
     * years : 0
     * attentionType : 关注
     */

    private int brokerId;
    /**
     * phone, account and head are typed String and do not appear in the sample block above.
     */
    private String phone;
    private String account;
    /**
     * token and password are Object and show null in the sample; any caller reading them as text
     * must cast after a null check.
     */
    private Object token;
    private Object password;
    private String head;
    /**
     * Province, city and area codes and names are Object except areaName, which is String; the
     * sample has areaName filled while the others are null.
     */
    private Object provinceCode;
    private Object provinceName;
    private Object cityCode;
    private Object cityName;
    private Object areaCode;
    private String areaName;
    private Object valueAddedService;
    private String serviceManifesto;
    private Object companyId;
    /**
     * The spelling provinceCompanuId is used identically by the field, getter and setter, so keep
     * all three in step if it is ever renamed.
     */
    private Object provinceCompanuId;
    private Object type;
    /**
     * creatTime is kept as raw String text, never parsed into a date type here.
     */
    private String creatTime;
    private Object delFlag;
    private Object status;
    private Object nickname;
    private Object sex;
    private Object openId;
    private Object wx;
    /**
     * Three parallel groups follow the same shape: brokerJunior with juniorUrl, brokerIntermediate
     * with intermediateUrl, brokerSenior with seniorUrl, each extended by a matching UrlTwo field
     * further down.
     */
    private Object brokerJunior;
    private Object juniorUrl;
    private Object brokerIntermediate;
    private Object intermediateUrl;
    private Object brokerSenior;
    private Object seniorUrl;
    private Object isRealName;
    private Object idNumber;
    private Object realNameType;
    /**
     * realnameUrlOne and realnameUrlTwo are independent slots; nothing links them to isRealName or
     * realNameType.
     */
    private Object realnameUrlOne;
    private Object realnameUrlTwo;
    private Object realname;
    private Object collectionNum;
    private Object juniorUrlTwo;
    private Object intermediateUrlTwo;
    private Object seniorUrlTwo;
    private Object companyName;
    private Object provinceCompanyName;
    /**
     * valueAddedServices differs from valueAddedService above only by the final s; each has its
     * own accessor pair, so using the wrong getter silently returns the other field.
     */
    private Object valueAddedServices;
    /**
     * years is a String although the sample shows the number 0; a caller needing a number must
     * parse it, and Integer.parseInt throws on null or non-numeric text.
     */
    private String years;
    private Object attentionType;
    /**
     * yjId and yjPhone are absent from the sample block and typed Object.
     */
    private Object yjId;
    private Object yjPhone;

    /**
     * Getters here and below hand back the stored reference itself, so a mutable object returned
     * can be changed by the caller.
     */
    public Object getYjPhone() {
        return yjPhone;
    }

    public void setYjPhone(Object yjPhone) {
        this.yjPhone = yjPhone;
    }

    public Object getYjId() {
        return yjId;
    }

    public void setYjId(Object yjId) {
        this.yjId = yjId;
    }

    public Object getOpenId() {
        return openId;
    }

    public void setOpenId(Object openId) {
        this.openId = openId;
    }

    public Object getWx() {
        return wx;
    }

    public void setWx(Object wx) {
        this.wx = wx;
    }

    /**
     * Because brokerId is a primitive int, an unset id reads as 0 and cannot be told apart from a
     * real 0.
     */
    public int getBrokerId() {
        return brokerId;
    }

    /**
     * Any int is accepted, including 0 and negatives.
     */
    public void setBrokerId(int brokerId) {
        this.brokerId = brokerId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Returns whatever object was last set, or null; the static type gives no hint of the runtime
     * type.
     */
    public Object getToken() {
        return token;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    public Object getPassword() {
        return password;
    }

    public void setPassword(Object password) {
        this.password = password;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public Object getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(Object provinceCode) {
        this.provinceCode = provinceCode;
    }

    public Object getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(Object provinceName) {
        this.provinceName = provinceName;
    }

    public Object getCityCode() {
        return cityCode;
    }

    public void setCityCode(Object cityCode) {
        this.cityCode = cityCode;
    }

    public Object getCityName() {
        return cityName;
    }

    public void setCityName(Object cityName) {
        this.cityName = cityName;
    }

    public Object getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Object areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Returns the String areaName directly, so unlike the neighbouring code and name accessors no
     * cast is needed.
     */
    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public Object getValueAddedService() {
        return valueAddedService;
    }

    public void setValueAddedService(Object valueAddedService) {
        this.valueAddedService = valueAddedService;
    }

    public String getServiceManifesto() {
        return serviceManifesto;
    }

    public void setServiceManifesto(String serviceManifesto) {
        this.serviceManifesto = serviceManifesto;
    }

    public Object getCompanyId() {
        return companyId;
    }

    /**
     * companyId and companyName are separate Object fields; setting one leaves the other
     * unchanged.
     */
    public void setCompanyId(Object companyId) {
        this.companyId = companyId;
    }

    public Object getProvinceCompanuId() {
        return provinceCompanuId;
    }

    public void setProvinceCompanuId(Object provinceCompanuId) {
        this.provinceCompanuId = provinceCompanuId;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    /**
     * Returns the creation time text exactly as stored, or null if never set.
     */
    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public Object getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(Object delFlag) {
        this.delFlag = delFlag;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public Object getNickname() {
        return nickname;
    }

    public void setNickname(Object nickname) {
        this.nickname = nickname;
    }

    public Object getSex() {
        return sex;
    }

    public void setSex(Object sex) {
        this.sex = sex;
    }

    /**
     * Each level field and its Url and UrlTwo fields are set independently; nothing keeps a group
     * consistent.
     */
    public Object getBrokerJunior() {
        return brokerJunior;
    }

    public void setBrokerJunior(Object brokerJunior) {
        this.brokerJunior = brokerJunior;
    }

    public Object getJuniorUrl() {
        return juniorUrl;
    }

    public void setJuniorUrl(Object juniorUrl) {
        this.juniorUrl = juniorUrl;
    }

    public Object getBrokerIntermediate() {
        return brokerIntermediate;
    }

    public void setBrokerIntermediate(Object brokerIntermediate) {
        this.brokerIntermediate = brokerIntermediate;
    }

    public Object getIntermediateUrl() {
        return intermediateUrl;
    }

    public void setIntermediateUrl(Object intermediateUrl) {
        this.intermediateUrl = intermediateUrl;
    }

    public Object getBrokerSenior() {
        return brokerSenior;
    }

    public void setBrokerSenior(Object brokerSenior) {
        this.brokerSenior = brokerSenior;
    }

    public Object getSeniorUrl() {
        return seniorUrl;
    }

    public void setSeniorUrl(Object seniorUrl) {
        this.seniorUrl = seniorUrl;
    }

    /**
     * isRealName is Object, so a test of it must handle null and whatever runtime type was stored.
     */
    public Object getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(Object isRealName) {
        this.isRealName = isRealName;
    }

    public Object getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(Object idNumber) {
        this.idNumber = idNumber;
    }

    public Object getRealNameType() {
        return realNameType;
    }

    public void setRealNameType(Object realNameType) {
        this.realNameType = realNameType;
    }

    public Object getRealnameUrlOne() {
        return realnameUrlOne;
    }

    public void setRealnameUrlOne(Object realnameUrlOne) {
        this.realnameUrlOne = realnameUrlOne;
    }

    public Object getRealnameUrlTwo() {
        return realnameUrlTwo;
    }

    public void setRealnameUrlTwo(Object realnameUrlTwo) {
        this.realnameUrlTwo = realnameUrlTwo;
    }

    public Object getRealname() {
        return realname;
    }

    public void setRealname(Object realname) {
        this.realname = realname;
    }

    /**
     * collectionNum is Object, not a number type; the sample shows null.
     */
    public Object getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(Object collectionNum) {
        this.collectionNum = collectionNum;
    }

    public Object getJuniorUrlTwo() {
        return juniorUrlTwo;
    }

    public void setJuniorUrlTwo(Object juniorUrlTwo) {
        this.juniorUrlTwo = juniorUrlTwo;
    }

    public Object getIntermediateUrlTwo() {
        return intermediateUrlTwo;
    }

    public void setIntermediateUrlTwo(Object intermediateUrlTwo) {
        this.intermediateUrlTwo = intermediateUrlTwo;
    }

    public Object getSeniorUrlTwo() {
        return seniorUrlTwo;
    }

    public void setSeniorUrlTwo(Object seniorUrlTwo) {
        this.seniorUrlTwo = seniorUrlTwo;
    }

    public Object getCompanyName() {
        return companyName;
    }

    public void setCompanyName(Object companyName) {
        this.companyName = companyName;
    }

    public Object getProvinceCompanyName() {
        return provinceCompanyName;
    }

    public void setProvinceCompanyName(Object provinceCompanyName) {
        this.provinceCompanyName = provinceCompanyName;
    }

    /**
     * Returns the plural valueAddedServices field, not valueAddedService.
     */
    public Object getValueAddedServices() {
        return valueAddedServices;
    }

    public void setValueAddedServices(Object valueAddedServices) {
        this.valueAddedServices = valueAddedServices;
    }

    /**
     * May return null or non-numeric text; see the years field for parsing.
     */
    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public Object getAttentionType() {
        return attentionType;
    }

    /**
     * Accepts any object, including null; the sample shows attentionType as text.
     */
    public void setAttentionType(Object attentionType) {
        this.attentionType = attentionType;
    }
}
