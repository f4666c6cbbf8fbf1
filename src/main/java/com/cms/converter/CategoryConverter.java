/*
 * Spring converter that parses a text id as a Long and loads the matching Category through
 * CategoryService.
 */
package com.cms.converter;

import com.cms.domain.Category;
import com.cms.service.CategoryService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class CategoryConverter implements Converter<String, Category>
{
	@Autowired
	private CategoryService categoryService;

	public Category convert(String id)
	{
		// Null or empty text gives null; non-numeric text throws NumberFormatException.
		if (StringUtils.isEmpty(id)) return null;
		return categoryService.findById(Long.valueOf(id));
	}
}
