/*
 * Reads a Mercado Pago payment answer once, at construction, into its id, external reference and
 * status, and keeps the whole JSON as text for getJSONResponse.
 */
package com.cms.service;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class MPJsonIpnReponseUtil implements IResponseMercadoPago {

	private JSONObject jsonObject;
	private String jsonResponse;
	private String id;
	private String externalReference;
	private String status;

	public MPJsonIpnReponseUtil(JSONObject json) throws JSONException {
		this.jsonObject = json;
		this.jsonToBean();

	}

	/**
	 * Expects the three fields inside a "collection" object; a missing object or field raises
	 * JSONException, which makes the constructor fail.
	 */
	public void jsonToBean() throws JSONException {
		JSONObject js = jsonObject.getJSONObject("collection");
		id = js.getString("id");
		externalReference = js.getString("external_reference");
		status = js.getString("status");
		jsonResponse = jsonObject.toString();
	}

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public String getExternalReference() {
		return externalReference;
	}

	public String getJSONResponse() {
		return jsonResponse;
	}

}
