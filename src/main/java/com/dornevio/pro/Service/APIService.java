/*
 * Declares the Retrofit endpoints for one form-encoded HTTP service. Every method but one posts to
 * the same relative path, and the request is told apart by the op value, sent either as an
 * explicit op argument or inside a caller-built field map. Retrofit builds the implementation at
 * run time, turns each argument into a form field or query parameter, and parses the reply into
 * the declared model with the converter the client was built with. A method only builds a Call;
 * nothing is sent until the caller executes or enqueues it.
 */
package com.dornevio.pro.Service;

import com.google.gson.JsonObject;
import com.dornevio.pro.Model.ContactResponce;
import com.dornevio.pro.Model.DashBordResponce;
import com.dornevio.pro.Model.DirectaryResponce;
import com.dornevio.pro.Model.EmployeResponce;
import com.dornevio.pro.Model.EmployeeCertificateResponse;
import com.dornevio.pro.Model.EmployeeData;
import com.dornevio.pro.Model.EmployeeDetails;
import com.dornevio.pro.Model.FileAndPhotosResponce;
import com.dornevio.pro.Model.FileAndPhotosUpdateResponce;
import com.dornevio.pro.Model.FileExtentionResponce;
import com.dornevio.pro.Model.GlobleSearchResponse;
import com.dornevio.pro.Model.IncidentsResponce;
import com.dornevio.pro.Model.IncidentsUpdateResponce;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.OshaUpdateResponce;
import com.dornevio.pro.Model.ProjectDetailResponce;
import com.dornevio.pro.Model.ProjectResponce;
import com.dornevio.pro.Model.ProjectTypeResponce;
import com.dornevio.pro.Model.ResponseData;
import com.dornevio.pro.Model.ResponseDataEmailPdf;
import com.dornevio.pro.Model.SaftyMeetingResponce;
import com.dornevio.pro.Model.SaftyMeetingUpdateResponce;
import com.dornevio.pro.Model.ServiceResponce;
import com.dornevio.pro.Model.SettingResponce;
import com.dornevio.pro.Model.TagResponce;
import com.dornevio.pro.Model.TopicDetails;
import com.dornevio.pro.Model.TopicNameNewResponce;
import com.dornevio.pro.Model.TopicNameResponce;
import com.dornevio.pro.Model.UpdateTokenResponseData;
import com.dornevio.pro.Model.UserMenuSortResponce;
import com.dornevio.pro.Model.ViewSafetyTopicResponce;
import com.dornevio.pro.Model.WriteUpsResponce;
import com.dornevio.pro.Model.WriteUpsUpdateResponce;
import com.dornevio.pro.Model.formsAndCheckListDetailResponse;
import com.dornevio.pro.Model.formsAndCheckListFormResponse;
import com.dornevio.pro.Model.formsAndCheckListImagesResponse;
import com.dornevio.pro.Model.formsAndCheckListResponse;
import com.dornevio.pro.Model.formsAndCheckListUpdateFormResponse;
import com.dornevio.pro.Model.formsAndCheckUpdateResponse;
import com.dornevio.pro.Model.writeUpsDetailsResponse;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each returned Call can be executed or enqueued only once, so a caller that retries a request has
 * to clone the Call first.
 */
public interface APIService {
    /**
     * Interface fields are implicitly public static final, which makes this a compile-time
     * constant that the POST annotations below can use. It is a relative path, resolved against
     * the base URL of the Retrofit instance.
     */
    String deviceInfoQuery = "service.php/";

