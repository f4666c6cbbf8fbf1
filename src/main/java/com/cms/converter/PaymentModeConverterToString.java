/*
 * Spring converter that writes a PaymentMode as the string form of its id; a null mode or id
 * throws.
 */
package com.cms.converter;

import com.cms.domain.PaymentMode;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class PaymentModeConverterToString implements Converter<PaymentMode, String>
{
	public String convert(PaymentMode p)
	{
		return p.getId().toString();
	}
}
