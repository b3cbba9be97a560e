package com.fenlania.internal.network.models;

import org.json.JSONObject;

/**
 * A loaded offer: the address of its survey.
 */
public class OfferData {

    private final String surveyUrl;

    public OfferData(JSONObject json) {
        surveyUrl = json.optString("survey_url", null);
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }
}
