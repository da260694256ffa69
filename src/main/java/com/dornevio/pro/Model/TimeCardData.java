/*
 * Holds one time card record as a set of mutable String fields with matching getters and setters,
 * plus a list of per-crew-member entries held in the inner crewEmpLog class. No method computes or
 * checks anything: each getter returns the field as stored and each setter overwrites it. Times,
 * coordinates, flags and second counts therefore stay as text, and any parsing or validation falls
 * to the code that reads them. Most String fields start as the empty string, but company_id,
 * clockout_latitude, modified_detail_id, parent_detail_id and the crewEmpLog list start as null
 * until set.
 */
package com.dornevio.pro.Model;

import java.util.ArrayList;

/*
POJO class for Time card data
 */
public class TimeCardData {
    /**
     * Fields have package-private access, so classes in com.dornevio.pro.Model can read or write
     * them directly without the setters below; renaming a field therefore affects any such direct
     * access, not just its accessor pair.
     */
    String timecard_id = "";
    String email_subject = "";
    String user_id = "";
    /**
     * company_id has no initializer, so getCompany_id returns null rather than an empty string on
     * a freshly built object; a caller that invokes a method on the returned value must set it
     * first or check for null.
     */
    String company_id;
    String any_injuries = "";
    String injury_notes = "";
    String notes = "";
    /**
     * clock_in and clock_out are stored apart from clock_in_time, clock_out_time and clock_in_date
     * further down; nothing here keeps these fields in agreement, so calling a setter on one
     * leaves the others untouched.
     */
    String clock_in = "";
    String clock_out = "";
    String is_completed = "";
    String date_added = "";
    String date_modified = "";
    String project_id = "";
    String project_location = "";
    String project_name = "";
    String list_project_name ="";
    String employee = "";
    String time_added = "";
    String cost_code_id = "";
    String cost_code_name = "";
    /**
     * Coordinates are held as text; a caller that needs numbers must parse them, and
     * Double.parseDouble throws NumberFormatException on the empty-string default.
     */
    String clockin_latitude = "";
    String clockin_longitude = "";
    /**
     * clockout_latitude has no initializer and starts null, while its partner clockout_longitude
     * starts as the empty string. A check for an unset clock-out position therefore gives
     * different results per field depending on whether it tests for null or for empty.
     */
    String clockout_latitude;
    String clockout_longitude = "";
    String clock_out_time = "";
    String clock_in_time = "";
    String hours_worked = "";
    String work_time = "";
    String clock_in_date = "";
    String action = "";
    String date_now = "";
    String timecard_status = "";
    String modify_history = "";
    String detail_id = "";
    String action_taken = "";
    /**
     * The second counters are text like the other fields; parsing one with Integer.parseInt or
     * Long.parseLong throws on the empty default, so a reader must treat empty as its own case.
     * Nothing ties total_seconds, work_seconds and counter_seconds together: for example, setting
     * work_seconds to "3600" leaves total_seconds unchanged.
     */
    String total_seconds = "";
    String work_seconds = "";
    String counter_seconds = "";
    /**
     * modified_detail_id and parent_detail_id start as null, unlike detail_id, which starts empty.
     */
    String modified_detail_id;
    String parent_detail_id;
    String type = "";
    String has_modified = "";
    String demo_data = "";
    String parent_timecard_id = "";
    String crew_employees ="";
    String tc_crew ="";
    /**
     * The list starts null, not empty, so iterating getCrewEmpLog() before setCrewEmpLog has been
     * called throws NullPointerException. The field and its element class share one name, which
     * Java allows because fields and types live in separate namespaces.
     */
    ArrayList<crewEmpLog> crewEmpLog;
    String emp_on_break = "";
    String emp_on_work = "";
    String emp_on_site = "";
    String modified_time = "";
    String modified_date = "";
    String modify_by_employee = "";
    /**
     * Flags such as is_deleted, is_completed and has_modified are Strings, not booleans; no method
     * here interprets them, so the values they take are set entirely by the code that fills them.
     */
    String is_deleted = "";

    public String getList_project_name() {
        return list_project_name;
    }

    public void setList_project_name(String list_project_name) {
        this.list_project_name = list_project_name;
    }

    public String getEmail_subject() {
        return email_subject;
    }

    public void setEmail_subject(String email_subject) {
        this.email_subject = email_subject;
    }

    public String getCost_code_name() {
        return cost_code_name;
    }

