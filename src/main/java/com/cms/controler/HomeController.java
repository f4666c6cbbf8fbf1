/*
 * Builds the model for the home page from two date-ordered publication searches through the
 * inherited publication service. The first search, on importance levels 1 and 4, is split in turn
 * into three column lists. The second search, on levels 2 and 4, goes unchanged into the slide
 * list. The search form is registered as a session attribute, so the blank form put into the model
 * on each GET is kept in the session.
 */
package com.cms.controler;

import com.cms.domain.ImportancePublication;
import com.cms.domain.Publication;
import com.cms.service.PublicationSearchCriteria;
import com.cms.service.PublicationSearchCriteriaAvailableOrder;
import com.cms.service.PublicationSearchCriteriaOrder;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = {"/", Path.HOME})
@SessionAttributes({"publicationSearchForm"})
public class HomeController extends CommonController {

    private static final long serialVersionUID = 9003863714633720483L;

    private static Logger logger = Logger.getLogger(HomeController.class);

    @RequestMapping(method = RequestMethod.GET)
    public ModelAndView showHomePage() {
        ModelMap map = new ModelMap();
        // Each GET puts a new blank form into the model, replacing any form held in the session.
        map.put("publicationSearchForm", new PublicationSearchForm());
        createModelForHome(map);
        createModelForSlide(map);
        return new ModelAndView("index", map);
    }

    @RequestMapping(value = "/about", method = RequestMethod.GET)
    public String showAbout() {
        return "about";
    }

    // For seven results in date order, the first column gets items 1, 4 and 7, the second gets 2
    // and 5, and the third gets 3 and 6. The first column is therefore never shorter than the
    // others, and the columns differ in length by at most one.
    private void createModelForHome(ModelMap map) {
        PublicationSearchCriteria pubCriteria = new PublicationSearchCriteria();
        pubCriteria.addOrder(new PublicationSearchCriteriaOrder(PublicationSearchCriteriaAvailableOrder.DATE));
        pubCriteria.getImportancesPublication().add(ImportancePublication.LEVEL_1);
        pubCriteria.getImportancesPublication().add(ImportancePublication.LEVEL_4);
        List<Publication> list = super.publicationService.search(pubCriteria);

        List<Publication> listPub1 = new ArrayList<>();
        List<Publication> listPub2 = new ArrayList<>();
        List<Publication> listPub3 = new ArrayList<>();
        // distribute the publications in turn over three columns
        int idList = 1;
        for (Publication publication : list) {
            if (idList == 1) {
                listPub1.add(publication);
                idList++;
                continue;
            } else if (idList == 2) {
                listPub2.add(publication);
                idList++;
                continue;
            } else if (idList == 3) {
                listPub3.add(publication);
                // Resetting the counter to 1 sends the fourth item back to the first column.
                // Without the reset, idList would reach 4 and every later item would be dropped.
                idList = 1;
            }

        }
        map.put("listPub1", listPub1);
        map.put("listPub2", listPub2);
        map.put("listPub3", listPub3);
    }

    // The results are put into the model as a single list, with no splitting.
    private void createModelForSlide(ModelMap map) {
        PublicationSearchCriteria pubCriteria = new PublicationSearchCriteria();
        pubCriteria.addOrder(new PublicationSearchCriteriaOrder(PublicationSearchCriteriaAvailableOrder.DATE));
        pubCriteria.getImportancesPublication().add(ImportancePublication.LEVEL_2);
        pubCriteria.getImportancesPublication().add(ImportancePublication.LEVEL_4);
        List<Publication> list = super.publicationService.search(pubCriteria);
        map.put("listSlide", list);
    }
}
