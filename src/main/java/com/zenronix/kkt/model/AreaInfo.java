/*
 * Empty class with no fields or methods; it does not extend BaseVo.
 */
package com.zenronix.kkt.model;

public class AreaInfo {
}
