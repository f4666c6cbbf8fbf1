/*
 * Serves the web pages for publications: listing and searching them, showing one with its
 * comments, editing or creating one, streaming their images and files, and adding one to a cart.
 * Each handler builds a fresh ModelMap, fills it from the inherited publication, category, file
 * and cart services, and names one of the views publicationList, publicationShow or publication.
 * The publication and search forms are session attributes, so a form a GET handler puts in the
 * model is kept in the session and bound again by the later POST that uses the same name.
 * Successful saves, comments and cart additions end in a redirect instead of rendering a view.
 */
package com.cms.controler;

import com.cms.domain.Cart;
import com.cms.domain.Category;
import com.cms.domain.ImportancePublication;
import com.cms.domain.Publication;
import com.cms.domain.PublicationState;
import com.cms.service.PublicationSearchCriteria;
import com.cms.service.PublicationSearchCriteriaAvailableOrder;
import com.cms.service.PublicationSearchCriteriaOrder;
import com.cms.validator.PublicationValidator;
import com.google.common.collect.Lists;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping(value = Path.PUBLICATION)
@Scope("request")
@SessionAttributes({"publicationForm", "publicationSearchForm"})
public class PublicationController extends CommonController implements Serializable {

    private static final long serialVersionUID = -1626351392025197942L;
    // Runs extra checks in the save handler after the @Valid bean validation, writing its errors
    // into the same BindingResult.
    @Autowired
    @Qualifier("publicationValidator")
    private PublicationValidator publicationValidator;

    // Gives an empty search form and the categories but puts no publicationList into the model, so
    // no results are listed until a search is posted.
    @RequestMapping(value = Path.LIST, method = RequestMethod.GET)
    public ModelAndView list() {
        ModelMap map = new ModelMap();
        map.put("publicationSearchForm", new PublicationSearchForm());
        map.put("categoryList", super.categoryService.listCategories(true));
        return new ModelAndView("publicationList", map);
    }

    // Chosen over list whenever the adm parameter is present, whatever its value; only the
    // publications the service returns for the logged-in user are listed.
    @RequestMapping(params = "adm", value = Path.LIST, method = RequestMethod.GET)
    public ModelAndView listByUser() {
        ModelMap map = new ModelMap();
        map.put("publicationSearchForm", new PublicationSearchForm());
        map.put("publicationList", super.publicationService.listByUser(super.getUserAuthenticated()));
        map.put("categoryList", super.categoryService.listCategories(true));
        return new ModelAndView("publicationList", map);
    }

    // Builds the same criteria as search, but from a fresh form whose only selected category is
    // the one looked up by idcat.
    @RequestMapping(params = "idcat", value = Path.LIST, method = RequestMethod.GET)
    public ModelAndView listByCategory(@RequestParam("idcat") long id, HttpServletRequest request) {
        Category category = super.categoryService.findById(id);
        PublicationSearchForm publicationSearchForm = new PublicationSearchForm();
        ModelMap map = new ModelMap();
        map.put("publicationSearchForm", publicationSearchForm);
        map.put("categoryList", super.categoryService.listCategories(true));
        // An unknown category id renders the list page with the form and categories but no
        // results.
        if (category == null) {
            return new ModelAndView("publicationList", map);
        }

        publicationSearchForm.setSelectedCategories(Arrays.asList(category));
        PublicationSearchCriteria pubCriteria = new PublicationSearchCriteria(publicationSearchForm.getTextToSearch(), publicationSearchForm.getSelectedCategories());
        // Date order is the fallback whenever the form carries no order, the same rule search
        // applies.
        if (publicationSearchForm.getOrder() == null) {
            pubCriteria.addOrder(new PublicationSearchCriteriaOrder(PublicationSearchCriteriaAvailableOrder.DATE));
        } else {
            pubCriteria.addOrder(new PublicationSearchCriteriaOrder(publicationSearchForm.getOrder()));
        }
        List<Publication> list = super.publicationService.search(pubCriteria);
        map.put("publicationList", list);
        return new ModelAndView("publicationList", map);
    }

