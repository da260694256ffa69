package com.dornevio.pro.Utility;

/**
 * CommonUserPrefrance holds common user preference values used in the application.
 */
public class CommonUserPrefrance {
    public String email = "";
    public String password = "";
    public String data = "";
    public String dashboarddata = "";
    public String timeCardId = "";
    public long startTime = 0;
    public long breackTime = 0;
    public boolean isActive = false;
    public boolean isbrack = false;
    public String timeCardData = "";
    /**
     * Starts as "0" rather than empty, so code reading it always gets a non-empty string before a
     * real token is stored.
     */
    public String token_id = "0";
}
