package com.qualeria.culturalJD.object;

/**
 * Holds one cultural item's image, name, description, area, category name, collect count and
 * collected flag as private fields behind plain getters and setters, with no checks or conversion.
 */
public class NotInvoluntaryInfo {
    private String acultureImgUrl;
    /**
     * The count is kept as a string, so any arithmetic on it needs a parse by the caller.
     */
    private String collectNum;
    /**
     * Boxed Boolean, so it can be null as well as true or false, for example when it was never
     * set.
     */
    private Boolean cultuleIsCollect;
    private String cultureArea;
    private String cultureDes;
    private String cultureId;
    private String cultureName;
    private String dictName;

    public String getAcultureImgUrl() {
        return acultureImgUrl;
    }

    public String getCollectNum() {
        return collectNum;
    }

    /**
     * May return null; unboxing the result straight into a boolean would then throw
     * NullPointerException, so check it first or compare with Boolean.TRUE.
     */
    public Boolean getCultuleIsCollect() {
        return cultuleIsCollect;
    }

    public String getCultureArea() {
        return cultureArea;
    }

    public String getCultureDes() {
        return cultureDes;
    }

    public String getCultureId() {
        return cultureId;
    }

    public String getCultureName() {
        return cultureName;
    }

    public String getDictName() {
        return dictName;
    }

    public void setAcultureImgUrl(String acultureImgUrl) {
        this.acultureImgUrl = acultureImgUrl;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public void setCultuleIsCollect(Boolean cultuleIsCollect) {
        this.cultuleIsCollect = cultuleIsCollect;
    }

    public void setCultureArea(String cultureArea) {
        this.cultureArea = cultureArea;
    }

    public void setCultureDes(String cultureDes) {
        this.cultureDes = cultureDes;
    }

    public void setCultureId(String cultureId) {
        this.cultureId = cultureId;
    }

    public void setCultureName(String cultureName) {
        this.cultureName = cultureName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }
}
