/*
 * Employee with sex, email and client fields added; getClientInfo joins the client name and model
 * into one label.
 */
package com.jallerex.attendance.bean.contracts;

public class EmployeeInfo extends Employee {
    private String sex;
    private String email;
    private String clientName;
    private String clientModel;

    public String getSex() {
        return sex;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Name and model are joined by a dash: "A" and "B" give "A-B", only "A" gives "A-", only "B"
     * gives "B", and neither gives an empty string.
     */
    public String getClientInfo() {
        StringBuilder builder = new StringBuilder();
        if (clientName != null) {
            builder.append(clientName);
            builder.append("-");
        }
        if (clientModel != null) {
            builder.append(clientModel);
        }
        return builder.toString();
    }
}
