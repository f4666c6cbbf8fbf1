/*
 * Spring MVC controller under /category for listing, creating, editing and deleting categories.
 * The add and edit GET pages put a CategoryForm in the model, and @SessionAttributes keeps it in
 * the session. The POST to /add, chosen by its save or remove parameter, therefore gets that same
 * form back with the bound changes. Saving runs bean validation and CategoryValidator, then either
 * re-renders the form or persists and redirects to the list with a flash success message. Removal
 * deletes by the form's category id with no validation.
 */
package com.cms.controler;

import com.cms.domain.Category;
import com.cms.validator.CategoryValidator;

import java.io.Serializable;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping(value ="/category")
@Scope("request")
@SessionAttributes("categoryForm")
public class CategoryController extends CommonController  implements Serializable{
	

	private static final long serialVersionUID = -6534006362875982958L;

	@Autowired
	@Qualifier("categoryValidator")
	private CategoryValidator categoryValidator;
	
	public CategoryController() {
		super();	
	}
	
	@RequestMapping(value = "/list", method = RequestMethod.GET)
	public ModelAndView show() {
		ModelMap map = new ModelMap();
		map.put("categoryList",this.categoryService.listCategories(true));
		return new ModelAndView("categoryList", map);
	}
	
	@RequestMapping(value = "/add", method = RequestMethod.GET)
	public ModelAndView add() {
		ModelMap map = new ModelMap();
		CategoryForm categoryForm = new CategoryForm();
		// A new Category makes the shared save handler create rather than update.
		categoryForm.setCategory(new Category());
		map.put("categoryForm", categoryForm);
		map.put("categoryList",this.categoryService.listCategories(true));
		return new ModelAndView("category", map);
	}
	
	@RequestMapping(value = "/edit", method = RequestMethod.GET)
	public ModelAndView edit(@RequestParam("id")long id) {
		ModelMap map = new ModelMap();
		CategoryForm categoryForm = new CategoryForm();
		// Editing loads the stored category into the session form, so the save POST updates that
		// entity through saveOrUpdate.
		categoryForm.setCategory(this.categoryService.findById(id));
		map.put("categoryForm", categoryForm);
		map.put("categoryList",this.categoryService.listCategories(true));
		return new ModelAndView("category", map);
	}
	
	@RequestMapping(params = "save",value ="/add", method = RequestMethod.POST)
	public ModelAndView add(@ModelAttribute("categoryForm") @Valid CategoryForm categoryForm,BindingResult result,RedirectAttributes redirectAttributes) {
		ModelMap map = new ModelMap();
		map.put("categoryForm", categoryForm);
		// Runs after @Valid binding errors are already in result, so both sets of errors are
		// checked together below.
		this.categoryValidator.validate(categoryForm, result);
		if(result.hasErrors()){
			// The list must be added again on error because only categoryForm is kept in the
			// session, not the category list the view shows.
			map.put("categoryList",this.categoryService.listCategories(true));
			return new ModelAndView("category",map);
		}
		this.categoryService.saveOrUpdate(categoryForm.getCategory());
		super.setSuccessfulMessage(redirectAttributes);
		return new ModelAndView("redirect:/category/list");
	}
	
	@RequestMapping(params = "remove",value= "/add", method = RequestMethod.POST)
	public ModelAndView remove(@ModelAttribute("categoryForm") CategoryForm categoryForm,BindingResult result,RedirectAttributes redirectAttributes) {
		ModelMap map = new ModelMap();
		// The id comes from the session form set by the edit page, so no request parameter chooses
		// what is deleted.
		this.categoryService.delete(categoryForm.getCategory().getId());
		super.setSuccessfulMessage(redirectAttributes);
		return new ModelAndView("redirect:/category/list");
	}
	
}
