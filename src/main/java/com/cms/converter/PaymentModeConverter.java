/*
 * Spring converter that turns a text id into a PaymentMode by looking it up through the injected
 * service, so forms can bind a payment mode from its id.
 */
package com.cms.converter;

import com.cms.domain.PaymentMode;
import com.cms.service.PaymentModeService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class PaymentModeConverter implements Converter<String, PaymentMode>
{
	@Autowired
	private PaymentModeService paymentModeService;

	public PaymentMode convert(String id)
	{
		// A null or empty id gives null with no lookup; non-numeric text makes Long.valueOf throw
		// NumberFormatException.
		if (StringUtils.isEmpty(id)) return null;
		return paymentModeService.findById(Long.valueOf(id));
	}

}
