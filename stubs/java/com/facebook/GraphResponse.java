package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the JSON answer of a graph request.
 */
public class GraphResponse {
	private final JSONObject json;

	GraphResponse(JSONObject json) {
		this.json = json;
	}

	public JSONObject getJSONObject() {
		return json;
	}

	public String getRawResponse() {
		return json.toString();
	}

	@Override
	public String toString() {
		return "{GraphResponse: " + json + "}";
	}
}
