/*
 * Holds one write-up record as mutable String fields with getters and setters, plus two lists:
 * attached file entries of type AWS_FileData and attendee entries of the inner Attendees_details
 * class. The accessors only store and return values. Nothing converts dates, validates ids, or
 * keeps related fields such as employee_id and employee_fullname in agreement. The String fields
 * start as the empty string, while both lists start as null until a setter or direct assignment
 * fills them.
 */
package com.dornevio.pro.Model;

import java.util.ArrayList;

/*
POJO class for Write ups Data
 */
public class WritesUpsData {
    /**
     * Fields are package-private, so classes in the same package can bypass the accessors;
     * attendees_details alone is public and can be read or replaced from any package.
     */
    String writeup_id = "";
    /**
     * aws_files starts null; getAws_files returns the stored list itself and setAws_files keeps
     * the caller's reference, so changes made through either side are shared, and iterating before
     * the list is set throws NullPointerException.
     */
    ArrayList<AWS_FileData>aws_files;
    String email_subject = "";
    String incident_id = "";
    String company_id = "";
    String writeup_date = "";
    String employee_id = "";
    String discipline_type = "";
    String occurrence_type = "";
    String notes = "";
    /**
     * images, emp_signature and signature are plain Strings kept apart from the aws_files list;
     * setting one does not touch the others.
     */
    String images = "";
    String emp_signature = "";
    String prepared_by = "";
    String is_deleted = "";
    String date_modified = "";
    String employee_fullname = "";
    String modified_by = "";
    String time_modified = "";
    String user_fullname = "";
    String discipline_type_name = "";
    String occurrence_type_name = "";
    /**
     * witness is a single String, while attendees_details holds per-person entries; the two are
     * stored separately and nothing here derives one from the other.
     */
    String witness = "";
    String date_added = "";
    String signature = "";
    String time_added = "";
    /**
     * Public and null by default. Since Attendees_details is not static, each element created
     * outside this class's instance methods must be built through a WritesUpsData instance, as in
     * writeUp.new Attendees_details().
     */
    public ArrayList<Attendees_details> attendees_details;

    public String getModified_by() {
        return modified_by;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    /**
     * time_modified and date_modified are separate fields, as are time_added and date_added;
     * nothing here combines them into a single timestamp.
     */
    public String getTime_modified() {
        return time_modified;
    }

    public void setTime_modified(String time_modified) {
        this.time_modified = time_modified;
    }

    /**
     * Attendee entry whose fields are private and start empty, so even classes in this package
     * must use the accessors. Names such as company_id, writeup_id, date_added and date_modified
     * also exist on the outer class. Inside this class, an unqualified name means the inner field,
     * and the outer one needs WritesUpsData.this.
     */
    public class Attendees_details {
        private String company_id = "";
        private String witness_id = "";
        private String date_modified = "";
        private String date_added = "";
        private String directory_id = "";
        private String type_name = "";
        private String user_id = "";
        private String type = "";
        private String writeup_id = "";
        private String fullname = "";

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getWitness_id() {
            return witness_id;
        }

        public void setWitness_id(String witness_id) {
            this.witness_id = witness_id;
        }

        public String getDate_modified() {
            return date_modified;
        }

        public void setDate_modified(String date_modified) {
            this.date_modified = date_modified;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }

        public String getDirectory_id() {
            return directory_id;
        }

        public void setDirectory_id(String directory_id) {
            this.directory_id = directory_id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWriteup_id() {
            return writeup_id;
        }

        public void setWriteup_id(String writeup_id) {
            this.writeup_id = writeup_id;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }
    }

    public String getEmail_subject() {
        return email_subject;
    }

    public void setEmail_subject(String email_subject) {
        this.email_subject = email_subject;
    }

    public ArrayList<AWS_FileData> getAws_files() {
        return aws_files;
    }

    public void setAws_files(ArrayList<AWS_FileData> aws_files) {
        this.aws_files = aws_files;
    }

    public ArrayList<Attendees_details> getAttendees_details() {
        return attendees_details;
    }

    public void setAttendees_details(ArrayList<Attendees_details> attendees_details) {
        this.attendees_details = attendees_details;
    }

    public String getTime_added() {
        return time_added;
    }

    public void setTime_added(String time_added) {
        this.time_added = time_added;
    }

    public String getIncident_id() {
        return incident_id;
    }

    public void setIncident_id(String incident_id) {
        this.incident_id = incident_id;
    }

    public String getWriteup_id() {
        return writeup_id;
    }

    public void setWriteup_id(String writeup_id) {
        this.writeup_id = writeup_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getWriteup_date() {
        return writeup_date;
    }

    public void setWriteup_date(String writeup_date) {
        this.writeup_date = writeup_date;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getDiscipline_type() {
        return discipline_type;
    }

    public void setDiscipline_type(String discipline_type) {
        this.discipline_type = discipline_type;
    }

    public String getOccurrence_type() {
        return occurrence_type;
    }

    public void setOccurrence_type(String occurrence_type) {
        this.occurrence_type = occurrence_type;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getEmp_signature() {
        return emp_signature;
    }

    public void setEmp_signature(String emp_signature) {
        this.emp_signature = emp_signature;
    }

    public String getPrepared_by() {
        return prepared_by;
    }

    public void setPrepared_by(String prepared_by) {
        this.prepared_by = prepared_by;
    }

    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getDate_modified() {
        return date_modified;
    }

    public void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public String getEmployee_fullname() {
        return employee_fullname;
    }

    public void setEmployee_fullname(String employee_fullname) {
        this.employee_fullname = employee_fullname;
    }

    public String getUser_fullname() {
        return user_fullname;
    }

    public void setUser_fullname(String user_fullname) {
        this.user_fullname = user_fullname;
    }

    public String getDiscipline_type_name() {
        return discipline_type_name;
    }

    public void setDiscipline_type_name(String discipline_type_name) {
        this.discipline_type_name = discipline_type_name;
    }

    public String getOccurrence_type_name() {
        return occurrence_type_name;
    }

    public void setOccurrence_type_name(String occurrence_type_name) {
        this.occurrence_type_name = occurrence_type_name;
    }

    public String getWitness() {
        return witness;
    }

    public void setWitness(String witness) {
        this.witness = witness;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

}
