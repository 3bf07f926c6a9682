/*
 * Ticket request result: success and retry flags, a message and the ticket. Both flags default to
 * false when absent.
 */
package com.jallerex.attendance.bean.pay;

public class PayPwdTicketResult {
    private boolean success;
    private boolean retry;
    private String message;
    private String ticket;

    public boolean isSuccess() {
        return success;
    }

    public boolean isRetry() {
        return retry;
    }

    public String getMessage() {
        return message;
    }

    public String getTicket() {
        return ticket;
    }
}
