/*
 * Describes a batch import of employee face data: a target faceset, an upload flag, a BindServer
 * with an app name and URLs, string bind parameters, and a list of EmpData entries, each holding
 * its own EmpFaceToken list. Every class here is a bean of fields and accessors, and every list or
 * map is kept by reference. EmpData, EmpFaceToken, BindServer and BindParams are non-static inner
 * classes, so creating an EmpFaceToken in code needs an EmpData, which in turn needs an outer
 * BatchImportEmpFaceData. FaceVerifyConfig uses BindServer as its own server setting type.
 */
package com.jallerex.attendance.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 批量导入员工人脸数据
 */

public class BatchImportEmpFaceData implements Serializable {
   private String faceset;
   /**
    * Primitive, so it reads false until set.
    */
   private boolean uploadImage;
   private BindServer bindServer;
   /**
    * A plain string-to-string map, stored and returned as the same reference; it may be null.
    */
   private Map<String, String> bindParams;
   private List<EmpData> emps;
   /**
    * Boxed Float, so it is null when no quality value is set; this class does not check its range.
    */
   private Float imageQuality;
   private String defaultPosition;

   public String getFaceset() {
      return faceset;
   }

   public void setFaceset(String faceset) {
      this.faceset = faceset;
   }

   public boolean isUploadImage() {
      return uploadImage;
   }

   public void setUploadImage(boolean uploadImage) {
      this.uploadImage = uploadImage;
   }

   public BindServer getBindServer() {
      return bindServer;
   }

   public void setBindServer(BindServer bindServer) {
      this.bindServer = bindServer;
   }

   public Map<String, String> getBindParams() {
      return bindParams;
   }

   public void setBindParams(Map<String, String> bindParams) {
      this.bindParams = bindParams;
   }

   public List<EmpData> getEmps() {
      return emps;
   }

   public void setEmps(List<EmpData> emps) {
      this.emps = emps;
   }

   public Float getImageQuality() {
      return imageQuality;
   }

   public void setImageQuality(Float imageQuality) {
      this.imageQuality = imageQuality;
   }

   public String getDefaultPosition() {
      return defaultPosition;
   }

   public void setDefaultPosition(String defaultPosition) {
      this.defaultPosition = defaultPosition;
   }

   /**
    * One employee in the batch: a name, a boxed eid that may be null, and the face tokens to
    * import for that employee.
    */
   public class EmpData implements Serializable {
      private String name;
      private Integer eid;
      private List<EmpFaceToken> facetokens;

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

      public List<EmpFaceToken> getFacetokens() {
         return facetokens;
      }

      public void setFacetokens(List<EmpFaceToken> facetokens) {
         this.facetokens = facetokens;
      }

      /**
       * All five values are strings, so the caller must encode any numeric or structured value
       * before setting it.
       */
      public class EmpFaceToken implements Serializable {
         private String bioPlatform;
         private String bioValue;
         private String bioType;
         private String bioSubType;
         private String bioDesc;

         public String getBioValue() {
            return bioValue;
         }

         public void setBioValue(String bioValue) {
            this.bioValue = bioValue;
         }

         public String getBioPlatform() {
            return bioPlatform;
         }

         public void setBioPlatform(String bioPlatform) {
            this.bioPlatform = bioPlatform;
         }

         public String getBioType() {
            return bioType;
         }

         public void setBioType(String bioType) {
            this.bioType = bioType;
         }

         public String getBioSubType() {
            return bioSubType;
         }

         public void setBioSubType(String bioSubType) {
            this.bioSubType = bioSubType;
         }

         public String getBioDesc() {
            return bioDesc;
         }

         public void setBioDesc(String bioDesc) {
            this.bioDesc = bioDesc;
         }
      }
   }

   /**
    * Holds an app name and three URL strings; relativeURL and relativeURLNew are separate fields,
    * and this class derives neither from url.
    */
   public class BindServer implements Serializable {
      private String app;
      private String url;
      private String relativeURL;
      private String relativeURLNew;

      public String getApp() {
         return app;
      }

      public void setApp(String app) {
         this.app = app;
      }

      public String getUrl() {
         return url;
      }

      public void setUrl(String url) {
         this.url = url;
      }

      public String getRelativeURL() {
         return relativeURL;
      }

      public void setRelativeURL(String relativeURL) {
         this.relativeURL = relativeURL;
      }

      public String getRelativeURLNew() {
         return relativeURLNew;
      }

      public void setRelativeURLNew(String relativeURLNew) {
         this.relativeURLNew = relativeURLNew;
      }
   }

   /**
    * Pairs a bioType with a bioPlatform, the same two names used on EmpFaceToken.
    */
   public class BindParams implements Serializable {
      private String bioType;
      private String bioPlatform;

      public String getBioType() {
         return bioType;
      }

      public void setBioType(String bioType) {
         this.bioType = bioType;
      }

      public String getBioPlatform() {
         return bioPlatform;
      }

      public void setBioPlatform(String bioPlatform) {
         this.bioPlatform = bioPlatform;
      }
   }
}
