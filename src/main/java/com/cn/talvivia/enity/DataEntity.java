package com.cn.talvivia.enity;

/**
 * 数据实体的公共父类（calibration 下的实体继承它）
 */
public class DataEntity {
}
