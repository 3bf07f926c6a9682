/*
 * Collects the settings for face recognition: a faceset name, the BindServer type from
 * BatchImportEmpFaceData, a string bind-parameter map, a timeout and a list of employees, each
 * with their FaceTokenConfig records. Accessors store and return references unchanged.
 * EmpFaceTokens is a non-static inner class, so code that creates one needs a FaceVerifyConfig
 * instance.
 */
package com.jallerex.attendance.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 人脸识别配置
 */

public class FaceVerifyConfig implements Serializable {
   private String faceset;
   /**
    * BindServer is a non-static inner class of BatchImportEmpFaceData, so building one in code
    * needs a BatchImportEmpFaceData instance.
    */
   private BatchImportEmpFaceData.BindServer bindServer;
   private Map<String, String> bindParams;
   private List<FaceVerifyConfig.EmpFaceTokens> emps;
   /**
    * Boxed and without an initializer, so it is null until set, unlike FaceGpsSignConfig, whose
    * field starts at 10.
    */
   private Integer timeOut;//人脸识别超时时间

   public String getFaceset() {
      return faceset;
   }

   public void setFaceset(String faceset) {
      this.faceset = faceset;
   }

   public BatchImportEmpFaceData.BindServer getBindServer() {
      return bindServer;
   }

   public void setBindServer(BatchImportEmpFaceData.BindServer bindServer) {
      this.bindServer = bindServer;
   }

   public Map<String, String> getBindParams() {
      return bindParams;
   }

   public void setBindParams(Map<String, String> bindParams) {
      this.bindParams = bindParams;
   }

   public List<EmpFaceTokens> getEmps() {
      return emps;
   }

   public void setEmps(List<EmpFaceTokens> emps) {
      this.emps = emps;
   }

   public Integer getTimeOut() {
      return timeOut;
   }

   public void setTimeOut(Integer timeOut) {
      this.timeOut = timeOut;
   }

   public class EmpFaceTokens implements Serializable {
      String name;
      Integer eid;
      List<FaceTokenConfig> facetokens;

      public String getName() {
         return name;
      }

      public void setName(String name) {
         this.name = name;
      }

      public Integer getEid() {
         return eid;
      }

      public void setEid(Integer eid) {
         this.eid = eid;
      }

      public List<FaceTokenConfig> getFacetokens() {
         return facetokens;
      }

      public void setFacetokens(List<FaceTokenConfig> facetokens) {
         this.facetokens = facetokens;
      }
   }
}