    // The form wraps the publication found by id; because it is a session attribute, it is the
    // object the later addComment and addToCart posts bind to.
    @RequestMapping(value = Path.SHOW, method = RequestMethod.GET)
    public ModelAndView show(@RequestParam("id") long id) {
        ModelMap map = new ModelMap();
        initList(map, false);
        PublicationForm publicationForm = new PublicationForm(super.publicationService.findById(id));
        map.put("publicationForm", publicationForm);
        return new ModelAndView("publicationShow", map);
    }

    // Same as show, but the form also gets the category list for selection and the editing view is
    // used.
    @RequestMapping(value = Path.EDIT, method = RequestMethod.GET)
    public ModelAndView edit(@RequestParam("id") long id) {
        ModelMap map = new ModelMap();
        initList(map, false);
        Publication publication = super.publicationService.findById(id);
        PublicationForm publicationForm = new PublicationForm(publication);
        publicationForm.setCategories(super.categoryService.listCategories(true));
        map.put("publicationForm", publicationForm);
        return new ModelAndView("publication", map);
    }

    @RequestMapping(value = Path.ADD, method = RequestMethod.GET)
    public ModelAndView add() {
        ModelMap map = new ModelMap();
        // Passing true leaves DELETED out of the offered states for a publication that does not
        // exist yet.
        initList(map, true);
        PublicationForm publicationForm = new PublicationForm(super.publicationService.newPublication());
        publicationForm.setCategories(super.categoryService.listCategories(true));
        map.put("publicationForm", publicationForm);
        return new ModelAndView("publication", map);
    }

    // The path id is parsed with Long.valueOf, so a non-numeric id throws NumberFormatException
    // before the service is called; the returned bytes become the response body.
    @RequestMapping(value = "/image/{id}", method = RequestMethod.GET)
    public @ResponseBody
    byte[] getImage(@PathVariable("id") String id) {
        return super.filePublicationService.getFileToByteArray(Long.valueOf(id));
    }

    // Copies the file the service resolves for the id straight into the response output and
    // flushes it; no content type or headers are set here.
    @RequestMapping(value = "/file/{id}", method = RequestMethod.GET)
    public void getFile(@PathVariable("id") String id, HttpServletResponse response) {
        // Try-with-resources closes the input stream on success and on failure, and any
        // IOException is rethrown unchecked.
        try (InputStream is = new FileInputStream(super.filePublicationService.getFile(Long.valueOf(id)))) {
            IOUtils.copy(is, response.getOutputStream());
            response.flushBuffer();
        } catch (IOException e) {
            throw new RuntimeException("IOError writing file to output stream", e);
        }

    }

    // A search runs only when binding and validation pass; otherwise the form comes back with its
    // errors, the categories and no result list.
    @RequestMapping(params = "search", value = Path.LIST, method = RequestMethod.POST)
    public ModelAndView search(@ModelAttribute("publicationSearchForm") @Valid PublicationSearchForm publicationSearchForm, BindingResult result, HttpServletRequest request) {
        ModelMap map = new ModelMap();
        map.put("publicationSearchForm", publicationSearchForm);
        if (!result.hasErrors()) {
            PublicationSearchCriteria pubCriteria = new PublicationSearchCriteria(publicationSearchForm.getTextToSearch(), publicationSearchForm.getSelectedCategories());
            if (publicationSearchForm.getOrder() == null) {
                pubCriteria.addOrder(new PublicationSearchCriteriaOrder(PublicationSearchCriteriaAvailableOrder.DATE));
            } else {
                pubCriteria.addOrder(new PublicationSearchCriteriaOrder(publicationSearchForm.getOrder()));
            }
            List<Publication> list = super.publicationService.search(pubCriteria);
            map.put("publicationList", list);
        }
        map.put("categoryList", super.categoryService.listCategories(true));
        return new ModelAndView("publicationList", map);
    }

