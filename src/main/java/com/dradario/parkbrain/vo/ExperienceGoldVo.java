/*
 * Empty value class with no fields or behavior.
 */
package com.dradario.parkbrain.vo;

public class ExperienceGoldVo {
}
