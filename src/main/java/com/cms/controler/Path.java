/*
 * String constants for URL path segments that controllers join into request mappings and redirect
 * targets. For example, REDIRECT + PAYMENT_MODE + SHOW gives "redirect:/paymentmode/show", and
 * Spring treats the "redirect:" prefix as a redirect rather than a view name.
 */
package com.cms.controler;

public class Path {
    public static final String REDIRECT = "redirect:";
    public static final String HOME = "/home";
    public static final String LIST = "/list";
    public static final String SHOW = "/show";
    public static final String ADD = "/add";
    public static final String EDIT = "/edit";
    public static final String DELETE = "/delete";
    public static final String CATEGORY = "/category";
    public static final String PERSON = "/person";
    public static final String PUBLICATION = "/publication";
    public static final String CART = "/cart";
    public static final String PAYMENT_MODE = "/paymentmode";
    public static final String SUSCRIPTION = "/suscription";
    public static final String COMMENT = "/comment";
    public static final String ADMIN = "/admin";
    public static final String REPORT = "/report";
    public static final String SHIPPING = "/shipping";
    public static final String CONTACT = "/contact";
    public static final String ERROR = "/error";
}