    // The bound form is the session copy set up by the add or edit page, so an edited publication
    // keeps its id through the post.
    @RequestMapping(params = "save", value = Path.ADD, method = RequestMethod.POST)
    public ModelAndView add(@ModelAttribute("publicationForm") @Valid PublicationForm publicationForm, BindingResult result, RedirectAttributes redirectAttributes) {
        ModelMap map = new ModelMap();
        publicationValidator.validate(publicationForm, result);
        if (result.hasErrors()) {
            // On errors the lists are rebuilt with isNewPublication false, so DELETED is offered
            // here even when the publication is new.
            initList(map, false);
            return new ModelAndView("publication", map);
        }
        // Deletion marks and the new file order are applied to the publication first, so the
        // single saveOrUpdate call persists both.
        publicationForm.getPublication().markDeleteFiles(publicationForm.getSelectedFilesAsList());
        publicationForm.getPublication().reorderFiles(publicationForm.getReOrderAsList());
        super.publicationService.saveOrUpdate(publicationForm.getPublication());
        super.setSuccessfulMessage(redirectAttributes);
        // Redirects to the edit page of the saved publication, whose id is read after saving; the
        // success message travels in the redirect attributes.
        return new ModelAndView(Path.REDIRECT + Path.PUBLICATION + Path.EDIT + "?id=" + publicationForm.getPublication().getId());
    }

    // Attaches the form's comment text to the session publication together with the logged-in
    // user, then saves the whole publication.
    @RequestMapping(params = "addComment", value = Path.SHOW, method = RequestMethod.POST)
    public ModelAndView addComment(@ModelAttribute("publicationForm") @Valid PublicationForm publicationForm, BindingResult result, HttpServletRequest request) {
        ModelMap map = new ModelMap();
        if (!result.hasErrors()) {
            publicationForm.getPublication().addComment(publicationForm.getComment(), super.getUserAuthenticated());
            super.publicationService.saveOrUpdate(publicationForm.getPublication());
            super.setSuccessfulMessage(map);
            return new ModelAndView(Path.REDIRECT + Path.PUBLICATION + Path.SHOW + "?id=" + publicationForm.getPublication().getId(), map);
        }
        // On errors the show view gets a new map without the lists initList supplies.
        return new ModelAndView("publicationShow", map);
    }

    // Takes a cart from createCart, adds the form's publication, saves the cart and redirects to
    // the cart list.
    @RequestMapping(params = "addToCart", value = Path.SHOW, method = RequestMethod.POST)
    public ModelAndView addToCart(@ModelAttribute("publicationForm") @Valid PublicationForm publicationForm, BindingResult result, HttpServletRequest request) {
        ModelMap map = new ModelMap();
        if (!result.hasErrors()) {
            Cart cart = super.cartService.createCart();
            cart.addPublication(publicationForm.getPublication());
            super.cartService.saveOrUpdate(cart);
            return new ModelAndView(Path.REDIRECT + Path.CART + Path.LIST, map);
        }
        return new ModelAndView("publicationShow", map);
    }

    // Puts every publication and all importance values into the model, plus the state choices:
    // FINAL and DRAFT always, DELETED only for an existing publication. For example, add passes
    // true and offers two states, while show and edit pass false and offer three.
    private void initList(ModelMap map, boolean isNewPublication) {
        map.put("publicationList", super.publicationService.listAll());
        List<PublicationState> values = Lists.newArrayList();
        values.add(PublicationState.FINAL);
        values.add(PublicationState.DRAFT);
        if (!isNewPublication) {
            values.add(PublicationState.DELETED);
        }
        map.put("publicationStateList", values);
        map.put("publicationImportanceList", ImportancePublication.values());
    }
}
