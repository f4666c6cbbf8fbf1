/*
 * Adapts the JSON that the Mercado Pago checkout returns to the browser into IResponseMercadoPago,
 * reading its collection id, collection status, external reference and preference id keys.
 */
package com.cms.service;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class MPJSONResponseFromJsUtil implements IResponseMercadoPago {

	private JSONObject js;
	private String json;

	private static final String collection_id = "collection_id";
	private static final String collection_status = "collection_status";
	private static final String external_reference = "external_reference";
	private static final String preference_id = "preference_id";

	public MPJSONResponseFromJsUtil(String json) {
		this.json = json;
		try {
			// Parsing happens once here, so invalid JSON fails at construction with
			// ServiceRuntimeException.
			js = new JSONObject(json);
		} catch (JSONException e) {
			throw new ServiceRuntimeException(e);
		}
	}

	@Override
	public String getStatus() {
		// Each getter throws ServiceRuntimeException when its key is absent, because
		// JSONObject.getString throws for a missing key rather than returning null.
		try {
			return js.getString(collection_status);
		} catch (JSONException e) {
			throw new ServiceRuntimeException(e);
		}
	}

	@Override
	public String getId() {
		try {
			return js.getString(collection_id);
		} catch (JSONException e) {
			throw new ServiceRuntimeException(e);
		}
	}

	@Override
	public String getExternalReference() {
		try {
			return js.getString(external_reference);
		} catch (JSONException e) {
			throw new ServiceRuntimeException(e);
		}
	}
	
	public String getPreferenceId() {
		try {
			return js.getString(preference_id);
		} catch (JSONException e) {
			throw new ServiceRuntimeException(e);
		}
	}

	@Override
	public String getJSONResponse() {
		return json;
	}



}