    /**
     * With FormUrlEncoded the arguments become body fields in parameter order. A null String
     * argument is left out of the body rather than sent as an empty value.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<LoginUserData> login_user(@Field("op") String op, @Field("email") String email, @Field("password") String password);


    /**
     * All six values travel as plain form fields in the order declared. Any argument passed as
     * null is dropped, so the server receives fewer fields rather than blank ones.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<UpdateTokenResponseData> update_device_token(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("device_token") String device_token, @Field("hardware_id") String hardware_id, @Field("token_id") String token_id);

    /**
     * The status argument is posted as text alongside the company and user ids.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ServiceResponce> get_services(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("status") String status);

    /**
     * The Java parameter is named email, but its value is posted under the field name username.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<LoginUserData> reset_password(@Field("op") String op, @Field("username") String email);

    /**
     * filter[] is repeated once per list element, each written as its string form, and an empty
     * list adds no filter field at all. The ints go out as decimal text: page 2 and length 20
     * become page=2 and length=20.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ProjectResponce> get_Project(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("page") int page, @Field("search") String search, @Field("filter[]") ArrayList<JsonObject> filter, @Field("length") int length);

    /**
     * Java picks between the two overloads by argument count. This five-argument form sends no
     * length field.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ProjectResponce> get_Allprojects(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("global_call") String global_call, @Field("filter[]") ArrayList<JsonObject> filter);

    /**
     * This form takes length as a String and declares it before filter[], so the body carries
     * length ahead of the repeated filter entries.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ProjectResponce> get_Allprojects(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("global_call") String global_call, @Field("length") String length, @Field("filter[]") ArrayList<JsonObject> filter);

    /**
     * Each map entry becomes one form field, so op and every other value must be in the map. A
     * null key or null value makes Retrofit throw IllegalArgumentException when the request is
     * created.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ResponseData> changePassword(@FieldMap Map<String, String> params);

    /**
     * types[] is declared as a single String, so exactly one types[] field is sent, holding
     * whatever text the caller passes.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ProjectTypeResponce> get_type(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("types[]") String types, @Field("module_id") String module_id);

    /**
     * This is the only endpoint that does not use deviceInfoQuery. op is fixed in the path's query
     * string, and company_id and user_id are appended as more URL query parameters. Without
     * FormUrlEncoded there is no form body, and Retrofit sends an empty body for the POST.
     */
    @POST("service.php?op=get_dashboard_data")
    Call<DashBordResponce> get_dashboard_data(@Query("company_id") String company_id, @Query("user_id") String user_id);

