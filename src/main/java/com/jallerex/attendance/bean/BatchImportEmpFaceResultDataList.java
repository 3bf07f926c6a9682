/*
 * Wraps a list of BatchImportEmpFaceResultData so the results travel as one Serializable object;
 * the constructor, getter and setter share one list reference, so changes made through the getter
 * show in the wrapper.
 */
package com.jallerex.attendance.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 批量导入员工人脸数据返回结果集合
 */

public class BatchImportEmpFaceResultDataList implements Serializable {
   private List<BatchImportEmpFaceResultData> mResultDataList;

   public BatchImportEmpFaceResultDataList(List<BatchImportEmpFaceResultData> resultDataList) {
      mResultDataList = resultDataList;
   }

   public List<BatchImportEmpFaceResultData> getResultDataList() {
      return mResultDataList;
   }

   public void setResultDataList(List<BatchImportEmpFaceResultData> resultDataList) {
      mResultDataList = resultDataList;
   }
}
