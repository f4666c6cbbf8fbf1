/*
 * Manages shipping modes on a single "shipping" page that shows the existing modes beside a form.
 * The list GET gives an empty form and the edit GET pre-fills it with the mode found by id. Both
 * post to the same add endpoint, which checks bean validation and then calls saveOrUpdate. A
 * successful save redirects back to the list with a success message.
 */
package com.cms.controler;

import com.cms.domain.ShippingMode;

import java.io.Serializable;

import javax.validation.Valid;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping("/shipping")
@Scope("request")
public class ShippingController extends CommonController implements
		Serializable {
	private static final long serialVersionUID = 3605187643348207209L;

	@RequestMapping(value = "/list", method = RequestMethod.GET) 
	public ModelAndView show() {
		ModelMap map = new ModelMap();
		map.put("shippingModeList", shippingModeService.listShippingModes());
		// A new, empty ShippingMode binds the form for creation; editing reuses the same view and
		// add endpoint with a loaded mode.
		map.put("shippingForm", new ShippingMode());
		return new ModelAndView("shipping", map);
	}
	
	@RequestMapping(value = "/edit", method = RequestMethod.GET) 
	public ModelAndView edit(@RequestParam(value = "id") long id) {
		ModelMap map = new ModelMap();
		map.put("shippingModeList", shippingModeService.listShippingModes());
		map.put("shippingForm", shippingModeService.findById(id));
		return new ModelAndView("shipping", map);
	}
	
	@RequestMapping(value = "/add", method = RequestMethod.POST) 
	public ModelAndView add(
			@ModelAttribute("shippingForm") @Valid ShippingMode shippingMode,
			BindingResult result,
			RedirectAttributes redirectAttributes
			) {
		ModelMap map = new ModelMap();
		map.put("shippingForm", shippingMode);
		// On validation errors the list must be reloaded, because the view shows it. The submitted
		// form and its errors are redisplayed instead of being saved.
		if(result.hasErrors()){
			map.put("shippingModeList", shippingModeService.listShippingModes());
			return new ModelAndView("shipping", map);
		}
		shippingModeService.saveOrUpdate(shippingMode);
		super.setSuccessfulMessage(redirectAttributes);
		// Redirecting means a browser reload repeats the list GET rather than the save. The
		// success message travels through the redirect attributes set just above.
		return new ModelAndView("redirect:/shipping/list");
	}
}
