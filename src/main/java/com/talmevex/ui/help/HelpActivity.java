/*
 * Shows the help screen: builds four question and answer string-resource pairs, hands them to a
 * QaExpandableAdapter that fills the help_list expandable list, and wires up the back button.
 */
package com.talmevex.ui.help;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.talmevex.R;

import java.util.ArrayList;

/**
 * Help screen: questions and their answers in an expandable list.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Both lists are filled in step, so the question at each index sits beside the answer at
        // the same index; add or remove entries in pairs.
        ArrayList<Integer> questions = new ArrayList<Integer>();
        ArrayList<Integer> answers = new ArrayList<Integer>();
        questions.add(R.string.help_question_float);
        answers.add(R.string.help_answer_float);
        questions.add(R.string.help_question_lockscreen);
        answers.add(R.string.help_answer_lockscreen);
        questions.add(R.string.help_question_category);
        answers.add(R.string.help_answer_category);
        questions.add(R.string.help_question_weather);
        answers.add(R.string.help_answer_weather);

        QaExpandableAdapter adapter = new QaExpandableAdapter(this);
        adapter.setData(questions, answers);
        ((ExpandableListView) findViewById(R.id.help_list)).setAdapter(adapter);
        findViewById(R.id.help_back).setOnClickListener(new BackClickListener(this));
    }
}
