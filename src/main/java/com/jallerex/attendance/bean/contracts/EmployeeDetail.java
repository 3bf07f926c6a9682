/*
 * Holds an employee detail response: name, profile, favored flag, client name and model, and a
 * list of EmployeeRow entries. Only rows and favored carry explicit JSON names, and the key
 * favored fills isFavored.
 */
package com.jallerex.attendance.bean.contracts;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmployeeDetail {
    private String clientModel;
    private String clientName;
    @SerializedName("rows")
    private List<EmployeeRow> rows;
    private String profile;
    @SerializedName("favored")
    private boolean isFavored;
    private String name;

    public String getClientModel() {
        return clientModel;
    }

    public void setClientModel(String clientModel) {
        this.clientModel = clientModel;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public List<EmployeeRow> getRows() {
        return rows;
    }

    public void setRows(List<EmployeeRow> rows) {
        this.rows = rows;
    }

    /**
     * Joins the two client fields with a hyphen and skips null ones. Name X and model Y give
     * "X-Y", name only gives "X-", model only gives "Y", and neither gives an empty string.
     */
    public String getClientInfo(){
        StringBuilder builder = new StringBuilder();
        if(clientName != null){
            builder.append(clientName);
            builder.append("-");
        }
        if(clientModel != null){
            builder.append(clientModel);
        }

        return builder.toString();
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public boolean isFavored() {
        return isFavored;
    }

    public void setFavored(boolean favored) {
        isFavored = favored;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
