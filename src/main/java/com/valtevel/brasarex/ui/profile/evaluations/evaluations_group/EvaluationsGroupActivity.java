/*
 * Fetches evaluations from the server and shows them as an expandable list, with each header as a
 * group and its periods as children; tapping a period opens its detail. type() chooses the list:
 * it picks the default title, goes into the request and is passed on with the period, and
 * subclasses override it. The list is fetched again on each onResume, and show() rebuilds the
 * adapter from the result.
 */
package com.valtevel.brasarex.ui.profile.evaluations.evaluations_group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valtevel.brasarex.beans.Evaluation;
import com.valtevel.brasarex.beans.EvaluationHeader;
import com.valtevel.brasarex.beans.Period;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseUserEvaluations;
import com.valtevel.brasarex.ui.profile.evaluations.period_detail.DetailPeriodActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import databinding.EvaluationsGroupsBinding;

import network.HttpTransport;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The evaluations the user gives (type 207, from the profile), each over its periods; a period
 * opens its detail.
 */
public class EvaluationsGroupActivity extends BaseActivity {

    private EvaluationsGroupsBinding binding;

    /** 206: the user's own evaluations; 207: those the user gives. */
    protected int type() {
        return 207;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EvaluationsGroupsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String evaluatedName = getIntent().getStringExtra("evaluated_name");
        // An "evaluated_name" extra replaces the default title; without it, 206 gives
        // MY_EVALUATIONS and any other type gives EVALUATIONS.
        setTitle(evaluatedName != null ? evaluatedName : LocalizedStrings.get(type() == 206 ? "MY_EVALUATIONS" : "EVALUATIONS"));
    }

    @Override
    public void onResume() {
        super.onResume();
        ResponseLogin user = getLoginData();
        // Without login data nothing is fetched, and the list stays as it was.
        if (user == null) {
            return;
        }
        // Id extras that are absent go into the url builder as null.
        HttpTransport.get(ApiUrls.evaluationsUrl(user.getSessionId(), type(), getIntent().getStringExtra("evaluation_id"),
                getIntent().getStringExtra("evaluated_id"), DeviceInfo.getLanguage(this), DeviceInfo.getAppVersion(this)),
                ResponseUserEvaluations.class, new HttpTransport.Result<ResponseUserEvaluations>() {
            @Override
            public void onSuccess(ResponseUserEvaluations response, String body) {
                show(response.getEvaluations());
            }

            @Override
            public void onError(HappyException error) {
                handleError(error);
            }
        });
    }

    /**
     * If two headers are equal as map keys, both stay as groups but share the periods of the later
     * one.
     */
    private void show(ArrayList<Evaluation> evaluations) {
        ArrayList<EvaluationHeader> headers = new ArrayList<>();
        HashMap<EvaluationHeader, ArrayList<Period>> periods = new HashMap<>();
        for (Evaluation evaluation : evaluations) {
            headers.add(evaluation.getHeader());
            periods.put(evaluation.getHeader(), evaluation.getPeriods());
        }
        binding.list.setAdapter(new EvaluationsGroupAdapter(this, headers, periods));
        // All groups start expanded.
        for (int i = 0; i < headers.size(); i++) {
            binding.list.expandGroup(i);
        }
        binding.list.setOnChildClickListener((parent, view, group, child, id) -> {
            // The group index picks the header, the header picks its period list, and the child
            // index picks the period: group 1, child 0 opens the first period of the second
            // evaluation.
            startActivity(new Intent(this, DetailPeriodActivity.class)
                    .putExtra("period", periods.get(headers.get(group)).get(child)).putExtra("type", type()));
            return true;
        });
        binding.emptyText.setText(LocalizedStrings.get("EVALUATIONS_EMPTY"));
        // The empty text shows only when no evaluations came back.
        binding.emptyText.setVisibility(headers.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
