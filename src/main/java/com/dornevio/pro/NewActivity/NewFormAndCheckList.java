package com.dornevio.pro.NewActivity;

import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.ProjectAndType;

import java.util.LinkedHashMap;

/**
 * Fills in or edits one form or checklist. So far it only holds the members that the project
 * picker writes into (the forms and checklists work brings the screen itself).
 */
public class NewFormAndCheckList extends BaseActivity {

    public ProjectAndType selectedProject;
    public LinkedHashMap<String, String> answers = new LinkedHashMap<>();
    public LinkedHashMap<String, LinkedHashMap<String, ProjectAndType>> projectAnswers = new LinkedHashMap<>();

    public void setData(String question, String value) {
        answers.put(question, value);
    }

    public void setMultipleProject(String question, LinkedHashMap<String, ProjectAndType> projects) {
        projectAnswers.put(question, projects);
    }

    public void setDataProjectHash(String question, LinkedHashMap<String, ProjectAndType> projects) {
        projectAnswers.put(question, projects);
    }
}
