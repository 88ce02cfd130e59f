/*
 * Paging info for a result set: page size, current index, total records and page count.
 */
package com.zenronix.kkt.model;

public class Pagination extends BaseVo {
    private static final long serialVersionUID = -3387851224322717479L;
    public int pageSize;//每页显示条数
    public int index;//当前页
    public int total;//总记录数
    public int pageCount;//总页数
}
