/*
 * Holds an eid and a name, set only through the constructor. No getter reads them back, and the
 * class is Serializable.
 */
package com.jallerex.attendance.bean;

import java.io.Serializable;

/**
 * 批量导入员工人脸结果：已导入人脸的员工
 */
public class BatchImportEmpFaceResultData implements Serializable {
   private Integer eid;
   private String name;

   public BatchImportEmpFaceResultData(Integer eid, String name) {
      this.eid = eid;
      this.name = name;
   }
}
