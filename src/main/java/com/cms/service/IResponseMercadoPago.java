package com.cms.service;

/**
 * The values the cart service reads from a Mercado Pago answer. The external reference carries the
 * cart id as a string.
 */
public interface IResponseMercadoPago {

  public String getId();

  public String getStatus();

  public String getExternalReference();

  /**
   * El json recibido de MP.
   * 
   * @return
   */
  public String getJSONResponse();

}