    /**
     * Paging here uses a field named start rather than page, and the int is sent exactly as
     * passed.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<DirectaryResponce> get_contact(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("start") int start, @Field("search") String search, @Field("filter[]") ArrayList<JsonObject> filter, @Field("length") int length);

    /**
     * The Java argument named employee_id is posted under the field name contractor_id.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<EmployeResponce> get_Contracter_detail(@Field("op") String op, @Field("contractor_id") String employee_id, @Field("company_id") String company_id, @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ResponseData> update_company_note(@FieldMap Map<String, String> params);

    /**
     * Posts directory_id before user_id and company_id; field order follows the parameter order.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<SettingResponce> get_company_setting(@Field("op") String op, @Field("directory_id") String directory_id, @Field("user_id") String user_id, @Field("company_id") String company_id);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<EmployeResponce> update_directory(@FieldMap Map<String, String> params);

    /**
     * The map entries come first in the body, then one insurance[] field per list element, then
     * one licenses[] field per element.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<EmployeResponce> update_contracter(@FieldMap Map<String, String> params, @Field("insurance[]") ArrayList<JsonObject> insurance, @Field("licenses[]") ArrayList<JsonObject> licenses);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<EmployeResponce> add_directory(@FieldMap Map<String, String> params);

    /**
     * Uses the same four fields as get_company_setting, but the reply is parsed into the
     * EmployeeDetails model.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<EmployeeDetails> get_directory_detail(@Field("op") String op, @Field("directory_id") String directory_id, @Field("user_id") String user_id, @Field("company_id") String company_id);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<EmployeResponce> get_customer_detail(@Field("op") String op, @Field("employee_id") String employee_id, @Field("company_id") String company_id, @Field("user_id") String user_id);

    /**
     * Compared with get_Project, length and search come before filter[] here.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<formsAndCheckListResponse> get_company_checklists(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("page") int page, @Field("length") int length,
                                                           @Field("search") String search, @Field("filter[]") ArrayList<JsonObject> filter);

    /**
     * Both maps are written into the one body, params first and then images. A key present in both
     * is sent twice rather than overwritten.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<formsAndCheckUpdateResponse> add_checklist_Images(@FieldMap Map<String, String> params, @FieldMap Map<String, String> images);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<formsAndCheckUpdateResponse> add_checklist_form(@FieldMap Map<String, String> params, @FieldMap Map<String, ArrayList<String>> win);

    /**
     * Posts only op, user_id and company_id.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<UserMenuSortResponce> get_menu(@Field("op") String op, @Field("user_id") String user_id, @Field("company_id") String company_id);

    /**
     * The checklist detail, image, form-list and favorite calls below each take a single
     * caller-built map, so every field, op included, comes from it.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<formsAndCheckListDetailResponse> get_checklist_detail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<formsAndCheckListImagesResponse> get_checklist_images(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<formsAndCheckListFormResponse> get_company_forms(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<formsAndCheckListUpdateFormResponse> add_form_to_favorite(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ProjectResponce> get_project_filter(@FieldMap Map<String, String> params, @Field("filter[]") ArrayList<JsonObject> filter);

    /**
     * Takes the project id as text together with the company and user ids.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ProjectDetailResponce> get_project_detail(@Field("op") String op, @Field("project_id") String project_id, @Field("company_id") String company_id, @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ProjectDetailResponce> add_project(@FieldMap Map<String, String> params);

    /**
     * Besides the paging, search and filter fields shared with get_Project, this sends
     * scheduled_meeting as a separate text field, placed before filter[].
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<SaftyMeetingResponce> get_safety_meetings(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("page") int page, @Field("search") String search, @Field("scheduled_meeting") String scheduled_meeting, @Field("filter[]") ArrayList<JsonObject> filter, @Field("length") int length);

    /**
     * One aws_files_url[] field is sent per element after the map fields. An empty list sends the
     * meeting with no such field.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<SaftyMeetingUpdateResponce> add_safety_meeting(@FieldMap Map<String, String> params, @Field("aws_files_url[]") ArrayList<JsonObject> aws_files_url);

    /**
     * Two repeated lists follow the map: all aws_files_url[] entries first, then all
     * attendees_signature[] entries. Each list adds as many fields as it has elements.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<SaftyMeetingUpdateResponce> add_safety_meeting_group(@FieldMap Map<String, String> params, @Field("aws_files_url[]") ArrayList<JsonObject> aws_files_url, @Field("attendees_signature[]") ArrayList<JsonObject> attendees_signature);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<SaftyMeetingUpdateResponce> add_schedule_safety_meeting(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<SaftyMeetingUpdateResponce> mark_unmark(@FieldMap Map<String, String> params);

    /**
     * Uses the same map-plus-aws_files_url[] layout as add_safety_meeting.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<WriteUpsUpdateResponce> add_employee_writeup(@FieldMap Map<String, String> params, @Field("aws_files_url[]") ArrayList<JsonObject> aws_files_url);

    /**
     * Same paging, search and filter layout as get_Project, but the reply is parsed into
     * WriteUpsResponce.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<WriteUpsResponce> get_employee_writeups(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("page") int page, @Field("search") String search, @Field("filter[]") ArrayList<JsonObject> filter, @Field("length") int length);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<writeUpsDetailsResponse> get_employee_writeup_detail(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("writeup_id") String writeup_id);

    /**
     * The search text goes in field q. Retrofit form-encodes it, so spaces and symbols need no
     * escaping by the caller.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<GlobleSearchResponse> get_globle_search_data(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("q") String q);

    /**
     * Sends the same four fields as get_safety_topic below; the two differ only in the reply model
     * Retrofit parses into.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<TopicNameResponce> get_safety_topics(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("only_topics") String only_topics);

    /**
     * The reply is parsed as DashBordResponce, the same model get_dashboard_data returns.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<DashBordResponce> update_next_safty_date_time(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ViewSafetyTopicResponce> get_safety_topic(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("only_topics") String only_topics);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<TopicDetails> get_safety_topic_detail(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("topic_id") String topic_id);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<TopicNameNewResponce> add_safety_topic(@FieldMap Map<String, String> params);

    /**
     * Each address in emails becomes its own emails[] field after the map fields; two addresses
     * give two emails[] entries.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ResponseDataEmailPdf> pdf_customer_estimate(@FieldMap Map<String, String> params, @Field("emails[]") ArrayList<String> emails);

    /**
     * meeting_id and module_id are sent ahead of the company and user ids.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<SaftyMeetingUpdateResponce> get_safety_meeting_detail(@Field("op") String op, @Field("meeting_id") String meeting_id, @Field("module_id") String module_id, @Field("company_id") String company_id, @Field("user_id") String user_id);

    /**
     * Field order differs from the other list calls: filter[] comes before page and length, and
     * all_project_check is last.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<FileAndPhotosResponce> get_aws_files(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("search") String search, @Field("filter[]") ArrayList<JsonObject> filter, @Field("page") int page, @Field("length") int length,
                                              @Field("all_project_check") String all_project_check);

    /**
     * Each delete call posts only an id under its own field name, plus company_id and user_id. The
     * reply model differs between them, so check the declared type before reading a response.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ResponseData> delete_file(@Field("op") String op, @Field("image_id") String image_id, @Field("company_id") String company_id, @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<FileExtentionResponce> get_Extention(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id);

    /**
     * Same map-plus-aws_files_url[] layout as the other add calls that carry file entries.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<FileAndPhotosUpdateResponce> add_file(@FieldMap Map<String, String> params, @Field("aws_files_url[]") ArrayList<JsonObject> aws_files_url);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<TagResponce> get_tag_categories(@Field("op") String op, @Field("user_id") String user_id, @Field("company_id") String company_id);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ContactResponce> get_additional_contacts(@Field("op") String op, @Field("directory_id") String directory_id, @Field("user_id") String user_id, @Field("company_id") String company_id);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ResponseData> add_additional_contact(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ResponseData> delete_lince(@Field("op") String op, @Field("item_id") String item_id, @Field("company_id") String company_id, @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ContactResponce> delete_image_photo(@Field("op") String op, @Field("image_id") String image_id, @Field("company_id") String company_id, @Field("user_id") String user_id);

    /**
     * Both directory[] and filter[] repeat once per element. get_directories below sends the same
     * fields plus group_details and additional_contact_details.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<EmployeeData> getAlldirectories(@Field("op") String op, @Field("directory[]") ArrayList<String> directory, @Field("filter[]") ArrayList<JsonObject> filter, @Field("company_id") String company_id, @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<EmployeeData> get_directories(@Field("op") String op, @Field("directory[]") ArrayList<String> directory, @Field("filter[]") ArrayList<JsonObject> filter, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("group_details") String group_details, @Field("additional_contact_details") String additional_contact_details);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<IncidentsUpdateResponce> get_incident_detail(@Field("op") String op, @Field("incident_id") String incident_id, @Field("module_id") String module_id, @Field("company_id") String company_id, @Field("user_id") String user_id);

    /**
     * Posts primary_key, module_key and status as three separate text fields, followed by the
     * company and user ids.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ResponseData> update_module_item_status(@Field("op") String op, @Field("primary_key") String primary_key, @Field("module_key") String module_key, @Field("status") String status, @Field("company_id") String company_id, @Field("user_id") String user_id);

    /**
     * One modules[] field per list element follows the map fields.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ResponseData> update_directory_menu(@FieldMap Map<String, String> params, @Field("modules[]") ArrayList<JsonObject> modules);

    /**
     * Unlike getAlldirectories, directory[] is a single String here, so only one directory[] field
     * is sent.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<EmployeeData> get_myproject_contects(@Field("op") String op, @Field("directory[]") String directory, @Field("company_id") String company_id, @Field("user_id") String user_id);

    /**
     * Fetches and deletes certificates through the same EmployeeCertificateResponse model.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<EmployeeCertificateResponse> get_employee_certificates(@Field("op") String op, @Field("directory_id") String directory_id, @Field("user_id") String user_id, @Field("company_id") String company_id);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<EmployeeCertificateResponse> delete_certificate_contact(@Field("op") String op, @Field("certificate_id") String certificate_id, @Field("company_id") String company_id, @Field("user_id") String user_id);

    /**
     * Sends no paging, search or filter fields, unlike get_incidents below.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<IncidentsResponce> get_incidents_all(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<IncidentsResponce> get_incidents(@Field("op") String op, @Field("company_id") String company_id, @Field("user_id") String user_id, @Field("page") int page, @Field("length") int length, @Field("search") String search, @Field("filter[]") ArrayList<JsonObject> filter);

    /**
     * aws_files_url[] entries follow the map fields, one per element.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<IncidentsUpdateResponce> add_incident(@FieldMap Map<String, String> params, @Field("aws_files_url[]") ArrayList<JsonObject> aws_files_url);

    /**
     * Takes only a caller-built map, so every field, op included, must come from it.
     */
    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<OshaUpdateResponce> add_osha_event(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<TopicNameResponce> delete_safety_topics(@Field("op") String op, @Field("topic_id") String topic_id, @Field("company_id") String company_id, @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST(deviceInfoQuery)
    Call<ContactResponce> delete_osha_event(@Field("op") String op, @Field("event_id") String event_id, @Field("company_id") String company_id, @Field("user_id") String user_id);
}
