/*
 * Shows a popup with a question and its answer, each taken from a string resource. onInit adds the
 * content layout and finds the two text views. The setters write into those views, so they depend
 * on onInit having run first, and each returns the popup so calls can be chained.
 */
package com.dradario.parkbrain.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.dradario.parkbrain.R;

public class QuestionAnswerPopup extends PopupDialog {
    private TextView question;
    private TextView answer;

    public QuestionAnswerPopup(Context context) {
        super(context);
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);
        addContentLayout(R.layout.layout_simple_pop);

        question = (TextView) findViewById(R.id.tv_question);
        answer = (TextView) findViewById(R.id.tv_answer);
    }

    public QuestionAnswerPopup setQuestion(@StringRes int res) {
        question.setText(getContext().getResources().getString(res));
        return this;
    }

    public QuestionAnswerPopup setAnswer(@StringRes int res) {
        answer.setText(getContext().getResources().getString(res));
        return this;
    }
}
