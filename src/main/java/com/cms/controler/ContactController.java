/*
 * Serves the contact page: a GET hands the view a blank form, and a POST validates the submitted
 * form, passes its five fields to the contact service and shows the same view again. Both paths
 * render the "contact" view, so the page never redirects.
 */
package com.cms.controler;

import com.cms.service.ContactService;

import java.io.Serializable;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping(value = Path.CONTACT)
@Scope("request")
public class ContactController extends CommonController implements Serializable {

    private static final long serialVersionUID = 1327407343736032177L;
    @Autowired
    protected ContactService contactService;

    @RequestMapping(method = RequestMethod.GET)
    public ModelAndView contact() {
        ModelMap map = new ModelMap();
        map.put("contactForm", new ContactForm());
        return new ModelAndView("contact", map);
    }

    @RequestMapping(method = RequestMethod.POST)
    public ModelAndView contactSend(@ModelAttribute("contactForm") @Valid ContactForm contactForm, BindingResult result, RedirectAttributes redirectAttributes) {
        ModelMap map = new ModelMap();
        map.put("contactForm", contactForm);
        // On binding or validation errors, the submitted form stays in the map so the view shows
        // the entered values next to their errors, and nothing is sent.
        if (result.hasErrors()) {
            return new ModelAndView("contact", map);
        }
        // The success message is put into the model before the send call runs.
        super.setSuccessfulMessage(map);
        contactService.send(contactForm.getName(), contactForm.getEmail(), contactForm.getPhone(), contactForm.getSubject(), contactForm.getMsg());

        // Swapping in a blank form clears the fields after a successful send.
        map.put("contactForm", new ContactForm());
        return new ModelAndView("contact", map);
    }
}
