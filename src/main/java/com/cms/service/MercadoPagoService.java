/*
 * Talks to the Mercado Pago HTTP API and records its payment notifications. Each public call first
 * gets an OAuth token by client credentials through accessToken, then sends one request through
 * call, which turns any non-2xx answer or any I/O or JSON error into MercadoPagoServiceException.
 * initPoint builds a checkout preference from the template and writes the returned init point and
 * the token back into the given MPInitPoint. notification stores or counts a notification by id,
 * then looks up the payment state and hands it to CartService.
 */
package com.cms.service;

import com.cms.domain.MPInitPoint;
import com.cms.domain.MercadoPagoNotification;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class MercadoPagoService extends Dao<MercadoPagoNotification> implements Serializable {

	private static final long serialVersionUID = -6706445309712551508L;

	private static final Logger logger = Logger.getLogger(MercadoPagoService.class);

	/**
	 * Only {quantity} and {unitPrice} are replaced as text, so for quantity 2 and price 10.5 the
	 * item reads 'quantity':2,'unit_price':10.5; the string placeholders are overwritten
	 * afterwards by put.
	 */
	private final String json = "{'external_reference': '{externalReference}'," +
			"'items':[{'title':'{title}','quantity':{quantity},'currency_id':'{currencyId}','unit_price':{unitPrice}}]}";
	@Value("${mercadoPago.api.url}")
	private String apiUrl;
	@Value("${mercadoPago.searchPaymentState.url}")
	private String searchPaymentStateUrl;
	@Value("${mercadoPago.Client_id}")
	private String clientIdMP;
	@Value("${mercadoPago.Client_secret}")
	private String clientSecretMP;
	@Autowired
	private CartService cartService;

	public void initPoint(MPInitPoint initPointDto) throws MercadoPagoServiceException {
		// A new token is requested on every call, so each preference costs two HTTP requests.
		String token = accessToken(initPointDto.getClientId(), initPointDto.getClientSecret());
		String body = json.replace("{quantity}", String.valueOf(initPointDto.getQuantityInitPoint()))
				.replace("{unitPrice}", String.valueOf(initPointDto.getUnitPriceInitPoint()));
		try {
			// the texts are set as JSON values, not into the template's text
			JSONObject request = new JSONObject(body).put("external_reference", initPointDto.getExternalReference());
			request.getJSONArray("items").getJSONObject(0).put("title", initPointDto.getTitleInitPoint())
					.put("currency_id", initPointDto.getCurrencyInitPoint());
			JSONObject preference = call("POST", apiUrl + "/checkout/preferences?access_token=" + encode(token),
					"application/json", request.toString());
			// Results go back through the caller's DTO rather than a return value; a missing
			// init_point or id key raises JSONException, which is wrapped below.
			initPointDto.setInitPoint(preference.getString("init_point"));
			initPointDto.setAccessToken(token);
			logger.info("MP preference " + preference.getString("id") + " for cart " + initPointDto.getExternalReference());
		} catch (JSONException e) {
			throw new MercadoPagoServiceException(e);
		}
	}

	@Transactional
	public IResponseMercadoPago checkFromNotification(String idNotification, String clientId, String clientSecret) throws MercadoPagoServiceException {
		String token = accessToken(clientId, clientSecret);
		try {
			// The encoded notification id is appended directly to searchPaymentStateUrl, so that
			// property must end where the id belongs; the answer must carry a collection object
			// for MPJsonIpnReponseUtil.
			return new MPJsonIpnReponseUtil(call("GET", searchPaymentStateUrl + encode(idNotification) + "?access_token=" + encode(token), null, null));
		} catch (JSONException e) {
			throw new MercadoPagoServiceException(e);
		}
	}

	/** OAuth client credentials: the access token of the shop's Mercado Pago account. */
	private String accessToken(String clientId, String clientSecret) throws MercadoPagoServiceException {
		// Both credentials are URL-encoded so characters such as & or = cannot split the form
		// fields.
		String form = "grant_type=client_credentials&client_id=" + encode(clientId) + "&client_secret=" + encode(clientSecret);
		try {
			return call("POST", apiUrl + "/oauth/token", "application/x-www-form-urlencoded", form).getString("access_token");
		} catch (JSONException e) {
			throw new MercadoPagoServiceException(e);
		}
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	/** Calls Mercado Pago's API and returns its JSON answer; any other answer than 2xx is a failure. */
	private JSONObject call(String method, String url, String contentType, String body) throws MercadoPagoServiceException {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod(method);
			con.setConnectTimeout(10000);
			con.setReadTimeout(20000);
			con.setRequestProperty("Accept", "application/json");
			if (body != null) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", contentType);
				try (OutputStream out = con.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = con.getResponseCode();
			// Codes below 400, including 3xx, are read from the input stream and others from the
			// error stream; a null stream gives an empty answer, which then fails JSON parsing on
			// a 2xx status.
			InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
			String answer = in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
			// Only 200 to 299 pass: 201 / 100 is 2 and passes, while 302 or 404 throw with the
			// answer text and the URL's access_token value masked.
			if (status / 100 != 2) {
				throw new MercadoPagoServiceException("Mercado Pago " + method + " " + url.replaceAll("access_token=[^&]*", "access_token=...") + " answered " + status + ": " + answer);
			}
			return new JSONObject(answer);
		} catch (IOException | JSONException e) {
			throw new MercadoPagoServiceException(e);
		}
	}

	@Transactional
	public void notification(String idNotification) {
		/**
		 * check if the notification already exist add +1 attempts or create
		 * Notification on DB.
		 * 
		 */
		Criteria crit = getSession().createCriteria(MercadoPagoNotification.class);
		crit.add(Restrictions.eq("idNotification", idNotification));

		@SuppressWarnings("unchecked")
		List<MercadoPagoNotification> list = crit.list();
		MercadoPagoNotification mp;
		// The first sight of an id starts at 0 attempts with its creation date; each repeat adds
		// one and stamps the last check date, so attempts counts redeliveries.
		if (list.isEmpty()) {
			mp = new MercadoPagoNotification();
			mp.setDate(new Date());
			mp.setIdNotification(idNotification);
			mp.setAttempts(0);

		} else {
			mp = list.get(0);
			mp.setDateLastCheck(new Date());
			mp.setAttempts(mp.getAttempts() + 1);
		}
		// create or update notification
		super.save(mp);
		// The notification row is saved before the remote check, so it is recorded even when the
		// lookup fails; lookup failures are only logged, so no MercadoPagoServiceException reaches
		// the caller.
		try {
			IResponseMercadoPago responseMP = checkFromNotification(idNotification, clientIdMP, clientSecretMP);
			// register the payment result
			cartService.payment(responseMP);
		} catch (MercadoPagoServiceException e) {
			logger.error("Notification MP id " + mp.getIdNotification(), e);
		}

	}

	@Override
	public Class<MercadoPagoNotification> getClazz() {
		return MercadoPagoNotification.class;
	}

}
