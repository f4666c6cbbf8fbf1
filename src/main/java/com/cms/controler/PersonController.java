/*
 * Lists customers and saves a new or edited one through the inherited person service, rendering
 * the "person" view in every case. show pairs an empty Customer form with the full list. add saves
 * only input that passes validation, then reloads the list for both outcomes.
 */
package com.cms.controler;

import com.cms.domain.Customer;

import java.io.Serializable;

import javax.validation.Valid;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = Path.PERSON)
@Scope("request")
public class PersonController extends CommonController implements Serializable {

    private static final long serialVersionUID = -8891268791506514516L;

    @RequestMapping(value = Path.SHOW, method = RequestMethod.GET)
    public ModelAndView show() {
        ModelMap map = new ModelMap();
        map.put("personForm", new Customer());
        map.put("personList", super.personService.listAll());
        return new ModelAndView("person", map);
    }

    @RequestMapping(value = Path.ADD, method = RequestMethod.POST)
    public ModelAndView add(@ModelAttribute("personForm") @Valid Customer person, BindingResult result) {
        ModelMap map = new ModelMap();
        if (!result.hasErrors()) {
            super.personService.saveOrUpdate(person);
        }
        // The list is reloaded after the save so that a new or changed person appears. On
        // validation errors the list is still shown, and the bound form carries the errors.
        map.put("personList", super.personService.listAll());
        return new ModelAndView("person", map);
    }

}
