/*
 * Spring converter that writes a ShippingMode as the string form of its id, which
 * ShippingModeConverter parses back into the entity.
 */
package com.cms.converter;

import com.cms.domain.ShippingMode;
import com.cms.service.ShippingModeService;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ShippingModeConverterToString implements Converter<ShippingMode, String>
{
	private ShippingModeService shippingModeService;
	
	public String convert(ShippingMode shippingMode)
	{
		return shippingMode.getId().toString();
	}
}
