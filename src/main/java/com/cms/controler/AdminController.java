/*
 * Answers GET requests on the admin path by rendering the "admin" view. Because of the request
 * scope, a new controller instance is created for each request.
 */
package com.cms.controler;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/admin")
@Scope("request")
public class AdminController extends CommonController {

	private static final long serialVersionUID = 430804015338045246L;

	@RequestMapping(method = RequestMethod.GET)
	public ModelAndView adminPage() {
		// The model stays empty, so this handler passes no data to the view.
		ModelMap map = new ModelMap();
		return new ModelAndView("admin", map);
	}
}
