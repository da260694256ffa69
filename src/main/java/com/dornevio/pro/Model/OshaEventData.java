/*
 * Holds one OSHA event record. Coded fields come in pairs, such as classification with
 * classification_name and injury_type with injury_type_name, where the first holds the code and
 * the second the text to show. Every field is read-only outside this package.
 */
package com.dornevio.pro.Model;

/**
 * One OSHA event of an incident.
 */
public class OshaEventData {
    String event_id = "";
    String directory_id = "";
    String directory = "";
    String title = "";
    String location = "";
    String classification = "";
    String classification_name = "";
    String injury_type = "";
    String injury_type_name = "";
    /**
     * The day counts are text, not numbers, so they must be parsed before any arithmetic and may
     * be empty.
     */
    String days_away_work = "";
    String days_job_transfer = "";

    public String getEvent_id() {
        return event_id;
    }

    public String getDirectory_id() {
        return directory_id;
    }

    public String getDirectory() {
        return directory;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public String getClassification() {
        return classification;
    }

    public String getClassification_name() {
        return classification_name;
    }

    public String getInjury_type() {
        return injury_type;
    }

    public String getInjury_type_name() {
        return injury_type_name;
    }

    public String getDays_away_work() {
        return days_away_work;
    }

    public String getDays_job_transfer() {
        return days_job_transfer;
    }
}
