/*
 * Manages payment modes on one "paymentMode" view that holds both the list of existing modes and
 * an edit form. show starts with a blank form, and edit loads a mode by id into the form. add
 * saves valid input and redirects to show, so a browser refresh does not post again, or else shows
 * the view again with errors. Every path that renders the view first calls initList to fill the
 * shared lists.
 */
package com.cms.controler;

import com.cms.domain.PaymentMode;
import com.cms.domain.PaymentType;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

import javax.validation.Valid;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = Path.PAYMENT_MODE)
@Scope("request")
public class PaymentModeController extends CommonController implements Serializable {

    private static final long serialVersionUID = -5422977157626879284L;

    @RequestMapping(value = Path.SHOW, method = RequestMethod.GET)
    public ModelAndView show() {
        ModelMap map = new ModelMap();
        initList(map);
        map.put("paymentModeForm", new PaymentMode());
        return new ModelAndView("paymentMode", map);
    }

    @RequestMapping(value = Path.EDIT, method = RequestMethod.GET)
    public ModelAndView edit(@RequestParam("id") long id) {
        ModelMap map = new ModelMap();
        initList(map);
        map.put("paymentModeForm", super.paymentModeService.findById(id));
        return new ModelAndView("paymentMode", map);
    }

    @RequestMapping(value = Path.ADD, method = RequestMethod.POST)
    public ModelAndView add(@ModelAttribute("paymentModeForm") @Valid PaymentMode paymentMode, BindingResult result) {
        ModelMap map = new ModelMap();
        if (!result.hasErrors()) {
            super.paymentModeService.saveOrUpdate(paymentMode);
            return new ModelAndView(Path.REDIRECT + Path.PAYMENT_MODE + Path.SHOW);
        }
        // The bound form and its errors reach the view through the @ModelAttribute binding, not
        // through this map.
        initList(map);
        return new ModelAndView("paymentMode", map);
    }

    /**
     * Fills the model with all saved modes and the payment types the form may offer. MERCADO_PAGO
     * is left out as soon as any saved mode already uses it.
     */
    private void initList(ModelMap map) {
        // Copies the service result into a List so it can be iterated here and handed to the view.
        List<PaymentMode> lPaymentMode = Lists.newArrayList(super.paymentModeService.listAll());
        List<PaymentType> lPaymentType = PaymentType.getList();
        for (PaymentMode pm : lPaymentMode) {

            if (pm.getPaymentType().isMercadoPago()) {
                lPaymentType.remove(PaymentType.MERCADO_PAGO);
                // One match is enough to drop the type, so the scan stops at the first MercadoPago
                // mode.
                break;
            }
        }

        map.put("paymentModeList", lPaymentMode);
        map.put("paymentTypes", lPaymentType);
    }
}
