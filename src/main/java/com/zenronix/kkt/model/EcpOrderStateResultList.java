/*
 * One page of order state results: session id, validation text, Pagination paging data, the orders
 * and a list of order type strings.
 */
package com.zenronix.kkt.model;

import java.util.List;

public class EcpOrderStateResultList extends BaseVo {

    private static final long serialVersionUID = 187317698690607970L;
    public String JSESSIONID;
    public String VALIDATE_INFO;
    public Pagination PAGINATION;
    public List<EcpOrderStateResultVo> ORDER_LIST;
    public List<String> ORDER_TYPE_LIST;
}
