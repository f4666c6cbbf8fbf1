/*
 * Serves the report page in two steps: the GET handler builds a default form for the current year
 * and loads monthly sales totals, and the POST handler validates the submitted form and loads one
 * dataset chosen by the selected report type. The form is kept in the session as "reportForm"
 * between these requests. Both handlers render the "report" view with the form under that key.
 * Data comes from the inherited reportService, always for the form's year and the month list
 * derived from its month range.
 */
package com.cms.controler;

import com.cms.domain.MonthOfYear;
import com.cms.domain.ReportType;
import com.cms.service.ReportDto;
import com.cms.validator.ReportValidator;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/report")
@Scope("request")
@SessionAttributes({ "reportForm" })
public class ReportController extends CommonController implements
		Serializable {
	private static final long serialVersionUID = -1626351392025197942L;

	// Read from configuration and handed to each new ReportForm, where it sets the first entry of
	// the year list.
	@Value("${commerce.init.firstYear}")
	private int firstYear;
	
	@Autowired
	@Qualifier("reportValidator")
	private ReportValidator reportValidator;
	
	
	@RequestMapping(value = "/list", method = RequestMethod.GET) 
	public ModelAndView list() {
		ModelMap map = new ModelMap();
		
		int currentYear = new DateTime().getYear();
		int currentMonth = new DateTime().getMonthOfYear();
		ReportForm reportForm = new ReportForm(firstYear);
		
		//intialize simple reportForm data
		reportForm.setYear(currentYear);
		// The default range runs from January to the month whose number matches currentMonth, so
		// partway through the year the first load covers the year to date.
		reportForm.setMonthFrom(MonthOfYear.JANUARY);
		reportForm.setMonthTo(MonthOfYear.getMonth(currentMonth));
		reportForm.setMonthOfYears(Arrays.asList(MonthOfYear.values()));
		reportForm.setReportTypes(Arrays.asList(ReportType.values()));
		// This default type matches the salesByMonth dataset loaded below, so the first page and a
		// POST with unchanged settings show the same data.
		reportForm.setReportTypeSelect(ReportType.TOTAL_PUBLICATION);
		map.put("reportForm", reportForm);
		
		// The range is passed as the two months' numbers, and getMonths expands it into the list
		// of months the service aggregates over.
		List<MonthOfYear> months = MonthOfYear.getMonths(
			reportForm.getMonthFrom().getMonthOfYear(),	reportForm.getMonthTo().getMonthOfYear());
		ReportDto dtoSumTotalByMonth = reportService.salesByMonth(reportForm.getYear(),months);
		map.put("dtoSumTotalByMonth", dtoSumTotalByMonth);
		
		return new ModelAndView("report", map);
	}
	
	@RequestMapping(value = "/list", method = RequestMethod.POST) 
	public ModelAndView chartByYear(
			@ModelAttribute("reportForm") ReportForm reportForm,
			BindingResult result
			) {
		ModelMap map = new ModelMap();
		
		map.put("reportForm", reportForm);
		
		// Validation runs before the month range is read; on errors the view gets only the form
		// and no dataset.
		reportValidator.validate(reportForm, result);
		if(result.hasErrors()) return new ModelAndView("report", map);
		
		//months in the selected range
		List<MonthOfYear> months = MonthOfYear.getMonths(
				reportForm.getMonthFrom().getMonthOfYear(),
				reportForm.getMonthTo().getMonthOfYear());
					
		// At most one branch runs, and each stores its result under its own key. A type matching
		// none of the four checks leaves only the form in the model.
		if(reportForm.getReportTypeSelect().isTotalPublication()){
			//sum total cost sales by month in year
			ReportDto dtoSumTotalByMonth = reportService.salesByMonth(reportForm.getYear(),months);
			map.put("dtoSumTotalByMonth", dtoSumTotalByMonth);
		}
		else if(reportForm.getReportTypeSelect().isCountSalesPublication()){
			//count sales by publication
			ReportDto dtoCountSalesByPublication = reportService.countSalesByCategory(reportForm.getYear(),months);
			map.put("dtoCountSalesByPublication", dtoCountSalesByPublication);
		}
		else if(reportForm.getReportTypeSelect().isCountSuscription()){
			//count suscriptions by month
			ReportDto dtoQuatityBySuscription = reportService.countSuscriptionsByMonth(reportForm.getYear(),months);
			map.put("dtoQuatityBySuscription", dtoQuatityBySuscription);
		}
		else if(reportForm.getReportTypeSelect().isDetailPublication()){
			
			// Unlike the other three reports, this one returns a plain map rather than a
			// ReportDto.
			Map<String, Object> dto = reportService.detailPublicationByProduct(reportForm.getYear(),months);
			map.put("dtoDetailPublicationByProduct", dto);
		}
		return new ModelAndView("report", map);
	}
}
