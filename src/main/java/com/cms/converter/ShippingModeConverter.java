/*
 * Spring converter that parses a text id as a Long and loads the matching ShippingMode through
 * ShippingModeService.
 */
package com.cms.converter;

import com.cms.domain.ShippingMode;
import com.cms.service.ShippingModeService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ShippingModeConverter implements Converter<String, ShippingMode>
{
	@Autowired
	private ShippingModeService shippingModeService;
	
	public ShippingMode convert(String id)
	{
		// Null or empty text gives null; non-numeric text makes Long.valueOf throw
		// NumberFormatException.
		if(StringUtils.isEmpty(id)) return null;
		return shippingModeService.findById(Long.valueOf(id));
	}
}
