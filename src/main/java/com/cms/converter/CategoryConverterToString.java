/*
 * Spring converter that writes a Category as the string form of its id, which CategoryConverter
 * can parse back into the entity.
 */
package com.cms.converter;

import com.cms.domain.Category;
import com.cms.service.CategoryService;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class CategoryConverterToString implements Converter<Category, String>
{
	private CategoryService categoryService;

	public String convert(Category c)
	{
		return c.getId().toString();
	}

}
