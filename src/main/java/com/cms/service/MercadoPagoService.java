package com.cms.service;

import com.cms.domain.MPInitPoint;
import com.cms.domain.MercadoPagoNotification;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class MercadoPagoService extends Dao implements Serializable {

	private static final long serialVersionUID = -6706445309712551508L;

	private static final Logger logger = Logger.getLogger(MercadoPagoService.class);

	private final String json = "{'external_reference': '{externarReference}'," +
			"'items':[{'title':'{title}','quantity':{quantity},'currency_id':'{currenceId}','unit_price':{unitPrice}}]}";
	@Value("${mercadoPago.searchPaymentState.url}")
	private String searchPaymentStateUrl;
	@Value("${mercadoPago.Client_id}")
	private String clientIdMP;
	@Value("${mercadoPago.Client_secret}")
	private String clientSecrectMP;
	@Autowired
	private CartService cartService;

	public void initPoint(MPInitPoint initPointDto) throws MercadoPagoServiceException {
	}

	@Transactional
	public IResponseMercadoPago checkFromNotification(String idNotification, String clientId, String clientSecret) throws MercadoPagoServiceException {
		return null;
	}

	@Transactional
	public void notification(String idNotificaton) {
		/**
		 * check if the notification already exist add +1 attempts or create
		 * Notification on DB.
		 * 
		 */
		Criteria crit = getSession().createCriteria(MercadoPagoNotification.class);
		crit.add(Restrictions.eq("idNotification", idNotificaton));

		@SuppressWarnings("unchecked")
		List<MercadoPagoNotification> list = crit.list();
		MercadoPagoNotification mp;
		if (list.isEmpty()) {
			mp = new MercadoPagoNotification();
			mp.setDate(new Date());
			mp.setIdNotification(idNotificaton);
			mp.setAttempts(0);

		} else {
			mp = list.get(0);
			mp.setDateLastCheck(new Date());
			mp.setAttempts(mp.getAttempts() + 1);
		}
		// create or update notification
		super.save(mp);
		try {
			IResponseMercadoPago responseMP = checkFromNotification(idNotificaton, clientIdMP, clientSecrectMP);
			// register the payment result
			cartService.payment(responseMP);
		} catch (MercadoPagoServiceException e) {
			logger.error("Notification MP id " + mp.getIdNotification(), e);
		}

	}

	@Override
	public Class getClazz() {
		return MercadoPagoNotification.class;
	}

}