    public void setCost_code_name(String cost_code_name) {
        this.cost_code_name = cost_code_name;
    }

    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getModify_by_employee() {
        return modify_by_employee;
    }

    public void setModify_by_employee(String modify_by_employee) {
        this.modify_by_employee = modify_by_employee;
    }

    public String getModified_time() {
        return modified_time;
    }

    public void setModified_time(String modified_time) {
        this.modified_time = modified_time;
    }

    public String getModified_date() {
        return modified_date;
    }

    public void setModified_date(String modified_date) {
        this.modified_date = modified_date;
    }

    public String getEmp_on_break() {
        return emp_on_break;
    }

    public void setEmp_on_break(String emp_on_break) {
        this.emp_on_break = emp_on_break;
    }

    public String getEmp_on_work() {
        return emp_on_work;
    }

    public void setEmp_on_work(String emp_on_work) {
        this.emp_on_work = emp_on_work;
    }

    public String getEmp_on_site() {
        return emp_on_site;
    }

    public void setEmp_on_site(String emp_on_site) {
        this.emp_on_site = emp_on_site;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to or removing from the result
     * changes this object's crew log.
     */
    public ArrayList<TimeCardData.crewEmpLog> getCrewEmpLog() {
        return crewEmpLog;
    }

    /**
     * Stores the caller's list reference directly; later changes the caller makes to that list
     * show up through getCrewEmpLog.
     */
    public void setCrewEmpLog(ArrayList<TimeCardData.crewEmpLog> crewEmpLog) {
        this.crewEmpLog = crewEmpLog;
    }

    public String getCrew_employees() {
        return crew_employees;
    }

    public void setCrew_employees(String crew_employees) {
        this.crew_employees = crew_employees;
    }

    public String getTc_crew() {
        return tc_crew;
    }

    public void setTc_crew(String tc_crew) {
        this.tc_crew = tc_crew;
    }

    public String getTimecard_id() {
        return timecard_id;
    }

    public void setTimecard_id(String timecard_id) {
        this.timecard_id = timecard_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getAny_injuries() {
        return any_injuries;
    }

    public void setAny_injuries(String any_injuries) {
        this.any_injuries = any_injuries;
    }

    public String getInjury_notes() {
        return injury_notes;
    }

    public void setInjury_notes(String injury_notes) {
        this.injury_notes = injury_notes;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getClock_in() {
        return clock_in;
    }

    public void setClock_in(String clock_in) {
        this.clock_in = clock_in;
    }

    public String getClock_out() {
        return clock_out;
    }

    public void setClock_out(String clock_out) {
        this.clock_out = clock_out;
    }

    public String getIs_completed() {
        return is_completed;
    }

    public void setIs_completed(String is_completed) {
        this.is_completed = is_completed;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getDate_modified() {
        return date_modified;
    }

    public void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getProject_location() {
        return project_location;
    }

    public void setProject_location(String project_location) {
        this.project_location = project_location;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getEmployee() {
        return employee;
    }

    public void setEmployee(String employee) {
        this.employee = employee;
    }

    public String getTime_added() {
        return time_added;
    }

    public void setTime_added(String time_added) {
        this.time_added = time_added;
    }

    public String getCost_code_id() {
        return cost_code_id;
    }

    public void setCost_code_id(String cost_code_id) {
        this.cost_code_id = cost_code_id;
    }

    public String getClockin_latitude() {
        return clockin_latitude;
    }

    public void setClockin_latitude(String clockin_latitude) {
        this.clockin_latitude = clockin_latitude;
    }

    public String getClockin_longitude() {
        return clockin_longitude;
    }

    public void setClockin_longitude(String clockin_longitude) {
        this.clockin_longitude = clockin_longitude;
    }

    public String getClockout_latitude() {
        return clockout_latitude;
    }

    public void setClockout_latitude(String clockout_latitude) {
        this.clockout_latitude = clockout_latitude;
    }

    public String getClockout_longitude() {
        return clockout_longitude;
    }

    public void setClockout_longitude(String clockout_longitude) {
        this.clockout_longitude = clockout_longitude;
    }

    public String getClock_out_time() {
        return clock_out_time;
    }

    public void setClock_out_time(String clock_out_time) {
        this.clock_out_time = clock_out_time;
    }

    public String getClock_in_time() {
        return clock_in_time;
    }

    public void setClock_in_time(String clock_in_time) {
        this.clock_in_time = clock_in_time;
    }

    public String getHours_worked() {
        return hours_worked;
    }

    public void setHours_worked(String hours_worked) {
        this.hours_worked = hours_worked;
    }

    public String getWork_time() {
        return work_time;
    }

    public void setWork_time(String work_time) {
        this.work_time = work_time;
    }

    public String getClock_in_date() {
        return clock_in_date;
    }

    public void setClock_in_date(String clock_in_date) {
        this.clock_in_date = clock_in_date;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDate_now() {
        return date_now;
    }

    public void setDate_now(String date_now) {
        this.date_now = date_now;
    }

    public String getTimecard_status() {
        return timecard_status;
    }

    public void setTimecard_status(String timecard_status) {
        this.timecard_status = timecard_status;
    }

    public String getModify_history() {
        return modify_history;
    }

    public void setModify_history(String modify_history) {
        this.modify_history = modify_history;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public String getAction_taken() {
        return action_taken;
    }

    public void setAction_taken(String action_taken) {
        this.action_taken = action_taken;
    }

    public String getTotal_seconds() {
        return total_seconds;
    }

    public void setTotal_seconds(String total_seconds) {
        this.total_seconds = total_seconds;
    }

    public String getWork_seconds() {
        return work_seconds;
    }

    public void setWork_seconds(String work_seconds) {
        this.work_seconds = work_seconds;
    }

    public String getCounter_seconds() {
        return counter_seconds;
    }

    public void setCounter_seconds(String counter_seconds) {
        this.counter_seconds = counter_seconds;
    }

    public String getModified_detail_id() {
        return modified_detail_id;
    }

    public void setModified_detail_id(String modified_detail_id) {
        this.modified_detail_id = modified_detail_id;
    }

    public String getParent_detail_id() {
        return parent_detail_id;
    }

    public void setParent_detail_id(String parent_detail_id) {
        this.parent_detail_id = parent_detail_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHas_modified() {
        return has_modified;
    }

    public void setHas_modified(String has_modified) {
        this.has_modified = has_modified;
    }

    public String getDemo_data() {
        return demo_data;
    }

    public void setDemo_data(String demo_data) {
        this.demo_data = demo_data;
    }

    public String getParent_timecard_id() {
        return parent_timecard_id;
    }

    public void setParent_timecard_id(String parent_timecard_id) {
        this.parent_timecard_id = parent_timecard_id;
    }

    /**
     * Entry for one crew member. The class is not static, so each instance carries a reference to
     * an enclosing TimeCardData. Outside TimeCardData's instance methods, it has to be created
     * through a card, as in card.new crewEmpLog().
     */
    public class crewEmpLog {
        /**
         * Every field here starts as the empty string, so a getter returns null only after a
         * setter has stored null. Several names repeat fields of the outer class (user_id,
         * employee, clock_in_time, clock_out_time, counter_seconds, action_taken). Inside
         * crewEmpLog, an unqualified name means the inner field, and the outer one needs
         * TimeCardData.this, as in TimeCardData.this.counter_seconds.
         */
        String user_id="";
        String employee="";
        String clock_in_time="";
        String clock_out_time="";
        String counter_seconds="";
        /**
         * any_injury and injury_note are singular, unlike any_injuries and injury_notes on the
         * outer card; the outer and inner values are independent and nothing copies one to the
         * other.
         */
        String any_injury="";
        String injury_note="";
        String action_taken = "";

        public String getAction_taken() {
            return action_taken;
        }

        public void setAction_taken(String action_taken) {
            this.action_taken = action_taken;
        }

        public String getCounter_seconds() {
            return counter_seconds;
        }

         public void setCounter_seconds(String counter_seconds) {
            this.counter_seconds = counter_seconds;
        }

        public String getAny_injury() {
            return any_injury;
        }

        public void setAny_injury(String any_injury) {
            this.any_injury = any_injury;
        }

        public String getInjury_note() {
            return injury_note;
        }

        public void setInjury_note(String injury_note) {
            this.injury_note = injury_note;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getEmployee() {
            return employee;
        }

        public void setEmployee(String employee) {
            this.employee = employee;
        }

        public String getClock_in_time() {
            return clock_in_time;
        }

        public void setClock_in_time(String clock_in_time) {
            this.clock_in_time = clock_in_time;
        }

        public String getClock_out_time() {
            return clock_out_time;
        }

        public void setClock_out_time(String clock_out_time) {
            this.clock_out_time = clock_out_time;
        }
    }
}
