/*
 * Gives DataEntity a distinct SafetyEntity type without adding any members.
 */
package com.cn.talvivia.enity.calibration;

import com.cn.talvivia.enity.DataEntity;

public class SafetyEntity extends DataEntity {
}
