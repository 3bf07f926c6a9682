/*
 * Describes one stored biometric record: raw and processed bio data, platform, type and subtype,
 * the faceset it belongs to, creation and modification times as strings, several ids and a status.
 * FaceVerifyConfig.EmpFaceTokens keeps a list of these for each employee. The class only stores
 * and returns values, and its fields are package-private, so other classes in this package can
 * also reach them directly.
 */
package com.jallerex.attendance.bean;

public class FaceTokenConfig {

    Integer id;
    String bioData;
    String bioPlatform;
    String bioRawData;
    String bioSubType;
    String bioType;
    /**
     * cid, did and status are Double, unlike the Integer id and eid; a caller that needs a whole
     * number must convert it: intValue() turns 12.0 into 12 and also cuts 12.7 to 12.
     */
    Double cid;
    Double did;
    Integer eid;
    String faceSet;
    /**
     * Times are kept as the strings given; this class does not parse or compare them.
     */
    String gmtCreate;
    String gmtModified;
    Double status;

    public String getBioData() {
        return bioData;
    }

    public void setBioData(String bioData) {
        this.bioData = bioData;
    }

    public String getBioPlatform() {
        return bioPlatform;
    }

    public void setBioPlatform(String bioPlatform) {
        this.bioPlatform = bioPlatform;
    }

    public String getBioRawData() {
        return bioRawData;
    }

    public void setBioRawData(String bioRawData) {
        this.bioRawData = bioRawData;
    }

    public String getBioSubType() {
        return bioSubType;
    }

    public void setBioSubType(String bioSubType) {
        this.bioSubType = bioSubType;
    }

    public String getBioType() {
        return bioType;
    }

    public void setBioType(String bioType) {
        this.bioType = bioType;
    }

    public Double getCid() {
        return cid;
    }

    public void setCid(Double cid) {
        this.cid = cid;
    }

    public Double getDid() {
        return did;
    }

    public void setDid(Double did) {
        this.did = did;
    }

    public Integer getEid() {
        return eid;
    }

    public void setEid(Integer eid) {
        this.eid = eid;
    }

    public String getFaceSet() {
        return faceSet;
    }

    public void setFaceSet(String faceSet) {
        this.faceSet = faceSet;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getStatus() {
        return status;
    }

    public void setStatus(Double status) {
        this.status = status;
    }
}
