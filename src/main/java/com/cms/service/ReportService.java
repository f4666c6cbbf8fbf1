/*
 * Builds read-only sales and sign-up reports with native SQL over carts, their publication lines,
 * publications, categories and users. Three of the four queries keep only carts in the ACCEPT
 * state, and every query limits rows to one year and to the month numbers taken from the given
 * MonthOfYear list. Each method turns the months into integers, binds the parameters, runs the
 * query and reshapes the raw Object[] rows into a ReportDto or a plain map. Where a title is
 * built, the month list must hold at least one entry, since the title reads its first and last
 * elements.
 */
package com.cms.service;

import com.cms.domain.Cart;
import com.cms.domain.MonthOfYear;
import com.cms.domain.ReportType;
import com.cms.domain.StateCart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class ReportService extends Dao<Cart>{

	private static final long serialVersionUID = -8087782809173881289L;

	@Autowired
	private UserService userService;
	
	@Autowired
	private CartService cartService;

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ReportDto salesByMonth(int yearFilter, List<MonthOfYear> monthFilter) {
		// Sums the line totals of accepted carts per month of the cart's state date; the inner
		// joins also require each line to have a matching publication row.
		String sql = "SELECT  MONTH(c.dateStateCart) as mm, sum(cp.sumTotal) sum "
				+ "FROM cart as c "
				+ "inner join cart_cart_publication as ccp on c.id = ccp.cart_id "
				+ "inner join cart_publication as cp on ccp.cartPublications_id = cp.id "
				+ "inner join publication as p on cp.publication_id = p.id "
				+ " where c.stateCart = :stateName "
				+ "and YEAR(c.dateStateCart) = :yearParam "
				+ "and MONTH(c.dateStateCart) in (:monthParam) "
				+ "group by MONTH(c.dateStateCart) DESC ";
		
		// The SQL compares against month numbers, so the enums are turned into integers, e.g.
		// March and April become [3, 4].
		ArrayList<Integer> monthsInt =  new ArrayList<>();
		for (MonthOfYear me : monthFilter) {
			monthsInt.add(me.getMonthOfYear());
		}
		
		Query q = getSession().createSQLQuery(sql);
		q.setString("stateName",StateCart.ACCEPT.name());
		q.setInteger("yearParam",yearFilter);
		q.setParameterList("monthParam",monthsInt);
		
		List<Object[]> list = q.list();
		
		ReportDto dto = new ReportDto();
		
		// Only the first and last list entries go into the title, so for year 2023 and March to
		// May it reads as the report name, 2023, then March's name and May's name; the range reads
		// correctly only when the list is in order.
		dto.setTitle(ReportType.TOTAL_PUBLICATION.getName() 
				+ " - " + yearFilter + " - "+monthFilter.get(0).getMonthName()
				+ " .. "+monthFilter.get(monthFilter.size()-1).getMonthName());
		dto.setYear(yearFilter);
		// Seeds every requested month with 0 so months without accepted carts still appear; e.g.
		// for March to May with sales only in March and May, April stays at 0 after the loop
		// below.
		for (MonthOfYear m : monthFilter) {
			Object o = dto.getTotals().get(m.getMonthName());
			if( o == null){
				dto.getTotals().put(m.getMonthName(),0d);
			}
		}
		
		for (Object[] object : list) {
			// Column 0 is the month number and column 1 the sum; going through toString and
			// parsing accepts whatever numeric type the driver returns.
			MonthOfYear monthOfYear = MonthOfYear.getMonth( Integer.valueOf(object[0].toString()));
			Double total = Double.valueOf(object[1].toString());
			dto.getTotals().put(monthOfYear.getMonthName(), total);
		}
		
		return dto;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ReportDto countSalesByCategory(int yearFilter,
			List<MonthOfYear> monthFilter) {
		// Adds up quantities, not money, per category, and orders categories by that sum with the
		// highest first.
		String sql = "SELECT ct.id as idd, ct.name as tit,  sum(cp.quantity) as count "
				+ "FROM cart as c "
				+ "inner join cart_cart_publication as ccp on c.id = ccp.cart_id "
				+ "inner join cart_publication as cp on ccp.cartPublications_id = cp.id "
				+ "inner join publication as p on cp.publication_id = p.id "
				+ " inner join category as ct on p.category_id = ct.id "
				+ " where c.stateCart = :stateName "
				+ "and YEAR(c.dateStateCart) = :yearParam "
				+ "and MONTH(c.dateStateCart) in (:monthParam) "
				+ "group by  ct.id  order by sum(cp.quantity) desc";
		
		ArrayList<Integer> monthsInt =  new ArrayList<>();
		for (MonthOfYear me : monthFilter) {
			monthsInt.add(me.getMonthOfYear());
		}
		
		Query q = getSession().createSQLQuery(sql);
		q.setString("stateName",StateCart.ACCEPT.name());
		q.setInteger("yearParam",yearFilter);
		q.setParameterList("monthParam",monthsInt);
		
		List<Object[]> list = q.list();
		
		ReportDto dto = new ReportDto();
		
		dto.setTitle(ReportType.COUNT_SALES_PUBLICATION.getName() 
				+ " - " + yearFilter + " - "+monthFilter.get(0).getMonthName()
				+ " .. "+monthFilter.get(monthFilter.size()-1).getMonthName());
		dto.setYear(yearFilter);

		// Keys are category names, so two categories sharing a name end up as one entry holding
		// the later row's count.
		for (Object[] object : list) {
			String key = object[1].toString();
			Integer value = Integer.valueOf(object[2].toString());
			dto.getTotals().put(key, value);
		}
		
		// With no matching rows a single placeholder entry with 0 is added, so the totals are
		// never empty.
		if( dto.getTotals().isEmpty()){
			dto.getTotals().put("sin datos",0);
		}
		return dto;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ReportDto countSuscriptionsByMonth(int yearFilter,
			List<MonthOfYear> monthFilter) {
		// Counts users by their registration date; unlike the cart reports there is no state
		// filter.
		String sql = "select MONTH(u.date) as mm, count(*) as cc FROM user as u " 
				+ "where "
				+ "YEAR(u.date) = :yearParam "
				+ "and MONTH(u.date) in (:monthParam) "
				+ "group by MONTH(u.date) DESC ";
		
		ArrayList<Integer> monthsInt =  new ArrayList<>();
		for (MonthOfYear me : monthFilter) {
			monthsInt.add(me.getMonthOfYear());
		}
		
		Query q = getSession().createSQLQuery(sql);
		q.setInteger("yearParam",yearFilter);
		q.setParameterList("monthParam",monthsInt);
		
		List<Object[]> list = q.list();
		
		ReportDto dto = new ReportDto();
		
		dto.setTitle(ReportType.COUNT_SUSCRIPTION.getName() 
				+ " - " + yearFilter + " - "+monthFilter.get(0).getMonthName()
				+ " .. "+monthFilter.get(monthFilter.size()-1).getMonthName());
		dto.setYear(yearFilter);
		// Seeds months with Integer 0 here to match the Integer counts put below, whereas
		// salesByMonth seeds Double 0.
		for (MonthOfYear m : monthFilter) {
			Object o = dto.getTotals().get(m.getMonthName());
			if( o == null){
				dto.getTotals().put(m.getMonthName(),0);
			}
		}
		
		for (Object[] object : list) {
			MonthOfYear monthOfYear = MonthOfYear.getMonth( Integer.valueOf(object[0].toString()));
			Integer total = Integer.valueOf(object[1].toString());
			dto.getTotals().put(monthOfYear.getMonthName(), total);
		}
		
		return dto;

	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, Object> detailPublicationByProduct(int yearFilter,
			List<MonthOfYear> monthFilter) {
		// Per publication, sums both quantity and money, ordered by quantity descending.
		String sql = "select p.id as idd,  p.internalCode as iCode, p.title as tit,  sum(cp.quantity) as cou, sum(cp.sumTotal) as total "
				+ "FROM cart as c "
				+ "inner join cart_cart_publication as ccp on c.id = ccp.cart_id "
				+ "inner join cart_publication as cp on ccp.cartPublications_id = cp.id "
				+ "inner join publication as p on cp.publication_id = p.id "
				+ " where c.stateCart = :stateName "
				+ "and YEAR(c.dateStateCart) = :yearParam "
				+ "and MONTH(c.dateStateCart) in (:monthParam) "
				+ "group by p.id order by sum(cp.quantity) desc ";
		
		ArrayList<Integer> monthsInt =  new ArrayList<>();
		for (MonthOfYear me : monthFilter) {
			monthsInt.add(me.getMonthOfYear());
		}
		
		Query q = getSession().createSQLQuery(sql);
		q.setString("stateName",StateCart.ACCEPT.name());
		q.setInteger("yearParam",yearFilter);
		q.setParameterList("monthParam",monthsInt);
		
		List<Object[]> list = q.list();
		
		HashMap<String, Object> result = new HashMap<>();
		
		List<ReportDetailProductDto> listPublications = new ArrayList<ReportDetailProductDto>();
		
		// Grand totals are accumulated in Java from the returned rows rather than by a further
		// query.
		double totalFinal=0;
		int countTotal =0;
		for (Object[] object : list) {
			String idd = object[0].toString();
			String titCode = object[1].toString();
			String tit = object[2].toString();
			
			// Label example: id 7, internal code A1, title Atlas gives "id:7 ic:A1 Atlas".
			String name = "id:" + idd + " ic:"+ titCode +" " + tit;
			int c = Integer.parseInt(object[3].toString());
			double t = Double.parseDouble(object[4].toString());
			
			countTotal += c;
			totalFinal += t;
			
			listPublications.add(new ReportDetailProductDto(name, c, t));
		}
		// Callers read the result by these three keys: the per-publication list, the money total
		// boxed as Double and the unit count boxed as Integer.
		result.put("listPublications", listPublications);				
		result.put("total", totalFinal);				
		result.put("count", countTotal);				

		return result;
	}
	
	/**
	 * Tells the Dao base which entity this service manages; here Cart, although the reports
	 * themselves run as native SQL.
	 */
	@Override
	public Class<Cart> getClazz()
	{
		return Cart.class;
	}
}
