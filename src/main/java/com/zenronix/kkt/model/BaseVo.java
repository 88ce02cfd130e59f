package com.zenronix.kkt.model;

import java.io.Serializable;

/**
 * 实体基类，所有的实体都必须继承自此类
 *
 */
public class BaseVo implements Serializable{
}
