/*
 * Holds one broker's account, profile, region, company, certification and real-name data as a
 * plain mutable bean, with a private field and a getter/setter pair for each value. Setters store
 * their argument unchanged and getters return that same reference, with no validation, copying or
 * cross-field checks. Most fields are typed Object, so a reader gets back exactly what was set and
 * must test or cast it. The three int fields read 0 until they are set.
 */
package com.obsavio.brokerfindroom.model;

/**
 * No constructor is declared, so the implicit no-argument one builds an instance whose references
 * are null and whose ints are 0. Values arrive only through the setters.
 */
public class SbrokerVoBean {
    /**
     * Stays 0 until setBrokerId is called, so a zero id cannot be told apart from one that was
     * never set.
     */
    private int brokerId;
    private String phone;
    private String account;
    /**
     * Typed Object rather than String, so getToken returns whatever was stored, possibly null. A
     * caller that needs text must convert it itself.
     */
    private Object token;
    /**
     * Kept as the exact String passed to setPassword; the bean applies no transformation, and
     * getPassword hands back the same value.
     */
    private String password;
    private Object head;
    /**
     * The province, city and area code/name pairs are six independent Object fields. Nothing here
     * keeps a code matching its name, or a city inside its province.
     */
    private Object provinceCode;
    private Object provinceName;
    private Object cityCode;
    private Object cityName;
    private Object areaCode;
    private Object areaName;
    private Object valueAddedService;
    private Object serviceManifesto;
    /**
     * companyId and provinceCompanuId are ints that default to 0. Each is paired with a String
     * name field further down that is set separately and can disagree with it.
     */
    private int companyId;
    private int provinceCompanuId;
    private Object type;
    /**
     * Typed Object, so no date type or format is imposed on creatTime; it returns exactly what was
     * set.
     */
    private Object creatTime;
    /**
     * delFlag and isRealName are String flags whose meaning lies with whatever reads them. The
     * bean does not restrict their values, and both are null until set.
     */
    private String delFlag;
    private Object status;
    private Object nickname;
    private Object sex;
    /**
     * Each certification level has one String field and two Object fields (for junior:
     * brokerJunior, juniorUrl and juniorUrlTwo). The three levels are stored independently, so
     * setting one level leaves the others untouched.
     */
    private String brokerJunior;
    private Object juniorUrl;
    private String brokerIntermediate;
    private Object intermediateUrl;
    private String brokerSenior;
    private Object seniorUrl;
    private String isRealName;
    private Object idNumber;
    private Object realNameType;
    /**
     * realnameUrlOne and realnameUrlTwo are separate Object slots; filling one neither requires
     * nor clears the other.
     */
    private Object realnameUrlOne;
    private Object realnameUrlTwo;
    private String realname;
    /**
     * Typed Object, so collectionNum is not a number the bean can do arithmetic on; a caller must
     * cast or parse it first.
     */
    private Object collectionNum;
    private Object juniorUrlTwo;
    private Object intermediateUrlTwo;
    private Object seniorUrlTwo;
    private String companyName;
    private String provinceCompanyName;

    public int getBrokerId() {
        return brokerId;
    }

    /**
     * Accepts any int, including negatives and 0, without checks.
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
     * Returns the stored reference itself, so a mutable object passed to setToken can be changed
     * through the result.
     */
    public Object getToken() {
        return token;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Object getHead() {
        return head;
    }

    public void setHead(Object head) {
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

    public Object getAreaName() {
        return areaName;
    }

    public void setAreaName(Object areaName) {
        this.areaName = areaName;
    }

    public Object getValueAddedService() {
        return valueAddedService;
    }

    public void setValueAddedService(Object valueAddedService) {
        this.valueAddedService = valueAddedService;
    }

    public Object getServiceManifesto() {
        return serviceManifesto;
    }

    public void setServiceManifesto(Object serviceManifesto) {
        this.serviceManifesto = serviceManifesto;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getProvinceCompanuId() {
        return provinceCompanuId;
    }

    public void setProvinceCompanuId(int provinceCompanuId) {
        this.provinceCompanuId = provinceCompanuId;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(Object creatTime) {
        this.creatTime = creatTime;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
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

    public String getBrokerJunior() {
        return brokerJunior;
    }

    public void setBrokerJunior(String brokerJunior) {
        this.brokerJunior = brokerJunior;
    }

    public Object getJuniorUrl() {
        return juniorUrl;
    }

    public void setJuniorUrl(Object juniorUrl) {
        this.juniorUrl = juniorUrl;
    }

    public String getBrokerIntermediate() {
        return brokerIntermediate;
    }

    public void setBrokerIntermediate(String brokerIntermediate) {
        this.brokerIntermediate = brokerIntermediate;
    }

    public Object getIntermediateUrl() {
        return intermediateUrl;
    }

    public void setIntermediateUrl(Object intermediateUrl) {
        this.intermediateUrl = intermediateUrl;
    }

    public String getBrokerSenior() {
        return brokerSenior;
    }

    public void setBrokerSenior(String brokerSenior) {
        this.brokerSenior = brokerSenior;
    }

    public Object getSeniorUrl() {
        return seniorUrl;
    }

    public void setSeniorUrl(Object seniorUrl) {
        this.seniorUrl = seniorUrl;
    }

    public String getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(String isRealName) {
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

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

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

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getProvinceCompanyName() {
        return provinceCompanyName;
    }

    public void setProvinceCompanyName(String provinceCompanyName) {
        this.provinceCompanyName = provinceCompanyName;
    }
}
