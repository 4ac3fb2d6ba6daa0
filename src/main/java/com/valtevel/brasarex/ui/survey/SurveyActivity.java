package com.valtevel.brasarex.ui.survey;

import app.ui.base.BaseActivity;

/**
 * The survey screen (extra survey_id; result 105 with msg_end/title_end when answered); its own job
 * fills it.
 */
public class SurveyActivity extends BaseActivity {
}
