/*
 * Answers GET requests for the 404 path under the error prefix by returning whatever view the
 * inherited goHome method builds.
 */
package com.cms.controler;

import java.io.Serializable;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = Path.ERROR)
@Scope("request")
public class ErrorCodeController extends CommonController implements Serializable {

    private static final long serialVersionUID = 7059820659089733080L;

    @RequestMapping(value = "/404", method = RequestMethod.GET)
    public ModelAndView error() {
        // No model data or status is added here, so the page shown depends only on the base
        // controller.
        return super.goHome();
    }
}
