/*
 * Carries what a face-recognition sign-in with positioning needs: an employee name and eid, one
 * face token, a default position and a timeout.
 */
package com.jallerex.attendance.bean;

import java.io.Serializable;

/**
 * 人脸识别定位签到配置
 */
public class FaceGpsSignConfig implements Serializable{

   private String name;
   private String faceToken;
   private Integer eid;
   private String defaultPosition;
   /**
    * The initializer 10 is only a field default; the single constructor always assigns timeOut, so
    * passing null leaves it null, not 10.
    */
   private Integer timeOut=10;//人脸识别以及定位超时时间

   /**
    * This is the only constructor, so Java adds no no-argument one, and every instance starts from
    * these five values.
    */
   public FaceGpsSignConfig(String name, String faceToken, Integer eid, String defaultPosition, Integer timeOut) {
      this.name = name;
      this.faceToken = faceToken;
      this.eid = eid;
      this.defaultPosition = defaultPosition;
      this.timeOut = timeOut;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getFaceToken() {
      return faceToken;
   }

   public void setFaceToken(String faceToken) {
      this.faceToken = faceToken;
   }

   public Integer getEid() {
      return eid;
   }

   public void setEid(Integer eid) {
      this.eid = eid;
   }

   public String getDefaultPosition() {
      return defaultPosition;
   }

   public void setDefaultPosition(String defaultPosition) {
      this.defaultPosition = defaultPosition;
   }

   public Integer getTimeOut() {
      return timeOut;
   }

   public void setTimeOut(Integer timeOut) {
      this.timeOut = timeOut;
   }
}
